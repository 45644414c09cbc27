/*
 * Lets the coach pick which time slots to release. onCreate reads the plan string that
 * ReleaseAlreadyActivity saved under "checkedString" and loads it into the grid, or shows an empty
 * grid when nothing was saved. The complete button returns the grid's full data as the
 * "release_time" extra with RESULT_OK, and ReleaseNewActivity reads it as its day-to-slot map.
 */
package com.dravitec.coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dravitec.coach.R;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.util.SharePreUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.plangrid.KAPlanGridView;

import java.io.Serializable;

public class ReleaseTimeChoiceActivity extends BaseActivity implements View.OnClickListener {

    KAPlanGridView kaPlanGridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_release_time_choice);

        // Defaults to "" when the key is absent, which leads to the empty grid.
        String checkedString = SharePreUtil.getString(this,"checkedString","");
        Log.e("checkedString", checkedString);
        kaPlanGridView = (KAPlanGridView) findViewById(R.id.release_time_grid);
        findViewById(R.id.btn_complete).setOnClickListener(this);

        stringToList(checkedString);
    }

    private void stringToList(String checkedString){

        if(checkedString!=null && checkedString.length() > 0 && checkedString!=""){
            // 插入数据
            kaPlanGridView.setGridData5(checkedString, true);
        } else {
            // 空数据
            kaPlanGridView.showEmptyGridData(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:

                // At least one selected slot is required. The full data is returned, not just the
                // selection, and ReleaseNewActivity filters for selected dates itself.
                if(kaPlanGridView.getSelectedData().size() <= 0){
                    ToastUtil.showToast(mCtx, "请选择发布时间");
                }else{
                    if(kaPlanGridView.getAllData().size() <= 0){
                        ToastUtil.showToast(mCtx, "请选择发布时间");
                    }else{
                        Log.d("Serializable", "000");
                        Log.d("Serializable", "" + kaPlanGridView.getSelectedData().size());
                        Intent intent = new Intent();
                        // Cast to Serializable so it can travel as an Intent extra; the receiver
                        // casts it back to the nested map.
                        intent.putExtra("release_time", (Serializable) kaPlanGridView.getAllData());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }
}
