/*
 * Feeds a list of ItemEntity to a ListView, with rows inflated from order_list_item. Each row
 * shows the start time, trainee name, subject, a status text and the avatar, all taken from the
 * entity's content. A side line cycles through three colors by position. Tapping the call area
 * posts two EventBus events that carry the trainee phone number, for subscribers elsewhere to
 * handle. getCount and getItem tolerate a null list by reporting zero rows and null items.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.bean.ItemEntity;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.MatchUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderListViewAdapter extends BaseAdapter
{
    private LayoutInflater mLayoutInflater;

    private Context mContext;

    private List<ItemEntity> mData;

    /**
     * The list is kept by reference, so changes made to it by the caller appear in getCount at
     * once. notifyDataSetChanged is still needed for visible rows to redraw.
     */
    public OrderListViewAdapter(Context pContext, List<ItemEntity> pData, int orderType){
        mContext = pContext;
        mData = pData;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.order_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.time);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.tvSubName = (TextView) convertView.findViewById(R.id.subname);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.status);
            viewHolder.imgHead = (ImageView) convertView.findViewById(R.id.head_icon);
            viewHolder.callLayout = convertView.findViewById(R.id.call_layout);
            viewHolder.holeView = convertView.findViewById(R.id.hole_view);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // The color is chosen from position modulo 3: rows 0, 3, 6 get yellow_line, rows 1, 4 get
        // green1, and rows 2, 5 get red_line. It is set on every bind so a recycled row never
        // keeps its old color.
        switch (position % 3) {
            case 0:
                viewHolder.line.setBackgroundResource(R.color.yellow_line);
                break;
            case 1:
                viewHolder.line.setBackgroundResource(R.color.green1);
                break;
            case 2:
                viewHolder.line.setBackgroundResource(R.color.red_line);
                break;
        }
        // getItem returns null when the list is null or the position is not below getCount. This
        // line therefore relies on the ListView asking only for positions under getCount.
        final ItemEntity itemEntity = (ItemEntity) getItem(position);
        viewHolder.tvTime.setText(itemEntity.getContent().getStartTime());
        viewHolder.tvName.setText(itemEntity.getContent().getTraineeName());
        viewHolder.tvSubName.setText(itemEntity.getContent().getSubjectName());
        // The status is joined with an empty string so MatchUtil.matchStatus receives a String
        // whatever type getStatus returns. The method maps it to display text.
        viewHolder.tvStatus.setText(MatchUtil.matchStatus("" + itemEntity.getContent().getStatus()));
        ImageLoader.getInstance().displayImage(itemEntity.getContent().getTraineeImgaeUrl(), viewHolder.imgHead, Contants.imageHeadImageLoaderOptions);
        // A fresh listener is attached on every bind. This keeps the captured itemEntity matching
        // the row's current position after recycling.
        viewHolder.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two events are posted in this order with the same phone payload; they differ
                // only in the code passed first.
                EventBus.getDefault().post(new AnyEventType(123,itemEntity.getContent().getTraineeTel()));
                EventBus.getDefault().post(new AnyEventType(1123,itemEntity.getContent().getTraineeTel()));
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null && position < getCount() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    private class ViewHolder{
        View line;
        TextView tvTime;
        TextView tvName;
        TextView tvSubName;
        TextView tvStatus;
        ImageView imgHead;
        View callLayout;
        View holeView;
    }
}
