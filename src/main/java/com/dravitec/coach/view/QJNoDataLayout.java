/*
 * Switches a screen between its content and a placeholder for empty data or a failed load. The
 * caller passes a view that holds a placeholder container, a tip label and a button. The show
 * methods make the placeholder visible, fill in its text and hide an optional other view, and
 * hideNoDataView reverses that. A button click is passed on to the reload delegate when one was
 * given, and an other view that exists only later can be attached with setOtherView.
 */
package com.dravitec.coach.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dravitec.coach.R;

/**
 * 用于显示空数据页面
 */
public class  QJNoDataLayout {
    /**
     * Placeholder container looked up inside mView; the show and hide methods switch its
     * visibility.
     */
    private View mNoDataView;
    private TextView mDataTv;
    private TextView refershBtn;
    private View mView;
    private Context mContext;
    /**
     * Content view that swaps places with the placeholder; when null, only the placeholder
     * changes.
     */
    private View otherView;

    private IReloadDataDelegate reloadDataDelegate;
    public QJNoDataLayout(Context context, View no_data_layout){
        // Without a delegate the button still appears, but clicks on it do nothing.
        this(context, no_data_layout,null);
    }

    public QJNoDataLayout(Context context, View nodata_layout,
                          IReloadDataDelegate reloadDataDelegate){
        this.mView = nodata_layout;
        this.mContext = context;
        this.reloadDataDelegate = reloadDataDelegate;
        initView();
    }

    public QJNoDataLayout(Context context, View noData_layout, View otherView, IReloadDataDelegate reloadDataDelegate){
        this.mView = noData_layout;
        this.mContext = context;
        if(otherView == null)
            Log.e("nodata","the other view is null,nodata layout cannot hide the otherview!");
        this.otherView = otherView;
        this.reloadDataDelegate = reloadDataDelegate;
        initView();
    }

    /**
     * 当QJNoDataLayout初始化的时候otherview还没有初始化 这时可以通过setOtherView进行设置
     * @param otherView
     */
    public void setOtherView(View otherView){
        if(otherView == null)
            Log.e("nodata","the other view is null,nodata layout cannot hide the otherview!");
        this.otherView = otherView;
    }

    /**
     * 刷新数据接口,当无数据或者网络连接发生错误时，提供此接口，进行数据刷新操作
     */
    public interface IReloadDataDelegate{
        void reloadData();
    }

    private void initView(){
        // mView must contain all three ids, because the button found here gets a listener right
        // away.
        mNoDataView = mView.findViewById(R.id.layout_nodata);
        mDataTv = (TextView)mView.findViewById(R.id.nodata_tip);
        refershBtn = (TextView)mView.findViewById(R.id.nodata_refresh);
        refershBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delegate field is read at click time, so a null delegate is allowed.
                if(reloadDataDelegate!=null)
                    reloadDataDelegate.reloadData();
            }
        });
    }

    public void showNoDataView(String nodatatip,String btntext){
        if(otherView!=null){
            otherView.setVisibility(View.GONE);
        }
        mNoDataView.setVisibility(View.VISIBLE);
        mDataTv.setVisibility(View.VISIBLE);
        refershBtn.setVisibility(View.VISIBLE);
        mDataTv.setText(nodatatip);
        refershBtn.setText(btntext);
    }

    public void showNoDataViewAtRefersh(String nowhatText){
        if(otherView!=null) otherView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mDataTv.setVisibility(View.VISIBLE);
        refershBtn.setVisibility(View.VISIBLE);
        // Null or empty text falls back to the no_data string, and the button always reads as
        // refresh.
        mDataTv.setText(TextUtils.isEmpty(nowhatText) ? mContext.getString(R.string.no_data): nowhatText);
        refershBtn.setText(mContext.getString(R.string.refersh));
    }
    public void showNoDataViewAtReTry(String nowhatText){
        if(otherView!=null) otherView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mDataTv.setVisibility(View.VISIBLE);
        refershBtn.setVisibility(View.VISIBLE);
        // Same as above, but the fallback text is net_error and the button reads as retry, for
        // load failures.
        mDataTv.setText(TextUtils.isEmpty(nowhatText) ? mContext.getString(R.string.net_error): nowhatText);
        refershBtn.setText(mContext.getString(R.string.retry));
    }

    public void showNoDataView(String nodatatip){
        if(otherView!=null){
            otherView.setVisibility(View.GONE);
        }
        mNoDataView.setVisibility(View.VISIBLE);
        mDataTv.setVisibility(View.VISIBLE);
        mDataTv.setText(TextUtils.isEmpty(nodatatip) ? mContext.getString(R.string.no_data): nodatatip);
        // Only the tip is shown here; the button stays hidden until a show method that makes it
        // visible is called.
        refershBtn.setVisibility(View.GONE);
    }

    public void hideNoDataView(){
        if(otherView!=null)otherView.setVisibility(View.VISIBLE);
        // Only the container is hidden; the tip and button keep their visibility and text, which
        // each show method sets again.
        mNoDataView.setVisibility(View.GONE);
    }
}
