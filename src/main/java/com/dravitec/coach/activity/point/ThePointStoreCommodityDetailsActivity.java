/*
 * Shows one points-store item and runs its purchase through two dialogs. onCreate reads the unit
 * price from the intent, builds a bottom dialog with address, coupon, points and pay controls,
 * then builds a password dialog. The price must be known before the dialog views are filled, and
 * those views must exist before the coupon lookup writes into them. onClick handles both page
 * buttons and dialog controls by view id. EventBus events bring back the address and coupon chosen
 * in other screens, and setDialogData recomputes the coupon price, the points cap and the shown
 * total.
 */
package com.dravitec.coach.activity.point;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.activity.ManagePasswordActivity;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ThePointStoreCouponBean;
import com.dravitec.coach.bean.ThePointStoreListBean;
import com.dravitec.coach.bean.TheTakeDeliveryAddressBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.ActivityKiller;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.JSONUtils;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.OnPasswordInputFinish;
import com.dravitec.coach.view.PassView;
import com.dravitec.coach.view.TitleBarLayout;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class ThePointStoreCommodityDetailsActivity extends BaseActivity implements View.OnClickListener, OnPasswordInputFinish {

    @InjectView(R.id.titlebar_layout)
    TitleBarLayout titlebarLayout;
    @InjectView(R.id.iv_details_big_image)
    ImageView ivImage;
    @InjectView(R.id.tv_commodity_name01)
    TextView tvName01;
    @InjectView(R.id.tv_commodity_property)
    TextView tvProperty;
    @InjectView(R.id.tv_commodity_sell_count)
    TextView tvSellCount;
    @InjectView(R.id.tv_commodity_point)
    TextView tvPoint;
    @InjectView(R.id.tv_commodity_name02)
    TextView tvName02;
    @InjectView(R.id.btn_delete)
    Button btnDelete;
    @InjectView(R.id.commodity_num)
    TextView commodityNum;
    @InjectView(R.id.btn_add)
    Button btnAdd;
    @InjectView(R.id.commodity_describe)
    TextView tvDescribe;
    @InjectView(R.id.btn_buy)
    Button btnBuy;
    @InjectView(R.id.ll)
    LinearLayout ll;

    /**
     * Points that may be spent, capped by setDialogData. Divided by 100 it gives the money taken
     * off the total.
     */
    private int mMaxPoint;
    //是否使用积分
    private boolean IV_POINT = false;

    /**
     * Unit price from the intent bean, set by getOrderTypeAndData before the dialogs are built.
     */
    private int mCommodityPrice;


    //pay view
    View mCommodityView;
    /**
     * These views belong to the pay dialog's layout and are found in initDialogView, not injected.
     */
    RelativeLayout rlAddress;
    RelativeLayout rlCoupon;
    ImageView ivPoint;
    Button btnGotopay;
    TextView tvCoupon;
    TextView tvMoney;
    //修改地址
    private TextView mName;
    private TextView mPhoneNum;
    private TextView mAddress;

    //输入密码录
    PassView passView;


    /**
     * Bottom dialog with address, coupon, points and pay controls, built by initDialog.
     */
    private Dialog mDialogCommodity;
    /**
     * Password-entry dialog shown after the pay tap, built by payDialog.
     */
    private Dialog mPayDialog;
    /**
     * mMoney is the commodity price times the quantity. mCouponMoney is that price after the
     * coupon, and only setDialogData assigns it (getFirstCoupon first with no coupon).
     */
    private Double mMoney;
    private Double mCouponMoney;
    private String mCommodityName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_point_store_commodity_details);
        // inject must come before getOrderTypeAndData, which may hide btnBuy.
        ButterKnife.inject(this);
        //注册EventBus
        EventBus.getDefault().register(this);

        // Order matters: the price must be read before initDialogView copies it into mMoney, and
        // passView must exist before the pay button animates it.
        getOrderTypeAndData();
        initDialogView();
        payDialog();


    }

    /**
     * 完成购买的 dialog 的布局
     */
    private void initDialogView() {
        mCommodityView = View.inflate(mCtx, R.layout.dialog_the_point_store_pay, null);
        rlAddress = (RelativeLayout) mCommodityView.findViewById(R.id.rl_the_address);
        rlCoupon = (RelativeLayout) mCommodityView.findViewById(R.id.rl_the_coupon);
        ivPoint = (ImageView) mCommodityView.findViewById(R.id.iv_point);
        btnGotopay = (Button) mCommodityView.findViewById(R.id.btn_gotopay);
        tvCoupon = (TextView) mCommodityView.findViewById(R.id.tv_coupon);
        // tvPoint is reassigned to the dialog's points text, so from here on every write to
        // tvPoint changes the dialog, not the injected page view.
        tvPoint = (TextView) mCommodityView.findViewById(R.id.tv_point);
        tvMoney = (TextView) mCommodityView.findViewById(R.id.tv_money);

        mName = (TextView) mCommodityView.findViewById(R.id.tv_name);
        mPhoneNum = (TextView) mCommodityView.findViewById(R.id.tv_phoneNum);
        mAddress = (TextView) mCommodityView.findViewById(R.id.tv_address);
        // These four views send clicks to onClick, which is why it handles dialog ids next to the
        // page buttons.
        rlAddress.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
        ivPoint.setOnClickListener(this);
        btnGotopay.setOnClickListener(this);


        // mMoney must be set before getFirstCoupon, which reads it.
        mMoney = (double) mCommodityPrice;
        initDialog();
        getFirstCoupon();
    }

    @OnClick({R.id.btn_add, R.id.btn_delete, R.id.btn_buy})
    @Override
    public void onClick(View v) {

        //点击的数量
        int num = Integer.parseInt(commodityNum.getText().toString().trim());
        switch (v.getId()) {
            //+累加
            case R.id.btn_add:
                commodityNum.setText("" + (num + 1));
                break;
            // -减少
            case R.id.btn_delete:
                //判断数量大于一
                if (num != 1) {
                    commodityNum.setText("" + (num - 1));
                }
                break;
            //购买
            case R.id.btn_buy:
                // A changed quantity changes the total, so the best coupon is looked up again.
                if (mMoney != mCommodityPrice * num) {
                    mMoney = (double) mCommodityPrice * num;
                    getFirstCoupon();
                }
                mDialogCommodity.show();
                break;
            case R.id.btn_gotopay:
                Animation slide_left_to_left = AnimationUtils.loadAnimation(mCtx, R.anim.slide_left_to_left);
                Animation slide_right_to_left = AnimationUtils.loadAnimation(mCtx, R.anim.slide_right_to_left);
                passView.startAnimation(slide_right_to_left);
                mCommodityView.startAnimation(slide_left_to_left);
                // The bottom dialog is cancelled only when its slide-out ends, while the pay
                // dialog below is shown at once.
                slide_left_to_left.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mDialogCommodity.cancel();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                mPayDialog.show();
                break;

            case R.id.iv_point:
                ToastUtil.showToast(mCtx, "积分");
                // IV_POINT flips on each tap; setPointMoney then shows the total with or without
                // the points deduction.
                if (!IV_POINT) {
                    ivPoint.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.icon_open));
                    tvPoint.setTextColor(getResources().getColor(R.color.color_646464));
                    IV_POINT = true;
                    setPointMoney(true);
                } else {
                    ivPoint.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.icon_off));
                    tvPoint.setTextColor(getResources().getColor(R.color.gray6));
                    IV_POINT = false;
                    setPointMoney(false);
                }
                break;
            case R.id.rl_the_coupon:
                // A chosen coupon is applied when an event of type 12554 reaches
                // onEventMainThread.
                Intent couponIntent = new Intent(this, ThePointStoreCouponActivity.class);
                couponIntent.putExtra("commodityDetails", true);
                startActivity(couponIntent);
                break;
            case R.id.rl_the_address:
                Intent intent = new Intent(this, TheTakeDeliveryAddressActivity.class);
                intent.putExtra("commodity", true);

                startActivity(intent);
                break;
        }

    }

    /**
     * Writes the dialog total from mCouponMoney. mMaxPoint / 100 is integer division, so points
     * below a full hundred are dropped: mCouponMoney 20.0 and mMaxPoint 1550 show "5.0元".
     */
    private void setPointMoney(boolean usePoint) {
        if (usePoint) {

            tvMoney.setText(mCouponMoney - (mMaxPoint / 100) + "元");
        } else {
            tvMoney.setText(mCouponMoney + "元");
        }
    }

    /**
     * 初始化底部弹出风格 dialog
     */
    private void initDialog() {
        // Touching outside the dialog closes it, and AnimBottom supplies its window animation.
        mDialogCommodity = new Dialog(this, R.style.BottomDialog);
        mDialogCommodity.setCanceledOnTouchOutside(true);

        mDialogCommodity.setContentView(mCommodityView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mDialogCommodity.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        // The window spans the screen width, its height follows the content, and its y offset is
        // the display height; onWindowAttributesChanged applies these values.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mDialogCommodity.onWindowAttributesChanged(wl);

    }

    /**
     * 输入密码 dialog  +  布局
     */
    private void payDialog() {
        passView = new PassView(mCtx);

        // this is passed to PassView as the input-finish, close and set-password listener.
        passView.setOnFinishInput(this);
        passView.setClose(this);
        passView.setPassword(this);

        mPayDialog = new Dialog(this, R.style.commodity_dialog);
        mPayDialog.setContentView(passView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Any cancel, onClose included, clears the typed password so a reopened dialog starts
        // empty.
        mPayDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                passView.clearInput();
            }
        });


        Window window = mPayDialog.getWindow();

        window.setWindowAnimations(R.style.AnimLeftAndRight);
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPayDialog.onWindowAttributesChanged(wl);
    }


    @Override
    public void inputFinish() {
        ToastUtil.showToast(mCtx, "输入完毕");
    }

    @Override
    public void onClose() {
        // cancel also runs the cancel listener from payDialog, which clears the input as well.
        mPayDialog.cancel();
        passView.clearInput();
    }

    @Override
    public void setPassword() {
        Intent intent = new Intent(this, ManagePasswordActivity.class);

        startActivity(intent);
    }

    /**
     * EventBus calls onEventMainThread on the UI thread, so the views can be updated here
     * directly.
     */
    public void onEventMainThread(AnyEventType event) {
        switch (event.getType()) {
            //选择的收货地址
            case 12553:
                TheTakeDeliveryAddressBean bean = (TheTakeDeliveryAddressBean) event.getObj();
                mName.setText(bean.getName());
                mPhoneNum.setText(bean.getPhoneNum());
                mAddress.setText(bean.getAddress());
                break;
            //选择的优惠券
            case 12554:
                ThePointStoreCouponBean couponBean = (ThePointStoreCouponBean) event.getObj();

                // The coupon amount becomes text for setDialogData, which recomputes the totals
                // and the points cap.
                setDialogData(couponBean.getValueAmount() + "");
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册EventBus
        EventBus.getDefault().unregister(this);
        ActivityKiller.getInstance().removeActivity(this);
    }

    /**
     * Shows the price with no coupon first. With AppInfo.mCoupon at 0, no request is made. A
     * response counts only when code is "0". Network and JSON errors leave the dialog unchanged.
     */
    public void getFirstCoupon() {
        // The no-coupon price is shown first, so the dialog has a total even when the request
        // fails or returns another code.
        setDialogData("0");
        // This replaces the coupon text that setDialogData just wrote, until a successful response
        // writes it again.
        tvCoupon.setText(R.string.pay_no_coupon);
        if (AppInfo.mCoupon == 0) {
            tvCoupon.setText("暂时无可用优惠券");
        } else {
            loadDataFromNet(new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String resultStr) {
                    JSONObject rootJson = JSONUtils.getJSONObject(resultStr);
                    String code = JSONUtils.getValue(rootJson, "code");
                    if ("0".equals(code)) {
                        try {
                            JSONObject dataObj = rootJson.getJSONObject("data");
                            // The valueAmount string goes through setDialogData, which parses it
                            // both as a double and as an int.
                            setDialogData(JSONUtils.getValue(dataObj, "valueAmount"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, RetrofitService.getInstance().getAvailableCoachShoppingTicket());

        }
    }

    /**
     * Applies a coupon amount in money to mMoney. Example: mMoney 60.0 and "15" give mCouponMoney
     * 45.0 and "45.0元". A coupon equal to or above the total is not taken off, and tvMoney keeps
     * its previous text.
     */
    public void setDialogData(String dialogData) {


        tvCoupon.setText("优惠券已优惠" + dialogData + "元 (" + AppInfo.mCoupon + ")");
        //dialogData 是优惠券的金额,mMoney 是购买的总价钱
        if (mMoney > Double.parseDouble(dialogData)) {
            mCouponMoney = mMoney - Integer.parseInt(dialogData);
            tvMoney.setText(mMoney - Integer.parseInt(dialogData) + "元");
        } else {
            mCouponMoney = mMoney;
        }

        // When the points are worth more than the price after the coupon, the cap is the shown
        // price in points; otherwise it is the whole balance. Example: mPoint 5000, price 20 and
        // "20.0元" give 2000. tvMoney is read here before setPointMoney rewrites it.
        if (AppInfo.mPoint / 100 > mCouponMoney) {
            mMaxPoint = (int) (Double.parseDouble(tvMoney.getText().toString().replace("元", "").trim()) * 100);
        } else {
            mMaxPoint = AppInfo.mPoint;
        }


        // With points on, the total is rewritten using the new cap.
        if (IV_POINT) {

            setPointMoney(true);
        }
        // Both shown values come from mMaxPoint rounded down to hundreds: 1550 shows 1500 points
        // and 15 in money.
        tvPoint.setText(getString(R.string.dialog_commodity_details_point, "" + (mMaxPoint / 100) * 100, "" + (mMaxPoint / 100)));
        tvPoint.setTextColor(getResources().getColor(R.color.gray6));

    }

    /**
     * The launching intent must carry a bundle extra "bundle" holding the item under "bean".
     * orderType true hides the buy button.
     */
    public void getOrderTypeAndData() {
        Intent intent = getIntent();

        if (intent.getBooleanExtra("orderType", false))
            btnBuy.setVisibility(View.GONE);


        ThePointStoreListBean bean = (ThePointStoreListBean) intent.getBundleExtra("bundle").get("bean");


        // Only the price is read from the bean here.
        mCommodityPrice = bean.getPrice();

    }


}
