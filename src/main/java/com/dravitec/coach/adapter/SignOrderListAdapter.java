/*
 * Shows reservations waiting for sign-in in rows from item_list_sign, each with the avatar,
 * trainee name, creation time and practice start time. A completion area is shown or hidden
 * according to type. Taps on the avatar or name go to onClickHead, taps on the time text go to
 * onClickItem, and taps on the button go to onClickComplete of an optional ISignClickDelegate.
 * type is fixed at construction but can be changed with setType. Visible rows change only after
 * the list is notified and rebinds them.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.bean.CoachReservation;
import com.dravitec.coach.util.Contants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 待签到订单列表数据适配器
 */
public class SignOrderListAdapter extends SimpleBaseAdapter<CoachReservation> {

	/**
	 * Read on every bind to decide whether the completion area is visible.
	 */
	int type = 1;

	public interface ISignClickDelegate {
		void onClickHead(CoachReservation reservation);

		void onClickItem(CoachReservation reservation);

		void onClickComplete(CoachReservation reservation);

	}

	/**
	 * Clicks are ignored while this is null.
	 */
	ISignClickDelegate signClickDelegate;

	public SignOrderListAdapter(Context context, int type) {
		super(context);
		this.type = type;
	}

	public SignOrderListAdapter(Context context, List<CoachReservation> list, int type){
		super(context, list);
		this.type = type;
	}

	public void setType(int type) {
		this.type = type;
	}

			public void setSignClickDelegate(
					ISignClickDelegate signClickDelegate) {
		this.signClickDelegate = signClickDelegate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read straight from mList, so the position must be inside the list.
		final CoachReservation reservation = mList.get(position);
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.item_list_sign, null);
			holder.userHead = (ImageView) convertView.findViewById(R.id.sign_user_head);
			holder.userName = (TextView) convertView.findViewById(R.id.sign_user_name);
			holder.orderDate = (TextView) convertView.findViewById(R.id.sign_order_date);
			holder.orderTime = (TextView) convertView.findViewById(R.id.sign_practice_car_time);
			holder.orderConfirm = (Button) convertView.findViewById(R.id.sign_complete_btn);
			holder.orderConfirmLayout = convertView.findViewById(R.id.sign_complete_layout);
			// Stored under the layout id as a tag key, so the else branch must read it back with
			// that same key.
			convertView.setTag(R.layout.item_list_sign, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.layout.item_list_sign);
		}

		ImageLoader.getInstance().displayImage(reservation.getTraineeImgaeUrl(), holder.userHead, Contants.imageHeadImageLoaderOptions);
		holder.userName.setText(reservation.getTraineeName());
		holder.orderDate.setText(reservation.getCreatedTime());
		holder.orderTime.setText(mContext.getString(R.string.user_practice_car_time, reservation.getStartTime()));
		// 0 shows the completion layout and 1 hides it. Any other value leaves the visibility a
		// recycled row already had.
		if (type == 0) {
			holder.orderConfirmLayout.setVisibility(View.VISIBLE);
		} else if (type == 1) {
			holder.orderConfirmLayout.setVisibility(View.GONE);
		}

		// The avatar and the name both report onClickHead, so tapping either one behaves the same.
		holder.userHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (signClickDelegate != null) {
					signClickDelegate.onClickHead(reservation);
				}
			}
		});

		holder.userName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (signClickDelegate != null) {
					signClickDelegate.onClickHead(reservation);
				}
			}
		});

		holder.orderTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (signClickDelegate != null) {
					signClickDelegate.onClickItem(reservation);
				}
			}
		});

		// The listener is set even when type hides the layout, so a later type change needs no
		// rebinding of listeners.
		holder.orderConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (signClickDelegate != null) {
					signClickDelegate.onClickComplete(reservation);
				}
			}
		});
		return convertView;
	}


	 class ViewHolder{
		ImageView userHead;
		TextView userName;
		TextView orderDate;
		TextView orderTime;
		Button orderConfirm;
		View orderConfirmLayout;
	}
}
