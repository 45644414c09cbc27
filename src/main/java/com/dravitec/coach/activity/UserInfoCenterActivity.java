/*
 * Shows the logged-in coach's profile from the shared AppInfo.mCoachMsg, refreshes it from the
 * server, and lets the user change the head picture, open the QR code, place and grade screens, or
 * log out. AnyEventType 1001 on EventBus ties the flow together. getUserInfo, uploadImg and
 * updateUserInfo each post it after changing AppInfo.mCoachMsg. onEventMainThread answers by
 * saving the coach to the Contants.Ser_CoachInfo file and redrawing through setDataToView. Names
 * for the teaching-subject field come from AppInfo.mAppSubList, which is fetched by city when it
 * is empty.
 */
package com.dravitec.coach.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.CoachMsg;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.bean.Subject;
import com.dravitec.coach.bean.UploadImg;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.PhotoChooserDialog;
import com.dravitec.coach.uc.TipDialog;
import com.dravitec.coach.util.ActivityKiller;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.SerializeManager;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.coach.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action1;

public class UserInfoCenterActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout userHeadLayout;
	private RelativeLayout userQrcodeLayout;
	private RelativeLayout userScoreLayout;
	private Button userLogout;

	private ImageView userHeadIcon;
	private TextView userName;
	private TextView userPhone;
	private TextView idenCodeTv;
	private TextView userPlace;
	private TextView drivingLicense;
	private TextView userTeachcource;
	private TextView userSex;
	private TextView userTeachyear;
	private TextView scoreTv;
	private RatingBar userScore;

	private PhotoChooserDialog mPhoChooerDialog;

	/**
	 * Holds the last subject list fetched here; the same list is also stored in
	 * AppInfo.mAppSubList for other screens and later visits.
	 */
	private List<Subject> mSubList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MatchUtil.setTranslucentStatus(this);
		setContentView(R.layout.activity_user_info_center);
		// Registers before any request is sent, so the 1001 events posted from this screen's own
		// callbacks reach onEventMainThread. It is unregistered in onDestroy.
		EventBus.getDefault().register(this);

		assignViews();
		loadData();
	}

	private void assignViews() {
		userHeadLayout = (RelativeLayout) findViewById(R.id.user_head_layout);
		userHeadIcon = (ImageView) findViewById(R.id.user_head_icon);
		userName = (TextView) findViewById(R.id.user_name);
		userPhone = (TextView) findViewById(R.id.phone);
		idenCodeTv = (TextView) findViewById(R.id.idenCode_tv);
		userQrcodeLayout = (RelativeLayout) findViewById(R.id.user_qrcode_layout);
		userPlace = (TextView) findViewById(R.id.user_place);
		drivingLicense = (TextView) findViewById(R.id.driving_license);
		userTeachcource = (TextView) findViewById(R.id.user_teachcource);
		userSex = (TextView) findViewById(R.id.user_sex);
		userTeachyear = (TextView) findViewById(R.id.user_teachyear);
		userScoreLayout = (RelativeLayout) findViewById(R.id.user_score_layout);
		scoreTv = (TextView) findViewById(R.id.score_tv);
		userScore = (RatingBar) findViewById(R.id.user_score);
		userLogout = (Button) findViewById(R.id.user_logout);

		userHeadLayout.setOnClickListener(this);
		userQrcodeLayout.setOnClickListener(this);
		userPlace.setOnClickListener(this);
		userScoreLayout.setOnClickListener(this);
		userLogout.setOnClickListener(this);
	}

	/**
	 * EventBus delivers every AnyEventType here on the main thread, but only type 1001 is handled.
	 * The headMap payload is not read; the coach is taken from AppInfo.
	 */
	public void onEventMainThread(AnyEventType event) {
		if (event.getType() == 1001) {
			// Persists the updated coach before redrawing. logout deletes this same file.
			SerializeManager.saveFile(AppInfo.mCoachMsg, Contants.Ser_CoachInfo);
			setDataToView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_head_layout:
			openPickPicDialog();
			break;

		case R.id.user_qrcode_layout:
			Intent qrIntent = new Intent(this, UserQcodeActivity.class);
			startActivity(qrIntent);
			break;
		case R.id.user_place:
			Intent uc_intent = new Intent(mCtx, UserPlaceActivity.class);
			uc_intent.putExtra("mode", UserPlaceActivity.MODE_EDIT);
			startActivity(uc_intent);
			break;

		case R.id.user_score_layout:
			Intent intent = new Intent(this, UserGradeActivity.class);
			if (AppInfo.mCoachMsg != null) {
				intent.putExtra("Ranking", AppInfo.mCoachMsg.getRanking());
			}
			startActivity(intent);
			break;
		case R.id.user_logout:
			logout();
			break;
		}
	}

	private void logout() {

		// Shows a confirmation dialog. Only the right button logs out; the left one does nothing.
		final TipDialog dialog = new TipDialog(this, R.style.CustomDialogStyle, "是否退出当前账户?", true);
		dialog.show();
		dialog.setRightText("退出");
		dialog.setListener(new TipDialog.ITipDialogListener() {

			@Override
			public void clickRight() {
				// Logout order: cancel every notification, close the dialog, delete the saved
				// coach file, blank the stored TokenId and Tel, clear AppInfo and the push alias,
				// and close the activities tracked by ActivityKiller. Only after all that is the
				// login screen started and this activity finished, so no cached coach or token
				// remains when login opens.
				NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notifyManager.cancelAll();
				dialog.dismiss();
				try {
					// A failure while deleting is printed, and logout carries on.
					File file = new File(Contants.Ser_CoachInfo);
					if (file.exists()) {
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				SharePreUtil.setString(UserInfoCenterActivity.this, "TokenId", "");
				SharePreUtil.setString(UserInfoCenterActivity.this, "Tel", "");

				AppInfo.clearData();
				JPushInterface.setAlias(mCtx, "", null);

				ActivityKiller.getInstance().exitActivityInList();
				startActivity(new Intent(UserInfoCenterActivity.this, UserLogin30Activity.class));
				MobclickAgent.onProfileSignOff();
				finish();
			}

			@Override
			public void clickLeft() {

			}
		});
	}

	/**
	 * Requires AppInfo.mCoachMsg to be non-null. A licence type of 1 shows "c1" and any other
	 * value "c2". A gender of 1 shows "男" and any other value "女". The ranking is turned into a
	 * string and then parsed back to a float for the star bar.
	 */
	private void setDataToView() {
		ImageLoader.getInstance().displayImage(AppInfo.mCoachMsg.getImageUrl(), userHeadIcon,
				Contants.imageHeadImageLoaderOptions);
		userName.setText(AppInfo.mCoachMsg.getRealName());
		userPhone.setText("" + AppInfo.mCoachMsg.getTel());
		idenCodeTv.setText(getHandleIdenCode(AppInfo.mCoachMsg.getIdentity()));
		drivingLicense.setText(AppInfo.mCoachMsg.getDrivingLicenseType() == 1 ? "c1":"c2");
		userSex.setText(AppInfo.mCoachMsg.getGender() == 1 ? "男" : "女");
		userTeachyear.setText(AppInfo.mCoachMsg.getExperienceYears() + " 年");
		scoreTv.setText("(" + AppInfo.mCoachMsg.getRanking() + "分)");
		userScore.setRating(Float.parseFloat("" + AppInfo.mCoachMsg.getRanking()));
		// Uses the cached subject list when it has entries. Otherwise it fetches by the coach's
		// city, and that call runs showSubTv on success.
		if (AppInfo.mAppSubList != null && AppInfo.mAppSubList.size() > 0) {
			showSubTv();
		} else {
			getSubjectListByCityId("" + AppInfo.mCoachMsg.getCity());
		}

	}

	/**
	 * IdenCode保留前3位和最后1位 中间隐藏
	 * @param idenCode
	 * @return
	 */
	private String getHandleIdenCode(String idenCode) {

		// Keeps the first three characters and the last one, with a fixed fourteen asterisks
		// between them whatever the length. An 18-character code therefore stays 18 characters (3
		// + 14 + 1). The input must be non-null and at least three characters long, or substring
		// throws.
		return idenCode.substring(0, 3) + "**************" + idenCode.substring(idenCode.length() - 1, idenCode.length());
	}

	/**
	 * The cached coach is drawn at once. With a network, getUserInfo refreshes it; without one, a
	 * toast appears and the cached view stays.
	 */
	private void loadData() {
		if (AppInfo.mCoachMsg != null) {
			setDataToView();
		}

		if (!NetUtil.checkNet(this)) {// 判断网络连接是否正常
			ToastUtil.showToast(this, "当前网络不可用", ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
		} else {

			getUserInfo();
		}
	}

	private void getSubjectListByCityId(String belongCityId) {
		// An empty city id sends no request.
		if (!TextUtils.isEmpty(belongCityId)) {
			loadDataFromNet(new Subscriber<String>() {

				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable throwable) {
					// A failure changes neither subject list, and the field keeps its current
					// text.
					onCompleted();
				}

				@Override
				public void onNext(String s) {
					hideLoadingView();
					ResultBean rb = JSONAdapter.convertQuerySubjectListByCityId(s);
					// On code "1" the list replaces both mSubList and AppInfo.mAppSubList before
					// the field is redrawn.
					if (rb.mResultCode == "1") {
						mSubList = (List<Subject>) rb.mObj;
						AppInfo.mAppSubList = mSubList;
						showSubTv();
					} else {
						ToastUtil.showToast(UserInfoCenterActivity.this, rb.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
					}
				}
			}, RetrofitService.getInstance().callSubjectListByCityId(belongCityId));
		}
	}

	/**
	 * getTeachSubjects holds comma-separated subject ids. Each id is looked up by mId in
	 * AppInfo.mAppSubList, and the matching names are joined in the order of the ids. For example,
	 * "3,1" with subject 1 named A and subject 3 named B gives "B,A" once the trailing comma is
	 * removed. Ids with no match are skipped. If none match, the field keeps its old text. Any
	 * exception is printed and the field is left as it was.
	 */
	private void showSubTv() {

		try {
			String subStr = "";
			if (!AppInfo.mCoachMsg.getTeachSubjects().equals("")) {
				String[] tempStr = AppInfo.mCoachMsg.getTeachSubjects().split(",");
				for (String subId : tempStr) {
					for (Subject sub : AppInfo.mAppSubList) {
						if (subId.equals(sub.mId)) {
							subStr = subStr + sub.mName + ",";
						}
					}
				}
				if (!subStr.equals("")) {
					subStr = subStr.substring(0, subStr.length() - 1);
					userTeachcource.setText(subStr);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 打开选择照片对话框
	 */
	private void openPickPicDialog() {
		// A new dialog is made on each tap. It is kept in a field so that onActivityResult can
		// forward the picker's result to it.
		mPhoChooerDialog = new PhotoChooserDialog(this, null);
		mPhoChooerDialog.showDialog();
		mPhoChooerDialog.setListener(new PhotoChooserDialog.IPhotoChooserDialogListener() {

			@Override
			public void complete(String photoPath) {
				uploadImg(photoPath);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are forwarded, so cancelled picks are ignored.
		if (resultCode == Activity.RESULT_OK && mPhoChooerDialog != null) {
			mPhoChooerDialog.doInActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param filePath
	 */
	private void uploadImg(String filePath) {
		// onCompleted hides the loading view, and onError goes through onCompleted, so both
		// endings clear it.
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
				ResultBean rb = JSONAdapter.convertUploadImg(s);
				// On code "1" the cached coach takes the returned full URL, and the 1001 post
				// saves and redraws it. The new URL and the phone number are then sent to the
				// server through updateUserInfo. Other codes are passed over silently.
				if (rb.mResultCode == "1") {
					AppInfo.mCoachMsg.setImageUrl(((UploadImg) rb.mObj).mFullUrl);
					ImageLoader.getInstance().displayImage(AppInfo.mCoachMsg.getImageUrl(), userHeadIcon,
							Contants.imageHeadImageLoaderOptions);
					HashMap<String, String> headMap = new HashMap<String, String>();
					headMap.put("HeadUrl", AppInfo.mCoachMsg.getImageUrl());
					headMap.put("Name",AppInfo.mCoachMsg.getRealName());

					EventBus.getDefault().post(new AnyEventType(1001, headMap));

					Map<String, String> map = new HashMap<String, String>(2);
					map.put("imageUrl", AppInfo.mCoachMsg.getImageUrl());
					map.put("tel", AppInfo.mCoachMsg.getTel());

					updateUserInfo(map);
				}
			}
		}, RetrofitService.getInstance().uploadFile(filePath));
		showLoadingView();
	}

	/**
	 * Sends the map to the server. On code "1" it copies only the gender, teachSubjects and
	 * realName keys into the cached coach; imageUrl needs nothing here because uploadImg has
	 * already set it. It then posts 1001 so the change is saved and redrawn. A gender value must
	 * parse as an integer, or Integer.valueOf throws. The error callback does nothing.
	 */
	private void updateUserInfo(final Map<String, String> map) {
		loadDataFromNet(new Action1<String>() {
			@Override
			public void call(String s) {
				UserInfoCenterActivity.this.hideLoadingView();
				ResultBean rb = JSONAdapter.convertUpdateCoach(s);
				if (rb.mResultCode == "1") {
					ToastUtil.showToast(mCtx, "修改成功");
					if (map.containsKey("imageUrl")) {

					}
					if (map.containsKey("gender")) {
						AppInfo.mCoachMsg.setGender(Integer.valueOf(map.get("gender")));
					}
					if (map.containsKey("teachSubjects")) {
						AppInfo.mCoachMsg.setTeachSubjects(map.get("teachSubjects"));
					}
					if (map.containsKey("realName")) {
						AppInfo.mCoachMsg.setRealName(map.get("realName"));
					}
					HashMap<String, String> headMap = new HashMap<String, String>();
					headMap.put("HeadUrl", AppInfo.mCoachMsg.getImageUrl());
					headMap.put("Name", AppInfo.mCoachMsg.getRealName());
					EventBus.getDefault().post(new AnyEventType(1001, headMap));

				} else {
					ToastUtil.showToast(UserInfoCenterActivity.this, rb.mDesc, ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
				}

			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {

			}
		}, RetrofitService.getInstance().callUpdateUserInfo(map));
		showLoadingView();
	}

	/**
	 * The fetched coach replaces AppInfo.mCoachMsg. Errors and other codes leave the screen as
	 * drawn from the cache.
	 */
	private void getUserInfo() {

		loadDataFromNet(new Subscriber<String>() {

			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable throwable) {

			}

			@Override
			public void onNext(String s) {
				// Logs the raw response under the tag callUserCoachInfo.
				Log.d("callUserCoachInfo", s);
				ResultBean rb = JSONAdapter.convertQueryCoach(mCtx, s);
				if (rb.mResultCode == "1") {
					AppInfo.mCoachMsg = (CoachMsg) rb.mObj;
					ImageLoader.getInstance().displayImage(AppInfo.mCoachMsg.getImageUrl(), userHeadIcon,
							Contants.imageHeadImageLoaderOptions);
					HashMap<String, String> headMap = new HashMap<String, String>();
					headMap.put("HeadUrl", AppInfo.mCoachMsg.getImageUrl());
					headMap.put("Name",AppInfo.mCoachMsg.getRealName());

					// This post makes onEventMainThread save the fetched coach and redraw every
					// field, including the subjects.
					EventBus.getDefault().post(new AnyEventType(1001, headMap));
				}

			}
		}, RetrofitService.getInstance().callUserCoachInfo());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate, so EventBus stops delivering to this activity
		// once it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
