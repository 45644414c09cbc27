package com.dravitec.coach.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, in list order. Pages are created once and kept:
 * a page that leaves the pager's range keeps its fragment and view, so its onCreateView (which
 * registers it with the event bus) runs only once.
 */
public class CustomViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public CustomViewPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // kept: see the class comment
    }
}
