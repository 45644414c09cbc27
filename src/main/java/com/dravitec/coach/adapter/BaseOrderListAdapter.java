/*
 * Binds CoachReservation rows into item_order_list views: trainee head and name, practice date,
 * hour count with amount and, depending on the adapter's type code, the address, time and which
 * button bar is visible. setList sorts the reservations before the base class stores them. getView
 * fills a ViewHolder, sets visibility by type, then wires one click listener that forwards taps to
 * the IOrderItemClickDelegate with the row position and reservation. After binding it calls
 * otherSetViewHolder so a subclass can adjust the same holder.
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
import com.dravitec.coach.util.DateTimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BaseOrderListAdapter extends SimpleBaseAdapter<CoachReservation> {
    /**
     * The six codes pick the row configuration in getView. Any other value leaves the address and
     * both button layouts as inflated, or as the recycled view left them.
     */
    public static final int TYPE_SIGN = 256;//代签到
    public static final int TYPE_SIGN_OVER = 257;//已签到
    public static final int TYPE_REC = 258;//新订单
    public static final int TYPE_REC_ORDER = 259;//已接单
    public static final int TYPE_ORDER = 260;//进行中
    public static final int TYPE_ORDER_OVER = 261;//已完成


    /**
     * Read on every bind, so a change through setType affects only rows bound after it.
     */
    int type = TYPE_SIGN;
    /**
     * May stay null, and taps are then ignored. It is read at click time, so it can be set after
     * rows are already shown.
     */
    IOrderItemClickDelegate delegate;

    public BaseOrderListAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    public BaseOrderListAdapter(Context context, List<CoachReservation> list, int type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public void setList(List<CoachReservation> list) {
        // Collections.sort reorders the caller's own list in place by CoachReservation's natural
        // ordering. A null list skips the sort and goes straight to the base class.
        if (list != null) {
            Collections.sort(list);
        }
        super.setList(list);

    }

    public void setDelegate(IOrderItemClickDelegate delegate) {
        this.delegate = delegate;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Empty hook run at the end of every getView, after all base binding and listeners, so an
     * override sees the holder fully set for this reservation.
     */
    public void otherSetViewHolder(ViewHolder holder, CoachReservation item) {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final CoachReservation reservation = mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = getInflater().inflate(R.layout.item_order_list, null);
            holder.userHead = (ImageView) convertView.findViewById(R.id.order_trainee_head);
            holder.userName = (TextView) convertView.findViewById(R.id.order_trainee_name);
            holder.orderTime = (TextView) convertView.findViewById(R.id.order_trainee_time);
            holder.orderDate = (TextView) convertView.findViewById(R.id.order_trainee_date);
            holder.orderAddress = (TextView) convertView.findViewById(R.id.order_trainee_address);
            holder.orderPaySum = (TextView) convertView.findViewById(R.id.order_pay_sum);
            holder.orderConfirmLayout = convertView.findViewById(R.id.order_complete_layout);
            holder.orderReceiveLayout = convertView.findViewById(R.id.order_receive_layout);
            holder.orderConfirm = (Button) convertView.findViewById(R.id.order_complete);
            holder.orderRefuse = (Button) convertView.findViewById(R.id.order_receive_refuse);
            holder.orderAccept = (Button) convertView.findViewById(R.id.order_receive_accept);


            // The holder is kept under a keyed tag, and the lookup in the else branch must use the
            // same key.
            convertView.setTag(R.layout.item_list_sign, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_list_sign);
        }


        ImageLoader.getInstance().displayImage(reservation.getTraineeImgaeUrl(), holder.userHead, Contants.imageHeadImageLoaderOptions);
        holder.userName.setText(reservation.getTraineeName());
        // The returned map supplies the month, day, week, startHour and endHour strings derived
        // from the start and end times, which are parsed with the given pattern.
        Map<String, String> spaceMap = DateTimeUtil.handleDate(reservation.getStartTime(), reservation.getEndTime(), "yyyy-MM-dd HH:mm:ss");//处理时间
        holder.orderDate.setText(mContext.getString(R.string.order_practice_time, spaceMap.get("month"), spaceMap.get("day"), spaceMap.get("week"), spaceMap.get("startHour"), spaceMap.get("endHour")));
        // The hour count is endHour minus startHour as integers, e.g. startHour "09" and endHour
        // "11" give 2. Integer.valueOf and Double.parseDouble throw if these strings or the amount
        // are not numeric.
        holder.orderPaySum.setText(mContext.getString(R.string.order_sum, Integer.valueOf(spaceMap.get("endHour")) - Integer.valueOf(spaceMap.get("startHour")), Double.parseDouble(reservation.getAmount())));
        // Both sign types hide the address again in the switch below, so only the other types show
        // it.
        if (type != TYPE_SIGN && type != TYPE_SIGN_OVER) {
            holder.orderAddress.setText(mContext.getString(R.string.detail_trainee_address, reservation.getRendezvous()));
            holder.orderAddress.setVisibility(View.VISIBLE);
        }

        if (type == TYPE_REC) {
            holder.orderTime.setText("00:11");
        } else {
            holder.orderTime.setText(reservation.getCreatedTime());
        }

        // Each case sets the visibility of the layouts it uses, because a recycled view still
        // carries the state of the row it last showed.
        switch (type) {
            case TYPE_SIGN:
                holder.orderAddress.setVisibility(View.GONE);
                holder.orderReceiveLayout.setVisibility(View.GONE);
                holder.orderConfirmLayout.setVisibility(View.VISIBLE);
                holder.orderConfirm.setText(mContext.getString(R.string.order_confirm_over));
                break;
            case TYPE_SIGN_OVER:
                holder.orderAddress.setVisibility(View.GONE);
                holder.orderReceiveLayout.setVisibility(View.GONE);
                holder.orderConfirmLayout.setVisibility(View.GONE);
                break;
            case TYPE_REC:
                holder.orderReceiveLayout.setVisibility(View.VISIBLE);
                holder.orderConfirmLayout.setVisibility(View.GONE);
                holder.orderRefuse.setVisibility(View.VISIBLE);
                break;
            case TYPE_REC_ORDER:
                holder.orderReceiveLayout.setVisibility(View.VISIBLE);
                holder.orderConfirmLayout.setVisibility(View.GONE);
                holder.orderRefuse.setVisibility(View.GONE);
                break;
            case TYPE_ORDER:
                holder.orderReceiveLayout.setVisibility(View.GONE);
                holder.orderConfirmLayout.setVisibility(View.VISIBLE);
                holder.orderConfirm.setText(mContext.getString(R.string.order_complete_practice));
                break;
            case TYPE_ORDER_OVER:
                holder.orderReceiveLayout.setVisibility(View.GONE);
                holder.orderConfirmLayout.setVisibility(View.GONE);
                break;
        }
        // A new listener is made per bind so it captures this row's position and reservation, not
        // those of the row the recycled view showed before. Head and name both lead to
        // onClickHead, and other view ids do nothing.
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    switch (v.getId()) {
                        case R.id.order_trainee_head:
                        case R.id.order_trainee_name:
                            delegate.onClickHead(position, reservation);
                            break;
                        case R.id.order_complete:
                            delegate.onClickComplete(position, reservation);

                            break;
                        case R.id.order_receive_accept:
                            delegate.onClickAccept(position, reservation);

                            break;
                        case R.id.order_receive_refuse:
                            delegate.onClickRefuse(position, reservation);

                            break;
                    }

                }

            }
        };
        holder.userHead.setOnClickListener(itemClick);
        holder.userName.setOnClickListener(itemClick);

        holder.orderConfirm.setOnClickListener(itemClick);
        holder.orderRefuse.setOnClickListener(itemClick);
        holder.orderAccept.setOnClickListener(itemClick);
        otherSetViewHolder(holder, reservation);
        return convertView;
    }

    /**
     * Protected so subclasses overriding otherSetViewHolder can reach the bound views.
     */
    protected class ViewHolder {
        ImageView userHead;
        TextView userName;
        TextView orderTime;
        TextView orderDate;
        TextView orderAddress;
        TextView orderPaySum;
        Button orderConfirm;
        Button orderRefuse;
        Button orderAccept;
        View orderConfirmLayout;
        View orderReceiveLayout;
    }


    /**
     * Callbacks for taps in a row, each given the list position and the reservation captured when
     * the row was bound.
     */
    public interface IOrderItemClickDelegate {
        public void onClickHead(int position, CoachReservation reservation);

        public void onClickComplete(int position, CoachReservation reservation);

        public void onClickAccept(int position, CoachReservation reservation);

        public void onClickRefuse(int position, CoachReservation reservation);
    }


}
