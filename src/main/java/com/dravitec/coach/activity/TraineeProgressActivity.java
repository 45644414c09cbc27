/*
 * Shows one trainee's progress: name, avatar and exam date from intent extras, a total-hours label
 * from one request, and a list of test-item progress from another. Both requests use the phone
 * number in mTel. A failed request switches QJNoDataLayout to its no-data view, whose reload
 * callback runs loadProgress again. Every resume posts an EventBus event.
 */
package com.dravitec.coach.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.adapter.TraineeProgressAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.uc.TipDialog;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.IntentController;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.JSONUtils;
import com.dravitec.coach.util.LogUtil;
import com.dravitec.coach.util.MatchUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.QJNoDataLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 学员进度Activity
 * */
public class TraineeProgressActivity extends BaseActivity implements QJNoDataLayout.IReloadDataDelegate
{
    private TextView mTraineeName, mProExamDate, mProTotalHour;
    private ImageView mTraineeHead;
    private QJNoDataLayout mNoDataLayout;
    /**
     * Starts empty and is replaced by the "Tel" extra, which is null if that extra is absent.
     */
    private String mTel = "";
    private ListView mProListView;
    private String total;
    TraineeProgressAdapter traineeProgressAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);
        setContentView(R.layout.activity_trainee_progress);
        mTraineeName = (TextView) findViewById(R.id.train_name);
        mTraineeHead = (ImageView) findViewById(R.id.train_head);
        mProTotalHour = (TextView) findViewById(R.id.train_subname);
        mProExamDate = (TextView) findViewById(R.id.train_exam_time);
        findViewById(R.id.train_call).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only a null number is skipped; the dialog shows the number and its right button
                // dials it through IntentController.
                if (mTel != null)
                {
                    final TipDialog dialog = new TipDialog(mCtx, R.style.CustomDialogStyle, mTel, true);
                    dialog.show();
                    dialog.setListener(new TipDialog.ITipDialogListener()
                    {
                        @Override
                        public void clickLeft()
                        {
                            dialog.dismiss();
                        }

                        @Override
                        public void clickRight()
                        {
                            dialog.dismiss();
                            IntentController.openCallIntent(mCtx, mTel);
                        }
                    });
                }
            }
        });
        mProListView = (ListView) findViewById(R.id.pro_lv);
        // The no-data layout switches between layout_nodata and the list, with this activity as
        // its reload delegate.
        mNoDataLayout = new QJNoDataLayout(mCtx, findViewById(R.id.layout_nodata), mProListView, this);
        traineeProgressAdapter = new TraineeProgressAdapter(mCtx);
        mProListView.setAdapter(traineeProgressAdapter);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            mTel = bundle.getString("Tel");
            total = bundle.getString("total");
            // An empty phone number returns from onCreate here, so neither request runs and the
            // name, date and avatar stay unset; with no extras at all, loadProgress still runs
            // with mTel as "".
            if (TextUtils.isEmpty(mTel))
                return;
            getAllHours(mTel);
            String dateTime = bundle.getString("DateTime");
            if (!TextUtils.isEmpty(dateTime))
                mProExamDate.setText(getString(R.string.trainee_exam_date, dateTime));
            // The date row is hidden only when the extra is null; an empty string keeps it visible
            // with its text unset.
            mProExamDate.setVisibility(dateTime == null ? View.GONE : View.VISIBLE);
            mTraineeName.setText(bundle.getString("Name"));
            // The avatar is loaded asynchronously by Universal Image Loader using the shared
            // head-image options.
            ImageLoader.getInstance().displayImage(bundle.getString("ImageUrl"), mTraineeHead, Contants.imageHeadImageLoaderOptions);
        }
        loadProgress();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        //广播事件
        EventBus.getDefault().post(new AnyEventType(12555, null));
    }

    private void getAllHours(String tel)
    {
        // Parses with the same converter as the progress list and, on success, reads
        // data.totalHour as an int for the label. A JSON error only prints a stack trace, and a
        // non-success code leaves the label as it was. This method never shows the loading view
        // itself; the one shown by loadProgress is hidden by whichever request answers first.
        loadDataFromNet(new Subscriber<String>()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                hideLoadingView();
                mNoDataLayout.showNoDataViewAtRefersh(null);
            }

            @Override
            public void onNext(String resultStr)
            {
                hideLoadingView();
                if (null != resultStr)
                {
                    ResultBean rb = JSONAdapter.convertQueryTestItemProgressList(resultStr);
                    if (rb.mResultCode == "1")
                    {
                        JSONObject jsonObject = JSONUtils.getJSONObject(resultStr);
                        JSONObject jsonObj = null;
                        try
                        {
                            jsonObj = jsonObject.getJSONObject("data");
                            int allHours = jsonObj.getInt("totalHour");
                            // For example, a totalHour of 24 becomes the string "24" passed into
                            // the trainee_total_hour format.
                            mProTotalHour.setText(getString(R.string.trainee_total_hour, "" + allHours));
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
                else
                {
                    mNoDataLayout.showNoDataViewAtRefersh(null);
                    ToastUtil.showToast(mAppContext, "获取失败");
                }
            }
        }, RetrofitService.getInstance().getAllHours(tel));
    }

    private void loadProgress()
    {
        loadDataFromNet(new Subscriber<String>()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                hideLoadingView();
                mNoDataLayout.showNoDataViewAtRefersh(null);
            }

            @Override
            public void onNext(String resultStr)
            {
                LogUtil.logD("ItemProgressList", resultStr);
                hideLoadingView();
                if (null != resultStr)
                {
                    ResultBean rb = JSONAdapter.convertQueryTestItemProgressList(resultStr);
                    if (rb.mResultCode == "1")
                    {
                        // On success rb.mObj is handed to the adapter as a raw List; otherwise the
                        // server's mDesc is shown and the no-data view appears.
                        traineeProgressAdapter.setList((List) rb.mObj);
                    } else
                    {
                        ToastUtil.showToast(mAppContext, rb.mDesc);
                        mNoDataLayout.showNoDataViewAtRefersh(null);
                    }
                }
                else
                {
                    mNoDataLayout.showNoDataViewAtRefersh(null);
                    ToastUtil.showToast(mAppContext, "获取失败");
                }
            }
        }, RetrofitService.getInstance().callTraineeProgress(mTel));
        // onCompleted does nothing here, so the loading view is hidden in onNext or onError.
        showLoadingView();
    }

    @Override
    public void reloadData()
    {
        // Retrying from the no-data view reloads only the progress list, not the total hours.
        loadProgress();
    }
}
