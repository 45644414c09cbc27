/*
 * Feeds server replies, given as JSON text, through JSONAdapter's converters and checks the beans
 * they build. The Robolectric runner supplies the Context that some converters take and the
 * Android Parcel that bills go through. The cases cover success, failure codes, text that is not
 * JSON at all, absent or null nested parts, and OrderReservation's ordering after fastjson parses
 * a list directly.
 */
package com.dravitec.coach.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.dravitec.coach.bean.City;
import com.dravitec.coach.bean.CoachMsg;
import com.dravitec.coach.bean.CoachReservationParent;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.models.BillInfo;
import com.dravitec.coach.models.OrderReservation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSONAdapterTest {

    @Test
    public void loginAnswerGivesTheTokenOrTheReason() {
        // Code 0 as a string is a success, and access_token becomes mTokenId.
        ResultBean ok = JSONAdapter.convertLogin(RuntimeEnvironment.getApplication(),
                "{\"code\":\"0\",\"access_token\":\"a1b2c3\"}");
        assertEquals(ResultBean.SUCCESSfUL, ok.mResultCode);
        assertEquals("a1b2c3", ok.mTokenId);

        // A code given as the number 503 still fails. The code is kept as the text 503, and the
        // description is the not-yet-reviewed message.
        ResultBean review = JSONAdapter.convertLogin(RuntimeEnvironment.getApplication(), "{\"code\":503}");
        assertEquals(ResultBean.FAILED, review.mResultCode);
        assertEquals("503", review.mReturnCode);
        assertEquals("您的资料还没审核", review.mDesc);

        // A reply that is not JSON, such as an HTML error page, fails and leaves the token as an
        // empty string rather than null.
        ResultBean broken = JSONAdapter.convertLogin(RuntimeEnvironment.getApplication(), "<html>502</html>");
        assertEquals(ResultBean.FAILED, broken.mResultCode);
        assertEquals("", broken.mTokenId);
    }

    @Test
    public void coachAnswerFillsCoachMsg() {
        // Numeric fields such as city 110 and balance 12.5 come through as typed values on the
        // CoachMsg in mObj.
        ResultBean rb = JSONAdapter.convertQueryCoach(RuntimeEnvironment.getApplication(), "{\"code\":\"0\",\"data\":"
                + "{\"id\":7,\"tel\":\"13800138000\",\"realName\":\"张教练\",\"qrcodeURL\":\"http://127.0.0.1/q.png\","
                + "\"city\":110,\"gender\":1,\"ranking\":4.5,\"balance\":12.5,\"teachSubjects\":\"1,2\"}}");
        CoachMsg msg = (CoachMsg) rb.mObj;
        assertEquals(7, msg.getId());
        assertEquals("13800138000", msg.getTel());
        assertEquals("张教练", msg.getRealName());
        assertEquals("http://127.0.0.1/q.png", msg.getQrcodeURL());
        assertEquals(110, msg.getCity());
        assertEquals(12.5, msg.getBalance(), 0);
        // keys the answer lacks stay empty text, not null
        assertEquals("", msg.getPromotionCode());
    }

    @Test
    public void cityByNameKeepsItsProvinceId() {
        // id and provinceId arrive as strings, and the province id lands in mProId.
        City city = (City) JSONAdapter.convertQueryCityByName(
                "{\"code\":\"0\",\"data\":{\"id\":\"1\",\"name\":\"北京市\",\"provinceId\":\"11\"}}").mObj;
        assertEquals("11", city.mProId);
    }

    @Test
    public void groupedReservationsNameTraineesWithoutName() {
        // An empty traineeName is replaced by 学员 followed by the trainee's phone, and the string
        // price 120.5 is read as a number.
        ResultBean rb = JSONAdapter.convertQueryCoachReservationList("{\"code\":\"0\",\"data\":[{\"beginTime\":\"2016-05-02\","
                + "\"reservationList\":[{\"reservationId\":5,\"traineeTel\":\"13900000000\",\"traineeName\":\"\","
                + "\"price\":\"120.5\",\"status\":1,\"mode\":\"S\"}]}]}");
        @SuppressWarnings("unchecked")
        OrderReservation r = ((List<CoachReservationParent>) rb.mObj).get(0).mCoachReservationList.get(0);
        assertEquals(5, r.getReservationId());
        assertEquals("学员13900000000", r.getTraineeName());
        assertEquals(120.5, r.getPrice(), 0);
        assertEquals("S", r.getMode());
    }

    @Test
    public void ordersCarryTheirTrainingFieldsAndSortByStartTime() {
        // The list is given in reverse start-time order, so sorting must put reservation 1 (2 May
        // 14:00) before reservation 2 (3 May 08:00).
        List<OrderReservation> list = JSON.parseArray("[{\"reservationId\":2,\"startTime\":\"2016-05-03 08:00:00\"},"
                + "{\"reservationId\":1,\"startTime\":\"2016-05-02 14:00:00\",\"trainingFieldNumber\":1,"
                + "\"trainingFieldBOList\":[{\"id\":3,\"trainingFiledId\":9,\"name\":\"东区场地\",\"latitude\":39.9}]}]",
                OrderReservation.class);
        Collections.sort(list);
        assertEquals(1, list.get(0).getReservationId());
        assertEquals("东区场地", list.get(0).getTrainingFieldBOList().get(0).getName());
        // trainingFiledId is spelled as in both the JSON key and the getter.
        assertEquals(9, list.get(0).getTrainingFieldBOList().get(0).getTrainingFiledId());
        // A training field's toString gives its name.
        assertEquals("东区场地", list.get(0).getTrainingFieldBOList().get(0).toString());
    }

    @Test
    public void billsKeepTheirNestedPartsThroughAParcel() {
        // The second bill has a null subjectInfo, to check that an absent nested part comes back
        // as null after the parcel.
        ResultBean rb = JSONAdapter.convertQueryBillList("{\"code\":\"0\",\"data\":[{\"amount\":\"88.5\",\"billType\":6,"
                + "\"payTime\":\"2016-05-02 10:00\",\"paymethod\":{\"type\":2},"
                + "\"reservation2\":{\"startTime\":\"2016-05-02 08:00:00\",\"subjectInfo\":{\"name\":\"科目二\"}}},"
                + "{\"amount\":\"10\",\"billType\":4,\"paymethod\":{\"type\":3},\"reservation2\":{\"subjectInfo\":null}}]}");
        @SuppressWarnings("unchecked")
        List<BillInfo> bills = (List<BillInfo>) rb.mObj;

        BillInfo bill = parcelled(bills.get(0));
        assertEquals("88.5", bill.getAmount());
        assertEquals(6, bill.getBillType());
        assertEquals(2, bill.getPaymethod().getType());
        assertEquals("2016-05-02 08:00:00", bill.getReservation2().getStartTime());
        assertEquals("科目二", bill.getReservation2().getSubjectInfo().getName());

        BillInfo cashOut = parcelled(bills.get(1));
        assertEquals(3, cashOut.getPaymethod().getType());
        assertNull(cashOut.getReservation2().getSubjectInfo());
    }

    /**
     * Writes the bill to a Parcel and reads a new one back through CREATOR, so the assertions see
     * only what writeToParcel and the creator carry. setDataPosition(0) rewinds the parcel first,
     * because reading would otherwise start after the written data.
     */
    private static BillInfo parcelled(BillInfo bill) {
        Parcel parcel = Parcel.obtain();
        bill.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        BillInfo copy = BillInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
