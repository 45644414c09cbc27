/*
 * Lists PointDetailBean entries as rows from item_point_detail, each showing a name, a type and a
 * point count. baseGetView is the row-building hook that overrides BaseListViewAdapter. It reuses
 * recycled rows through a holder stored as the view tag.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseListViewAdapter;
import com.dravitec.coach.bean.PointDetailBean;

import java.util.List;

public class PointDetailAdapter extends BaseListViewAdapter<PointDetailBean> {
	
	/**
	 * Takes a raw List, so element types are not checked here. baseGetView reads each element as a
	 * PointDetailBean.
	 */
	public PointDetailAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	protected View baseGetView(int position, View convertView, ViewGroup parent) {
		
		MyHolder holder;
		if (convertView == null) {
			holder = new MyHolder();
			
			convertView = View.inflate(mContext, R.layout.item_point_detail, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_Name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			
			convertView.setTag(holder);
		}else {
			holder = (MyHolder) convertView.getTag();
		}
		PointDetailBean bean = mList.get(position);
		holder.tv_Name.setText(bean.getName());
		holder.tv_type.setText(bean.getType());
		// The point value is turned into a String first, because passing an int to setText would
		// be taken as a string resource id.
		holder.tv_count.setText(String.valueOf(bean.getPoint()));
		return convertView;
	}
	
	private class MyHolder{
		private ImageView iv;
		private TextView tv_Name;
		private TextView tv_type;
		private TextView tv_count;
	}
	
}
