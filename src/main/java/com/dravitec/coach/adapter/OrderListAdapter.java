/*
 * Binds each CoachReservation in the inherited list to a row inflated from
 * item_list_receving_order. Each row shows the trainee avatar, a display name, the creation time,
 * the practice period and the meeting place. getView reuses recycled rows through a ViewHolder
 * stored under a keyed tag. It then fills the fields inside a try block, so a failure in one
 * binding step leaves the later fields unset but still returns the row.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.bean.CoachReservation;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.DateTimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 订单列表数据适配器
 */
public class OrderListAdapter extends SimpleBaseAdapter<CoachReservation> {

	public OrderListAdapter(Context context) {
		super(context);
	}

	public OrderListAdapter(Context context, List<CoachReservation> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read straight from mList, so the position must lie inside the list. An
		// out-of-range position throws here, before the try block can catch it.
		final CoachReservation orderBean = mList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_list_receving_order, null);
			viewHolder = new ViewHolder();
			viewHolder.orderTraineeHead = (ImageView) convertView.findViewById(R.id.order_trainee_head);
			viewHolder.orderTraineeName = (TextView) convertView.findViewById(R.id.order_trainee_name);
			viewHolder.orderTime = (TextView) convertView.findViewById(R.id.order_trainee_time);
			viewHolder.orderAddress = (TextView) convertView.findViewById(R.id.order_trainee_address);
			viewHolder.orderTraineeDate = (TextView) convertView.findViewById(R.id.order_trainee_date);
			viewHolder.ordereSureLayout = (RelativeLayout) convertView.findViewById(R.id.order_receive_sure_layout);
			viewHolder.orderComplete = (Button) convertView.findViewById(R.id.order_complete);
			convertView.setTag(R.layout.item_list_receving_order, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.layout.item_list_receving_order);
		}

		// Any exception during binding is swallowed. Fields after the failing step keep whatever
		// text a recycled row last showed.
		try {
			ImageLoader.getInstance().displayImage(orderBean.getTraineeImgaeUrl(), viewHolder.orderTraineeHead, Contants.imageHeadImageLoaderOptions);

			// The name falls back in order: the trainee name, then "学员 " followed by the phone
			// number, then an empty string. The empty case clears text that a recycled row may
			// still hold from an earlier trainee.
			if (!TextUtils.isEmpty(orderBean.getTraineeName())) {
				viewHolder.orderTraineeName.setText(orderBean.getTraineeName());
			} else if (!TextUtils.isEmpty(orderBean.getTraineeTel())) {
				viewHolder.orderTraineeName.setText("学员 " + orderBean.getTraineeTel());
			} else {
				viewHolder.orderTraineeName.setText("");
			}
			
			viewHolder.orderTime.setText(orderBean.getCreatedTime());
			// handleDate parses start and end with the given pattern. Its month, day, week,
			// startHour and endHour entries fill the order_practice_time placeholders in that
			// order.
			Map<String, String> spaceMap =  DateTimeUtil.handleDate(orderBean.getStartTime(), orderBean.getEndTime(), "yyyy-MM-dd HH:mm:ss");
			viewHolder.orderTraineeDate.setText(mContext.getString(R.string.order_practice_time , spaceMap.get("month"), 
					spaceMap.get("day"), spaceMap.get("week"), spaceMap.get("startHour"), spaceMap.get("endHour")));
			viewHolder.orderAddress.setText(mContext.getString(R.string.receive_address, orderBean.getRendezvous()));
		} catch (Exception e) {
		}
		
		return convertView;
	}

	private class ViewHolder {
		ImageView orderTraineeHead;
		TextView orderTraineeName;
		TextView orderTime;
		TextView orderTraineeDate;
		TextView orderAddress;
		RelativeLayout ordereSureLayout;
		Button orderComplete;
	}
}
