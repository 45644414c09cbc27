/*
 * Lets the user pick training grounds from a list filtered by district and, optionally, by a name
 * keyword, then submit them as one comma-separated request. On creation it loads the districts for
 * AppInfo.mCityId, takes the first one as current, and then loads that district's grounds. Picking
 * another district in the grid, tapping the search icon, or pulling to refresh reruns the ground
 * query with currentDistrictId and the keyword. Confirming collects the adapter's selected grounds
 * and posts their ids; a "0" code broadcasts an event and closes the screen.
 */
package com.dravitec.coach.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.R;
import com.dravitec.coach.adapter.DistrictsAdapter;
import com.dravitec.coach.adapter.MyPlaceAdapter;
import com.dravitec.coach.base.BaseActivity;
import com.dravitec.coach.bean.District;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.models.TrainingGround;
import com.dravitec.coach.service.RetrofitService;
import com.dravitec.coach.util.AnyEventType;
import com.dravitec.coach.util.JSONAdapter;
import com.dravitec.coach.util.KeyboardUtil;
import com.dravitec.coach.util.ToastUtil;
import com.dravitec.coach.view.kalistview.SmoothListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Serves as its own click handler for the district toggle, search icon and confirm button, and as
 * the list's refresh listener.
 */
public class UserPlaceAddActivity extends BaseActivity implements View.OnClickListener,
        SmoothListView.ISmoothListViewListener {

    private TextView searchName;
    private ImageView searchNameIcon, searchIcon;
    private EditText searchInput;
    private SmoothListView listviewSearch;
    private GridView gridviewDistrict;

    private MyPlaceAdapter myPlaceAdapter;
    private DistrictsAdapter districtsAdapter;
    List<District> districtList;
    List<TrainingGround> groundList;

    /**
     * District id sent with every ground query; the district-list callback replaces it with the
     * first district, and grid clicks replace it with the chosen one.
     */
    private String currentDistrictId = "200";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_place_add);
        assignViews();
        getDistrictList();
    }

    private void assignViews() {
        searchName = (TextView) findViewById(R.id.search_name);
        searchNameIcon = (ImageView) findViewById(R.id.search_name_icon);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        listviewSearch = (SmoothListView) findViewById(R.id.listview_search);
        gridviewDistrict = (GridView) findViewById(R.id.gridview_district);
        searchInput = (EditText) findViewById(R.id.search_input);

        searchName.setOnClickListener(this);
        searchNameIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        findViewById(R.id.search_confirm).setOnClickListener(this);
        // The ground adapter holds the user's picks, which the search_confirm branch later reads
        // through getSelectedField.
        myPlaceAdapter = new MyPlaceAdapter(mCtx, UserPlaceActivity.MODE_ADD);
        listviewSearch.setAdapter(myPlaceAdapter);
        // Paging is off, so onLoadMore stays empty and only pull-to-refresh triggers reloads.
        listviewSearch.setLoadMoreEnable(false);
        listviewSearch.setSmoothListViewListener(this);
        // 区域
        districtsAdapter = new DistrictsAdapter(mCtx);
        gridviewDistrict.setAdapter(districtsAdapter);

        listviewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // 选择地区
        gridviewDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                District item = (District) parent.getAdapter().getItem(position);
                // Choosing a district also clears the keyword and queries with null, so the list
                // shows that whole district instead of keeping the old search.
                currentDistrictId = item.mId;
                showGrid(false);
                searchName.setText(item.mName);
                searchInput.setText("");
                getFieldsListByDistrict(null);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_name:
            case R.id.search_name_icon:
                // The same two views toggle the district grid open and closed, keyed on its
                // current visibility.
                if (gridviewDistrict.getVisibility() == View.GONE) {
                    showGrid(true);
                } else {
                    showGrid(false);
                }
                break;
            case R.id.search_icon:
                // An empty keyword does nothing here; unfiltered lists come only from district
                // picks, the initial load or refresh.
                if (!TextUtils.isEmpty(searchInput.getText())) {
                    showGrid(false);
                    getFieldsListByDistrict(searchInput.getText().toString());
                }
                break;
            case R.id.search_confirm:
                List<TrainingGround> selectedFields = myPlaceAdapter.getSelectedField();
                // Stops with a toast when nothing is selected, so an empty id string is never
                // sent.
                if (selectedFields.size() <= 0) {
                    ToastUtil.showToast(mCtx, "您尚未选择场地");
                    return;
                }
                // Each id gets a trailing comma and the last one is trimmed, e.g. ids 5 and 9 give
                // "5,9," and then "5,9".
                StringBuffer sb = new StringBuffer();
                for (TrainingGround trainingGround : selectedFields){
                    sb.append(trainingGround.getId() + ",");
                }

                if(sb.toString().contains(",")){
                    sb.deleteCharAt(sb.length()-1);
                }

                addPlace(sb.toString());
                break;
        }
    }

    /**
     * 显示或隐藏区域
     */
    private void showGrid(boolean show) {
        if (show) {
            gridviewDistrict.setVisibility(View.VISIBLE);
            searchNameIcon.setImageResource(R.drawable.arrow_down);
            // The soft keyboard is closed when the grid opens so it doesn't cover the district
            // choices.
            KeyboardUtil.closeKeyBoard(mCtx, searchInput);
        } else {
            gridviewDistrict.setVisibility(View.GONE);
            searchNameIcon.setImageResource(R.drawable.arrow_up);
        }
    }

    /**
     * 获取地区列表
     */
    private void getDistrictList() {
        // The loading view is hidden in both the success and the error callbacks.
        showLoadingView();
        loadDataFromNet(new Action1<String>() {
            @Override
            public void call(String result) {
                hideLoadingView();
                ResultBean resultBean = JSONAdapter.convertQueryDistrictListByCityId(mCtx,result);
                if (resultBean.mResultCode == "1") {
                    districtList = (List<District>) resultBean.mObj;
                    districtsAdapter.setList(districtList);
                    // The first district becomes the default and the ground query is chained from
                    // here, so grounds load only after districts arrive; the list must hold at
                    // least one district at this point.
                    currentDistrictId = districtList.get(0).mId;
                    searchName.setText(districtList.get(0).mName);
                    getFieldsListByDistrict(null);
                } else {
                    ToastUtil.showToast(mCtx, resultBean.mDesc);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoadingView();
            }
        }, RetrofitService.getInstance().callDistrictListByCityId(AppInfo.mCityId));
    }


    /**
     * 根据地区和场地名称查询场地列表
     */
    private void getFieldsListByDistrict(String keyName) {
        showLoadingView();
        loadDataFromNet(new Action1<String>() {
            @Override
            public void call(String result) {
                hideLoadingView();
                // stopRefresh runs on both success and error so the pull-to-refresh header closes
                // either way.
                listviewSearch.stopRefresh();
                ResultBean resultBean = JSONAdapter.convertTrainingGround(result);
                if (resultBean.mResultCode == "1") {
                    groundList = (List<TrainingGround>) resultBean.mObj;
                    myPlaceAdapter.setList(groundList);
                } else {
                    ToastUtil.showToast(mCtx, resultBean.mDesc);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                listviewSearch.stopRefresh();
                hideLoadingView();
            }
        }, RetrofitService.getInstance().callListTrainingField(currentDistrictId, keyName));
    }

    /**
     * 添加场地
     */
    public void addPlace(String fieldIds) {
        // Uses a full Subscriber and reads the raw JSON "code" field instead of a ResultBean; only
        // "0" counts as success, any other code shows a failure toast, and a null result shows
        // nothing.
        loadDataFromNet(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoadingView();
            }

            @Override
            public void onNext(String result) {
                hideLoadingView();
                try {
                   if(result!=null){
                       JSONObject object = new JSONObject(result);
                       if(object.getString("code").equals("0")){
                           Toast.makeText(mCtx, "添加场地成功", Toast.LENGTH_SHORT).show();
                           // The event is posted only on success, just before the screen closes.
                           EventBus.getDefault().post(new AnyEventType(32773,null));
                           finish();
                       }else{
                           Toast.makeText(mCtx, "添加场地失败", Toast.LENGTH_SHORT).show();
                       }
                   }
                } catch (Exception e) {
                }
            }
        }, RetrofitService.getInstance().callAddPlaces(fieldIds));
        showLoadingView();
    }



    @Override
    public void onRefresh() {
        // Refresh keeps the current filter: an empty box reloads the whole district, otherwise the
        // typed search is repeated.
        if (TextUtils.isEmpty(searchInput.getText())) {
            getFieldsListByDistrict(null);
        } else {
            getFieldsListByDistrict(searchInput.getText().toString());
        }
    }

    @Override
    public void onLoadMore() {

    }
}
