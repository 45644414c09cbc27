/*
 * Lists the training grounds passed in as a serialized list under the "placeStr" extra and opens
 * the map screen for the one tapped. One list backs both the adapter, built in UserPlaceActivity's
 * scan mode, and the click handler, so a clicked position maps straight to its TrainingGround.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravitec.coach.R;
import com.dravitec.coach.adapter.MyPlaceAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.models.TrainingGround;
import com.dravitec.coach.util.MatchUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描所有训练场地的Activity
 * */
public class ScanPlaceActivity extends BaseActivity
{
    private List<TrainingGround> fieldInfos;
    private ListView mListView;
    private MyPlaceAdapter mMyPlaceAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MatchUtil.setTranslucentStatus(this);

        setContentView(R.layout.activity_scan_place);
        mListView = (ListView) findViewById(R.id.listview_place);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // If the extras or the list are missing, no adapter is set and the list stays empty.
            fieldInfos = (ArrayList<TrainingGround>) bundle.getSerializable("placeStr");
            if (null != fieldInfos)
            {
                mMyPlaceAdapter = new MyPlaceAdapter(mCtx, fieldInfos, UserPlaceActivity.MODE_SCAN);
                mListView.setAdapter(mMyPlaceAdapter);
            }
        }
        // The listener is attached even without data; with no adapter there are no rows to tap, so
        // fieldInfos is not read while null.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(mCtx, TrainGroundMapActivity.class);
                // The whole ground is passed under "trainingFieldInfo", the key
                // TrainGroundMapActivity reads.
                intent.putExtra("trainingFieldInfo", (Serializable) fieldInfos.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Takes a View so it can act as a click handler; it only finishes the activity.
     */
    public void toFinish(View view)
    {
        finish();
    }
}
