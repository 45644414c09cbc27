/*
 * Binds the four views of the points-to-cash screen to the activity's fields and sends clicks on
 * the confirm button to its onClick. inject looks each view up by id in the source and casts it to
 * the field's type, failing with the quoted field name if an id is absent. reset nulls the same
 * four fields.
 */
package com.dravitec.coach.activity.point;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravitec.coach.R;

public class ThePointToMoneyActivity$$ViewInjector<T extends com.dravitec.coach.activity.point.ThePointToMoneyActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_point, "field 'mTvPoint'");
        target.mTvPoint = finder.castView(view, R.id.tv_point, "field 'mTvPoint'");
        view = finder.findRequiredView(source, R.id.et_point, "field 'mEtPoint'");
        target.mEtPoint = finder.castView(view, R.id.et_point, "field 'mEtPoint'");
        view = finder.findRequiredView(source, R.id.btn_point, "field 'mBtnPoint' and method 'onClick'");
        target.mBtnPoint = finder.castView(view, R.id.btn_point, "field 'mBtnPoint'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0) {
                // onClick is called with no argument because the activity's handler declares none;
                // only this one button is routed to it.
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_point_for_one_yuan, "field 'mTvPointToYuan'");
        target.mTvPointToYuan = finder.castView(view, R.id.tv_point_for_one_yuan, "field 'mTvPointToYuan'");
    }

    @Override
    public void reset(T target) {
        target.mTvPoint = null;
        target.mEtPoint = null;
        target.mBtnPoint = null;
        target.mTvPointToYuan = null;
    }
}
