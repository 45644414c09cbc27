/*
 * Shows the attribute fields of one record, whose id arrives as the "ticket_id" intent extra, in a
 * list inside a screen whose layout and views are looked up by resource name at run time. onCreate
 * loads the layout, then initWidget resolves the views one after another and, only once all four
 * are found, sends a request whose JSON reply fills the list shared with the adapter. After that,
 * setViewInitialData applies the optional title-bar styling. A missing layout or view id shows a
 * toast instead of failing.
 */
package com.valvavia.cyvelix;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelix.adapter.UserFieldAdapter;
import com.cyvelix.config.CYVELIXActivityUIConfig;
import com.cyvelix.config.OrderAttributeActivityUIConfig;
import com.cyvelix.internet.HttpRequest;
import com.cyvelix.internet.HttpRequestCallBack;
import com.cyvelix.model.UserField;
import com.cyvelix.model.service.EntityBuilder;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.Utils;
import com.support.async.http.volley.KF5RequestQueue;
import com.support.async.http.volley.toolbox.KF5Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 工单属性
 */
public class OrderAttributeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Layout resource name, used both for the lookup in onCreate and in the missing-view toasts.
     */
    private final static String LAYOUT_NAME = "kf5_activity_order_attribute";
    private String ticket_id;
    private ImageView backImg;
    private ListView listview;
    private TextView tvTitle;
    private RelativeLayout topLayout;
    private HttpRequest httpRequest;
    private UserFieldAdapter adapter;
    /**
     * Owned by this activity and handed to the adapter, so the request callback adds to it in
     * place and then notifies the adapter.
     */
    private List<UserField> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The finder must be initialised before any name-to-id lookup below.
        ResourceIDFinder.init(activity);
        int layoutID = ResourceIDFinder.getResLayoutID(LAYOUT_NAME);
        // A layout id of zero means no resource has that name; the screen then stays empty and
        // only a toast is shown.
        if (layoutID > 0) {
            setContentView(layoutID);
            ticket_id = getIntent().getStringExtra("ticket_id");
            httpRequest = HttpRequest.getInstance();
            initWidget();
            // Styling runs after initWidget so that tvTitle and topLayout are already resolved.
            setViewInitialData();
        } else {
            Utils.showMessageToast(activity, "名为：" + LAYOUT_NAME + "的布局文件不存在!\n亲检查您的代码");
        }
    }

    private void setViewInitialData() {
        // Any exception here, including one from a view that was not resolved, is printed and
        // ignored, leaving the layout's default look.
        try {
            OrderAttributeActivityUIConfig uiConfig = CYVELIXActivityUIConfig.getOrderAttributeActivityUIConfig();
            if (uiConfig != null) {
                if (uiConfig.isTvTitleVisible()) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setTextSize(uiConfig.getTvTitleTextSize());
                    tvTitle.setTextColor(uiConfig.getTvTitleTextColor());
                    if (!TextUtils.isEmpty(uiConfig.getTvTitleContent())) {
                        tvTitle.setText(uiConfig.getTvTitleContent());
                    }
                } else {
                    // INVISIBLE rather than GONE, so the hidden title still keeps its space in the
                    // bar.
                    tvTitle.setVisibility(View.INVISIBLE);
                }
                topLayout.setBackgroundColor(uiConfig.getTitleBarBackground());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each lookup is nested inside the success of the previous one: the first missing id shows a
     * toast naming the expected view type and stops, so sendRequest runs only when all four views
     * exist.
     */
    private void initWidget() {
        int backImgID = ResourceIDFinder.getResIdID("kf5_activity_order_attr_return_img");
        if (backImgID == 0) {
            Utils.showIDToast(activity, LAYOUT_NAME, "kf5_activity_order_attr_return_img", "ImageView");
        } else {
            backImg = (ImageView) findViewById(backImgID);
            if (backImg != null) {
                backImg.setOnClickListener(this);
            }
            int listViewID = ResourceIDFinder.getResIdID("kf5_activity_order_attr_list_view");
            if (listViewID == 0) {
                Utils.showIDToast(activity, LAYOUT_NAME, "kf5_activity_order_attr_list_view", "ListView");
            } else {
                listview = (ListView) findViewById(listViewID);
                list = new ArrayList<>();
                adapter = new UserFieldAdapter(list, activity);
                listview.setAdapter(adapter);
                int tvTitleID = ResourceIDFinder.getResIdID("kf5_activity_order_attr_title");
                if (tvTitleID == 0) {
                    Utils.showIDToast(activity, LAYOUT_NAME, "kf5_activity_order_attr_title", "TextView");
                } else {
                    tvTitle = (TextView) findViewById(tvTitleID);
                    int topLayoutID = ResourceIDFinder.getResIdID("kf5_activity_order_attr_top_layout");
                    if (topLayoutID == 0) {
                        Utils.showIDToast(activity, LAYOUT_NAME, "kf5_activity_order_attr_top_layout", "RelativeLayout");
                    } else {
                        topLayout = (RelativeLayout) findViewById(topLayoutID);
                        sendRequest();
                    }
                }
            }
        }

    }

    private void sendRequest() {
        // A new request queue is created for every call.
        KF5RequestQueue mRequestQueue = KF5Volley.newRequestQueue(activity);
        httpRequest.sendGetTicketAttributeRequest(activity, ticket_id, mRequestQueue, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply's "ticket_field" array is turned into UserField objects and
                    // appended to the shared list; any parse error is printed and the list keeps
                    // its current entries.
                    list.addAll(KFSDKEntityBuilder.buildUserFields(EntityBuilder.safeArray(jsonObject, "ticket_field")));
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the back image finishes the activity; clicks from any other view are ignored.
        if (v == backImg) {
            finish();
        }

    }
}
