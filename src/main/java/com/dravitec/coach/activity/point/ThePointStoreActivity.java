/*
 * Opens the points store as a web page under the server root, passing the current access token and
 * userType=1 in the query, with no loading view.
 */
package com.dravitec.coach.activity.point;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.base.BaseWebViewActivity;
import com.dravitec.coach.service.RetrofitService;

public class ThePointStoreActivity extends BaseWebViewActivity {
    private final static int POINT_STORE = 101;

    @Override
    protected String getURL() {
        String url = RetrofitService.getServerRoot() + "h5/shopping/index.jsp?access_token=" + AppInfo.mTokenId + "&userType=1";
        return url;
    }

    @Override
    protected boolean showLoading() {
        return false;
    }

    @Override
    public void finish() {
        // Each close of this screen reports result code 101 to the activity that started it.
        setResult(POINT_STORE);
        super.finish();
    }
}
