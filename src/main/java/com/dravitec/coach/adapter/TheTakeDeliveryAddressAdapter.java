/*
 * Backs a list of delivery addresses in which each row shows name, phone and address, a
 * default-address checkbox, and edit and delete actions. baseGetView binds a new or recycled row
 * through MyHolder, then setListener attaches listeners that capture that row's position. Edit
 * opens ThePointStoreAmendAddressActivity with the bean. Delete asks for confirmation in a
 * TipDialog before removing the entry. Checking a row goes through setCheckBoxType, which reorders
 * the shared mList, refreshes the list, scrolls to the top and posts the first bean on the default
 * EventBus.
 */
package com.dravitec.coach.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.activity.point.ThePointStoreAmendAddressActivity;
import com.dravitec.coach.base.BaseListViewAdapter;
import com.dravitec.coach.bean.TheTakeDeliveryAddressBean;
import com.dravitec.coach.uc.TipDialog;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.view.kalistview.SmoothListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TheTakeDeliveryAddressAdapter extends BaseListViewAdapter<TheTakeDeliveryAddressBean> {

    private final boolean mCommodity;
    private final SmoothListView mListView;

    public TheTakeDeliveryAddressAdapter(Context context, List<TheTakeDeliveryAddressBean> list, boolean commodity, SmoothListView listView) {
        super(context, list);
        mCommodity = commodity;
        mListView = listView;
    }

    @Override
    protected View baseGetView(final int position, View view, ViewGroup parent) {
        MyHolder holder;
        // With no view to recycle, the layout is inflated and its child views are cached in a
        // holder kept as the view's tag, so recycled rows skip findViewById.
        if (view == null) {
            holder = new MyHolder();
            view = View.inflate(mContext, R.layout.item_the_take_delivery_address, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_phoneNum = (TextView) view.findViewById(R.id.tv_phoneNum);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_checkbox);
            holder.rl_details = (RelativeLayout) view.findViewById(R.id.rl_address_details);
            holder.ll_checkBox = (LinearLayout) view.findViewById(R.id.ll_checkbox);
            holder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            view.setTag(holder);
        } else {
            holder = (MyHolder) view.getTag();
        }

        TheTakeDeliveryAddressBean bean = mList.get(position);

        holder.tv_name.setText(bean.getName());
        holder.tv_phoneNum.setText(bean.getPhoneNum());
        holder.tv_address.setText(bean.getAddress());
        // The checkbox state and its label both come from the bean, so a recycled row never keeps
        // the previous row's state.
        holder.checkBox.setChecked(bean.isChecked());
        holder.checkBox.setText(bean.isChecked() ? "默认地址" : "设为默认");

        // Listeners are reattached on every bind so they capture the current position, not the one
        // the recycled view was first built for.
        setListener(holder, position);
        return view;
    }

    private void setListener(final MyHolder holder, final int position) {
        holder.rl_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ThePointStoreAmendAddressActivity.class);
                TheTakeDeliveryAddressBean bean = mList.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", bean);
                // False marks this as editing an existing address; the bean travels in a Bundle as
                // a Parcelable under the key "bean".
                intent.putExtra("newAddress", false);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        holder.ll_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the surrounding layout does not toggle the checkbox itself, so the
                // state is flipped by hand before the label and the list are updated.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                holder.checkBox.setText(holder.checkBox.isChecked() ? "默认地址" : "设为默认");
                setCheckBoxType(holder.checkBox.isChecked(), position);
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A direct tap has already toggled the CheckBox by the time onClick runs, so only
                // the label and the list need updating.
                holder.checkBox.setText(holder.checkBox.isChecked() ? "默认地址" : "设为默认");
                setCheckBoxType(holder.checkBox.isChecked(), position);
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TipDialog dialog = new TipDialog(mContext, R.style.wheelview_dialog_theme, "确定删除该地址信息吗?", true);
                dialog.showAnimationDialog(R.layout.dialog_single_choose, 1, 0);
                dialog.setRightText("确定");
                // Slides the dialog from x = -99.5 to 0 over 300 ms.
                ObjectAnimator translationX01 = ObjectAnimator.ofFloat(dialog, "translationX", -99.5f, 0);
                translationX01.setDuration(300);
                translationX01.start();

                dialog.setListener(new TipDialog.ITipDialogListener() {
                    @Override
                    public void clickLeft() {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickRight() {
                        dialog.dismiss();
                        // Uses the position captured when the listeners were bound;
                        // notifyDataSetChanged then rebinds every row with its new position.
                        mList.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    // Moves the chosen address to the top as the default and unchecks all others.
    private void setCheckBoxType(boolean isSelect, int position) {
        if (isSelect) {
            for (int i = 0; i < mList.size(); i++) {
                if (i != position) {
                    TheTakeDeliveryAddressBean bean = mList.get(i);
                    bean.setChecked(false);
                } else {
                    // Example with [A, B, C] and position 2: once A and B are unchecked, adding C
                    // at 0 gives [C, A, B, C] and removing index 3 leaves [C, A, B]. Entries after
                    // position keep their indexes, so the loop goes on to uncheck them.
                    mList.add(0, mList.get(position));
                    mList.remove(position + 1);
                    mList.get(0).setChecked(true);
                }
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                TheTakeDeliveryAddressBean bean = mList.get(i);
                bean.setChecked(false);
            }
        }
        notifyDataSetChanged();
        mListView.setSelection(0);
        // Posts whichever bean is first with event code 12553. After unchecking, that bean's flag
        // is cleared.
        EventBus.getDefault().post(new AnyEventType(12553, mList.get(0)));
    }

    private class MyHolder {
        private TextView tv_name, tv_phoneNum, tv_address, tv_delete;
        private CheckBox checkBox;
        private RelativeLayout rl_details;
        private LinearLayout ll_checkBox;
    }
}
