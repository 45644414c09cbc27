/*
 * Lists trainees, where each list entry is a map holding a TraineeInfo under the key
 * "TrainInfoBO". getView picks a display name, then binds the name, whole class hours and avatar
 * through a cached holder. It wires the avatar and call icons to an optional ITraineeClickDelegate
 * supplied through setDelegate.
 */
package com.dravitec.coach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.bean.TraineeInfo;
import com.dravitec.coach.util.Contants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class UserTraineeListAdapter extends SimpleBaseAdapter<HashMap<String, Object>> {

    /**
     * May stay null. Each click checks it at click time, so it can be set after rows are already
     * shown.
     */
    private ITraineeClickDelegate delegate;

    public UserTraineeListAdapter(Context context) {
        super(context);
    }

    public UserTraineeListAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list);
    }

    public void setDelegate(ITraineeClickDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final TraineeInfo trainee = (TraineeInfo) mList.get(position).get("TrainInfoBO");
        final String realName;
        // An empty real name falls back to "学员 " plus the phone number, so mTel "123" shows as "学员
        // 123". mRealName must not be null here.
        if (trainee.mRealName.equals("")) {
            realName = "学员 " + trainee.mTel;
        } else {
            realName = trainee.mRealName;
        }

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = getInflater().inflate(R.layout.item_list_trainee, null);
            viewHolder.userHead = (ImageView) convertView.findViewById(R.id.train_head);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.train_name);
            viewHolder.userTime = (TextView) convertView.findViewById(R.id.train_hour);
            viewHolder.userCall = (ImageView) convertView.findViewById(R.id.train_call);
            convertView.setTag(R.layout.item_list_trainee, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.layout.item_list_trainee);
        }

        viewHolder.userName.setText(realName);
        // mTrainHour is parsed as a float and cast to int, which truncates, so "12.5" shows as 12
        // class hours.
        viewHolder.userTime.setText((int) Float.parseFloat(trainee.mTrainHour) + "课时");
        ImageLoader.getInstance().displayImage(trainee.mImgUrl, viewHolder.userHead, Contants.imageHeadImageLoaderOptions);
        // Listeners are recreated on each bind so they capture this row's trainee and display
        // name, not those of the row the recycled view first showed.
        viewHolder.userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickHead(trainee.mTel, realName, trainee.mImgUrl);
                }
            }
        });
        viewHolder.userCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickCall(trainee.mTel);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView userHead;// 学员头像
        TextView userName;// 学员姓名
        TextView userTime;// 学员课时
        ImageView userCall;// 拨打电话
    }

    /**
     * Receives avatar taps, with the phone, display name and image URL, and call-icon taps, with
     * the phone number.
     */
    public interface ITraineeClickDelegate {
        void onClickHead(String userTel, String userName, String imgUrl);

        void onClickCall(String phone);
    }
}
