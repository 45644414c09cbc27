package com.dravitec.coach.activity.point;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.base.BaseWebViewActivity;

/**
 * 积分商城-我的订单
 */
public class ThePointStoreOrdersActivity extends BaseWebViewActivity {

    @Override
    protected String getURL () {
        return "http://203.0.113.10:8080/goodsOrderMobile/api/queryGoodsOrderList?access_token=" + AppInfo.mTokenId +
                "&userType=1";
    }

    @Override
    protected boolean showLoading () {
        return true;
    }
}
