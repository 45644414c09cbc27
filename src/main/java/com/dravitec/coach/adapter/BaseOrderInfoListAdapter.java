/*
 * List adapter that draws OrderReservation rows for several order screens, with the row layout
 * chosen by an adapter-wide type code. getView recycles rows through a ViewHolder stored as a tag,
 * then fills in the trainee, date, amount and address. It sets button and layout visibility for
 * the current type and attaches one click listener that forwards head, name, complete, refuse and
 * accept taps to an IOrderItemClickDelegate. setList sorts the incoming list before storing it,
 * while setListUnsorted keeps its order. Subclasses can adjust each bound row through
 * otherSetViewHolder, which runs last.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.models.OrderReservation;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.DateTimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BaseOrderInfoListAdapter extends SimpleBaseAdapter<OrderReservation> {

    /**
     * Type codes choose which address, buttons and layouts getView shows; one code applies to
     * every row of the adapter.
     */
    public static final int TYPE_SIGN = 0x100;//报名
    public static final int TYPE_SIGN_OVER = 0x101;//报名完成
    public static final int TYPE_REC = 0x102;//接收系统推荐陪练约课
    public static final int TYPE_REC_ORDER = 0x103;//接收陪练首发约课
    public static final int TYPE_ORDER = 0x104;//学员约课信息
    public static final int TYPE_ORDER_OVER = 0x105;//学员约课信息


    /**
     * Read when a click happens, so a delegate set after rows are drawn still receives clicks.
     */
    IOrderItemClickDelegate delegate;
    /**
     * Defaults to TYPE_SIGN when a constructor does not override it.
     */
    int type = TYPE_SIGN;

    public BaseOrderInfoListAdapter(Context context, int type) {
        super(context);
        mContext = context;
        this.type = type;
    }

    public BaseOrderInfoListAdapter(Context context,
                                    List<OrderReservation> list, int type) {
        super(context, list);
        this.type = type;
    }


    @Override
    public void setList(List<OrderReservation> list) {
        // Sorts the caller's list in place by OrderReservation's natural order; null is passed on
        // unsorted.
        if (list != null)
            Collections.sort(list);
        super.setList(list);
    }

    public void setListUnsorted(List<OrderReservation> list) {
        super.setList(list);
    }

    public void setDelegate(IOrderItemClickDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The new type only shows on rows drawn after this call.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderReservation item = mList.get(position);
        Log.d("recevingOrderReser",item.getDuration()+"");
        // Recycling pattern: views are looked up once per inflated row, and later binds reuse the
        // holder from the tag.
        ViewHolder holder = null;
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
            // The tag key must be the same here and in getTag below, or recycled rows would get no
            // holder.
            convertView.setTag(R.layout.item_list_sign, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.item_list_sign);
        }

        ImageLoader.getInstance().displayImage(item.getTraineeImgaeUrl(),
                holder.userHead, Contants.imageHeadImageLoaderOptions);
        holder.userName.setText(item.getTraineeName());
        // The map holds the month, day, week and start and end hours and minutes parsed from both
        // times, which fill the practice-time string below.
        Map<String, String> dateMap = DateTimeUtil.handleDateWithMinutes(item.getStartTime(), item.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        holder.orderDate.setText(mContext.getString(R.string.order_practice_time, dateMap.get("month"), dateMap.get("day"), dateMap.get("week"), dateMap.get("startHour"), dateMap.get("startMinute"), dateMap.get("endHour"), dateMap.get("endMinute")));

        // Recommended-practice rows with item type 1 show training fields instead of a rendezvous.
        // A count of 1 shows the first field's address and expects the list to hold at least one
        // field. A null or empty list shows a fixed "no field set" text. Otherwise the first
        // address gets a suffix, e.g. a count of 3 gives the address followed by "  等3个场地".
        if (type==TYPE_REC&&item.getType()==1){
            holder.orderPaySum.setText(mContext.getString(R.string.order_sum, item.getDuration2(), item.getAmount()));

            if (item.getTrainingFieldNumber() == 1) {
                holder.orderAddress.setText(mContext.getString(R.string.detail_trainee_address, item.getTrainingFieldBOList().get(0).getAddress()));
            } else if (item.getTrainingFieldBOList() == null || item.getTrainingFieldBOList().size() == 0) {
                holder.orderAddress.setText("没有设置场地");
            } else {
                holder.orderAddress.setText(mContext.getString(R.string.detail_trainee_address, item.getTrainingFieldBOList().get(0).getAddress())+"  等"+item.getTrainingFieldNumber()+"个场地");
            }
        }else{
            holder.orderPaySum.setText(mContext.getString(R.string.order_sum, item.getDuration2(), item.getAmount()));
            // The sign types skip the address text because the switch below hides the address view
            // for them.
            if (type!=TYPE_SIGN&&type!=TYPE_SIGN_OVER)
            holder.orderAddress.setText(mContext.getString(R.string.detail_trainee_address, item.getRendezvous()));
        }


        

        holder.orderTime.setText(item.getCreatedTime());

        // Visibility is set on each bind because a recycled row keeps the previous row's settings.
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
                holder.orderConfirmLayout.setVisibility(View.GONE);
                holder.orderRefuse.setVisibility(View.VISIBLE);
                // Type 1 hides refuse and type 0 shows it; any other value keeps the VISIBLE set
                // just above.
                if (item.getType()==1){
                    holder.orderRefuse.setVisibility(View.GONE);

                }else if (item.getType()==0){
                    holder.orderRefuse.setVisibility(View.VISIBLE);

                }
                break;
            case TYPE_REC_ORDER:
                holder.orderConfirmLayout.setVisibility(View.GONE);
                holder.orderRefuse.setVisibility(View.GONE);
                break;
            case TYPE_ORDER:
                holder.orderReceiveLayout.setVisibility(View.GONE);
                holder.orderConfirmLayout.setVisibility(View.VISIBLE);
                // When compareDateToNow returns true for the end time, the complete button gets
                // the grey background, otherwise the yellow one.
                if (DateTimeUtil.compareDateToNow(item.getEndTime())) {
                    holder.orderConfirm.setBackgroundResource(R.drawable.ka_btn_gray_selector);
                } else {
                    holder.orderConfirm.setBackgroundResource(R.drawable.ka_btn_yellow_selector);
                }
                holder.orderConfirm.setText(mContext.getString(R.string.order_complete_practice));
                break;
            case TYPE_ORDER_OVER:
                holder.orderReceiveLayout.setVisibility(View.GONE);
                holder.orderConfirmLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // 头像、名字、完成订单、拒绝订单、接受订单
        View.OnClickListener itemClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no delegate set, all taps on the row are ignored.
                if (delegate != null) {
                    switch (v.getId()) {
                        case R.id.order_trainee_head:
                        case R.id.order_trainee_name:
                            delegate.onClickHead(position, item);
                            break;
                        case R.id.order_complete:
                            delegate.onClickComplete(position, item);
                            break;
                        case R.id.order_receive_refuse:
                            delegate.onClickRefuse(position, item);
                            break;
                        case R.id.order_receive_accept:
                            delegate.onClickAccept(position, item);
                            break;
                        default:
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

        // Runs after all default binding, so an override can change anything set above.
        otherSetViewHolder(holder, item);

        return convertView;
    }

    /**
     * Empty hook for subclasses to add row-specific binding.
     */
    public void otherSetViewHolder(ViewHolder holder, OrderReservation item) {
    }

    /**
     * Protected so that subclasses overriding otherSetViewHolder can reach the row's views.
     */
    protected class ViewHolder {
        ImageView userHead;
        TextView userName;
        TextView orderTime;
        TextView orderDate;
        TextView orderAddress;
        TextView orderPaySum;

        View orderConfirmLayout;
        View orderReceiveLayout;
        Button orderConfirm;
        Button orderRefuse;
        Button orderAccept;
    }

    /**
     * Callbacks for row taps; a tap on the head or the name both go to onClickHead, and each
     * callback gets the row position with its item.
     */
    public interface IOrderItemClickDelegate {
        /**
         * 点击头像
         */
        void onClickHead(int position, OrderReservation item);

        /**
         * 点击完成
         */
        void onClickComplete(int position, OrderReservation item);

        /**
         * 点击接受
         */
        void onClickAccept(int position, OrderReservation item);

        /**
         * 点击拒绝
         */
        void onClickRefuse(int position, OrderReservation item);

    }

}
