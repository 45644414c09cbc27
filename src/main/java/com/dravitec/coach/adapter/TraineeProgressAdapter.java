/*
 * Renders one row per ProgressItem and caches the row's views in a holder stored under a keyed
 * tag. The integer in mMark sets the row's look. Below 1, the date and mastery fields are hidden
 * and the name gets the lighter color. Otherwise the date and a mastery label are shown.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.bean.ProgressItem;

import java.util.List;

public class TraineeProgressAdapter extends SimpleBaseAdapter<ProgressItem> {

    public TraineeProgressAdapter(Context context) {
        super(context);
    }

    public TraineeProgressAdapter(Context context, List<ProgressItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgressItem item = mList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.progress_item, null);
            viewHolder = new ViewHolder();
            viewHolder.proIcon = (ImageView) convertView.findViewById(R.id.progress_icon);
            viewHolder.proName = (TextView) convertView.findViewById(R.id.progress_name);
            viewHolder.proTime = (TextView) convertView.findViewById(R.id.progress_date);
            viewHolder.proHour = (TextView) convertView.findViewById(R.id.progress_hour);
            viewHolder.proSituation = (TextView) convertView.findViewById(R.id.progress_situation);
            // The tag key is the layout id, which is a resource id and so a valid key for
            // setTag(int, Object).
            convertView.setTag(R.layout.progress_item, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.progress_item);
        }

        viewHolder.proName.setText(item.mTestItem.mName);
        viewHolder.proHour.setText(item.mHour + "小时");
        // This parse sits outside the try below, so mMark must hold an integer string; 0 or a
        // negative value takes this branch.
        if (Integer.parseInt(item.mMark) < 1) {
            viewHolder.proTime.setVisibility(View.GONE);
            viewHolder.proSituation.setVisibility(View.GONE);
            viewHolder.proName.setTextColor(mContext.getResources().getColor(R.color.color_646464));
            viewHolder.proHour.setBackgroundResource(R.color.transparent);
        } else {
            // Visibility and text color are set in both branches because a recycled row may come
            // from the other branch.
            viewHolder.proTime.setVisibility(View.VISIBLE);
            viewHolder.proSituation.setVisibility(View.VISIBLE);
            viewHolder.proName.setTextColor(mContext.getResources().getColor(R.color.color_323232));
            try {
                // The values 1, 2 and 3 map to not mastered, basically mastered and fully
                // mastered; any other value leaves the label as the recycled row had it.
                switch (Integer.parseInt(item.mMark)) {
                    case 1:
                        viewHolder.proSituation.setText("未掌握");
                        break;
                    case 2:
                        viewHolder.proSituation.setText("基本掌握");
                        break;
                    case 3:
                        viewHolder.proSituation.setText("完全掌握");
                        break;
                }
                // Keeps the first ten characters of the creation time. A shorter or null value
                // throws, and the empty catch leaves the date text as it was.
                viewHolder.proTime.setText(item.mCreatedTime.substring(0, 10));
            } catch (Exception e) {
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView proIcon;
        TextView proName;// 进度项目名称
        TextView proTime;// 进度项目时间
        TextView proHour;// 进度项目课时
        TextView proSituation;// 进度项目掌握情况
    }
}
