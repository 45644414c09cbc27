/*
 * Lists ticket fields as name and value rows. getView inflates a row layout found by name through
 * ResourceIDFinder, keeps its two text views in a ViewHolder tagged on the row, and copies the
 * UserField at that position into them.
 */
package com.cyvelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.model.UserField;
import com.cyvelix.utils.ResourceIDFinder;

import java.util.List;

/**
 * 工单属性列表：每行一个属性的名称和值
 */
public class UserFieldAdapter extends BaseAdapter {

    private List<UserField> list;
    private Context context;

    /**
     * Initialises ResourceIDFinder so that the name lookups in getView have a context; the list is
     * kept by reference.
     */
    public UserFieldAdapter(List<UserField> list, Context context) {
        this.list = list;
        this.context = context;
        ResourceIDFinder.init(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserField getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycled rows skip inflation and lookups, and both texts are set on every call, so no stale
     * value survives; a null name or value shows as empty text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("kf5_user_field_item"), parent, false);
            holder.name = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_user_field_name"));
            holder.value = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_user_field_value"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserField field = getItem(position);
        holder.name.setText(field.getName());
        holder.value.setText(field.getValue());
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView value;
    }
}
