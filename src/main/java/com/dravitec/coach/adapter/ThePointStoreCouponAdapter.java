/*
 * Shows point-store coupons in rows from item_the_point_store_coupon. Each row shows the amount,
 * name, description, end date and a status line. One flag, fixed at construction, styles every
 * row. True gives a green amount and black title with the days left. False turns those texts gray
 * and shows the fixed label 已过期.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseListViewAdapter;
import com.dravitec.coach.bean.ThePointStoreCouponBean;

import java.util.List;

public class ThePointStoreCouponAdapter extends BaseListViewAdapter<ThePointStoreCouponBean> {
	/**
	 * Chosen once per adapter, so a single list never mixes the two styles.
	 */
	private boolean mType;
	
	@SuppressWarnings("unchecked")
	public ThePointStoreCouponAdapter(Context context, List<ThePointStoreCouponBean> list,boolean type) {
		super(context, list);
		mType = type;
	}

	@Override
	protected View baseGetView(int position, View convertView, ViewGroup parent) {
		MyHolder holder;
		if (convertView == null) {
			holder = new MyHolder();
			
			convertView = View.inflate(mContext, R.layout.item_the_point_store_coupon, null);
			holder.tv_symbol = (TextView) convertView.findViewById(R.id.tv_symbol);
			holder.tv_limit = (TextView) convertView.findViewById(R.id.tv_limit);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_coupon_type = (TextView) convertView.findViewById(R.id.tv_coupon_type);
			holder.tv_limit_user = (TextView) convertView.findViewById(R.id.tv_limit_user);
			holder.tv_validity_time = (TextView) convertView.findViewById(R.id.tv_validity_time);
			
			convertView.setTag(holder);
		}else {
			holder = (MyHolder) convertView.getTag();
		}
		
		ThePointStoreCouponBean bean = mList.get(position);
		// Both branches set the same three colors and the time text, so a recycled row never keeps
		// the other style.
		if (mType) {
			holder.tv_symbol.setTextColor(mContext.getResources().getColor(R.color.green));
			holder.tv_limit.setTextColor(mContext.getResources().getColor(R.color.green));
			// The remaining valid days fill the coupon01 placeholder.
			holder.tv_time.setText(mContext.getString(R.string.coupon01, bean.getLeftValidDays()));
			holder.tv_coupon_type.setTextColor(mContext.getResources().getColor(R.color.black));
		}else {
			holder.tv_symbol.setTextColor(mContext.getResources().getColor(R.color.gray1));
			holder.tv_limit.setTextColor(mContext.getResources().getColor(R.color.gray1));
			holder.tv_time.setText("已过期");
			holder.tv_coupon_type.setTextColor(mContext.getResources().getColor(R.color.gray1));
		}
		// Joined with an empty string so setText gets text. A bare int would be read as a resource
		// id.
		holder.tv_limit.setText(bean.getValueAmount()+"");
		holder.tv_coupon_type.setText(bean.getTicketName());
		holder.tv_limit_user.setText(bean.getDesc());
		// The end time fills the coupon02 placeholder for both styles.
		holder.tv_validity_time.setText(mContext.getString(R.string.coupon02, bean.getValidEndTime()));
		
		return convertView;
	}
	class MyHolder{
		private TextView tv_symbol;
		private TextView tv_limit;
		private TextView tv_time;
		private TextView tv_coupon_type;
		private TextView tv_limit_user;
		private TextView tv_validity_time;
	}
}
