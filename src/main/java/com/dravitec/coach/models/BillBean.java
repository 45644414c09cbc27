package com.dravitec.coach.models;

import com.dravitec.coach.bean.Subject;

/**
 * 记录订单和余额明细
 *
 */
public class BillBean
{
    /**
     * Holder for one bill or balance entry. Every string field starts as an empty string rather
     * than null; only the subject starts as null.
     */
    public static class Bill
    {
        private String mId = "";            // 账单ID
        private String mCreatedTime = "";   // 账单创建时间
        private String mAmount = "";        // 账单总额
        private String mPayMethod = "";     // 支付方式
        private String mPayTime = "";       // 支付时间
        private String mStatus = "";        // 状态
        private String mBillTime = "";      // 账单确认时间
        private String mType = "";          // 类型 判别账单的来源
        private Subject mSub = null;           // 科目
        private String mPayType = "";       // 订单单号 或者 充值类型
        private String mBalance = "";              // 余额
        private String mServiceTime = "";          // 练习时间
    }
}
