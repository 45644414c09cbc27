/*
 * Binds the details screen's views to the activity's fields and wires its three buttons. inject
 * looks up each view by id in source, casts it to the field's type and stores it on target. The
 * add, delete and buy buttons also get a debounced listener that forwards to target.onClick, which
 * tells them apart by view id. reset nulls the same fields so the activity no longer holds the
 * views.
 */
package com.dravitec.coach.activity.point;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravitec.coach.R;
import com.dravitec.coach.view.TitleBarLayout;

public class ThePointStoreCommodityDetailsActivity$$ViewInjector<T extends ThePointStoreCommodityDetailsActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup uses findRequiredView, so a layout lacking any of these ids fails here instead
     * of leaving a null field. The quoted text names the field for that failure message.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
        target.titlebarLayout = (TitleBarLayout) finder.castView(view, R.id.titlebar_layout, "field 'titlebarLayout'");
        view = (View) finder.findRequiredView(source, R.id.iv_details_big_image, "field 'ivImage'");
        target.ivImage = (ImageView) finder.castView(view, R.id.iv_details_big_image, "field 'ivImage'");
        view = (View) finder.findRequiredView(source, R.id.tv_commodity_name01, "field 'tvName01'");
        target.tvName01 = (TextView) finder.castView(view, R.id.tv_commodity_name01, "field 'tvName01'");
        view = (View) finder.findRequiredView(source, R.id.tv_commodity_property, "field 'tvProperty'");
        target.tvProperty = (TextView) finder.castView(view, R.id.tv_commodity_property, "field 'tvProperty'");
        view = (View) finder.findRequiredView(source, R.id.tv_commodity_sell_count, "field 'tvSellCount'");
        target.tvSellCount = (TextView) finder.castView(view, R.id.tv_commodity_sell_count, "field 'tvSellCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_commodity_point, "field 'tvPoint'");
        target.tvPoint = (TextView) finder.castView(view, R.id.tv_commodity_point, "field 'tvPoint'");
        view = (View) finder.findRequiredView(source, R.id.tv_commodity_name02, "field 'tvName02'");
        target.tvName02 = (TextView) finder.castView(view, R.id.tv_commodity_name02, "field 'tvName02'");
        // The description names both the field and the click method, because this view also feeds
        // onClick.
        view = (View) finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
        target.btnDelete = (Button) finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap on a button gives one doClick and one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // commodityNum holds the quantity text that onClick parses as an integer on every click.
        view = (View) finder.findRequiredView(source, R.id.commodity_num, "field 'commodityNum'");
        target.commodityNum = (TextView) finder.castView(view, R.id.commodity_num, "field 'commodityNum'");
        view = (View) finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
        target.btnAdd = (Button) finder.castView(view, R.id.btn_add, "field 'btnAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.commodity_describe, "field 'tvDescribe'");
        target.tvDescribe = (TextView) finder.castView(view, R.id.commodity_describe, "field 'tvDescribe'");
        view = (View) finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
        target.btnBuy = (Button) finder.castView(view, R.id.btn_buy, "field 'btnBuy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll, "field 'll'");
        target.ll = (LinearLayout) finder.castView(view, R.id.ll, "field 'll'");
    }

    /**
     * Clears every field that inject set, the three buttons included; their click listeners stay
     * attached to the views themselves.
     */
    public void reset(T target) {
        target.titlebarLayout = null;
        target.ivImage = null;
        target.tvName01 = null;
        target.tvProperty = null;
        target.tvSellCount = null;
        target.tvPoint = null;
        target.tvName02 = null;
        target.btnDelete = null;
        target.commodityNum = null;
        target.btnAdd = null;
        target.tvDescribe = null;
        target.btnBuy = null;
        target.ll = null;
    }
}
