/*
 * Base list adapter over a List held by reference: count, item and id all come from that list, and
 * subclasses supply getView.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类实现 getView
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;

    /**
     * With this constructor the list is null until setList is called, and getCount reports 0 until
     * then.
     */
    public SimpleBaseAdapter(Context context) {
        mContext = context;
    }

    public SimpleBaseAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    protected LayoutInflater getInflater() {
        return LayoutInflater.from(mContext);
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
        // Ids are positions, so an item's id shifts when items are inserted or removed before it.
        return position;
    }
}
