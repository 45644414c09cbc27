/*
 * Shows the review progress of a coach registration. The phone number passed in the intent is sent
 * to a retrieve request, and the reply's submission and dossier timestamps fill the timeline views
 * while the applicant's name goes into a reminder. The reminder is then rebuilt as styled text
 * whose service number is coloured and dials when tapped. Views are bound in onCreate before
 * initData runs, because the response callback writes straight into them.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.JSONUtils;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.TitleBarLayout;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 审核页面
 */
public class UnderReviewActivity extends BaseActivity {

    @InjectView(R.id.titlebar_layout)
    TitleBarLayout titlebarLayout;

    @InjectView(R.id.tv_top_time01)//提交
    TextView tvTopTime01;
    @InjectView(R.id.tv_top_time02)//审核
    TextView tvTopTime02;
    @InjectView(R.id.tv_top_time03)//完成
    TextView tvTopTime03;
    @InjectView(R.id.tv_bottom_time01)
    TextView tvBottomTime01;
    @InjectView(R.id.tv_bottom_time02)
    TextView tvBottomTime02;
    @InjectView(R.id.tv_bottom_time03)
    TextView tvBottomTime03;
    @InjectView(R.id.tv_friendly_reminder)//友情提示
    TextView tvFriendlyReminder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_review);
        // Must come after setContentView, since binding looks the ids up in the inflated layout; a
        // missing id fails here rather than later.
        ButterKnife.inject(this);

        initData();
    }

    /**
     * 从网络加载数据
     */
    private void initData() {
        String phoneNum = getIntent().getStringExtra("phoneNum");
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                hideLoadingView();
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are swallowed apart from hiding the loading view; nothing is shown to the
                // user.
                onCompleted();
            }

            @Override
            public void onNext(String s) {
                hideLoadingView();
                JSONObject rootJson = JSONUtils.getJSONObject(s);
                String code = JSONUtils.getValue(rootJson, "code");// 状态值
                // Only code "0" counts as success; any other value shows a network error toast
                // instead of filling the views.
                if ("0".equals(code)) {
                    try {
                        // getJSONObject throws when data is absent or not an object; the catch
                        // below only logs it, leaving the views as they were.
                        JSONObject dataObj = rootJson.getJSONObject("data");
                        String name = JSONUtils.getValue(dataObj, "realName");
                        String createdTime = JSONUtils.getValue(dataObj, "createdTime");
                        String dossierTime = JSONUtils.getValue(dataObj, "dossierTime");

                        // "date time": the date goes to the top view, the time to the bottom one;
                        // an empty time or one without a space leaves the bottom view empty.
                        String[] createdTimeSplit = createdTime.split(" ");
                        tvTopTime01.setText(createdTimeSplit[0]);
                        tvBottomTime01.setText(createdTimeSplit.length > 1 ? createdTimeSplit[1] : "");

                        String[] dossierTimeSplit = dossierTime.split(" ");
                        tvTopTime02.setText(dossierTimeSplit[0]);
                        tvBottomTime02.setText(dossierTimeSplit.length > 1 ? dossierTimeSplit[1] : "");

                        tvFriendlyReminder.setText(getString(R.string.reg_friendly_reminder, name));

                        // Reads the formatted text back out of the view, trimmed at both ends, so
                        // the spans are placed on exactly the text being displayed.
                        setTextColorAndTel(tvFriendlyReminder.getText().toString().trim());


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    ToastUtil.showToast(mCtx, "网络错误");
                }
            }
        }, RetrofitService.getInstance().callRetrieveCoach(phoneNum));
    }

    /**
     * 使文本指定颜色点击拨号
     *
     * @param content 拨号文本
     */
    private void setTextColorAndTel(String content) {
        String telNum = "4000-555-010";
        // The span range is where the dashed number occurs in content; indexOf gives -1 if it does
        // not occur, so this relies on the reminder string containing the number written with the
        // same dashes.
        int telStart = content.indexOf(telNum);
        // The number is 12 characters long, so if it starts at index 10 the span covers indices 10
        // up to 22, end exclusive.
        int telEnd = telStart + telNum.length();
        SpannableStringBuilder style = new SpannableStringBuilder(content);

        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only with the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + "4000555010");
                intent.setData(data);
                startActivity(intent);
            }
        }, telStart, telEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.calendar_text_active)), telStart, telEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvFriendlyReminder.setText(style);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan, so
        // the number would be coloured but would not dial.
        tvFriendlyReminder.setMovementMethod(LinkMovementMethod.getInstance());
    }


}
