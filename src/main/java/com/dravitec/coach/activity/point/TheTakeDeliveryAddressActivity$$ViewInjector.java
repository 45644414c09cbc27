/*
 * Binds the address list view of the pickup address screen to the activity's mSlvList field on
 * inject, failing with the quoted field name when the layout lacks that id. reset clears the field
 * again.
 */
package com.dravitec.coach.activity.point;

import android.view.View;

import butterknife.ButterKnife;

import com.dravitec.coach.R;
import com.dravitec.coach.view.kalistview.SmoothListView;

public class TheTakeDeliveryAddressActivity$$ViewInjector<T extends com.dravitec.coach.activity.point.TheTakeDeliveryAddressActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.slv_list, "field 'mSlvList'");
        target.mSlvList = finder.castView(view, R.id.slv_list, "field 'mSlvList'");
    }

    @Override
    public void reset(T target) {
        target.mSlvList = null;
    }
}
