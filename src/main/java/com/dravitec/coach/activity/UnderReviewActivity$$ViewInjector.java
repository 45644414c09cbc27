/*
 * Binds UnderReviewActivity's eight view fields to views looked up by resource id in a layout
 * source, and clears them again. inject must run before the activity touches any of those fields,
 * and reset sets every one of them back to null so the views are no longer held.
 */
package com.dravitec.coach.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravitec.coach.R;
import com.dravitec.coach.view.TitleBarLayout;

/**
 * Generic over T, so the same binder serves UnderReviewActivity and any subclass of it. The fields
 * are assigned directly, so they must stay non-private and keep these names.
 */
public class UnderReviewActivity$$ViewInjector<T extends UnderReviewActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair first requires the view to exist and then casts it to the field's type. The
        // quoted field name only labels the error raised when the id is missing or the cast fails.
        view = finder.findRequiredView(source, R.id.titlebar_layout, "field 'titlebarLayout'");
        target.titlebarLayout = (TitleBarLayout) finder.castView(view, R.id.titlebar_layout, "field 'titlebarLayout'");
        view = finder.findRequiredView(source, R.id.tv_top_time01, "field 'tvTopTime01'");
        target.tvTopTime01 = (TextView) finder.castView(view, R.id.tv_top_time01, "field 'tvTopTime01'");
        view = finder.findRequiredView(source, R.id.tv_top_time02, "field 'tvTopTime02'");
        target.tvTopTime02 = (TextView) finder.castView(view, R.id.tv_top_time02, "field 'tvTopTime02'");
        view = finder.findRequiredView(source, R.id.tv_top_time03, "field 'tvTopTime03'");
        target.tvTopTime03 = (TextView) finder.castView(view, R.id.tv_top_time03, "field 'tvTopTime03'");
        view = finder.findRequiredView(source, R.id.tv_bottom_time01, "field 'tvBottomTime01'");
        target.tvBottomTime01 = (TextView) finder.castView(view, R.id.tv_bottom_time01, "field 'tvBottomTime01'");
        view = finder.findRequiredView(source, R.id.tv_bottom_time02, "field 'tvBottomTime02'");
        target.tvBottomTime02 = (TextView) finder.castView(view, R.id.tv_bottom_time02, "field 'tvBottomTime02'");
        view = finder.findRequiredView(source, R.id.tv_bottom_time03, "field 'tvBottomTime03'");
        target.tvBottomTime03 = (TextView) finder.castView(view, R.id.tv_bottom_time03, "field 'tvBottomTime03'");
        view = finder.findRequiredView(source, R.id.tv_friendly_reminder, "field 'tvFriendlyReminder'");
        target.tvFriendlyReminder = (TextView) finder.castView(view, R.id.tv_friendly_reminder, "field 'tvFriendlyReminder'");
    }

    @Override public void reset(T target) {
        target.titlebarLayout = null;
        target.tvTopTime01 = null;
        target.tvTopTime02 = null;
        target.tvTopTime03 = null;
        target.tvBottomTime01 = null;
        target.tvBottomTime02 = null;
        target.tvBottomTime03 = null;
        target.tvFriendlyReminder = null;
    }
}
