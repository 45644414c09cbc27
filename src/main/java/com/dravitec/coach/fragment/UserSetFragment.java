package com.dravitec.coach.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.MyOrderManageActivity;
import com.dravitec.coach.activity.ReleaseAlreadyActivity;
import com.dravitec.coach.activity.SettingActivity;
import com.dravitec.coach.activity.ShareActivity;
import com.dravitec.coach.activity.StandardTechActivity;
import com.dravitec.coach.activity.UserInfoCenterActivity;
import com.dravitec.coach.activity.UserMsgCenterActivity;
import com.dravitec.coach.activity.UserTraineeActivity;
import com.dravitec.coach.activity.UserWalletActivity;
import com.dravitec.coach.activity.point.ThePointStoreCouponActivity;
import com.dravitec.coach.activity.point.TheUserPointActivity;
import com.dravitec.coach.base.BaseFragment;
import com.dravitec.coach.bean.CoachMsg;
import com.dravitec.coach.bean.PushMsg;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.bean.ThePointInfoBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.TipDialog;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.EventBusEvents;
import com.dravitec.coach.util.IntentController;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.JSONUtils;
import com.dravitec.coach.util.SerializeManager;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.TitleBarLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类描述：我
 *
 */
public class UserSetFragment extends BaseFragment implements View.OnClickListener {

    private TitleBarLayout tbl_title;
    private Context mContext;

    private ImageView userHead;
    private TextView userNickName;    //昵称
    private TextView userScoreText;
    private RatingBar userScore;
    private TextView userWeekMoney;
    private TextView userMonthMoney;
    private TextView tv_point,tv_coupon;
    private TextView tv_notify;

