/*
 * Shows the user's point store orders as a web page: getURL builds the address from the server
 * root, the order list path, the current AppInfo access token and userType=1, and showLoading
 * returns true.
 */
package com.dravitec.coach.activity.point;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.base.BaseWebViewActivity;
import com.dravitec.coach.service.RetrofitService;

/**
 * 积分商城-我的订单
 */
public class ThePointStoreOrdersActivity extends BaseWebViewActivity {

    @Override
    protected String getURL () {
        return RetrofitService.getServerRoot() + "goodsOrderMobile/api/queryGoodsOrderList?access_token=" + AppInfo.mTokenId +
                "&userType=1";
    }

    @Override
    protected boolean showLoading () {
        return true;
    }
}
