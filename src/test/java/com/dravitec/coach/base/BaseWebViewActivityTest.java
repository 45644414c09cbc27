package com.dravitec.coach.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.activity.point.ThePointStoreOrdersActivity;
import com.dravitec.coach.util.SharePreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    @After
    public void tearDown() {
        AppInfo.clearData();
    }

    @Test
    public void serverPagesFollowTheServerSetting() {
        SharePreUtil.setString(RuntimeEnvironment.getApplication(), "ServerRootPath", "http://127.0.0.1:8899/");
        AppInfo.mTokenId = "tok1";
        ThePointStoreOrdersActivity activity = Robolectric.buildActivity(ThePointStoreOrdersActivity.class).create().get();

        assertEquals("http://127.0.0.1:8899/goodsOrderMobile/api/queryGoodsOrderList?access_token=tok1&userType=1",
                shadowOf(activity.mWebView).getLastLoadedUrl());
    }
}
