package com.dravitec.coach.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类实现 baseGetView
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;

    public BaseListViewAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    /**
     * 使用调用方的列表（不复制）并刷新
     */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return baseGetView(position, convertView, parent);
    }

    protected abstract View baseGetView(int position, View convertView, ViewGroup parent);
}
