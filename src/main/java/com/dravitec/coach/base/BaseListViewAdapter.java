/*
 * Adapter base that holds its list through SimpleBaseAdapter; getView passes every call unchanged
 * to baseGetView, so subclasses implement only that.
 */
package com.dravitec.coach.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravitec.coach.adapter.SimpleBaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类实现 baseGetView
 */
public abstract class BaseListViewAdapter<T> extends SimpleBaseAdapter<T> {

    public BaseListViewAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse of convertView is left wholly to baseGetView.
        return baseGetView(position, convertView, parent);
    }

    protected abstract View baseGetView(int position, View convertView, ViewGroup parent);
}
