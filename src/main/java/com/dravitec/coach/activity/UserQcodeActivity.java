/*
 * Shows the logged-in coach's avatar, QR code image and real name from AppInfo.mCoachMsg, plus a
 * city name taken from the launching intent's "cityName" extra.
 */
package com.dravitec.coach.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

// 我的二维码
public class UserQcodeActivity extends BaseActivity {

	private ImageView mImageView, mImageQrcodeURL;
	private TextView mTvName, mTvAddress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MatchUtil.setTranslucentStatus(this);
		setContentView(R.layout.activity_qcode);
		mImageView = (ImageView) findViewById(R.id.user_head_tv);
		mTvName = (TextView) findViewById(R.id.user_name);
		mTvAddress = (TextView) findViewById(R.id.user_id);
		mImageQrcodeURL = (ImageView) findViewById(R.id.qrcodeURL);
		init();
	}

	/**
	 * Has the signature of a layout onClick handler and simply closes the screen.
	 */
	public void toFinish(View v) {
		finish();
	}

	private void init() {
		String cityName = null;
		// Any exception while reading the coach data or the extra is caught and toasted, leaving
		// cityName null.
		try {
			ImageLoader.getInstance().displayImage(AppInfo.mCoachMsg.getImageUrl(), mImageView,
					Contants.imageHeadImageLoaderOptions);
			ImageLoader.getInstance().displayImage(AppInfo.mCoachMsg.getQrcodeURL(), mImageQrcodeURL,
					Contants.normalImageLoaderOptions);
			mTvName.setText(AppInfo.mCoachMsg.getRealName());
			cityName = getIntent().getStringExtra("cityName");
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(mAppContext, "数据获取失败");
		}
		// Without a city name the address view is hidden rather than left blank.
		if (TextUtils.isEmpty(cityName)) {
			mTvAddress.setVisibility(View.GONE);
		} else
			mTvAddress.setText(cityName);
	}
}
