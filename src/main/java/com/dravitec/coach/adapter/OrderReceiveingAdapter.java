/*
 * Shows incoming orders with refuse and accept buttons, and forwards their clicks to an optional
 * IReceiveClickDelegate. Each row shows the trainee avatar, a name that falls back to the phone
 * number, a time span from year to hours, and the training field name. start() begins a Handler
 * loop that decrements a counter and redraws the whole list once a second. stop() resets that
 * counter. The Handler is built without a Looper argument, so it binds to the constructing
 * thread's looper, which must exist.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.bean.RecevingOrderInfo;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.DateTimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 接单数据 适配器
 */
public class OrderReceiveingAdapter extends SimpleBaseAdapter<RecevingOrderInfo> {

	/**
	 * Stays null until setDelegate is called, and until then button clicks do nothing.
	 */
	IReceiveClickDelegate delegate;

	/**
	 * Countdown counter: it drops by one on each tick, and ticking continues while it stays at or
	 * above minus the list size.
	 */
	int time = 100;
	public OrderReceiveingAdapter(Context context) {
		super(context);
	}

	public OrderReceiveingAdapter(Context context, List<RecevingOrderInfo> list) {
		super(context, list);
	}

	public void setDelegate(IReceiveClickDelegate delegate) {
		this.delegate = delegate;
	}
	/**
	 * Message 1 is sent immediately. Each call starts its own chain of delayed messages, so two
	 * calls make time drop twice per second.
	 */
	public void start(){
		countdownHandler.sendEmptyMessage(1);
	}
	/**
	 * Setting time to 0 does not cancel a pending tick. With three orders, ticks continue at -1,
	 * -2 and -3, then end when time reaches -4, giving three more refreshes.
	 */
	public void stop(){
		time = 0;
		countdownHandler.sendEmptyMessage(2);
	}
	// 每秒刷新一次列表，直到计数低于 -列表长度
	private Handler countdownHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case 1:
				{
					// From the default 100 with two orders, ticks refresh while time runs from 99
					// down to -2, which is 102 refreshes. At -3 the check fails and no further
					// message is scheduled. mList.size() is read on each tick, so changing the
					// list moves the end point.
					time--;
					if(time >= 0 - mList.size()){
						// This makes the ListView call getView again for the visible rows.
						OrderReceiveingAdapter.this.notifyDataSetChanged();
						countdownHandler.sendEmptyMessageDelayed(1,1000);
					}
				}
				break;
			}
		}
	};


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getItem here is the typed version from SimpleBaseAdapter, so no cast is needed.
		final RecevingOrderInfo orderInfo = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_list_receving_order, null);
			viewHolder = new ViewHolder();
			viewHolder.receiveOrderTime = (TextView) convertView.findViewById(R.id.order_receive_trainee_time);
			viewHolder.receiveTraineeName = (TextView) convertView.findViewById(R.id.order_receive_trainee_name);
			viewHolder.receiveTraineeDate = (TextView) convertView.findViewById(R.id.order_receive_trainee_date);
			viewHolder.receiveOrderAddress = (TextView) convertView.findViewById(R.id.order_receive_trainee_address);
			viewHolder.receiveTraineeHead = (ImageView) convertView.findViewById(R.id.order_receive_trainee_head);
			viewHolder.receiveSureLayout = (RelativeLayout) convertView.findViewById(R.id.order_receive_sure_layout);
			viewHolder.receiveRefuse = (Button) convertView.findViewById(R.id.order_receive_refuse);
			viewHolder.receiveAccept = (Button) convertView.findViewById(R.id.order_receive_accept);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		ImageLoader.getInstance().displayImage(orderInfo.getTraineeImageUrl(), viewHolder.receiveTraineeHead, Contants.imageHeadImageLoaderOptions);
		
		
		// The same three-way fallback as elsewhere. The empty string clears a name left on a
		// recycled row.
		if (!TextUtils.isEmpty(orderInfo.getTraineeName())) {
			viewHolder.receiveTraineeName.setText(orderInfo.getTraineeName());
		} else if (!TextUtils.isEmpty(orderInfo.getTraineeTel())) {
			viewHolder.receiveTraineeName.setText("学员 " + orderInfo.getTraineeTel());
		} else {
			viewHolder.receiveTraineeName.setText("");
		}
		
		// The map's year, month, day, week, startHour and endHour entries fill the receive_time
		// placeholders in that order.
		Map<String, String> spaceMap =  DateTimeUtil.handleDate(orderInfo.getStartTime(), orderInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss");
		viewHolder.receiveTraineeDate.setText(mContext.getString(R.string.receive_time, 
				spaceMap.get("year"), spaceMap.get("month"), spaceMap.get("day"), spaceMap.get("week"), spaceMap.get("startHour"), spaceMap.get("endHour")));
		viewHolder.receiveOrderAddress.setText(mContext.getString(R.string.receive_address, orderInfo.getTrainingFieldName()));
		// Listeners are replaced on every bind so a click always reports the order currently shown
		// in that row.
		viewHolder.receiveRefuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.onClickRefuse(orderInfo);
				}
			}
		});
		
		viewHolder.receiveAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.onClickAccept(orderInfo);
				}
			}
		});
		
		return convertView;
	}


	private class ViewHolder {
		
		TextView receiveOrderTime;
		TextView receiveTraineeName;
		ImageView receiveTraineeHead;
		TextView receiveTraineeDate;
		TextView receiveOrderAddress;
		RelativeLayout receiveSureLayout;
		Button receiveRefuse;
		Button receiveAccept;
	}

	/**
	 * Each callback receives the RecevingOrderInfo bound to the row whose button was clicked.
	 */
	public interface IReceiveClickDelegate {
		public void onClickRefuse(RecevingOrderInfo reservation);
		public void onClickAccept(RecevingOrderInfo reservation);
	}
}
