/*
 * Turns raw server response text into ResultBean results for the coach app's screens. Every public
 * static method takes one response string and parses it, either field by field with org.json and
 * the JSONUtils helpers or in one step with fastjson for whole-bean lists. Most of them read the
 * top-level code and copy it into mReturnCode. Only on "0" do they fill mObj and set mResultCode
 * to ResultBean.SUCCESSfUL; otherwise some set a user-facing mDesc. The methods keep no shared
 * state, so call order does not matter. Every method catches Exception, prints the trace and still
 * returns its bean, so a null string, malformed JSON or a missing required key yields a bean
 * without the success flag.
 */
package com.dravitec.coach.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dravitec.coach.bean.City;
import com.dravitec.coach.bean.ClassManager;
import com.dravitec.coach.bean.CoachMsg;
import com.dravitec.coach.bean.CoachReservation;
import com.dravitec.coach.bean.CoachReservationParent;
import com.dravitec.coach.bean.CurrentPlanType1;
import com.dravitec.coach.bean.CurrentPlanType2;
import com.dravitec.coach.bean.District;
import com.dravitec.coach.bean.GradeInfo;
import com.dravitec.coach.bean.PointDetailBean;
import com.dravitec.coach.bean.ProgressComment;
import com.dravitec.coach.bean.ProgressItem;
import com.dravitec.coach.bean.ProgressItem_TestItem;
import com.dravitec.coach.bean.ProgressItem_TrainInfo;
import com.dravitec.coach.bean.Province;
import com.dravitec.coach.bean.PushMsg;
import com.dravitec.coach.bean.ResultBean;
import com.dravitec.coach.bean.Subject;
import com.dravitec.coach.bean.SubjectInfo;
import com.dravitec.coach.bean.ThePointInfoBean;
import com.dravitec.coach.bean.ThePointStoreCouponBean;
import com.dravitec.coach.bean.TraineeInfo;
import com.dravitec.coach.bean.TrainingField;
import com.dravitec.coach.bean.UploadImg;
import com.dravitec.coach.models.BillInfo;
import com.dravitec.coach.models.OrderReservation;
import com.dravitec.coach.models.TrainingGround;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Package com.dravitec.coach.util
 * @Description: json解析方法 统一接收返回json管理
 */

public class JSONAdapter {

