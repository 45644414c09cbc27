/*
 * Builds request bodies as JSON text with org.json. convertComment wraps a trainee's comment and
 * per-item grades in one object. convertConfirmAmount turns each reservation into an array
 * element. Both print a JSONException and still return whatever was built before it.
 */
package com.dravitec.coach.util;

import com.dravitec.coach.models.OrderReservation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组装提交给服务器的 JSON 请求体
 */
public class JsonConverter {

    /**
     * 练车评价（testItemProgress/api/insertTestItemProgress）：
     * {"type":..,"traineeTel":..,"comment":..,"testItemList":[{"testItemId":..,"mark":..}]}
     *
     * @param testItemIdToGrade 训练项目 id → 评分 "1"/"2"/"3"
     */
    public static String convertComment(String type, String tel, HashMap<String, String> testItemIdToGrade, String comment) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("traineeTel", tel);
            json.put("comment", comment);
            JSONArray items = new JSONArray();
            // A null map still sends testItemList, as an empty array.
            if (testItemIdToGrade != null) {
                // One array element per map key. HashMap order is unspecified, so the same grades
                // can come out in a different order between calls.
                for (Map.Entry<String, String> entry : testItemIdToGrade.entrySet()) {
                    JSONObject item = new JSONObject();
                    item.put("testItemId", entry.getKey());
                    item.put("mark", entry.getValue());
                    items.put(item);
                }
            }
            json.put("testItemList", items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 确认练车金额（reservation/api/updateReservitonListPrice）：
     * [{"reservationId":..,"orderId":..,"price":..,"amount":..}]
     */
    public static String convertConfirmAmount(List<OrderReservation> reservations) {
        JSONArray array = new JSONArray();
        try {
            // One object per reservation, in list order, holding the getter values as returned.
            for (OrderReservation reservation : reservations) {
                JSONObject item = new JSONObject();
                item.put("reservationId", reservation.getReservationId());
                item.put("orderId", reservation.getOrderId());
                item.put("price", reservation.getPrice());
                item.put("amount", reservation.getAmount());
                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}
