/*
 * Feeds a list of HelpCenterItem entries into a list view, one row per item, with each row showing
 * the item's getValue text. The row layout and title view ids are looked up by name through
 * ResourceIDFinder, which the constructor initialises before any row is built. A recycled row
 * keeps its ViewHolder in its tag, so the title view is looked up only once per inflated row.
 */
package com.cyvelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.utils.ResourceIDFinder;

import java.util.List;

public class HelpCenterAdapter extends BaseAdapter {

    /**
     * Kept exactly as passed in and never copied, so getCount and getItem always read the owner's
     * current list.
     */
    private List<HelpCenterItem> list;
    private Context context;

    public HelpCenterAdapter(List<HelpCenterItem> list, Context context) {
        this.list = list;
        this.context = context;
        // Must run before getView, because getView resolves the layout and view ids by name.
        ResourceIDFinder.init(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HelpCenterItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("kf5_help_list_item"), null, false);
            holder.title = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_help_list_item_title"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HelpCenterItem item = getItem(position);
        holder.title.setText(item.getValue());
        return convertView;
    }

    private class ViewHolder {
        TextView title;
    }
}
