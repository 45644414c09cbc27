/*
 * Binds the title bar and the two amount labels of the conversion success screen to the activity's
 * fields. inject finds each view by id in the source and casts it to the field's type, failing
 * with the quoted field name if an id is absent from the layout. reset sets the same three fields
 * back to null, and no click handlers are attached.
 */
package com.dravitec.coach.activity.point;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitec.coach.R;
import com.dravitec.coach.view.TitleBarLayout;

public class ThePointToMoneyOKActivity$$ViewInjector<T extends com.dravitec.coach.activity.point.ThePointToMoneyOKActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
        target.titlebarLayout = finder.castView(view, R.id.titlebar_layout, "field 'titlebarLayout'");
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
        target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
    }

    @Override
    public void reset(T target) {
        target.titlebarLayout = null;
        target.tvMoney = null;
        target.tvPoint = null;
    }
}
