/*
 * Screen for managing the pay password, whose change and forget entries act differently depending
 * on whether the server reports an existing password. onCreate registers with EventBus and asks
 * the server at once. A successful reply sets the shared flag and the label, and prompts the user
 * to set a password when none exists. Event 12548 later sets the flag to true, and onDestroy
 * unregisters from EventBus.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.TipDialog;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.KeyboardUtil;
import com.dravitec.coach.util.MatchUtil;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

public class ManagePasswordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so a later instance starts with the last known answer until its own server reply
	 * arrives.
	 */
	private static boolean alreadyHavePassword = false;
	private TextView mModifyPsw;
	private TextView mForgetPsw;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MatchUtil.setTranslucentStatus(this);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_manage_password);
		mModifyPsw = (TextView) findViewById(R.id.modify_psw);
		mForgetPsw = (TextView) findViewById(R.id.forget_psw);
		mModifyPsw.setOnClickListener(this);
		mForgetPsw.setOnClickListener(this);
		
		checkUserPayPassword();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_psw:
			gotoModifyPswActivity();
			break;
		case R.id.forget_psw:
			// Opens the forgot-password screen only when a password is known to exist; otherwise
			// the user is prompted to set one.
			if (alreadyHavePassword) {
				startActivity(new Intent(this,UserForgetPswdActivity.class));
			}
			else {
				gotoSetPayPassword();
			}
			break;
		}
	}
	private  void gotoModifyPswActivity() {
		Intent intent = new Intent(mCtx,UserChangePasswordActivity.class);
		// The next screen receives the current flag through the HavePsw extra.
		intent.putExtra("HavePsw", alreadyHavePassword);
		startActivity(intent);
	}
	
	void gotoSetPayPassword() {
		final TipDialog dialog = new TipDialog(this, R.style.CustomDialogStyle, getString(R.string.password_set_pay_tip), true);
		dialog.show();
		dialog.setRightText(getString(R.string.confirm));
		// Only the right button acts: it closes the dialog and opens the password screen. The left
		// callback does nothing.
		dialog.setListener(new TipDialog.ITipDialogListener() {
			@Override
			public void clickRight() {
				dialog.dismiss();
				gotoModifyPswActivity();
			}
			@Override
			public void clickLeft() {
				
			}
		});
	}

	void checkUserPayPassword() {
		loadDataFromNet(new Subscriber<String>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(String s) {
				ResultBean rb = JSONAdapter.convertPasswordExit(s);
				
				// Only result code "1" with a Boolean payload changes the flag and label. Other
				// replies and errors leave both as they were.
				if (rb.mResultCode == "1") {
					alreadyHavePassword = (Boolean) rb.mObj;
					if (alreadyHavePassword){
						mModifyPsw.setText(getString(R.string.password_change_pay));
					}
					else {
						mModifyPsw.setText(getString(R.string.password_set_pay));
						gotoSetPayPassword();
					}
				}
			}

		}, RetrofitService.getInstance().callUserPasswordExist());
	}
	
	// 监听支付密码设置成功
	public void onEventMainThread(AnyEventType obj) {
		switch (obj.getType()) {
		// Sets the flag and label directly, without asking the server again.
		case 12548:
			alreadyHavePassword = true;
			mModifyPsw.setText(getString(R.string.password_change_pay));
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		KeyboardUtil.hideInputMethodWindow(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