    private static final int GOTO_POINT_RESULT = 1000;
    private ThePointInfoBean mPointBean;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = UserSetFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_user_set, null);
        tbl_title = (TitleBarLayout) view.findViewById(R.id.tbl_title);
        tv_notify = (TextView) view.findViewById(R.id.tv_message_notify);
        userHead = (ImageView) view.findViewById(R.id.user_head_tv);
        userNickName = (TextView) view.findViewById(R.id.user_nick_name);
        userScoreText = (TextView) view.findViewById(R.id.user_score_text);
        userScore = (RatingBar) view.findViewById(R.id.user_score);
        userWeekMoney = (TextView) view.findViewById(R.id.user_week_money);
        userMonthMoney = (TextView) view.findViewById(R.id.user_month_money);
        tv_point = (TextView) view.findViewById(R.id.tv_point);
        tv_coupon = (TextView) view.findViewById(R.id.tv_coupon);
        tbl_title.setTitleBarListener(new MyTitleBarListener());
        view.findViewById(R.id.user_info_layout).setOnClickListener(this);
        view.findViewById(R.id.user_order_tv).setOnClickListener(this);
        view.findViewById(R.id.user_wallet_tv).setOnClickListener(this);
        view.findViewById(R.id.user_msg_tv).setOnClickListener(this);
        view.findViewById(R.id.user_share_tv).setOnClickListener(this);
        view.findViewById(R.id.user_set_tv).setOnClickListener(this);
        view.findViewById(R.id.user_release_tv).setOnClickListener(this);
        view.findViewById(R.id.user_trainee_tv).setOnClickListener(this);
        view.findViewById(R.id.user_standard_tech).setOnClickListener(this);
        view.findViewById(R.id.user_server_tel).setOnClickListener(this);
        view.findViewById(R.id.rl_point).setOnClickListener(this);
        view.findViewById(R.id.rl_coupon).setOnClickListener(this);

        loadListView();
        try {
            loadCouponCount();
            loadPointCount();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(mAppCtx,"教练信息获取失败");
        }
        return view;
    }

    private static final int NOTIFY_MESSAGE = 20001;

    private void loadPointCount() {
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(String s) {
                ResultBean resultBean = JSONAdapter.getUserPointInfo(s);
                if (resultBean.mResultCode == "1") {
                    mPointBean = (ThePointInfoBean) resultBean.mObj;
                    if (mPointBean != null) {
                        AppInfo.mPoint = mPointBean.getPoint();
                        tv_point.setText(mPointBean.getPoint() > 0 ? mPointBean.getPoint() + "" : "您还没有积分");
                    }
                }
            }
        }, RetrofitService.getInstance().getCoachPointInfo());
    }

    private void loadCouponCount() {
       loadDataFromNet(new Subscriber<String>() {
           @Override
           public void onCompleted() {

           }

           @Override
           public void onError(Throwable throwable) {

           }

           @Override
           public void onNext(String s) {
               JSONObject rootJson  = JSONUtils.getJSONObject(s);
               String code = JSONUtils.getValue(rootJson,"code");
               //成功
               if("0".equals(code)){
                   String data = JSONUtils.getValue(rootJson,"data");
                   AppInfo.mCoupon = "0".equals(data) ? 0 : Integer.parseInt(data);
                   tv_coupon.setText("0".equals(data) ? "暂时还没有优惠券" : data +"张");
               }
           }
       }, RetrofitService.getInstance().callCoachTicketCount(3,1));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NOTIFY_MESSAGE)
            loadListView();
        else if (requestCode == GOTO_POINT_RESULT) {
                try {
                    loadPointCount();
                    loadCouponCount();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mAppCtx,"教练信息获取失败");
                }
        }
    }

    public void onEventMainThread(AnyEventType event) {
        if (event != null) {
            switch (event.getType()) {
                case 12547:
                case 12550:
                case 12560:
                    loadPointCount();
                    break;
                case 1001:
                    HashMap<String, String> headMap = (HashMap<String, String>) event.getObj();
                    userNickName.setText(headMap.get("Name"));
                    ImageLoader.getInstance().displayImage(headMap.get("HeadUrl"), userHead, Contants.imageHeadImageLoaderOptions);
                    break;
                case 1002:
                    //更新本地信息
                    loadSettingData();
                    break;
                case 32769:
                    loadSettingData();
                    break;
                case 12551:
                    ((Integer) event.getObj()).intValue();
                    loadListView();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        loadSettingData();
    }

    private void loadSettingData() {
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(String s) {
                try {
                    ResultBean resultBean = JSONAdapter.convertQueryCoach(mCtx, s);
                    CoachMsg msg = null;
                    if (resultBean.mResultCode == "1") {
                        msg = (CoachMsg) resultBean.mObj;
                        SerializeManager.saveFile(msg, Contants.Ser_CoachInfo);
                    } else {
                        Object serObj = SerializeManager.loadFile(Contants.Ser_CoachInfo);
                        msg = (CoachMsg) serObj;
                    }
                    if (msg != null) {
                        AppInfo.mCoachMsg = msg;
                        // 设置全局头像和昵称
                        HashMap<String, String> headMap = new HashMap<>();
                        headMap.put("HeadUrl", msg.getImageUrl());
                        headMap.put("Name", msg.getRealName());
                        EventBusEvents.EventBusChange(new AnyEventType(1001, headMap));
                    }
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, RetrofitService.getInstance().callUserCoachInfo());
    }

    /**
     * 功能描述：赋值
     */
    private void setData() {
        if (AppInfo.mCoachMsg != null) {
            CoachMsg coachMsg = AppInfo.mCoachMsg;
            userNickName.setText(TextUtils.isEmpty(coachMsg.getRealName()) ? coachMsg.getTel() : coachMsg.getRealName());
            ImageLoader.getInstance().displayImage(coachMsg.getImageUrl(), userHead, Contants.imageHeadImageLoaderOptions);
            userScore.setRating((float) coachMsg.getRanking());
            userScoreText.setText(coachMsg.getRanking() + "");
            userWeekMoney.setText(getString(R.string.user_money, AppInfo.mCoachMsg.getWeekMoney() + ""));
            userMonthMoney.setText(getString(R.string.user_money, AppInfo.mCoachMsg.getMonthMoney() + ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_layout:
                startActivity(new Intent(mContext, UserInfoCenterActivity.class));
                break;
            case R.id.user_order_tv://我的订单
                startActivity(new Intent(mContext, MyOrderManageActivity.class));
                break;
            case R.id.user_wallet_tv://我的钱包
                startActivity(new Intent(mContext, UserWalletActivity.class));
                break;
            case R.id.rl_coupon:
                startActivity(new Intent(mCtx, ThePointStoreCouponActivity.class));
                break;
            case R.id.rl_point:
                Intent intent = new Intent(mCtx, TheUserPointActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", mPointBean);
                intent.putExtra("bundle", bundle);
                startActivityForResult(intent, GOTO_POINT_RESULT);
                break;
            case R.id.user_msg_tv://消息通知
                startActivityForResult(new Intent(mContext, UserMsgCenterActivity.class), NOTIFY_MESSAGE);
                break;
            case R.id.user_share_tv:// 分享
                startActivity(new Intent(mContext, ShareActivity.class));
                break;
            case R.id.user_release_tv:// 发布
                if (AppInfo.mCoachMsg == null) {
                    ToastUtil.showToast(mAppCtx, "无教练信息，无法发布");
                    return;
                }
                Intent intent1 = new Intent(mContext, ReleaseAlreadyActivity.class);
                startActivity(intent1);
                break;
            case R.id.user_trainee_tv://我的学员
                startActivity(new Intent(mContext, UserTraineeActivity.class));
                break;
            case R.id.user_standard_tech://标准服务
                startActivity(new Intent(mContext, StandardTechActivity.class));
                break;
            case R.id.user_set_tv:// 设置
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.user_server_tel://客服电话
                TipDialog dialog=new TipDialog(mCtx,R.style.CustomDialogStyle,getString(R.string.user_server_tel),true);
                dialog.show();
                dialog.setListener(new TipDialog.ITipDialogListener() {
                    @Override
                    public void clickLeft() {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickRight() {
                        dialog.dismiss();
                        IntentController.openCallIntent(mCtx, getString(R.string.user_server_tel));
                    }
                });
                break;
        }
    }

    private class MyTitleBarListener implements TitleBarLayout.TitleBarListener {
        @Override
        public void onBackClick() {
        }

        @Override
        public void onActionClick() {

        }


        @Override
        public void onActionImageClick() {
            Intent intent = new Intent(mContext, UserMsgCenterActivity.class);
            startActivityForResult(intent, NOTIFY_MESSAGE);
        }
    }

    /**
     * 加载消息列表
     */
    private void loadListView() {
        mCompositeSubscription.add(Single
                .fromCallable(new Callable<List<PushMsg>>(){
                    @Override
                    public List<PushMsg> call() throws Exception {
                        return PushMsg.where("tel = " + AppInfo.mTel + " order by updateTime desc").find(PushMsg.class);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<PushMsg>>() {
                    @Override
                    public void onSuccess(List<PushMsg> pushMsgs) {

                        if(pushMsgs.size() == 0){
                            tv_notify.setVisibility(View.GONE);
                        }
                        else{
                            List<PushMsg> newPushMsg = filtrationList(pushMsgs);
                            tv_notify.setVisibility(isNewMessage(newPushMsg) ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingView();
                    }
                }));
    }

    private boolean isNewMessage(List<PushMsg> newPushMsg){
        for (PushMsg msg : newPushMsg) {
            if (!msg.isRead()) {
                return true;
            }
        }
        return false;
    }

    private List<PushMsg> filtrationList(List<PushMsg> msgList) {
        // 已读消息的 updateTime 以逗号分隔保存在偏好设置中
        String msg = SharePreUtil.getString(mCtx, "mMsgList", "");
        if (msg == null || msg == "")
            return msgList;
        String[] s = msg.split(",");
        for (int i = 0; i < s.length; i++) {
            String key = s[i];
            for (int y = 0; y < msgList.size(); y++) {
                PushMsg pushMsg = msgList.get(y);
                String id = pushMsg.getUpdateTime() + "";
                if (id.equals(key)) {
                    pushMsg.setRead(true);
                }
            }
        }
        return msgList;
    }

}
