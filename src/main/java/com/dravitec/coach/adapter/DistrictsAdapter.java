/*
 * Shows each District's mName in an item_gridview_district cell. The cell's TextView is kept as a
 * keyed tag on the inflated view, so a recycled view is refilled without another findViewById
 * lookup.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.bean.District;

import java.util.List;

public class DistrictsAdapter extends SimpleBaseAdapter<District> {


    public DistrictsAdapter(Context context) {
        super(context);
    }

    public DistrictsAdapter(Context context, List<District> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView itemDistrict = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_gridview_district, null);
            itemDistrict = (TextView) convertView.findViewById(R.id.item_district);
            convertView.setTag(R.layout.item_gridview_district, itemDistrict);
        } else {
            itemDistrict = (TextView) convertView.getTag(R.layout.item_gridview_district);
        }
        // The name is written on every bind, which replaces the text left by the recycled row.
        itemDistrict.setText(mList.get(position).mName);

        return convertView;
    }
}
