/*
 * Hosts three order pages in a CustomViewPager, an OrderStatusNotSureFragment and two instances of
 * OrderStatusOverCancleFragment set to completed and cancelled, with three tab labels kept in step
 * with the pager. Tapping a tab restyles the tabs and moves the pager, and a page change from the
 * pager restyles them again through showTab. The inflated view is cached in mViewCache and reused
 * on later onCreateView calls, while initPager builds fresh child fragments each time the view is
 * created.
 */
package com.dravitec.coach.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.adapter.CustomViewPagerAdapter;
import com.dravitec.coach.base.BaseFragment;
import com.dravitec.coach.uc.CustomViewPager;
import com.dravitec.coach.uc.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OrdersFragment extends BaseFragment implements View.OnClickListener {

    private View mViewCache;
    private CustomViewPager mViewPager;
    private TextView mTabOrderNotSure;
    private TextView mTabOrderOver;
    private TextView mTabOrderCancle;
    private FragmentManager mFragmentManager;
    private OrderStatusNotSureFragment mOrderFrag;
    private OrderStatusOverCancleFragment mOrderOverFrag;
    private OrderStatusOverCancleFragment mOrderCancleFrag;
    private List<Fragment> mFragList = new ArrayList<Fragment>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = OrdersFragment.class.getSimpleName();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and returned from every later onCreateView; a View can have only one
        // parent, so a cached view still attached to its old container is detached first.
        if (mViewCache == null) {
            mViewCache = inflater.inflate(R.layout.fragment_orders, null);
        } else {
            ViewGroup parent = (ViewGroup) mViewCache.getParent();
            if (parent != null) {
                parent.removeView(mViewCache);
            }
        }
        mViewPager = (CustomViewPager) mViewCache.findViewById(R.id.main_viewpager);
        mTabOrderNotSure = (TextView) mViewCache.findViewById(R.id.order_status_not_sure);
        mTabOrderOver = (TextView) mViewCache.findViewById(R.id.order_status_over);
        mTabOrderCancle = (TextView) mViewCache.findViewById(R.id.order_status_cancle);

        mTabOrderNotSure.setOnClickListener(this);
        mTabOrderOver.setOnClickListener(this);
        mTabOrderCancle.setOnClickListener(this);
        return mViewCache;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPager();
    }

    private void initPager() {
        try {
            // Child fragment manager, so the three pages belong to this fragment rather than to
            // the activity.
            mFragmentManager = getChildFragmentManager();
            mOrderFrag = new OrderStatusNotSureFragment();
            mOrderOverFrag = new OrderStatusOverCancleFragment();
            mOrderCancleFrag = new OrderStatusOverCancleFragment();

            // Status is set before the pager attaches the fragments, because their onCreateView
            // starts loading for whatever status is set then.
            mOrderOverFrag.setCurrentStatus(OrderStatusOverCancleFragment.STATUS_OVER);
            mOrderCancleFrag.setCurrentStatus(OrderStatusOverCancleFragment.STATUS_CANCLE);

            // Clearing first keeps the list at exactly three pages when the view is created again;
            // their order gives the indices 0 to 2 used by showTab and onClick.
            mFragList.clear();
            mFragList.add(mOrderFrag);
            mFragList.add(mOrderOverFrag);
            mFragList.add(mOrderCancleFrag);

            mViewPager.setSlipping(false);
            // A limit of 3 covers every other page from any position, so the pager never removes
            // any of the three pages when the user switches tabs.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(new CustomViewPagerAdapter(mFragList, mFragmentManager));
            //滑动速度
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(mViewPager, new FixedSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator()));

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int page) {
                    // Keeps tab styling in step when the page changes by swipe or by
                    // setCurrentItem.
                    showTab(page);
                }
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles the tab at the given index as selected, with the main color and a solid background,
     * and the other two as unselected with translucent white and a hollow one; each tab keeps its
     * left, mid or right shape. Indices outside 0 to 2 change nothing.
     */
    private void showTab(int type) {
        switch (type) {
            case 0:
                mTabOrderNotSure.setTextColor(getResources().getColor(R.color.app_main_color));
                mTabOrderNotSure.setBackgroundResource(R.drawable.ka_rectangle_green_solid_left);

                mTabOrderOver.setTextColor(getResources().getColor(R.color.color_white_alpha_90));
                mTabOrderOver.setBackgroundResource(R.drawable.ka_rectangle_green_hollow_mid);

                mTabOrderCancle.setTextColor(getResources().getColor(R.color.color_white_alpha_90));
                mTabOrderCancle.setBackgroundResource(R.drawable.ka_rectangle_green_hollow_right);
                break;
            case 1:
                mTabOrderNotSure.setTextColor(getResources().getColor(R.color.color_white_alpha_90));
                mTabOrderNotSure.setBackgroundResource(R.drawable.ka_rectangle_green_hollow_left);

                mTabOrderOver.setTextColor(getResources().getColor(R.color.app_main_color));
                mTabOrderOver.setBackgroundResource(R.drawable.ka_rectangle_green_solid_mid);

                mTabOrderCancle.setTextColor(getResources().getColor(R.color.color_white_alpha_90));
                mTabOrderCancle.setBackgroundResource(R.drawable.ka_rectangle_green_hollow_right);
                break;
            case 2:
                mTabOrderNotSure.setTextColor(getResources().getColor(R.color.color_white_alpha_90));
                mTabOrderNotSure.setBackgroundResource(R.drawable.ka_rectangle_green_hollow_left);

                mTabOrderOver.setTextColor(getResources().getColor(R.color.color_white_alpha_90));
                mTabOrderOver.setBackgroundResource(R.drawable.ka_rectangle_green_hollow_mid);

                mTabOrderCancle.setTextColor(getResources().getColor(R.color.app_main_color));
                mTabOrderCancle.setBackgroundResource(R.drawable.ka_rectangle_green_solid_right);
                break;
        }
    }

    /**
     * Restyles the tabs at once and then moves the pager; any resulting onPageSelected applies the
     * same style again.
     */
    @Override
    public void onClick(View view) { // tabs click
        if (view == mTabOrderNotSure) {
            showTab(0);
            mViewPager.setCurrentItem(0);
        } else if (view == mTabOrderOver) {
            showTab(1);
            mViewPager.setCurrentItem(1);
        } else if (view == mTabOrderCancle) {
            showTab(2);
            mViewPager.setCurrentItem(2);
        }
    }
}
