/*
 * Shows the coach's point balance and links to point detail, the point store, store orders,
 * withdrawal and rules screens. onCreate reads a ThePointInfoBean from the launching intent's
 * "bundle" extra and displays its point count. The balance is reloaded from the network when the
 * store screen returns or when an EventBus event of type 12561 arrives. A reload replaces
 * mPointInfoBean, which is the bean later passed to the detail and withdrawal screens. If a
 * refresh event was seen, finish reports GOTO_POINT_RESULT to the caller.
 */
package com.dravitec.coach.activity.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.bean.ThePointInfoBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.JSONAdapter;

import org.support.event.EventBus;

import rx.Subscriber;

public class TheUserPointActivity extends BaseActivity {
	/**
	 * Result code returned to the caller from finish when ISPOINTTOMONEY is set.
	 */
	private static final int GOTO_POINT_RESULT = 1000;

	@InjectView(R.id.iv_back) ImageView ivBack;
    @InjectView(R.id.tv_the_integral) TextView tvTheIntegral;
    @InjectView(R.id.ll_goto_point_stare) LinearLayout llGotoIntegralStare;
    @InjectView(R.id.ll_goto_point_regulation) LinearLayout llGotoIntegralRegulation;
    @InjectView(R.id.rl_store_order)RelativeLayout rlStoreOrder;
    @InjectView(R.id.rl_point_withdraw_deposit)RelativeLayout rlPointWithdrawDeposit;

    /**
     * Holds the most recent successful reload result; on success it is also copied into
     * mPointInfoBean.
     */
    private ThePointInfoBean mPointBean;
    /**
     * Bean passed on to the detail and withdrawal screens, first taken from the intent, then
     * replaced by each successful reload.
     */
    private ThePointInfoBean mPointInfoBean;
    /**
     * Set only from the intent bean in initData; a reload does not update it.
     */
    private int mPoint;
    private static final int POINT_STORE = 101;
    /**
     * Static, so it is shared by every instance in the process; it is set in onEventMainThread and
     * read in finish.
     */
    private static boolean ISPOINTTOMONEY = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_user_integral);
        // Must follow setContentView so that the annotated views can be found in the layout.
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy, so events reach the activity for its
        // whole lifetime.
        EventBus.getDefault().register(this);

        initData();
    }

    private void initData(){
        // The launching intent must carry a Bundle extra "bundle"; without one, getBundleExtra
        // returns null and this line throws. A null "bean" inside it only skips the display.
        mPointInfoBean = (ThePointInfoBean) getIntent().getBundleExtra("bundle").get("bean");
        if (mPointInfoBean != null){
            mPoint = mPointInfoBean.getPoint();
            // Appending "" makes a String; setText with a bare int would be read as a string
            // resource id.
            tvTheIntegral.setText(mPoint + "");
        }
    }

	@OnClick({
        R.id.iv_back,
        R.id.ll_goto_point_stare,
        R.id.ll_goto_point_regulation,
        R.id.rl_store_order,
        R.id.rl_point_withdraw_deposit,
        R.id.tv_regulation})
    public void onClick(View view){
        // All six ids bound to onClick arrive here and are told apart by view id.
        switch (view.getId()){
            case R.id.iv_back:              //点击返回键
                finish();
                break;
            
            case R.id.ll_goto_point_regulation: //点击积分明细
                Intent regulationIntent = new Intent(mCtx,ThePointDetailActivity.class);
				Bundle regulationBundle = new Bundle();
				// Passes the bean received at launch, or the one loadPointCount loaded since.
				regulationBundle.putParcelable("bean",mPointInfoBean);
				regulationIntent.putExtra("bundle",regulationBundle);
                startActivity(regulationIntent);
                break;
            case R.id.ll_goto_point_stare://点击去积分商城
            	Intent storeIntent = new Intent(mCtx,ThePointStoreActivity.class);
                // Started for a result so that onActivityResult reloads the balance under
                // POINT_STORE when the store closes.
                startActivityForResult(storeIntent,POINT_STORE);

                break;
            case R.id.rl_store_order://我的积分订单
                startActivity(new Intent(mCtx,ThePointStoreOrdersActivity.class));

                break;
            
            case R.id.rl_point_withdraw_deposit://积分提现
            	Intent wdIntent = new Intent(mCtx,ThePointToMoneyActivity.class);
				Bundle wdBundle = new Bundle();
				// Passes the bean that is current at click time, which may come from a reload
				// rather than the intent.
				wdBundle.putParcelable("bean",mPointInfoBean);
				wdIntent.putExtra("bundle",wdBundle);
            	startActivity(wdIntent);
                break;
            
            case R.id.tv_regulation: //积分规则
                startActivity(new Intent(mCtx,ThePointRuleActivity.class));

                break;
            default:
                break;
        }

    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so views may be updated
     * here directly.
     */
    public void onEventMainThread(AnyEventType event) {
        switch (event.getType()) {
            case 12561://刷新积分数量
                loadPointCount();
                // Marks that a refresh happened, so finish returns GOTO_POINT_RESULT to the
                // caller.
                ISPOINTTOMONEY = true;
                break;
        }

    }

    /**
     * Fetches the coach's point info and, on a "1" result code with a non-null bean, updates
     * mPointInfoBean, the global AppInfo.mPoint and the displayed count. Errors and other result
     * codes leave the screen unchanged.
     */
    private void loadPointCount(){
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                ResultBean resultBean = JSONAdapter.getUserPointInfo(s);
                // Putting the constant first avoids a NullPointerException when mResultCode is
                // null.
                if ("1".equals(resultBean.mResultCode)){
                    mPointBean = (ThePointInfoBean)(resultBean.mObj);
                    if (mPointBean != null){
                        mPointInfoBean = mPointBean;
                        AppInfo.mPoint = mPointBean.getPoint();
                        tvTheIntegral.setText("" + AppInfo.mPoint);
                    }
                }
            }
        }, RetrofitService.getInstance().getCoachPointInfo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Without the flag no result is set, so the caller gets the default result.
        if (ISPOINTTOMONEY){
            setResult(GOTO_POINT_RESULT);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any store return reloads, whatever its resultCode or data.
        switch (requestCode){
            case POINT_STORE:
                loadPointCount();

                break;
            default:
                   break;
        }
    }

}
