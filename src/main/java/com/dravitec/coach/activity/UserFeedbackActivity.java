/*
 * Collects free-text feedback, shows a running character count, and submits the trimmed text once
 * it is non-empty and the device has a network. The submit request goes through loadDataFromNet,
 * and a result code of "1" shows a success toast and closes the screen.
 */
package com.dravitec.coach.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.ToastUtil;

import rx.Subscriber;

/**
 * 意见反馈
 */
public class UserFeedbackActivity extends BaseActivity {
	/** 意见反馈内容 */
	private EditText mEtFeedback;

	private TextView mTvNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MatchUtil.setTranslucentStatus(this);
		setContentView(R.layout.activity_user_feedback);

		/** 反馈内容编辑框 */
		mEtFeedback = (EditText) findViewById(R.id.et_feedback);
		/** 已输入反馈文字数目 */
		mTvNum = (TextView) findViewById(R.id.tv_textNum);

		/** 初始化已输入文字个数 */
		mTvNum.setText(getString(R.string.text_num, "0"));

		// 事件监听 -- 意见反馈
		setListener();
	}

	/**
	 * 事件监听 -- 意见反馈
	 */
	private void setListener() {
		// 意见反馈内容编辑监听
		mEtFeedback.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires on every change while the trimmed text is 120 characters or longer, so
				// typing or deleting at the limit repeats the toast; the length itself is not
				// capped here.
				if (s.toString().trim().length() >= 120) {
					ToastUtil.showToast(mAppContext, "已达到输入上限");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Counts the raw length, spaces included, so the number shown can be larger than
				// the trimmed length checked above and sent on submit.
				mTvNum.setText(getString(R.string.text_num, s.toString()
						.length() + ""));
			}
		});
		// 提交按钮
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimmed, so input made only of whitespace counts as empty.
				String content = mEtFeedback.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					ToastUtil.showToast(mCtx,
							R.string.feedback_content_no_null);
				} else {
					if (!NetUtil.checkNet(UserFeedbackActivity.this)) {// 没有网络
						ToastUtil.showToast(mCtx, R.string.net_network_not_available);
					} else { // 有网络
						submitFeedBack(content);
					}
				}
			}
		});

	}

	/**
	 * 提交意见反馈
	 */
	public void submitFeedBack(String content) {
		loadDataFromNet(new Subscriber<String>() {
			@Override
			public void onCompleted() {
				hideLoadingView();
			}
			@Override
			public void onError(Throwable throwable) {
				onCompleted();
			}
			@Override
			public void onNext(String s) {
				// onNext does not hide the loading view; that is left to onCompleted, which
				// onError also calls.
				ResultBean resultBean = JSONAdapter.convertFeedback(mCtx,s);
				if ("1".equals(resultBean.mResultCode)) {
					ToastUtil.showToast(UserFeedbackActivity.this, R.string.feedback_success);
					finish();
				} else {
					ToastUtil.showToast(UserFeedbackActivity.this, resultBean.mDesc);
				}
			}
		},RetrofitService.getInstance().callFeedback(content));

		showLoadingView();
	}

}
