/*
 * Lists pickup addresses for the point store and offers a footer row for adding a new one.
 * onCreate registers the screen with the event bus, binds the list and inflates the footer.
 * initData then fills the list, attaches the footer and sets the adapter. An event of type 12553
 * closes the screen, and onDestroy unregisters it from the bus.
 */
package com.dravitec.coach.activity.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dravitec.coach.R;
import com.dravitec.coach.adapter.TheTakeDeliveryAddressAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.TheTakeDeliveryAddressBean;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.view.kalistview.SmoothListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分-商城-提货地址选择
 */
public class TheTakeDeliveryAddressActivity extends BaseActivity {

    @InjectView(R.id.slv_list)
    SmoothListView mSlvList;
    private View mAddPlace;

    private List<TheTakeDeliveryAddressBean> list = new ArrayList<>();
    /**
     * Read from the intent's "commodity" extra, false when absent, and passed on to the adapter.
     */
    private boolean mCommodity;

    /**
     * 加载界面
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_take_delivery_address);
        EventBus.getDefault()
                .register(this);
        ButterKnife.inject(this);
        // Inflated without a parent, so the layout_ attributes on the root of item_address_add are
        // not turned into layout params here.
        mAddPlace = getLayoutInflater().inflate(R.layout.item_address_add,
                null);
        initData();
    }

    private void initData () {
        mCommodity = getIntent().getBooleanExtra("commodity", false);
        // Fills the list with ten sample entries named "0" to "9", each with the same address and
        // phone text.
        for (int i = 0; i < 10; i++) {
            TheTakeDeliveryAddressBean bean = new TheTakeDeliveryAddressBean();
            bean.setName(i + "");
            bean.setAddress("山西");
            bean.setPhoneNum("188885321");
            list.add(bean);
        }
        mSlvList.setLoadMoreEnable(false);
        mSlvList.setRefreshEnable(false);
        mAddPlace.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        // Opens the address edit screen with newAddress set to true; startActivity
                        // is used, so no result comes back to this screen.
                        Intent intent = new Intent(TheTakeDeliveryAddressActivity.this,
                                ThePointStoreAmendAddressActivity.class);
                        intent.putExtra("newAddress", true);
                        startActivity(intent);
                    }
                });
        mSlvList.addFooterView(mAddPlace);

        // The adapter receives the list, the commodity flag and the list view itself.
        mSlvList.setAdapter(
                new TheTakeDeliveryAddressAdapter(this, list, mCommodity, mSlvList));
    }

    public void onEventMainThread (AnyEventType event) {
        // Only type 12553 is handled, by closing the screen; any other type matches no case and is
        // ignored.
        switch (event.getType()) {
            case 12553:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }
}
