/*
 * Shows one training ground, received as a serialized TrainingGround under "trainingFieldInfo", as
 * a marker on an AMap 2D map with its name and address above. The MapView must get the activity's
 * lifecycle calls, so onCreate, onResume, onPause, onSaveInstanceState and onDestroy each pass
 * theirs on to it.
 */
package com.dravitec.coach.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.models.TrainingGround;

/**
 * 在地图上显示训练场地的Activity
 * */
public class TrainGroundMapActivity extends BaseActivity
{

    private MapView mapView;
    private AMap aMap;
    private TextView mTvAddressDetail;
    private TextView mTvAddress;
    private TrainingGround mCoachTrainingFieldInfo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_ground_map);

        //获取map实例
        mapView = (MapView) findViewById(R.id.map);
        mTvAddress = (TextView) findViewById(R.id.address);
        mTvAddressDetail = (TextView) findViewById(R.id.address_detail);
        //必须要写
        mapView.onCreate(savedInstanceState);

        mCoachTrainingFieldInfo = (TrainingGround) getIntent().getSerializableExtra("trainingFieldInfo");
        // Without the extra, the text views are left unset and the map shows no marker and the
        // default camera.
        if (mCoachTrainingFieldInfo != null)
        {
            mTvAddress.setText(mCoachTrainingFieldInfo.getName());
            mTvAddressDetail.setText(mCoachTrainingFieldInfo.getAddress());
            // aMap is only assigned here and onCreate runs once per instance, so this block always
            // runs and sets up the marker and camera once.
            if (aMap == null)
            {
                aMap = mapView.getMap();
                // The marker is centred (anchor 0.5, 0.5) on the ground's latitude and longitude
                // and can be dragged.
                aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(mCoachTrainingFieldInfo.getLatitude(), mCoachTrainingFieldInfo.getLongitude()))
                        .zIndex(2).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.icon_marka))
                        .draggable(true).period(10));
                // The camera is moved to the ground first, then zoomed to level 12 in a second
                // update.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mCoachTrainingFieldInfo.getLatitude(), mCoachTrainingFieldInfo.getLongitude())));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                //缩放按钮的位置
                aMap.getUiSettings().setZoomPosition(0);
            }
        }
    }

    //开始要重写的方法
    @Override
    public void onResume()
    {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The map's own state goes into outState so the mapView.onCreate call above can restore
        // it.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mapView.onDestroy();
    }
}
