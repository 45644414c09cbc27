/*
 * Shows a paged list of the coach's point records, plus the earned and spent totals passed in by
 * the caller. onCreate binds the views and starts the first page request with the loading view. It
 * then wires pull-to-refresh and load-more on the list, and fills in the totals from the intent.
 * Every request goes through loadData. Its subscriber stops the matching list indicator, replaces
 * or appends to mList, and hands that list to one shared adapter. PAGENUM holds the last page
 * asked for and is shared by the list callbacks and the error path.
 */
package com.dravitec.coach.activity.point;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dravitec.coach.R;
import com.dravitec.coach.adapter.PointDetailAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.PointDetailBean;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.bean.ThePointInfoBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.TitleBarLayout;
import com.dravitec.coach.view.kalistview.SmoothListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ThePointDetailActivity extends BaseActivity {

    @InjectView(R.id.titlebar_layout)
    TitleBarLayout titlebarLayout;
    @InjectView(R.id.tv_get)
    TextView tvGet;
    @InjectView(R.id.tv_consumption)
    TextView tvConsumption;
    @InjectView(R.id.slv_data)
    SmoothListView slvList;

    private PointDetailAdapter mAdapter;
    /**
     * Backing data for the adapter: a page 1 result replaces this reference, and later pages are
     * appended to it.
     */
    private List<PointDetailBean> mList = new ArrayList<PointDetailBean>();
    /**
     * Last page number requested. Load-more raises it before asking, and onError lowers it again
     * so the failed page is asked for next time.
     */
    private int PAGENUM = 1;
    private ThePointInfoBean mPointInfoBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_point_detail);
        ButterKnife.inject(this);

        loadData(1, true);
        setList();
        getPointInfo();
    }

    //设置SmoothListView
    private void setList() {
        slvList.setRefreshEnable(true);
        slvList.setLoadMoreEnable(true);
        slvList.setSmoothListViewListener(new SmoothListView.ISmoothListViewListener() {
            @Override
            public void onRefresh() {
                loadData(1, false);
                PAGENUM = 1;
            }

            @Override
            public void onLoadMore() {
                // Example: with PAGENUM at 2 the request is for page 3; if that fails, PAGENUM
                // drops back to 2, and the next load-more asks for page 3 again.
                PAGENUM++;
                loadData(PAGENUM, false);
            }
        });
    }

    /**
     * 获取积分明细
     *
     * @param pageNum
     * @param showLog 是否显示Loading
     */
    private void loadData(final int pageNum, final boolean showLog) {
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingView();
                // Page 1 comes from the first load or a refresh, so only that case stops the
                // refresh indicator; any other page ends a load-more.
                if (1 == pageNum) {
                    slvList.stopRefresh();
                } else {
                    slvList.stopLoadMore();
                    PAGENUM--;
                }
                ToastUtil.showToast(mCtx, mCtx.getString(R.string.net_system_error));
            }

            @Override
            public void onNext(String json) {
                Log.d("PointDetailBean", json);
                hideLoadingView();
                if (1 == pageNum) {
                    slvList.stopRefresh();
                } else {
                    slvList.stopLoadMore();
                }
                ResultBean resultBean = JSONAdapter.coachPointInfo(mCtx, json);
                if (resultBean.mResultCode == "1") {
                    List<PointDetailBean> list = (List<PointDetailBean>) resultBean.mObj;
                    if (1 == pageNum) {
                        mList = list;
                    } else {
                        mList.addAll(list);
                    }
                    // The adapter is built on the first successful page and reused afterwards,
                    // taking each new list through setList.
                    if (null == mAdapter) {
                        mAdapter = new PointDetailAdapter(mCtx, mList);
                        slvList.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.setList(mList);
                    }
                    // Pages are requested ten at a time, so a page with fewer items is taken as
                    // the end and a toast says there are no more.
                    if (list.size() < 10) {
                        ToastUtil.showToast(mCtx.getApplicationContext(), "没有更多详细");
                    }
                }
            }
        }, RetrofitService.getInstance().getCoachPointLog(pageNum + "", "10"));

        if (showLog) {
            showLoadingView();
        }
    }

    //获取积分信息
    public void getPointInfo() {
        // Reads the bean stored under key "bean" inside the "bundle" extra; when it is null the
        // two totals are not set.
        mPointInfoBean =  (ThePointInfoBean)getIntent().getBundleExtra("bundle").get("bean");

        if (mPointInfoBean != null) {
            tvGet.setText("+" + mPointInfoBean.getGetPointSum());
            tvConsumption.setText(mPointInfoBean.getUsePointSum() + "");
        }
    }

}
