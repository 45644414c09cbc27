/*
 * Shows order entries as rows with a practice time range, trainee name, subject name, status text
 * and a head image loaded through ImageLoader. The list is given either at construction or later
 * through setmData, which replaces it and redraws the list. getCount and getItem treat a null list
 * as empty, and getItem returns null for positions at or past the end. Any exception while filling
 * a row is swallowed, so that row's views keep whatever a recycled row last showed.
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
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.DateTimeUtil;
import com.dravitec.coach.util.MatchUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * 订单列表
 * 
 */
public class MainOrderAdapter extends BaseAdapter {
	private List<ItemEntity> mData;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	public MainOrderAdapter(Context pContext, List<ItemEntity> pData) {
		mContext = pContext;
		mData = pData;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public MainOrderAdapter(Context pContext) {
		mContext = pContext;
		// Starts with the shared immutable empty list, so rows appear only after setmData supplies
		// data.
		mData = Collections.emptyList();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public void setmData(List<ItemEntity> pData) {
		mData = pData;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_order_list, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.time);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.name);
			viewHolder.tvSubName = (TextView) convertView.findViewById(R.id.subname);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.status);
			viewHolder.imgHead=(ImageView) convertView.findViewById(R.id.head_icon);
			viewHolder.callLayout = convertView.findViewById(R.id.call_layout);
			viewHolder.holeView = convertView.findViewById(R.id.hole_view);
		    convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// May be null when the list is null. The resulting exception is swallowed by the catch
		// below.
		ItemEntity itemEntity = (ItemEntity) getItem(position);
		try {

			// If any getter here throws, the views after it in this block keep their previous
			// text.
			viewHolder.tvTime.setText("练车时间:"
					+ DateTimeUtil.getDateline(itemEntity.getContent()
							.getStartTime(), itemEntity.getContent()
							.getEndTime()));
			viewHolder.tvName.setText(itemEntity.getContent().getTraineeName());
			viewHolder.tvSubName.setText(itemEntity.getContent().getSubjectName());
			// The status is turned into text by concatenation before it is matched, so the matcher
			// gets, for example, "2" for status 2.
			viewHolder.tvStatus.setText(MatchUtil.matchStatus(""
					+ itemEntity.getContent().getStatus()));
			ImageLoader.getInstance().displayImage(itemEntity.getContent().getTraineeImgaeUrl(), viewHolder.imgHead, Contants.imageHeadImageLoaderOptions);
		} catch (Exception e) {
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing for a position at or past the end of the list.
		return mData != null && position < getCount() ? mData.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView tvTime;
		TextView tvName;
		TextView tvSubName;
		TextView tvStatus;
		ImageView imgHead;
		View callLayout;
		View holeView;
	}
}
