/*
 * Binds the views of the point store order detail screen to the activity's fields and sends clicks
 * on two of them to the activity's click handler. inject runs after the layout is set. It looks up
 * each view by id in the given source, casts it to the field's type and stores it on the target.
 * reset later clears every one of those fields. Both clickable views share one handler, which
 * tells them apart by view id.
 */
package com.dravitec.coach.activity.point;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dravitec.coach.R;
import com.dravitec.coach.view.TitleBarLayout;

public class ThePointStoreOrderDetailActivity$$ViewInjector<T extends com.dravitec.coach.activity.point.ThePointStoreOrderDetailActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with an error naming the quoted field when an id is missing from the
     * layout, so every id listed here must exist in the inflated layout. The single view variable
     * is reused for each lookup in turn.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
        target.titlebarLayout = finder.castView(view, R.id.titlebar_layout, "field 'titlebarLayout'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
        target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
        view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
        view = finder.findRequiredView(source, R.id.rl_detail, "field 'rlDetail' and method 'onClick'");
        target.rlDetail = finder.castView(view, R.id.rl_detail, "field 'rlDetail'");
        // The debouncing listener drops a click that follows a handled one before the main thread
        // has moved on, so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_total_prices01, "field 'tvTotalPrices01'");
        target.tvTotalPrices01 = finder.castView(view, R.id.tv_total_prices01, "field 'tvTotalPrices01'");
        view = finder.findRequiredView(source, R.id.tv_total_prices02, "field 'tvTotalPrices02'");
        target.tvTotalPrices02 = finder.castView(view, R.id.tv_total_prices02, "field 'tvTotalPrices02'");
        view = finder.findRequiredView(source, R.id.tv_coupon_discount, "field 'tvCouponDiscount'");
        target.tvCouponDiscount = finder.castView(view, R.id.tv_coupon_discount, "field 'tvCouponDiscount'");
        view = finder.findRequiredView(source, R.id.tv_point_discount, "field 'tvPointDiscount'");
        target.tvPointDiscount = finder.castView(view, R.id.tv_point_discount, "field 'tvPointDiscount'");
        view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
        target.btn = finder.castView(view, R.id.btn, "field 'btn'");
        // Same routing for the bottom button; onClick tells the two apart by the id of the view it
        // receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears every injected field so the activity no longer holds its views; the click listeners
     * set in inject stay on the views themselves.
     */
    @Override
    public void reset(T target) {
        target.titlebarLayout = null;
        target.tvTime = null;
        target.tvCode = null;
        target.ivImage = null;
        target.rlDetail = null;
        target.tvTotalPrices01 = null;
        target.tvTotalPrices02 = null;
        target.tvCouponDiscount = null;
        target.tvPointDiscount = null;
        target.btn = null;
    }
}
