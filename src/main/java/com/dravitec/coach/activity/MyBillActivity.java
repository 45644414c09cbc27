/*
 * Shows the coach's bill list page by page in a pull-to-refresh list and opens a bill's detail
 * screen on tap. onRefresh and onLoadMore set pageIndex and one of two pull flags, then
 * getBillListFromNet sends the request. The response handler reads those flags to decide whether
 * the new page replaces or extends mBillList. overRefershAndLoad then clears the flags, stops the
 * list animations and turns load-more off once a page comes back shorter than
 * RetrofitService.PAGE_SIZE.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.adapter.BillAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.models.BillInfo;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.NetUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.kalistview.SmoothListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MyBillActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener {
	
	private SmoothListView mListView;
	private BillAdapter mAdapter;
	/**
	 * Null until the first successful response; a refresh replaces it with the returned list and a
	 * load-more appends to it.
	 */
	private List<BillInfo> mBillList;
	
	/**
	 * One-based number of the page last requested.
	 */
	private int pageIndex = 1;
	/**
	 * Set by onRefresh and onLoadMore respectively and cleared in overRefershAndLoad, so together
	 * they mark which kind of request is in flight.
	 */
	private boolean pullRefershState = false;
	private boolean pullLoadState = false;

	private TextView mRefresh;
	private TextView mTvNoData;
	private View mNoDataLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MatchUtil.setTranslucentStatus(this);
		setContentView(R.layout.activity_my_bill);
		mListView = (SmoothListView) findViewById(R.id.listview_bill);
		mAdapter = new BillAdapter(mCtx);
		mListView.setAdapter(mAdapter);
		mListView.setSmoothListViewListener(this);
		mNoDataLayout = findViewById(R.id.layout_nodata);
		mTvNoData = (TextView) mNoDataLayout.findViewById(R.id.nodata_tip);
		mRefresh = (TextView) mNoDataLayout.findViewById(R.id.nodata_refresh);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mCtx, BillDetailActivity.class);
				// The clicked position is one higher than the bill's index in mBillList, so
				// position 1 opens the first bill.
				intent.putExtra("BillInfo", (Parcelable) mBillList.get(position - 1));
				startActivity(intent);
			}
		});
		// The first load goes through onRefresh, so pageIndex is 1 and the result replaces the
		// list.
		onRefresh();
	}
	
	/**
	 * 从网络获取账单列表
	 */
	private void getBillListFromNet(int pageNo) {
		if (!NetUtil.checkNet(this)) {
			mTvNoData.setText("当前网络不可用");
			mNoDataLayout.setVisibility(View.VISIBLE);
			// The retry button reloads pageIndex, the page that was being requested; the pull
			// flags are left as they were.
			mRefresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					getBillListFromNet(pageIndex);
				}
			});
			return;
		}
		loadDataFromNet(new Subscriber<String>() {

			@Override
			public void onCompleted() {
				hideLoadingView();
			}

			@Override
			public void onError(Throwable arg0) {
				hideLoadingView();
				// A failed load-more takes its page number back, so the next one asks for the same
				// page. Load-more stays on; the pull flags and animations end.
				if (pullLoadState) {
					pageIndex--;
				}
				overRefershAndLoad(RetrofitService.PAGE_SIZE, false);
				ToastUtil.showToast(mCtx, R.string.net_system_error);
			}

			@Override
			public void onNext(String arg0) {
				try {
					ResultBean result = JSONAdapter.convertQueryBillList(arg0);
					if (result.mReturnCode.equals("0")) {
						if (mBillList == null) {
							mBillList = new ArrayList<BillInfo>();
						}						
						List<BillInfo> data = (List<BillInfo>) result.mObj;
						// Which flag is set picks the merge: a refresh swaps in the new page, a
						// load-more adds it after the bills already shown.
						if (pullRefershState) {
							mBillList = data;
						}
						if (pullLoadState) {
							mBillList.addAll(data);
						}
						// A full page of PAGE_SIZE bills keeps load-more on, while any shorter
						// page, an empty one included, turns it off.
						overRefershAndLoad(data.size(), true);

						if (mBillList.size() == 0) {
							mNoDataLayout.setVisibility(View.VISIBLE);
							mTvNoData.setText("当前账单为空");
							mRefresh.setVisibility(View.GONE);
						} else {
							mAdapter.setData(mBillList);
							mNoDataLayout.setVisibility(View.GONE);
						}
					} else {
						// The tip text is only replaced when no pull is in progress; the layout is
						// shown either way.
						if (!pullRefershState && !pullLoadState) {
							mTvNoData.setText("暂时无数据");
						}
						overRefershAndLoad(0, false);
						mNoDataLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// Any parse or cast failure lands here and shows the empty layout without its
					// refresh button.
					overRefershAndLoad(0, false);
					mTvNoData.setText("暂时无数据");
					mRefresh.setVisibility(View.GONE);
					mNoDataLayout.setVisibility(View.VISIBLE);
				}
			}
		}, RetrofitService.getInstance().callMyBillList(pageNo));
		// The loading view is shown after the request is subscribed and is hidden in onCompleted
		// or onError.
		showLoadingView();
	}
	
	@Override
	public void onRefresh() {
		pageIndex = 1;
		pullRefershState = true;
		mListView.setLoadMoreEnable(true);
		getBillListFromNet(pageIndex);
	}

	@Override
	public void onLoadMore() {
		// The page number is advanced before the request is sent; onError takes it back.
		pageIndex ++;
		pullLoadState = true;
		getBillListFromNet(pageIndex);
	}
	
	public void overRefershAndLoad(int getCount, boolean isNetOk) {

		if (getCount < RetrofitService.PAGE_SIZE) {
			mListView.setLoadMoreEnable(false);
		} else {
			mListView.setLoadMoreEnable(true);
		}

		// Clearing each flag here keeps the next response from being merged as a refresh or
		// load-more it is not.
		if (pullRefershState) {
			pullRefershState = false;
			mListView.stopRefresh();

		}

		if (pullLoadState) {
			pullLoadState = false;
			mListView.stopLoadMore();
		}
	}
}
