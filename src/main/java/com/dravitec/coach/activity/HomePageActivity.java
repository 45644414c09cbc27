/*
 * Runs the app's main screen: a pager of four fragments that changes page only through four
 * radio-button tabs, with badge counters above the tabs that are updated by EventBus events and
 * network replies. onCreate reloads the login token and phone from shared preferences when either
 * is empty and registers with EventBus. It then builds the tabs and pager and starts the version
 * check, push setup, the location service and the unconfirmed-order count. Network work goes
 * through loadDataFromNet with RxJava subscribers, whose onNext writes global AppInfo state or the
 * badges. onDestroy undoes the EventBus and ActivityKiller registrations and clears the cached
 * coach profile.
 */
package com.dravitec.coach.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.adapter.CustomViewPagerAdapter;
import com.dravitec.coach.base.BaseFragmentActivity;
import com.dravitec.coach.bean.CoachMsg;
import com.dravitec.coach.bean.PushMsg;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.fragment.OrdersFragment;
import com.dravitec.coach.fragment.OrdersReceiveFragment;
import com.dravitec.coach.fragment.SignFragment;
import com.dravitec.coach.fragment.UserSetFragment;
import com.dravitec.coach.models.OrderReservation;
import com.dravitec.coach.service.LocationService;
import com.dravitec.coach.service.MyDownloadService;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.CustomViewPager;
import com.dravitec.coach.uc.FixedSpeedScroller;
import com.dravitec.coach.uc.PushMsgDialog;
import com.dravitec.coach.uc.TipVersonDialog;
import com.dravitec.coach.util.ActivityKiller;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.ApkInfoUtil;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.DateTimeUtil;
import com.dravitec.coach.util.EventBusEvents;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.JSONUtils;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.SerializeManager;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.PointPopWindows;
import com.dravitec.coach.view.flake.FlakeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class HomePageActivity extends BaseFragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Page indices follow the add order in initFragments: 0 SignFragment, 1 OrdersReceiveFragment,
	 * 2 OrdersFragment, 3 UserSetFragment, and onClick relies on that order.
	 */
	private CustomViewPager mViewPager;
	private RadioButton btnSign;
	private RadioButton btnOrder;
	private RadioButton btnRece;
	private RadioButton btnUser;
	/**
	 * Badge views over the tabs. The first two are set by events 12552 and 12551 in
	 * onEventMainThread, and the third is set by loadAllDate.
	 */
	private TextView tv_notify01;
	private TextView tv_notify02;
	private TextView tv_notify03;
	private TextView tv_notify04;
	private FragmentManager mFragmentManager;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	/**
	 * Each successful loadAllDate reply replaces this list rather than adding to it.
	 */
	private List<OrderReservation> mAllDateList = new ArrayList<OrderReservation>();

	/**
	 * Time of the last Back press that showed the exit hint. A second press within 2000 ms of it
	 * finishes the activity.
	 */
	private long mExitTime;
	/**
	 * While true, Back presses are consumed without showing the exit hint or finishing.
	 */
	private boolean mIsMenuOpened = false;
	/**
	 * Kept so that a later push event can refresh a dialog that is still showing instead of
	 * opening a second one.
	 */
	private PushMsgDialog mDialog;

	// 雪花特效
	private FlakeView flakeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MatchUtil.setTranslucentStatus(this);
		setContentView(R.layout.activity_home_page);

		// Built from the application context here so that onResume and onPause always have an
		// instance to resume and pause.
		flakeView = new FlakeView(mAppCtx);

		// Paired with removeActivity in onDestroy.
		ActivityKiller.getInstance().addActivity(this);
		AppInfo.mMainActivityContext = this;

		// 登录信息为空时从本地存储中恢复
		if (AppInfo.mTokenId.equals("") || AppInfo.mTel.equals("")) {
			AppInfo.mTokenId = SharePreUtil.getString(this, "TokenId", "");
			AppInfo.mTel = SharePreUtil.getString(this, "Tel", "");
			MobclickAgent.onProfileSignIn(AppInfo.mTel);
		}

		// Registered before the loads below start, so events such as 12547 reach
		// onEventMainThread. It is unregistered in onDestroy.
		EventBus.getDefault().register(this);

		// Must be looked up before initFragments, which configures this pager.
		mViewPager = (CustomViewPager) this.findViewById(R.id.main_viewpager);
		initBottomBtn();
		initFragments();
		initUtil();

		MobclickAgent.setDebugMode(false);// 测试为true 上线false
		JPushInterface.setDebugMode(false); // 关闭日志
		UmengUpdateAgent.update(this);// 友盟升级
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 非Wi-Fi网络下也进行更新提醒
		// Asynchronous; the update dialog may appear after the screen is already shown.
		versonDetection();

		JPushInterface.init(this); // 初始化 JPush
		// The push alias is the phone number, so the restore from shared preferences above must
		// run first.
		JPushInterface.setAlias(mCtx, AppInfo.mTel, null);

		LocationService.startLocationService(mCtx, null);// 首页打开后启动定位服务
		
		// Fills the third badge at start-up. Event 12547 triggers the same call again later.
		loadAllDate();
	}

	//版本检测
	private void versonDetection() {
		// Asks the server for the latest release. Only a reply with code "0" is examined, and
		// errors and completion are ignored.
		loadDataFromNet(new Subscriber<String>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(String result) {
				JSONObject obj = JSONUtils.getJSONObject(result);
				if (obj != null) {
					if (JSONUtils.getValue(obj, "code").equals("0")) {
						try {
							JSONObject data = obj.getJSONObject("data");
							String versionNum = JSONUtils.getValue(data,
									"versionNum");
							String updateDesc = JSONUtils.getValue(data,
									"updateDesc");
							int isForceUpdate = JSONUtils.getIntValue(data,
									"isForceUpdate");
							String enabledFlag = JSONUtils.getValue(data,
									"enabledFlag");
							final String downloadUrl = JSONUtils.getValue(data,
									"downloadUrl");
							String versionName = JSONUtils.getValue(data,
									"versionName");
							int versionCode = ApkInfoUtil
									.getVersionCode(mCtx);

							// Example: a server versionNum of "12" with an installed version code
							// of 11 shows the dialog, while "11" or lower does nothing.
							if (Integer.parseInt(versionNum) > versionCode) {
								showUpdateDialog(HomePageActivity.this,
										updateDesc, downloadUrl,isForceUpdate);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}, RetrofitService.getInstance().callUpdateInfo());
	}


	/**
	 * Builds the update prompt. The right button dismisses it and starts MyDownloadService with
	 * the download address as the "url" extra, and the left button only dismisses it.
	 */
	public void showUpdateDialog(final Activity context, String tip, final String url,final int isForceUpdte) {
		final TipVersonDialog dialog = new TipVersonDialog(context,
				R.style.CustomDialogStyle, "版本更新", tip, true);
		dialog.show();
		dialog.setRightText("马上更新");
		dialog.setLeftText("稍后更新");
		dialog.setContentText(tip);
		dialog.setListener(new TipVersonDialog.ITipDialogListener() {

			@Override
			public void clickLeft() {
				dialog.dismiss();
			}

			@Override
			public void clickRight() {
				dialog.dismiss();
				Intent intent = new Intent(mCtx, MyDownloadService.class);
				intent.putExtra("url", url);
				HomePageActivity.this.startService(intent);
			}
		});
		// In forced mode the left button is hidden, outside touches are ignored and Back is
		// swallowed, so the dialog closes only through the right button.
		if (isForceUpdte==1) {
			dialog.setLeftButtonVisible(false);
			//点击窗口外部不消失
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					if(keyCode==KeyEvent.KEYCODE_BACK){
						//拦截返回键，强制更新时对话框不能关闭
						return true;
					}

					// Keys other than Back fall through to the dialog's default handling.
					return false;
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the cached profile makes the next onCreate fetch it again through initUtil and
		// loadData.
		AppInfo.mCoachMsg = null;
		EventBus.getDefault().unregister(this);

		// 移除存活的activity
		ActivityKiller.getInstance().removeActivity(this);
	}

	/**
	 * Each tab gets two listeners: clicks switch the page and uncheck the other tabs, while
	 * checked-state changes recolour the label.
	 */
	private void initBottomBtn() {
		btnSign = (RadioButton) findViewById(R.id.home_menu_sign);
		btnOrder = (RadioButton) findViewById(R.id.home_menu_order);
		btnRece = (RadioButton) findViewById(R.id.home_menu_rece);
		btnUser = (RadioButton) findViewById(R.id.home_menu_user);

		tv_notify01 = (TextView) findViewById(R.id.tv_notify01);
		tv_notify02 = (TextView) findViewById(R.id.tv_notify02);
		tv_notify03 = (TextView) findViewById(R.id.tv_notify03);
		tv_notify04 = (TextView) findViewById(R.id.tv_notify04);
		btnSign.setOnClickListener(this);
		btnOrder.setOnClickListener(this);
		btnRece.setOnClickListener(this);
		btnUser.setOnClickListener(this);

		btnSign.setOnCheckedChangeListener(this);
		btnOrder.setOnCheckedChangeListener(this);
		btnRece.setOnCheckedChangeListener(this);
		btnUser.setOnCheckedChangeListener(this);
	}

	/**
	 * Swiping is turned off, so pages change only through the tabs.
	 */
	private void initFragments() {
		try {
			mFragmentManager = getSupportFragmentManager();
			mFragmentList.add(new SignFragment());
			mFragmentList.add(new OrdersReceiveFragment());
			mFragmentList.add(new OrdersFragment());
			mFragmentList.add(new UserSetFragment());
			mViewPager.setSlipping(false);
			mViewPager.setOffscreenPageLimit(0);
			mViewPager.setAdapter(new CustomViewPagerAdapter(mFragmentList,
					mFragmentManager));
			// ViewPager's private mScroller is swapped by reflection for a FixedSpeedScroller with
			// an accelerating curve, which changes how page switches animate. If any step throws,
			// the error is printed and the remaining steps are skipped.
			Field scrollerField;
			scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			scrollerField.set(mViewPager, new FixedSpeedScroller(mViewPager
					.getContext(), new AccelerateInterpolator()));

			mViewPager.setCurrentItem(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 应用用到的一些工具
	 * 
	 */
	private void initUtil() {
		// Only warns the user. The loads still run without a network connection.
		if (!NetUtil.checkNet(this)) {
			ToastUtil.showToast(mAppCtx, "请检查您的网络",
					ToastUtil.Short_Show, Gravity.CENTER, 0, 0);
		}
		// Fetches the profile only when none is cached; otherwise the cached city id is reused.
		if (AppInfo.mCoachMsg == null) {
			loadData();
		} else {
			AppInfo.mCityId = AppInfo.mCoachMsg.getCity();
		}
	}

	/**
	 * Also fires when onClick unchecks the other tabs, so every tab's colour follows its checked
	 * state.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			button.setTextColor(getResources()
					.getColor(R.color.app_main_color));
		} else {
			button.setTextColor(getResources().getColor(
					R.color.app_main_color_gray));
		}
	}

	/**
	 * Back is always consumed. Example: the first press shows the hint and stores the time t, a
	 * press at t+1500 ms finishes the activity, and a press at t+2500 ms shows the hint again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mIsMenuOpened) {
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					ToastUtil.showToast(mAppCtx, "再按一次退出程序");
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
			rtn = true;
		} else {
			rtn = super.onKeyDown(keyCode, event);
		}

		return rtn;
	}

	@Override
	public void onClick(View v) {
		// Each tab selects its page and unchecks the other three. It then posts event 12557 with
		// true only for the orders tab (page 2) and false for the other tabs.
		switch (v.getId()) {
		case R.id.home_menu_sign:
			mViewPager.setCurrentItem(0);
			btnOrder.setChecked(false);
			btnRece.setChecked(false);
			btnUser.setChecked(false);
			EventBus.getDefault().post(
					new AnyEventType(12557, false));
			break;
		case R.id.home_menu_rece:
			mViewPager.setCurrentItem(1);
			btnOrder.setChecked(false);
			btnSign.setChecked(false);
			btnUser.setChecked(false);
			EventBus.getDefault().post(
					new AnyEventType(12557, false));
			break;
		case R.id.home_menu_order:
			mViewPager.setCurrentItem(2);
			btnSign.setChecked(false);
			btnRece.setChecked(false);
			btnUser.setChecked(false);
			EventBus.getDefault().post(
					new AnyEventType(12557, true));
			break;
		case R.id.home_menu_user:
			mViewPager.setCurrentItem(3);
			btnSign.setChecked(false);
			btnOrder.setChecked(false);
			btnRece.setChecked(false);
			EventBus.getDefault().post(
					new AnyEventType(12557, false));
			break;
		}
	}

	/**
	 * Fetches the coach profile. A result code of "1" saves the new profile to a serialized file;
	 * otherwise the last saved file is loaded instead.
	 */
	private void loadData() {
		loadDataFromNet(new Subscriber<String>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(String result) {
				try {
					CoachMsg coachMsg = null;
					ResultBean resultBean = JSONAdapter.convertQueryCoach(
							mCtx, result);
					if (resultBean.mResultCode == "1") {
						coachMsg = (CoachMsg) resultBean.mObj;
						SerializeManager.saveFile(coachMsg,
								Contants.Ser_CoachInfo);
					} else {
						coachMsg = (CoachMsg) (SerializeManager
								.loadFile(Contants.Ser_CoachInfo));
					}
					// When a profile is available, it and its city id go into AppInfo, and its
					// image address and real name are posted as event 1001 in a map keyed HeadUrl
					// and Name.
					if (coachMsg != null) {
						AppInfo.mCoachMsg = coachMsg;
						AppInfo.mCityId = coachMsg.getCity();

						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("HeadUrl", coachMsg.getImageUrl());
						hashMap.put("Name", coachMsg.getRealName());
						EventBusEvents.EventBusChange(new AnyEventType(
								1001, hashMap));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, RetrofitService.getInstance().callUserCoachInfo());
	}

	/**
	 * Called on the main thread for each posted AnyEventType. The payload depends on the code: an
	 * Integer count for 12552 and 12551, a String for 12556, a list of PushMsg for 32775 and
	 * 32776, and nothing read for 12547.
	 */
	public void onEventMainThread(AnyEventType obj) {
		switch (obj.getType()) {
		case 12552:
			int signOrderNum = (Integer) obj.getObj();
			tv_notify01.setText(signOrderNum + "");
			// The badge shows the count only when it is above zero; zero or a negative value hides
			// it.
			tv_notify01.setVisibility(signOrderNum > 0 ? View.VISIBLE
					: View.GONE);
			break;
		case 12551:
			int allOrderNum = (Integer) obj.getObj();
			tv_notify02.setText(allOrderNum + "");
			tv_notify02.setVisibility(allOrderNum > 0 ? View.VISIBLE
					: View.GONE);
			break;

		case 12556:
			PointPopWindows.show(mCtx, getLayoutInflater(),
					findViewById(R.id.rl), 1, (String) obj.getObj(), false);
			break;

		case 32775:
		case 32776:
			final List<PushMsg> list = (List<PushMsg>) obj.mObj;
			// A dialog that is showing gets its list updated. When no dialog exists, or the old
			// one was dismissed, a new one is shown with the list.
			if (mDialog == null) {
				mDialog = new PushMsgDialog(this, R.style.CustomDialogStyle);
				mDialog.show();
				mDialog.setData(list);
			} else {
				if (mDialog.isShowing()) {
					mDialog.updateData(list);
				} else {
					mDialog = new PushMsgDialog(this, R.style.CustomDialogStyle);
					mDialog.show();
					mDialog.setData(list);
				}
			}
			// The listener is set again on whichever dialog is current. Tapping an item does
			// nothing without a network connection.
			mDialog.setListener(new PushMsgDialog.IPushDialogListener() {

				@Override
				public void onItemClickListener(PushMsg msg) {
					if (!NetUtil.checkNet(mCtx)) {
						ToastUtil.showToast(mAppCtx, "当前网络不可用");
					} else {
						// Only types "3" and "5" open DetailOrderActivity, passing the reservation
						// id parsed to an int and the push origin. Other types open nothing.
						if (msg.getType().equals("3")
								|| msg.getType().equals("5")) {
							Intent intent = new Intent(mCtx,
									DetailOrderActivity.class);
							intent.putExtra("ReservationId",
									Integer.parseInt(msg.getReservationId()));
							intent.putExtra("page_from",
									DetailOrderActivity.FROM_PUSH);
							startActivity(intent);
						}
						if (msg.getType().equals("10")
								|| msg.getType().equals("8")) {
						}
						if (msg.getType().equals("9")) {
						}
					}
				}
			});
			break;
		// Refreshes the unconfirmed-order badge.
		case 12547:
			loadAllDate();
			break;
		default:
			break;
		}
	}
	
//获取总的未确认的订单用于判断
	
		private void loadAllDate() {
			// Requests unconfirmed orders with a null argument and parses the data array with
			// fastjson. The third badge gets the number of orders whose end time is still ahead,
			// and an empty list or a zero count hides it. A code other than 0 leaves the badge as
			// it was, and parse errors are swallowed. Only completion hides the loading view; an
			// error does not.
			loadDataFromNet(new Subscriber<String>() {

				@Override
				public void onCompleted() {
					hideLoadingView();
				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onNext(String result) {
					try {
						if (result != null) {
							JSONObject obj = new JSONObject(result);
							if (obj.getInt("code") == 0) {
								mAllDateList = JSON.parseArray(
										obj.getString("data"),
										OrderReservation.class);
								if (mAllDateList != null && mAllDateList.size() > 0) {
									int num = achievableOrdersByList(mAllDateList);
									if (num > 0) {
										tv_notify03.setText(num + "");
										tv_notify03.setVisibility(View.VISIBLE);
									} else {
										tv_notify03.setVisibility(View.GONE);
									}
								} else {
									tv_notify03.setVisibility(View.GONE);
								}
							}
						}
					} catch (Exception e) {
						// 解析失败时忽略
					}
				}
			}, RetrofitService.getInstance().callOrdersListUnConfirmed(null));

		}
		
		// 统计结束时间未过的订单数
		private int achievableOrdersByList(List<OrderReservation> dateList) {
			// Example: for three orders where one end time has already passed, this returns 2.
			int num = 0;
			for (int i = 0; i < dateList.size(); i++) {
				OrderReservation orderObj = dateList.get(i);
				// An order is counted only while its end time is still ahead.
				boolean compareDateToNow = DateTimeUtil.compareDateToNow(orderObj
						.getEndTime());
				if (compareDateToNow) {
					num++;
				}
			}
			return num;
		}
	
	@Override
	public void onResume() {
		super.onResume();
		// The snowflake animation runs only while the activity is in the foreground; onPause stops
		// it.
		flakeView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		flakeView.pause();
	}
	

}