    /**
     * 登陆
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertLogin(Context ctx, String JSON) {
        // A fresh bean is made per call, and its defaults are what the caller sees whenever
        // parsing stops early. In this method mResultCode is moved to SUCCESSfUL only on code "0";
        // every other path leaves it at the default.
        ResultBean returnBean = new ResultBean();
        try {
            // The empty check runs before parsing. A null argument throws NullPointerException
            // here, which the catch below absorbs, so the caller gets an unchanged default bean.
            if (!JSON.equals("")) {
                JSONObject jObj = JSONUtils.getJSONObject(JSON);
                if (jObj != null) {
                    String resultcode = JSONUtils.getValue(jObj, "code");
                    // The raw code is stored before branching, so a caller can react to one
                    // specific code even when mDesc only carries a display message.
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {// 成功

                        // Only a successful login yields a token. access_token is read from the
                        // top level of the response, next to code, not from a nested data object.
                        returnBean.mTokenId = JSONUtils.getValue(jObj, "access_token");
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else if (resultcode.equals("507")) {
                        // Each known failure code maps to a fixed Chinese message for display.
                        // 507, 503 and 505 report on the coach's uploaded qualification files and
                        // their review state rather than on the credentials entered.
                        returnBean.mDesc = "上传资质文件不全，请重新上传！";
                    } else if (resultcode.equals("104")) {
                        returnBean.mDesc = "验证码已过时";
                    } else if (resultcode.equals("503")) {
                        returnBean.mDesc = "您的资料还没审核";
                    } else if (resultcode.equals("505")) {
                        returnBean.mDesc = "您的资料审核没通过";
                    } else if (resultcode.equals("105")) {
                        returnBean.mDesc = "验证码输入错误";
                    } else if (resultcode.equals("102")) {
                        returnBean.mDesc = "该手机号码已存在,您可直接登录";
                    } else if (resultcode.equals("506")) {
                        returnBean.mDesc = "该手机号尚未注册，请您先注册!";
                    } else if (resultcode.equals("519")) {
                        returnBean.mDesc = "教练已经被禁用";
                    } else if (resultcode.equals("111")) {
                        // 111 (wrong password) and 136 (no password set yet) are kept apart, so
                        // the screen can send the user to password setup instead of asking them to
                        // retype.
                        returnBean.mDesc = "密码输入错误";
                    } else if (resultcode.equals("136")) {
                        returnBean.mDesc = "您还没有设置密码";
                    } else if (resultcode.equals("138")) {
                        returnBean.mDesc = "您还没有注册";
                    } else {
                        // Any unlisted code falls through to a busy message that embeds the raw
                        // code. For example, code "999" is shown as 系统繁忙(999)请稍后再试, so a user's
                        // report can be matched to the server code.
                        returnBean.mDesc = "系统繁忙(" + resultcode + ")请稍后再试";
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed. The bean returned below keeps whatever fields were set
            // before the exception, for example mReturnCode without a message.
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 注册
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertReg(Context ctx, String JSON) {
        // Registration result. It shares codes 102, 104, 105, 503, 505 and 507 with login and uses
        // the same texts, so both screens show identical wording for the same server answer.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jObj = JSONUtils.getJSONObject(JSON);
                if (jObj != null) {
                    String resultcode = JSONUtils.getValue(jObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {

                        // Success carries no payload here; mObj stays unset and only the flag
                        // changes.
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else if (resultcode.equals("105")) {
                        returnBean.mDesc = "验证码输入错误";
                    } else if (resultcode.equals("102")) {
                        returnBean.mDesc = "该手机号码已存在,您可直接登录";
                    } else if (resultcode.equals("104")) {
                        returnBean.mDesc = "验证码已过时";
                    } else if (resultcode.equals("507")) {
                        returnBean.mDesc = "上传资质文件不全，请重新上传！";
                    } else if (resultcode.equals("503")) {
                        returnBean.mDesc = "您的资料还没审核";
                    } else if (resultcode.equals("505")) {
                        returnBean.mDesc = "您的资料审核没通过";
                    } else {
                        // Unlisted codes get a generic registration-failed text without the code,
                        // unlike the fallback in convertLogin.
                        returnBean.mDesc = "注册失败";
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 校验验证码
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertRegCode(Context ctx, String JSON) {
        // Result of checking an SMS code. It only distinguishes a wrong code (105) from an expired
        // one (104); every other non-zero code gets a generic verification-failed text.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jObj = JSONUtils.getJSONObject(JSON);
                if (jObj != null) {
                    String resultcode = JSONUtils.getValue(jObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {

                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else if (resultcode.equals("105")) {
                        returnBean.mDesc = "验证码输入错误";
                    } else if (resultcode.equals("104")) {
                        returnBean.mDesc = "验证码已过时";
                    } else {
                        returnBean.mDesc = "验证失败";
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 发送验证码
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertValidPhone(Context ctx, String JSON) {
        // Result of requesting an SMS code for a phone number. Success has no payload, so the
        // caller only needs the flag to start its resend countdown or similar flow.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jObj = JSONUtils.getJSONObject(JSON);
                if (jObj != null) {
                    String resultcode = JSONUtils.getValue(jObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {

                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else if (resultcode.equals("106")) {
                        // Code 106 asks the user to rest and retry later, which the server sends
                        // when requests come too quickly for that number.
                        returnBean.mDesc = "休息一会,稍后再试";
                    } else if (resultcode.equals("118")) {
                        // For code 118 the displayed message is taken verbatim from the response's
                        // data field, so the server decides that text instead of a local constant.
                        returnBean.mDesc = JSONUtils.getValue(jObj, "data");
                    } else {
                        returnBean.mDesc = "验证码发送失败";
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询城市
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryCity(Context ctx, String JSON) {
        // Builds a List of City from the data array. Each element must supply id, name and
        // provinceId.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        JSONArray cityArray = JSONUtils.getJSONArray(jsonObj, "data");
                        List<City> cityList = new ArrayList<City>();
                        for (int i = 0; i < cityArray.length(); i++) {
                            JSONObject cityJson = cityArray.getJSONObject(i);
                            City city = new City();
                            // getString throws JSONException when a key is missing, which abandons
                            // the whole list rather than skipping the one city; non-string values
                            // such as numeric ids are converted to their text form.
                            city.mId = cityJson.getString("id");
                            city.mName = cityJson.getString("name");
                            city.mProId = cityJson.getString("provinceId");
                            cityList.add(city);
                        }
                        // The list is attached only after every element parsed, so a failure
                        // part-way leaves mObj unset instead of half-filled.
                        returnBean.mObj = cityList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询省份
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryProvince(Context ctx, String JSON) {
        // Builds a List of Province from the data array, each with an id and a name read with
        // getString.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        JSONArray provinceArray = JSONUtils.getJSONArray(jsonObj, "data");
                        List<Province> proList = new ArrayList<Province>();
                        for (int i = 0; i < provinceArray.length(); i++) {
                            JSONObject provinceJson = provinceArray.getJSONObject(i);
                            Province province = new Province();
                            province.mId = provinceJson.getString("id");
                            province.mName = provinceJson.getString("name");
                            // A province missing id or name makes getString throw, and the whole
                            // list is then discarded by the catch.
                            proList.add(province);
                        }
                        returnBean.mObj = proList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 根据省份id查询城市信息
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryCityListByProvinceId(Context ctx, String JSON) {
        // Builds the cities of one province. The province id is not read from the request; each
        // row carries provinceId and provinceName itself.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    // Unlike convertQueryCity, mReturnCode is not filled here, so callers can
                    // judge the outcome only from mResultCode.
                    if (resultcode.equals("0")) {
                        JSONArray cityArray = JSONUtils.getJSONArray(jsonObj, "data");
                        List<City> cityList = new ArrayList<City>();
                        for (int i = 0; i < cityArray.length(); i++) {
                            JSONObject cityJson = cityArray.getJSONObject(i);
                            City city = new City();
                            city.mId = cityJson.getString("id");
                            city.mName = cityJson.getString("name");
                            city.mProId = cityJson.getString("provinceId");
                            // This variant also requires provinceName on every city; a missing one
                            // throws and the whole list is lost.
                            city.mProName = cityJson.getString("provinceName");
                            cityList.add(city);
                        }
                        returnBean.mObj = cityList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 根据城市id查询城区
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryDistrictListByCityId(Context ctx, String JSON) {
        // Builds the districts of one city. Each row carries its city and province ids and names,
        // so a caller can show the full location path without another request.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    if (resultcode.equals("0")) {
                        JSONArray districtArray = JSONUtils.getJSONArray(jsonObj, "data");
                        List<District> districtList = new ArrayList<District>();
                        for (int i = 0; i < districtArray.length(); i++) {
                            JSONObject districtJson = districtArray.getJSONObject(i);
                            District district = new District();
                            // All six keys are read with getString and therefore required; one
                            // missing key in any row discards the entire district list.
                            district.mId = districtJson.getString("id");
                            district.mName = districtJson.getString("name");
                            district.mCityId = districtJson.getString("cityId");
                            district.mCityName = districtJson.getString("cityName");
                            district.mProId = districtJson.getString("provinceId");
                            district.mProName = districtJson.getString("provinceName");
                            districtList.add(district);
                        }
                        returnBean.mObj = districtList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        // A non-zero code sets a fixed "region data failed" message, while an
                        // empty or unparsable response sets none.
                        returnBean.mDesc = "地区数据获取失败";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 意见反馈
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertInsertFeedBack(Context ctx, String JSON) {
        // Feedback submission result. Only success is reported; no mReturnCode or mDesc is set, so
        // a failure looks the same as an empty response.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    if (resultcode.equals("0")) {
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询预约训练
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertCoachOrderList(Context ctx, String JSON) {
        // Parses the coach's reservation orders into CoachReservation beans with every field kept
        // as text.
        ResultBean returnBean = new ResultBean();
        try {
            // TextUtils.isEmpty accepts null as well as "", so here a null response returns the
            // default bean without going through the exception path.
            if (!TextUtils.isEmpty(JSON)) {
                // The response is parsed directly and its code is not checked. Any response whose
                // data is an array is treated as a success.
                JSONObject rootObject = new JSONObject(JSON);
                // optJSONArray returns null when data is missing or is not an array;
                // array.length() then throws NullPointerException, which the catch absorbs, so no
                // list is returned.
                JSONArray array = rootObject.optJSONArray("data");
                // Sizing the list to the array length only presets capacity and avoids regrowth.
                // The list still starts empty and grows by add.
                List<CoachReservation> orderBeenList = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    CoachReservation coachOrder = new CoachReservation();
                    JSONObject object = array.optJSONObject(i);
                    // Every field is read with optString and an "" default, so a missing key never
                    // aborts a row. Numbers such as price arrive as their text form, e.g. 88.5
                    // becomes "88.5".
                    coachOrder.setReservationId(object.optString("reservationId", ""));
                    coachOrder.setRendezvous(object.optString("rendezvous", ""));
                    coachOrder.setTraineeTel(object.optString("traineeTel", ""));
                    coachOrder.setPrice(object.optString("price", ""));
                    coachOrder.setAmount(object.optString("amount", ""));
                    coachOrder.setMode(object.optString("mode", ""));
                    coachOrder.setStartTime(object.optString("startTime", ""));
                    coachOrder.setEndTime(object.optString("endTime", ""));
                    coachOrder.setStatus(object.optString("status", ""));

                    coachOrder.setSubjectName(object.optString("subjectName", ""));
                    coachOrder.setSubjectType(object.optString("subjectType", ""));
                    coachOrder.setTraineeName(object.optString("traineeName", ""));
                    coachOrder.setTraineeImgaeUrl(object.optString("traineeImgaeUrl", ""));
                    coachOrder.setPayStatus(object.optString("payStatus", ""));
                    coachOrder.setPayAmount(object.optString("payAmount", ""));
                    coachOrder.setCreatedTime(object.optString("createdTime", ""));
                    coachOrder.setType(object.optString("type", ""));
                    coachOrder.setOrderId(object.optString("orderId", ""));
                    // Only the exact text "1" marks the order as completed by the coach. "0", "",
                    // a missing key or a boolean true (which optString renders as "true") all give
                    // false.
                    coachOrder.setIsCoachCompleted(object.optString("isCoachCompleted", "").equals("1"));

                    orderBeenList.add(coachOrder);
                }
                returnBean.mObj = orderBeenList;
                returnBean.mResultCode = ResultBean.SUCCESSfUL;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询教练预约列表
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryCoachReservationList(String JSON) {
        // Parses reservations grouped by start time. The data array holds groups, each with a
        // beginTime and its own reservationList, and produces a list of CoachReservationParent,
        // each holding OrderReservation rows.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    if (resultcode.equals("0")) {
                        JSONArray data = JSONUtils.getJSONArray(jsonObj, "data");
                        List<CoachReservationParent> coachReservationParentList = new ArrayList<CoachReservationParent>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject groupJson = data.getJSONObject(i);
                            CoachReservationParent coachReservationParent = new CoachReservationParent();
                            coachReservationParent.mBeginTime = groupJson.getString("beginTime");
                            // getJSONArray throws when a group lacks reservationList, which drops
                            // the whole result, not just that group.
                            JSONArray coachReservationList = groupJson.getJSONArray("reservationList");
                            List<OrderReservation> coachReservations = new ArrayList<OrderReservation>();
                            for (int j = 0; j < coachReservationList.length(); j++) {
                                JSONObject coachReservationJson = coachReservationList.getJSONObject(j);
                                OrderReservation coachReservation = new OrderReservation();
                                // Ids, status, subject type and order id go through
                                // JSONUtils.getIntValue, while text fields use getValue, matching
                                // OrderReservation's typed setters.
                                coachReservation.setReservationId(JSONUtils.getIntValue(coachReservationJson, "reservationId"));
                                coachReservation.setRendezvous(JSONUtils.getValue(coachReservationJson, "rendezvous"));
                                coachReservation.setTraineeTel(JSONUtils.getValue(coachReservationJson, "traineeTel"));
                                // Money fields use optDouble with a 0.0 default. A missing or
                                // non-numeric price becomes 0.0 instead of failing, and a numeric
                                // string such as "88.5" still yields 88.5.
                                coachReservation.setPrice(coachReservationJson.optDouble("price", 0.0));
                                coachReservation.setAmount(coachReservationJson.optDouble("amount", 0.0));
                                coachReservation.setMode(JSONUtils.getValue(coachReservationJson, "mode"));
                                coachReservation.setStartTime(JSONUtils.getValue(coachReservationJson, "startTime"));
                                coachReservation.setEndTime(JSONUtils.getValue(coachReservationJson, "endTime"));
                                coachReservation.setStatus(JSONUtils.getIntValue(coachReservationJson, "status"));

                                coachReservation.setSubjectName(JSONUtils.getValue(coachReservationJson, "subjectName"));
                                coachReservation.setSubjectType(JSONUtils.getIntValue(coachReservationJson, "subjectType"));
                                coachReservation.setTraineeImgaeUrl(JSONUtils.getValue(coachReservationJson, "traineeImgaeUrl"));
                                coachReservation.setPayAmount(coachReservationJson.optDouble("payAmount", 0.0));
                                coachReservation.setCreatedTime(JSONUtils.getValue(coachReservationJson, "createdTime"));
                                coachReservation.setTraineeName(JSONUtils.getValue(coachReservationJson, "traineeName"));
                                coachReservation.setOrderId(JSONUtils.getIntValue(coachReservationJson, "orderId"));
                                coachReservation.setOrderNo(JSONUtils.getValue(coachReservationJson, "orderNo"));
                                // optInt without a default yields 0 when type, duration2 or
                                // trainingPlanId is missing; isCoachCompleted spells out the same
                                // 0 default.
                                coachReservation.setType(coachReservationJson.optInt("type"));
                                coachReservation.setIsCoachCompleted(coachReservationJson.optInt("isCoachCompleted", 0));
                                coachReservation.setDuration2(coachReservationJson.optInt("duration2"));
                                coachReservation.setTrainingPlanId(coachReservationJson.optInt("trainingPlanId"));
                                // The parameter named JSON hides the imported fastjson class
                                // inside this method, so the parser is written with its full
                                // package name. The nested trainingFieldBOList text is mapped onto
                                // TrainingGround objects.
                                coachReservation.setTrainingFieldBOList(com.alibaba.fastjson.JSON.parseArray(
                                        coachReservationJson.optString("trainingFieldBOList"), TrainingGround.class));

                                // A row with an empty traineeName gets a label built from the
                                // phone number; for example, tel "12345" becomes 学员12345.
                                // getTraineeName must not return null here, or the equals call
                                // throws and the whole result is lost.
                                if (coachReservation.getTraineeName().equals("")) {
                                    coachReservation.setTraineeName("学员" + coachReservation.getTraineeTel());
                                }
                                coachReservations.add(coachReservation);
                            }
                            // The inner list is attached to its group only after all its rows
                            // parsed, and groups keep the order of the data array.
                            coachReservationParent.mCoachReservationList = coachReservations;
                            coachReservationParentList.add(coachReservationParent);
                        }
                        returnBean.mObj = coachReservationParentList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 上传图片
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertUploadImg(String JSON) {
        // Parses the reply to an image upload into one UploadImg holding a fileName and a fullUrl.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj;
                // The reply may be an array or an object. A '[' anywhere in the text, not only at
                // the start, sends it to array parsing, and the first element is then read in
                // place of the whole reply.
                if (JSON.contains("[")) {
                    jsonObj = new JSONArray(JSON).getJSONObject(0);
                } else {
                    jsonObj = JSONUtils.getJSONObject(JSON);
                }
                if (jsonObj != null) {
                    // An upload array element carries no code, so here an empty code is the
                    // success condition, the reverse of the other converters. A non-empty code
                    // gets the upload-failed message.
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("")) {
                        // The raw text is parsed as an array again. If the reply was an object
                        // whose code came back empty, this throws JSONException, and the bean is
                        // returned with mReturnCode set but no success flag or message.
                        jsonObj = new JSONArray(JSON).getJSONObject(0);
                        UploadImg upload = new UploadImg();
                        // Only the first element's fileName and fullUrl are kept, even when the
                        // array lists more files.
                        upload.mFileName = JSONUtils.getValue(jsonObj, "fileName");
                        upload.mFullUrl = JSONUtils.getValue(jsonObj, "fullUrl");
                        returnBean.mObj = upload;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        returnBean.mDesc = "上传失败";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 根据名称查询城市
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryCityByName(String JSON) {
        // Looks up one city by name. Unlike the list queries, data here is a single object.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        // getJSONObject throws if data is missing or null, so such a reply ends
                        // with no city and no success flag.
                        JSONObject cityJson = jsonObj.getJSONObject("data");
                        City city = new City();
                        // These fields go through JSONUtils.getValue instead of getString, so a
                        // missing key is handled by that helper rather than by an exception.
                        city.mId = JSONUtils.getValue(cityJson, "id");
                        city.mName = JSONUtils.getValue(cityJson, "name");
                        city.mProId = JSONUtils.getValue(cityJson, "provinceId");
                        returnBean.mObj = city;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 根据城市id查询科目
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertQuerySubjectListByCityId(String JSON) {
        // Builds the subjects offered in a city. Each row's id, name and type are read as text
        // with getString.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        JSONArray array = JSONUtils.getJSONArray(jsonObj, "data");
                        List<Subject> subjectList = new ArrayList<Subject>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonSub = array.getJSONObject(i);
                            Subject sub = new Subject();
                            sub.mId = jsonSub.getString("id");
                            sub.mName = jsonSub.getString("name");
                            // type is kept as text in mType; any one missing key throws and
                            // discards the whole list.
                            sub.mType = jsonSub.getString("type");
                            subjectList.add(sub);
                        }
                        returnBean.mObj = subjectList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        // A non-zero code sets a generic "fetch failed" message, while a parse
                        // failure sets none.
                        returnBean.mDesc = "获取失败";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 修改教练信息
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertUpdateCoach(String JSON) {
        // Result of saving the coach's profile. Success has no payload.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        // A non-zero code and an empty response both report the same upload-failed
                        // text, so the UI has a message on those paths. A null or unparsable
                        // response sets none.
                        returnBean.mDesc = "上传失败";
                    }
                }
            } else {
                returnBean.mDesc = "上传失败";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询教练信息
     *
     * @param ctx
     * @param json
     * @return
     */
    public static ResultBean convertQueryCoach(Context ctx, String json) {
        // Fetches the coach's own profile as a CoachMsg.
        ResultBean returnBean = new ResultBean();
        try {
            // The lowercase parameter name keeps the fastjson JSON class visible below, unlike
            // methods whose parameter is named JSON.
            if (!json.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(json);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        // optString returns the data object's JSON text, or "" when data is
                        // absent; fastjson then maps it field by field onto CoachMsg, so the JSON
                        // keys must match CoachMsg's properties.
                        String data = jsonObj.optString("data");
                        CoachMsg coachMsg = JSON.parseObject(data, CoachMsg.class);
                        returnBean.mObj = coachMsg;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        // Both a non-zero code and an empty reply get the same "fetch coach info
                        // failed" text.
                        returnBean.mDesc = "获取教练信息失败";
                    }
                }
            } else {
                returnBean.mDesc = "获取教练信息失败";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 意见反馈
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertFeedback(Context ctx, String JSON) {
        // Same feedback outcome as convertInsertFeedBack, but it also records mReturnCode and
        // gives a submit-failed message for a non-zero code or an empty reply.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        returnBean.mDesc = "提交失败";
                    }
                }
            } else {
                returnBean.mDesc = "提交失败";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询已发布的信息
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryCurrentPlanInfo(Context ctx, String JSON) {
        // Parses published day plans into CurrentPlanType2, one per array element, with mor, aft
        // and nig slot flags plus day-level flags.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        JSONArray array = JSONUtils.getJSONArray(jsonObj, "data");
                        List<CurrentPlanType2> planList = new ArrayList<CurrentPlanType2>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemJson = array.getJSONObject(i);
                            CurrentPlanType2 plan = new CurrentPlanType2();
                            // date is required and read with getString; a missing key throws and
                            // the whole plan list is lost, while trainDate below is read
                            // leniently.
                            plan.mDate = itemJson.getString("date");

                            // isNull is true both for an absent key and for an explicit JSON null,
                            // so either case leaves the status false.
                            if (itemJson.isNull("morStatus")) {
                                plan.mMorStatus = false;
                            } else {
                                // Only the exact value "Y" counts as set; "y", "1" or "N" all give
                                // false.
                                plan.mMorStatus = JSONUtils.getValue(itemJson, "morStatus").equals("Y");
                            }
                            if (itemJson.isNull("aftStatus")) {
                                plan.mAftStatus = false;
                            } else {
                                plan.mAftStatus = JSONUtils.getValue(itemJson, "aftStatus").equals("Y");
                            }
                            if (itemJson.isNull("nigStatus")) {
                                plan.mNigStatus = false;
                            } else {
                                plan.mNigStatus = JSONUtils.getValue(itemJson, "nigStatus").equals("Y");
                            }

                            // Enable flags default the other way: absent or null means enabled,
                            // and only a present value other than "Y" disables. For example,
                            // {"morEnbale":"N"} gives mMorEnbale false, while absent aftEnbale and
                            // nigEnbale stay true.
                            if (itemJson.isNull("morEnbale")) {
                                plan.mMorEnbale = true;
                            } else {
                                plan.mMorEnbale = JSONUtils.getValue(itemJson, "morEnbale").equals("Y");
                            }
                            if (itemJson.isNull("aftEnbale")) {
                                plan.mAftEnbale = true;
                            } else {
                                plan.mAftEnbale = JSONUtils.getValue(itemJson, "aftEnbale").equals("Y");
                            }
                            if (itemJson.isNull("nigEnbale")) {
                                plan.mNigEnbale = true;
                            } else {
                                plan.mNigEnbale = JSONUtils.getValue(itemJson, "nigEnbale").equals("Y");
                            }
                            // The day-level flag reads the key spelled dayEnbale but stores it in
                            // mDayEnable, so the JSON key must keep that spelling even though the
                            // field name differs.
                            if (itemJson.isNull("dayEnbale")) {
                                plan.mDayEnable = true;
                            } else {
                                plan.mDayEnable = JSONUtils.getValue(itemJson, "dayEnbale").equals("Y");
                            }

                            // dayStatus follows the status rule: absent or null is false, and only
                            // "Y" is true.
                            if (itemJson.isNull("dayStatus")) {
                                plan.mDayStatus = false;
                            } else {
                                plan.mDayStatus = JSONUtils.getValue(itemJson, "dayStatus").equals("Y");
                            }
                            plan.mTrainDate = JSONUtils.getValue(itemJson, "trainDate");
                            planList.add(plan);
                        }
                        returnBean.mObj = planList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        // A non-zero code and an empty reply share the "fetch published info
                        // failed" message.
                        returnBean.mDesc = "获取已发布的信息失败";
                    }
                }
            } else {
                returnBean.mDesc = "获取已发布的信息失败";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询教练训练计划安排
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryingCoachTrainingPlan(Context ctx, String JSON) {
        // Parses the coach's training plan into CurrentPlanType1 rows, each with six numbered
        // slots carrying a planned flag and an enabled flag.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        JSONArray array = JSONUtils.getJSONArray(jsonObj, "data");
                        List<CurrentPlanType1> planList = new ArrayList<CurrentPlanType1>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemJson = array.getJSONObject(i);
                            CurrentPlanType1 plan = new CurrentPlanType1();

                            // For the six status flags, a missing or null planN means not planned,
                            // and only the exact text "1" means planned.
                            if (itemJson.isNull("plan1")) {
                                plan.mPlan1Status = false;
                            } else {
                                plan.mPlan1Status = JSONUtils.getValue(itemJson, "plan1").equals("1");
                            }

                            if (itemJson.isNull("plan2")) {
                                plan.mPlan2Status = false;
                            } else {
                                plan.mPlan2Status = JSONUtils.getValue(itemJson, "plan2").equals("1");
                            }

                            if (itemJson.isNull("plan3")) {
                                plan.mPlan3Status = false;
                            } else {
                                plan.mPlan3Status = JSONUtils.getValue(itemJson, "plan3").equals("1");
                            }

                            if (itemJson.isNull("plan4")) {
                                plan.mPlan4Status = false;
                            } else {
                                plan.mPlan4Status = JSONUtils.getValue(itemJson, "plan4").equals("1");
                            }

                            if (itemJson.isNull("plan5")) {
                                plan.mPlan5Status = false;
                            } else {
                                plan.mPlan5Status = JSONUtils.getValue(itemJson, "plan5").equals("1");
                            }

                            if (itemJson.isNull("plan6")) {
                                plan.mPlan6Status = false;
                            } else {
                                plan.mPlan6Status = JSONUtils.getValue(itemJson, "plan6").equals("1");
                            }

                            // The availability test works the other way from the status test. "0"
                            // means enabled, any other present value disables, and a missing key
                            // counts as enabled. For example, {"plan2":"1","available2":"1"} gives
                            // mPlan2Status true but mPlan2Enable false.
                            if (itemJson.isNull("available1")) {
                                plan.mPlan1Enable = true;
                            } else {
                                plan.mPlan1Enable = JSONUtils.getValue(itemJson, "available1").equals("0");
                            }
                            if (itemJson.isNull("available2")) {
                                plan.mPlan2Enable = true;
                            } else {
                                plan.mPlan2Enable = JSONUtils.getValue(itemJson, "available2").equals("0");
                            }
                            if (itemJson.isNull("available3")) {
                                plan.mPlan3Enable = true;
                            } else {
                                plan.mPlan3Enable = JSONUtils.getValue(itemJson, "available3").equals("0");
                            }
                            if (itemJson.isNull("available4")) {
                                plan.mPlan4Enable = true;
                            } else {
                                plan.mPlan4Enable = JSONUtils.getValue(itemJson, "available4").equals("0");
                            }
                            if (itemJson.isNull("available5")) {
                                plan.mPlan5Enable = true;
                            } else {
                                plan.mPlan5Enable = JSONUtils.getValue(itemJson, "available5").equals("0");
                            }
                            if (itemJson.isNull("available6")) {
                                plan.mPlan6Enable = true;
                            } else {
                                plan.mPlan6Enable = JSONUtils.getValue(itemJson, "available6").equals("0");
                            }

                            // trainDate is read with getValue, so a row without it is still kept.
                            plan.mTrainDate = JSONUtils.getValue(itemJson, "trainDate");

                            planList.add(plan);
                        }
                        returnBean.mObj = planList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        // The failure text is the same as in convertQueryCurrentPlanInfo, so both
                        // plan screens show identical wording.
                        returnBean.mDesc = "获取已发布的信息失败";
                    }
                }
            } else {
                returnBean.mDesc = "获取已发布的信息失败";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 提交近期安排信息
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertInsertTrainPlan(Context ctx, String JSON) {
        // Result of publishing the coach's upcoming schedule. Only the flag and code carry
        // information on success.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        // Non-zero codes and empty replies both get the publish-failed text.
                        returnBean.mDesc = "发布失败";
                    }
                }
            } else {
                returnBean.mDesc = "发布失败";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 确认支付费用
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertUpdateReservitonListPrice(Context ctx, String JSON) {
        // Result of confirming the fee for a reservation. Success has no payload.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        // A non-zero code or an empty reply gives the "confirm amount failed"
                        // text.
                        returnBean.mDesc = "确认金额失败";
                    }
                }
            } else {
                returnBean.mDesc = "确认金额失败";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 提交训练完成状态
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertUpdateStutusTocompleteTrain(String JSON) {
        // Result of marking a training session complete.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    // data is read and stored in mObj before the code is checked, so the caller
                    // can read the server's data text on failure as well as on success.
                    String data = JSONUtils.getValue(jsonObj, "data");
                    returnBean.mReturnCode = resultcode;
                    returnBean.mObj = data;
                    if (resultcode.equals("0")) {

                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        // The submit-failed text covers both a non-zero code and an empty reply.
                        returnBean.mDesc = "提交失败";
                    }
                }
            } else {
                returnBean.mDesc = "提交失败";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 取消预约
     *
     * @param json
     * @return
     */
    public static ResultBean convertCancelReservation(String json) {
        // Result of cancelling a reservation. Both a non-zero code and an empty reply report the
        // cancel-failed text.
        ResultBean result = new ResultBean();
        try {
            if (!json.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(json);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    result.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        result.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        result.mDesc = "取消失败";
                    }
                }
            } else {
                result.mDesc = "取消失败";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 确认预约
     *
     * @param ctx
     * @param JSON
     * @return
     */
    public static ResultBean convertUpdateReservationInfoTime(Context ctx, String JSON) {
        // Result of confirming a reservation time.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    // As with training completion, data goes into mObj regardless of the code, so
                    // a failure can still pass server text to the caller.
                    String data = JSONUtils.getValue(jsonObj, "data");
                    returnBean.mReturnCode = resultcode;
                    returnBean.mObj = data;
                    if (resultcode.equals("0")) {
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        // Non-zero codes and an empty reply share the "confirm reservation failed"
                        // text.
                        returnBean.mDesc = "确认预约失败";
                    }
                }
            } else {
                returnBean.mDesc = "确认预约失败";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 推送消息
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertPushMsg(String JSON) {
        // Turns a push payload into a PushMsg. The useful fields sit under data.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jObj = JSONUtils.getJSONObject(JSON);
                if (jObj != null) {
                    String resultcode = JSONUtils.getValue(jObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        // getJSONObject throws if data is absent or not an object, which ends with
                        // no message and no success flag.
                        JSONObject dataJson = jObj.getJSONObject("data");
                        if (dataJson != null) {
                            PushMsg pushMsg = new PushMsg();
                            // Each parse gets a newly generated event id from a fresh UIDFactory,
                            // so parsing the same payload twice yields two messages with different
                            // ids.
                            pushMsg.setTrainEventId(new UIDFactory().getUID());
                            pushMsg.setType(JSONUtils.getValue(dataJson, "type"));
                            pushMsg.setAmount(JSONUtils.getValue(dataJson, "amount"));

                            // The msg text becomes the content format, and type, amount, time,
                            // subname and name are copied as text.
                            pushMsg.setContentFormat(JSONUtils.getValue(dataJson, "msg"));
                            pushMsg.setReleaseTime(JSONUtils.getValue(dataJson, "time"));
                            pushMsg.setSubName(JSONUtils.getValue(dataJson, "subname"));
                            pushMsg.setName(JSONUtils.getValue(dataJson, "name"));

                            // has() is true even when trainPlanId is JSON null, so the key's
                            // presence alone decides which id fills the reservation id.
                            // trainPlanId is used whenever both keys exist.
                            if (dataJson.has("trainPlanId")) {
                                pushMsg.setReservationId(JSONUtils.getValue(dataJson, "trainPlanId"));
                            } else {
                                pushMsg.setReservationId(JSONUtils.getValue(dataJson, "reservationId"));
                            }

                            returnBean.mResultCode = ResultBean.SUCCESSfUL;
                            returnBean.mObj = pushMsg;

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询教练评分
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryCoachScore(String JSON) {
        // Reads the coach's rating counts into a GradeInfo with good, normal and bad totals.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        JSONObject dataJson = jsonObj.getJSONObject("data");
                        if (dataJson != null) {

                            GradeInfo gradeInfo = new GradeInfo();
                            String goodCount = JSONUtils.getValue(dataJson, "goodCount");
                            String norCount = JSONUtils.getValue(dataJson, "normalCount");
                            String badCount = JSONUtils.getValue(dataJson, "badCount");
                            // An empty count becomes 0. Any other non-numeric text throws
                            // NumberFormatException, which is caught below, so all three counts
                            // are lost. For example, goodCount "12", normalCount "" and badCount
                            // "3" give 12, 0 and 3.
                            gradeInfo.mGoodCount = goodCount.equals("") ? 0 : Integer.parseInt(goodCount);
                            gradeInfo.mNormalCount = norCount.equals("") ? 0 : Integer.parseInt(norCount);
                            gradeInfo.mBadCount = badCount.equals("") ? 0 : Integer.parseInt(badCount);

                            // mObj is set only after all three counts parsed, so a caller never
                            // receives a half-filled GradeInfo.
                            returnBean.mObj = gradeInfo;
                            returnBean.mResultCode = ResultBean.SUCCESSfUL;

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询密码状态
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertPasswordExit(String JSON) {
        // Reports whether the account already has a password, as a Boolean in mObj.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        // The flag is false only when data is exactly "N". "Y", "" or any other
                        // text reads as having a password.
                        returnBean.mObj = !JSONUtils.getValue(jsonObj, "data").equals("N");
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 设置密码
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertSetPsw(String JSON) {
        // Result of setting or changing the password.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else if (resultcode.equals("509")) {
                        // Only 509 (empty password) and 510 (old password wrong) get messages. Any
                        // other non-zero code leaves mDesc unset, so callers need their own
                        // fallback text.
                        returnBean.mDesc = "密码不能为空";
                    } else if (resultcode.equals("510")) {
                        returnBean.mDesc = "原始密码错误";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 找回密码
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertResetPassword(String JSON) {
        // Result of resetting a forgotten password. Only success is flagged; failures carry the
        // raw code but no message.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 提现
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertWithdrawCash(String JSON) {
        // Result of a cash withdrawal. As with password reset, a failure is visible only through
        // mReturnCode.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询账单
     *
     * @param json
     * @return
     */
    public static ResultBean convertQueryBillList(String json) {
        // Parses the bill list in one step with fastjson.
        ResultBean returnBean = new ResultBean();
        try {
            if (!json.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(json);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        // The data text is mapped straight onto BillInfo, so the JSON field names
                        // must match BillInfo's properties; the lowercase parameter keeps the
                        // fastjson JSON class in scope.
                        String billInfo = jsonObj.optString("data");
                        List<BillInfo> billList = JSON.parseArray(billInfo, BillInfo.class);
                        returnBean.mObj = billList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询进度项目
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryTestItemProgressList(String JSON) {
        // Builds a trainee's progress list. Each ProgressItem can carry coach details, a nested
        // test item and trainee details.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        JSONArray array = JSONUtils.getJSONArray(jsonObj, "data");
                        List<ProgressItem> progressList = new ArrayList<ProgressItem>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemJson = array.getJSONObject(i);
                            ProgressItem progress = new ProgressItem();
                            // Integer id and mark are turned into strings by joining them with "",
                            // so the fields hold their text form.
                            progress.mId = "" + JSONUtils.getIntValue(itemJson, "id");
                            progress.mCreatedTime = JSONUtils.getValue(itemJson, "createdTime");
                            progress.mEnabledFlag = JSONUtils.getValue(itemJson, "enabledFlag");
                            progress.mMark = "" + JSONUtils.getIntValue(itemJson, "mark");
                            progress.mHour = JSONUtils.getValue(itemJson, "hour");

                            // mMark is parsed back into an int. Coach details are read only when
                            // mark is at least 1 and coach is present and not null; for example,
                            // mark 0 leaves mCoachName and mCoachId unset even if a coach object
                            // exists.
                            if (Integer.parseInt(progress.mMark) >= 1) {
                                if (!itemJson.isNull("coach")) {
                                    // The coach name comes from realName on the progress item
                                    // itself, while the coach id comes from the nested coach
                                    // object.
                                    progress.mCoachName = JSONUtils.getValue(itemJson, "realName");
                                    progress.mCoachId = itemJson.optJSONObject("coach").optString("id");
                                }
                            }

                            // testItem and trainInfo are optional. When they are absent or null,
                            // the matching field on ProgressItem stays unset, so consumers must
                            // check it before use.
                            if (!itemJson.isNull("testItem")) {
                                JSONObject testItemObj = itemJson.getJSONObject("testItem");
                                ProgressItem_TestItem testItem = new ProgressItem_TestItem();
                                testItem.mId = "" + JSONUtils.getValue(testItemObj, "id");
                                testItem.mEnabledFlag = JSONUtils.getValue(testItemObj, "enabledFlag");
                                testItem.mName = JSONUtils.getValue(testItemObj, "name");
                                testItem.mOrder = JSONUtils.getValue(testItemObj, "order");
                                progress.mTestItem = testItem;
                            }
                            if (!itemJson.isNull("trainInfo")) {
                                JSONObject trainInfoObj = itemJson.getJSONObject("trainInfo");
                                ProgressItem_TrainInfo trainInfo = new ProgressItem_TrainInfo();
                                trainInfo.mId = JSONUtils.getValue(trainInfoObj, "id");
                                trainInfo.mEnabledFlag = JSONUtils.getValue(trainInfoObj, "enabledFlag");
                                trainInfo.mGender = JSONUtils.getValue(trainInfoObj, "gender");
                                // Only the trainee's id, enabled flag, gender and licence type are
                                // kept from trainInfo; other keys are ignored.
                                trainInfo.mDrivingLicenseType = JSONUtils.getValue(trainInfoObj, "drivingLicenseType");
                                progress.mTrainInfo = trainInfo;
                            }
                            progressList.add(progress);
                        }
                        returnBean.mObj = progressList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else if (resultcode.equals("515")) {
                        // For code 515 the code itself is copied into mResultCode, so callers can
                        // tell this case apart from other failures by comparing mResultCode with
                        // "515".
                        returnBean.mResultCode = resultcode;
                        returnBean.mDesc = "该学员未报名，无法获取进度";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询训练项目
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryTestItemList(String JSON) {
        // Builds the list of training items with their optional class-manager and subject parts.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        JSONArray array = JSONUtils.getJSONArray(jsonObj, "data");
                        List<ProgressComment> progressCommentList = new ArrayList<ProgressComment>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemJson = array.getJSONObject(i);
                            ProgressComment comment = new ProgressComment();
                            comment.mId = "" + JSONUtils.getIntValue(itemJson, "id");
                            comment.mName = JSONUtils.getValue(itemJson, "name");
                            comment.mEnabledFlag = "" + JSONUtils.getIntValue(itemJson, "enabledFlag");
                            // mOrder is filled from the mark key, not from an order key.
                            comment.mOrder = "" + JSONUtils.getIntValue(itemJson, "mark");

                            // classmanager (all lowercase) and subjectInfo are optional nested
                            // objects. Only their ids and enabled flags are kept, plus order and
                            // type for the subject.
                            if (!itemJson.isNull("classmanager")) {
                                JSONObject classManagerObj = itemJson.getJSONObject("classmanager");
                                ClassManager classManager = new ClassManager();
                                classManager.mId = "" + JSONUtils.getIntValue(classManagerObj, "id");
                                classManager.mEnabledFlag = "" + JSONUtils.getIntValue(classManagerObj, "enabledFlag");
                                comment.mClassManager = classManager;
                            }
                            if (!itemJson.isNull("subjectInfo")) {
                                JSONObject subjectInfoObj = itemJson.getJSONObject("subjectInfo");
                                SubjectInfo subject = new SubjectInfo();
                                subject.mId = "" + JSONUtils.getIntValue(subjectInfoObj, "id");
                                subject.mEnabledFlag = "" + JSONUtils.getIntValue(subjectInfoObj, "enabledFlag");
                                subject.mOrder = "" + JSONUtils.getIntValue(subjectInfoObj, "order");
                                subject.mType = "" + JSONUtils.getIntValue(subjectInfoObj, "type");
                                comment.mSubject = subject;
                            }
                            progressCommentList.add(comment);
                        }
                        returnBean.mObj = progressCommentList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 增加进度
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertInsertTestItemProgress(String JSON) {
        // Result of adding a progress entry.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                        // Returning early on success keeps the failure text below from being set
                        // on a successful bean.
                        return returnBean;
                    }
                }
            }
            // This line is reached for an empty reply, an unparsable one or any non-zero code, and
            // all get the same submit-failed text; an exception skips it.
            returnBean.mDesc = "提交失败";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询训练场
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertTrainingField(String JSON) {
        // Builds training fields from the data array, reading each row with getValue, so a missing
        // key does not abort the list.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        JSONArray array = JSONUtils.getJSONArray(jsonObj, "data");
                        List<TrainingField> fieldList = new ArrayList<TrainingField>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject itemJson = array.getJSONObject(i);
                            TrainingField field = new TrainingField();
                            field.mId = JSONUtils.getValue(itemJson, "id");
                            field.mName = JSONUtils.getValue(itemJson, "name");
                            field.mAddr = JSONUtils.getValue(itemJson, "address");
                            // address and districtName go into mAddr and mDistarictName. The
                            // district id is not read here, unlike in convertQueryTraineeByCoach.
                            field.mDistarictName = JSONUtils.getValue(itemJson, "districtName");


                            fieldList.add(field);
                        }
                        returnBean.mObj = fieldList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询训练场地
     *
     * @param json
     * @return
     */
    public static ResultBean convertTrainingGround(String json) {
        // Parses training grounds in one step with fastjson. The lowercase parameter keeps the
        // fastjson JSON class in scope.
        ResultBean returnBean = new ResultBean();
        try {
            if (!json.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(json);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        String data = jsonObj.optString("data");
                        // The data text must be a JSON array whose element keys match
                        // TrainingGround's properties.
                        List<TrainingGround> fieldList = JSON.parseArray(data, TrainingGround.class);
                        returnBean.mObj = fieldList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询教练的学员
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryTraineeByCoach01(String JSON) {
        // Lists the coach's trainees, each wrapped in a map under the key "TrainInfoBO".
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        // data
                        if (!jsonObj.isNull("data")) {
                            JSONObject jsonData = jsonObj.getJSONObject("data");
                            JSONArray array = jsonData.getJSONArray("coachTrainList");
                            List<HashMap<String, Object>> traineeList = new ArrayList<HashMap<String, Object>>();
                            for (int i = 0; i < array.length(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                JSONObject perJsonObj = array.getJSONObject(i);
                                // Entries without trainInfoBO are skipped, so the returned list
                                // can be shorter than coachTrainList.
                                if (perJsonObj.has("trainInfoBO")) {
                                    JSONObject trainInfoBO = perJsonObj.getJSONObject("trainInfoBO");
                                    TraineeInfo trainee = new TraineeInfo();
                                    trainee.mId = JSONUtils.getValue(trainInfoBO, "id");
                                    trainee.mRealName = JSONUtils.getValue(trainInfoBO, "realName");
                                    trainee.mImgUrl = JSONUtils.getValue(trainInfoBO, "imageUrl");
                                    trainee.mTel = JSONUtils.getValue(trainInfoBO, "tel");
                                    // durationAmount is kept as text in mTrainHour.
                                    trainee.mTrainHour = JSONUtils.getValue(trainInfoBO, "durationAmount");
                                    map.put("TrainInfoBO", trainee);
                                    traineeList.add(map);
                                }
                            }
                            returnBean.mObj = traineeList;
                            returnBean.mResultCode = ResultBean.SUCCESSfUL;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询教练的学员及训练场
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryTraineeByCoach(String JSON) {
        // Lists the coach's trainees together with their training field. Each kept entry is a map
        // holding a TraineeInfo under "TrainInfoBO" and a TrainingField under "TrainingField".
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        // data
                        if (!jsonObj.isNull("data")) {
                            JSONObject jsonData = jsonObj.getJSONObject("data");
                            JSONArray array = jsonData.getJSONArray("coachTrainList");
                            List<HashMap<String, Object>> traineeList = new ArrayList<HashMap<String, Object>>();
                            for (int i = 0; i < array.length(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                JSONObject perJsonObj = array.getJSONObject(i);
                                // Both trainInfoBO and trainingField must be present. An entry
                                // missing either is dropped whole, so a trainee without a field
                                // does not appear here, though convertQueryTraineeByCoach01 would
                                // include them.
                                if (perJsonObj.has("trainInfoBO") && perJsonObj.has("trainingField")) {
                                    JSONObject trainInfoBO = perJsonObj.getJSONObject("trainInfoBO");
                                    TraineeInfo trainee = new TraineeInfo();
                                    trainee.mId = JSONUtils.getValue(trainInfoBO, "id");
                                    trainee.mRealName = JSONUtils.getValue(trainInfoBO, "realName");
                                    trainee.mImgUrl = JSONUtils.getValue(trainInfoBO, "imageUrl");
                                    trainee.mTel = JSONUtils.getValue(trainInfoBO, "tel");
                                    trainee.mTrainHour = JSONUtils.getValue(trainInfoBO, "durationAmount");
                                    map.put("TrainInfoBO", trainee);

                                    JSONObject trainingField = perJsonObj.getJSONObject("trainingField");
                                    TrainingField field = new TrainingField();
                                    field.mId = JSONUtils.getValue(trainingField, "id");
                                    field.mName = JSONUtils.getValue(trainingField, "name");
                                    field.mAddr = JSONUtils.getValue(trainingField, "address");
                                    // The field's district key is stored as mDistrictId; the name
                                    // and address use the same keys as convertTrainingField.
                                    field.mDistrictId = JSONUtils.getValue(trainingField, "district");
                                    map.put("TrainingField", field);
                                    traineeList.add(map);
                                }
                            }
                            // An empty coachTrainList still counts as success and yields an empty
                            // list.
                            returnBean.mObj = traineeList;
                            returnBean.mResultCode = ResultBean.SUCCESSfUL;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询计算费用
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertQueryDrivingPrice(String JSON) {
        // Reads the computed training price.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        JSONObject dataJson = jsonObj.getJSONObject("data");
                        if (dataJson != null) {
                            // The price stays a string in mObj, and callers convert it if they
                            // need a number.
                            String price = JSONUtils.getValue(dataJson, "price");
                            returnBean.mObj = price;
                            returnBean.mResultCode = ResultBean.SUCCESSfUL;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 增加预约
     *
     * @param JSON
     * @return
     */
    public static ResultBean convertInsertReservationByCoach(String JSON) {
        // Result of the coach booking a reservation for a trainee.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else if (resultcode.equals("125")) {
                        // 125 means the slot is fully booked and 511 means the trainee already
                        // holds a booking at that time. Other non-zero codes leave mDesc unset.
                        returnBean.mDesc = "该时段已被预约满";
                    } else if (resultcode.equals("511")) {
                        returnBean.mDesc = "该学员已有此时间段的预约";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 优惠券查询
     *
     * @param ctx
     * @param json
     * @return
     */
    public static ResultBean coachTicketInfo(Context ctx, String json) {
        // Parses the coach's coupons in one step with fastjson into ThePointStoreCouponBean
        // objects.
        ResultBean returnBean = new ResultBean();
        try {
            if (!json.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(json);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        String data = jsonObj.optString("data");
                        List<ThePointStoreCouponBean> fieldList = JSON.parseArray(data, ThePointStoreCouponBean.class);
                        returnBean.mObj = fieldList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        // A non-zero code sets the "fetch coupons failed" text; an empty reply
                        // sets none.
                        returnBean.mDesc = "获取优惠券失败";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 积分详情列表查询
     *
     * @param ctx
     * @param json
     * @return
     */
    public static ResultBean coachPointInfo(Context ctx, String json) {
        // Parses the coach's points history with fastjson into PointDetailBean objects; the data
        // keys must match that bean's properties.
        ResultBean returnBean = new ResultBean();
        try {
            if (!json.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(json);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        String data = jsonObj.optString("data");
                        List<PointDetailBean> fieldList = JSON.parseArray(data, PointDetailBean.class);
                        returnBean.mObj = fieldList;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    } else {
                        // A non-zero code sets the "fetch points details failed" text.
                        returnBean.mDesc = "获取积分详情列表失败";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

    /**
     * 查询用户积分信息
     *
     * @param JSON
     * @return
     */
    public static ResultBean getUserPointInfo(String JSON) {
        // Reads the user's points summary into a ThePointInfoBean.
        ResultBean returnBean = new ResultBean();
        try {
            if (!JSON.equals("")) {
                JSONObject jsonObj = JSONUtils.getJSONObject(JSON);
                if (jsonObj != null) {
                    String resultcode = JSONUtils.getValue(jsonObj, "code");
                    returnBean.mReturnCode = resultcode;
                    if (resultcode.equals("0")) {
                        // data must be an object; getJSONObject throws if it is absent, and then
                        // no summary is returned.
                        JSONObject data = jsonObj.getJSONObject("data");
                        ThePointInfoBean bean = new ThePointInfoBean();
                        // The point figures and exchange money are read as ints, while
                        // withdrawPointForOneYuan is kept as text.
                        bean.setExchangeMoney(JSONUtils.getIntValue(data, "exchangeMoney"));
                        bean.setGetPointSum(JSONUtils.getIntValue(data, "getPointSum"));
                        bean.setPoint(JSONUtils.getIntValue(data, "point"));
                        bean.setWithdrawPointForOneYuan(JSONUtils.getValue(data, "withdrawPointForOneYuan"));
                        bean.setUsePointSum(JSONUtils.getIntValue(data, "usePointSum"));
                        returnBean.mObj = bean;
                        returnBean.mResultCode = ResultBean.SUCCESSfUL;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBean;
    }

}
