/*
 * Declares the coach app's server API for Retrofit, which builds an implementation at runtime from
 * these annotations. Each method becomes one HTTP request, and its raw response body is emitted as
 * a single String by an RxJava Observable. Relative paths resolve against the base URL the
 * Retrofit instance was built with, and nothing is sent until the Observable is subscribed. Most
 * calls authenticate with the access token as a form field or query parameter. The JSON calls put
 * it in the path instead, and several coach-point calls send only numeric ids.
 */
package com.dravitec.coach.service;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 用于retrofit调用的接口
 *
 */
public interface RetrofitInterface {
    /**
     * 登录
     *
     * @param pWord 验证码
     * @return 登陆成功数据返回
     */
    @FormUrlEncoded
    @POST("user/api/coachLoginApi")
    Observable<String> queryLogin(@Field("tel") String mobile, @Field("validCode") String pWord);

    /**
     * Uses the same endpoint as queryLogin, but the second form field is password instead of
     * validCode, so the key that is present separates the two login modes.
     */
    @FormUrlEncoded
    @POST("user/api/coachLoginApi")
    Observable<String> queryLoginPassword(@Field("tel") String mobile, @Field("password") String pWord);

    /**
     * Looks up a coach by phone number alone and sends no token.
     */
    @FormUrlEncoded
    @POST("coach/api/retrieveCoach ")
    Observable<String> queryRetrieveCoach(@Field("tel") String tel);

    /**
     * 注册
     *
     * @param register 验证码
     * @return 注册成功数据返回
     */
    @FormUrlEncoded
    @POST("user/api/registerCoach")
    Observable<String> queryRegister(@Field("tel") String mobile, @Field("validCode") String register);

    /**
     * 重置登陆密码
     */
    @FormUrlEncoded
    @POST("user/api/registerCoachV3")
    Observable<String> queryResetLoginPassword(@Field("tel") String tel, @Field("validCode") String validCode, @Field("password") String password);

    /**
     * 教练获取订单列表
     *
     * @return 订单列表信息
     */
    @FormUrlEncoded
    @POST("reservation/api/queryCoachReservationList")
    Observable<String> queryOrdersList(@Field("access_token") String accessToken, @Field("trainDate") String trainDate);

    /**
     * 查询我的完成的订单列表
     */
    @GET("reservation/api/queryCoachReservationListOrderCompleted")
    Observable<String> queryOrdersListComplete(@Query("access_token") String accessToken, @Query("trainDate") String trainDate);

    /**
     * Paged overload of the completed-orders query with String page values. Retrofit leaves out a
     * query parameter whose value is null, so a null pageNo or pageSize is simply not sent.
     */
    @GET("reservation/api/queryCoachReservationListOrderCompleted")
    Observable<String> queryOrdersListComplete(@Query("access_token") String accessToken, @Query("trainDate") String trainDate, @Query("page.pageNo") String pageNo,
                                               @Query("page.pageSize") String pageSize);

    /**
     * 查询未确认的订单列表
     */
    @GET("reservation/api/queryCoachReservationListOrderUnConfirmed")
    Observable<String> queryOrdersListUnConfirmed(@Query("access_token") String accessToken, @Query("trainDate") String trainDate);

    /**
     * Unpaged query for cancelled orders; the paged overload below must use the same path string
     * exactly as written.
     */
    @GET("reservation/api/queryCoachReservationListOrderCacel")
    Observable<String> queryOrdersListCancel(@Query("access_token") String accessToken, @Query("trainDate") String trainDate);

    /**
     * Paged form of the cancelled-orders query, with the same null-dropping behaviour for pageNo
     * and pageSize as the completed list.
     */
    @GET("reservation/api/queryCoachReservationListOrderCacel")
    Observable<String> queryOrdersListCancel(@Query("access_token") String accessToken, @Query("trainDate") String trainDate, @Query("page.pageNo") String pageNo,
                                             @Query("page.pageSize") String pageSize);

    /**
     * Same path as queryOrdersList, but this is a GET with query parameters and adds a status2
     * filter; queryOrderDetailById also uses this path.
     */
    @GET("reservation/api/queryCoachReservationList")
    Observable<String> querySignListByStatus(@Query("access_token") String accessToken, @Query("trainDate") String trainDate, @Query("status2") String signStatus);

    /**
     * Overload that filters by an int type instead of trainDate. The primitive type is always
     * sent, while a null signStatus is left out.
     */
    @GET("reservation/api/queryCoachReservationList")
    Observable<String> querySignListByStatus(@Query("access_token") String accessToken, @Query("type") int type, @Query("status2") String signStatus);

    /**
     * 教练确认订单
     */
    @FormUrlEncoded
    @POST("reservation/api/updateReservationInfoTime")
    Observable<String> queryOrderConfirmBook(@Field("access_token") String accessToken, @Field("reservationId") int reservationId, @Field("beginTime") String startTime, @Field("endTime") String endTime);

    /**
     * Cancels by reservation id, sent under the key id rather than the reservationId key used by
     * the confirm call above.
     */
    @FormUrlEncoded
    @POST("reservation/api/cancelReservation")
    Observable<String> queryOrderCancleBook(@Field("access_token") String accessToken, @Field("id") int reservationId);

    /**
     * Token-only query with no date filter; it differs from the confirmed list below only in path.
     */
    @GET("reservation/api/queryCoachReservationListUnconfirmed")
    Observable<String> queryCoachReservationListUnconfirmed(@Query("access_token") String accessToken);

    /**
     * Counterpart of the unconfirmed list; it takes the same single token parameter.
     */
    @GET("reservation/api/queryCoachReservationListConfirmed")
    Observable<String> queryCoachReservationListConfirmed(@Query("access_token") String accessToken);

    /**
     * 教练获取可接的订单列表
     *
     * @return 订单列表信息
     */
    @GET("reservation/api/queryCoachReceivingList")
    Observable<String> queryReceiveOrdersList(@Query("access_token") String accessToken);

    /**
     * Fetches a single order by adding an id query to the general reservation list path rather
     * than using a separate detail endpoint.
     */
    @GET("reservation/api/queryCoachReservationList")
    Observable<String> queryOrderDetailById(@Query("access_token") String accessToken, @Query("id") int reservationId);

    /**
     * Requests a verification code for the phone number. md5Sign is passed through as given, so
     * any signing happens in the caller.
     */
    @FormUrlEncoded
    @POST("user/api/validPhoneNew")
    Observable<String> queryGetVerifyCode(@Field("tel") String mobile, @Field("md5Sign") String md5Sign);

    /**
     * Checks a phone number against existing coaches and sends no token.
     */
    @FormUrlEncoded
    @POST("user/api/checkCoachTelExist")
    Observable<String> querycheckCoachTelExist(@Field("tel") String mobile);

    /**
     * Checks a code against a phone number without a token; queryRegister and
     * queryResetLoginPassword send the same tel and validCode pair.
     */
    @FormUrlEncoded
    @POST("user/api/validCodeValid")
    Observable<String> queryvalidCodeValid(@Field("tel") String mobile, @Field("validCode") String validCode);

    /**
     * 查询教练资料
     */
    @FormUrlEncoded
    @POST("coach/api/queryCoach")
    Observable<String> queryCoachInfo(@Field("access_token") String accessToken);

    /**
     * 教练资料更新
     */
    @FormUrlEncoded
    @POST("coach/api/updateCoach")
    Observable<String> queryUpdateUserInfo(@FieldMap Map<String, String> map);

    /**
     * The int parameter is sent under the key cityId, so callers must pass a city id whatever the
     * parameter is called.
     */
    @FormUrlEncoded
    @POST("district/api/queryDistrictListByCityId")
    Observable<String> queryDistrictListByCityId(@Field("access_token") String accessToken, @Field("cityId") int dIstrictId);

    /**
     * Takes a city name and sends no token.
     */
    @FormUrlEncoded
    @POST("city/api/queryCityByName")
    Observable<String> queryCityIdByName(@Field("name") String cityName);

    /**
     * 查询所有城市
     */
    @GET("city/queryAllCityWithoutAuthentication")
    Observable<String> queryAllCityList();

    /**
     * cityId is a String here but an int in queryDistrictListByCityId; a null String is left out
     * of the form.
     */
    @FormUrlEncoded
    @POST("subject/api/querySubjectListByCityId")
    Observable<String> querySubjectListByCityId(@Field("cityId") String cityId);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("feedBack/api/insertFeedBack")
    Observable<String> queryFeedback(@Field("access_token") String accessToken, @Field("content") String content);

    /**
     * Needs both the token and a validCode, unlike queryResetLoginPassword, which works from tel
     * and validCode without a token.
     */
    @FormUrlEncoded
    @POST("coach/api/resetPassword")
    Observable<String> queryResetPassword(@Field("access_token") String accessToken, @Field("password") String password, @Field("validCode") String validCode);

    /**
     * Paging uses ints here, unlike the String page values elsewhere, so both page fields are
     * always sent; passing 0 sends the literal 0.
     */
    @GET("bill/api/queryBillList")
    Observable<String> queryMyBillList(@Query("access_token") String accessToken, @Query("page.pageNo") int pageNo, @Query("page.pageSize") int pageSize);

    /**
     * Lists the training fields bound to the current coach; queryAddPlaces,
     * queryDeleteTrainingField and querySetDefaultField act on the same set.
     */
    @GET("trainingField/api/getCoachTrainingFields")
    Observable<String> queryMyPlaces(@Query("access_token") String accessToken);

    /**
     * Searches training fields by district id and name without a token; a null name is dropped
     * from the form.
     */
    @FormUrlEncoded
    @POST("trainingField/api/listTrainingField")
    Observable<String> queryListTrainingField(@Field("district") String districtId, @Field("name") String name);

    /**
     * trainingFieldIds is a single String, so when several ids are sent the caller must join them
     * in whatever format the server expects.
     */
    @FormUrlEncoded
    @POST("trainingField/api/insertCoachTrainingFields")
    Observable<String> queryAddPlaces(@Field("access_token") String accessToken, @Field("trainingFieldIds") String trainingFieldIds);

    /**
     * The new password comes before the old one in the parameter list, so callers must pass the
     * arguments in this order to avoid swapping the two fields.
     */
    @FormUrlEncoded
    @POST("coach/api/updatePassWord")
    Observable<String> queryUpdatePassword(@Field("access_token") String accessToken, @Field("newPassWord") String newPwd, @Field("oldPassWord") String oldPwd);

    /**
     * The order id is a String here while most other order calls take an int; isCoachCompleted is
     * a primitive and is always sent.
     */
    @FormUrlEncoded
    @POST("reservation/api/updateStutusTocompleteTrain")
    Observable<String> queryUpdateCompleteStutus(@Field("access_token") String accessToken, @Field("id") String id, @Field("isCoachCompleted") int isCoachCompleted);

    /**
     * Both progress queries identify the trainee by phone number rather than by id; this one hits
     * the list endpoint and the next hits the total-hour endpoint.
     */
    @FormUrlEncoded
    @POST("testItemProgress/api/queryTestItemProgressListAll")
    Observable<String> queryTraineeProgress(@Field("access_token") String accessToken, @Field("traineeTel") String traineeTel);

    @FormUrlEncoded
    @POST("testItemProgress/api/queryTestItemProgressTotalHour")
    Observable<String> queryProgressTotalHour(@Field("access_token") String accessToken, @Field("traineeTel") String traineeTel);

    /**
     * coachId is a primitive int and always sent. The four String fields are dropped when null, so
     * a caller can omit any of them.
     */
    @FormUrlEncoded
    @POST("reservation/api/queryingCoachTrainingPlanForIssuingPlan")
    Observable<String> queryCoachTrainingPlan(@Field("access_token") String accessToken, @Field("subjectId") String subjectId, @Field("coachId") int coachId, @Field("districtId") String districtId,
                                              @Field("trainingFieldIds") String trainingFieldIds);

    /**
     * Sends a JSON body instead of a form, so the token cannot travel as a form field. Retrofit
     * places it into the path segment in place of {token}, URL-encoding it, and orderID goes on
     * the query string. The headers set JSON as both the request type and the accepted response
     * type.
     */
    @Headers({"Accept:application/json", "Content-type:application/json"})
    @POST("testItemProgress/api/insertTestItemProgress/access_token_{token}_")
    Observable<String> queryCommentTraineeProgress(@Path("token") String token, @Query("orderID") String orderID, @Body String body);

    /**
     * 查询我接单的列表
     */
    @FormUrlEncoded
    @POST("trainplan/api/queryReceivedPlansForCoach")
    Observable<String> queryMyReceiveOrderList(@Field("access_token") String accessToken, @Field("dateStr") String date);

    /**
     * 上传图片
     */
    @Multipart
    @POST("coach/api/upload")
    Observable<String> uploadFile(@Part("image\"; filename=\"_") RequestBody photo);

    /**
     * appType is an int the caller supplies; no token is sent.
     */
    @FormUrlEncoded
    @POST("version/api/checkAppVersion")
    Observable<String> checkAppVersion(@Field("appType") int appType);

    /**
     * 查询教练积分
     */
    @FormUrlEncoded
    @POST("coach/api/getCoachPoint")
    Observable<String> getCoachPoint(@Field("access_token") String accessToken, @Field("coachId") int coachId);

    /**
     * 查询教练积分信息
     */
    @FormUrlEncoded
    @POST("coach/api/getCoachPointInfo")
    Observable<String> getCoachPointInfo(@Field("access_token") String accessToken, @Field("coachId") int coachId);

    /**
     * 商城中使用教练积分
     */
    @FormUrlEncoded
    @POST("coach/api/useCoachPointInShopping")
    Observable<String> useCoachPointInShopping(@Field("access_token") String accessToken, @Field("coachId") int coachId, @Field("point") int point, @Field("orderId") int orderId);

    /**
     * 查询教练积分
     */
    @FormUrlEncoded
    @POST("coach/api/getCoachPointInShopping")
    Observable<String> getCoachPointInShopping(@Field("coachId") int coachId, @Field("orderId") int orderId);

    /**
     * 编辑优惠券 获取优惠券数目信息
     */
    @FormUrlEncoded
    @POST("ticket/api/getCoachTicketCount")
    Observable<String> queryCoachTicketCount(@Field("access_token") String accessToken, @Field("coachId") int coachId, @Field("ticketType") Integer ticketType,
                                             @Field("availableOnly") Integer availableOnly);

    /**
     * 编辑优惠券 获取一个优惠券详细信息
     */
    @FormUrlEncoded
    @POST("ticket/api/getCoachTicketInfo")
    Observable<String> queryCoachTicketInfo(@Field("access_token") String accessToken, @Field("coachId") int coachId, @Field("ticketType") Integer ticketType,
                                            @Field("availableOnly") Integer availableOnly, @Field("page.pageNo") int pageNo,
                                            @Field("page.pageSize") int pageSize);

    /**
     * 查询教练积分明细列表
     */
    @FormUrlEncoded
    @POST("coach/api/getCoachPointLog")
    Observable<String> getCoachPointLog(@Field("access_token") String accessToken, @Field("coachId") int coachId, @Field("pageNum") String pageNo, @Field("pageSize") String pageSize);

    /**
     * 根据当前登录的教练来获取教练可以使用的优惠券信息
     */
    @FormUrlEncoded
    @POST("ticket/api/getAvailableCoachShoppingTicket")
    Observable<String> getAvailableCoachShoppingTicket(@Field("access_token") String accessToken, @Field("coachId") int coachId, @Field("categoryId") int categoryId);

    /**
     * The reservation id goes under the key id. Start and end times are Strings in whatever format
     * the caller builds and are sent as startTimeStr and endTimeStr.
     */
    @FormUrlEncoded
    @POST("reservation/api/insertReservationByCoachOrder")
    Observable<String> queryInsertReservationByCoachOrder(@Field("access_token") String accessToken, @Field("id") int reservationId, @Field("trainingFieldId") int trainingFieldId, @Field("startTimeStr") String startTimeStr, @Field("endTimeStr") String endTimeStr);

    @FormUrlEncoded
    @POST("trainee/api/queryTraineeByCoach")
    Observable<String> queryTraineeByCoach(@Field("access_token") String accessToken);//查询教练的学员

    /**
     * Sends one int under the same plural key that queryAddPlaces fills with a String, so this
     * call carries one field id at a time.
     */
    @FormUrlEncoded
    @POST("trainingField/api/deleteCoachTrainingFields")
    Observable<String> queryDeleteTrainingField(@Field("access_token") String accessToken, @Field("trainingFieldIds") int id);

    /**
     * Takes one field id, sent under the key id.
     */
    @FormUrlEncoded
    @POST("trainingField/api/updateCoachDefaultTrainingField")
    Observable<String> querySetDefaultField(@Field("access_token") String accessToken, @Field("id") int id);

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("bill/api/withdrawCash")
    Observable<String> queryCashOut(@Field("access_token") String accessToken, @Field("paymethodType") int paymentType, @Field("account") String account, @Field("amount") float price,
                                    @Field("password") String password);

    /**
     * points is a primitive int and is always sent along with the token.
     */
    @FormUrlEncoded
    @POST("coach/api/useCoachPointToMoney")
    Observable<String> queryCoachPointToMoney(@Field("access_token") String accessToken, @Field("point") int points);

    /**
     * Sends only the token.
     */
    @FormUrlEncoded
    @POST("coach/api/passwordExit")
    Observable<String> queryUserPasswordExist(@Field("access_token") String accessToken);

    /**
     * Follows the same token-in-path JSON pattern as queryCommentTraineeProgress but has no query
     * parameters; body is the raw JSON String.
     */
    @Headers({"Accept:application/json", "Content-type:application/json"})
    @POST("trainplan/api/insertTrainPlan2/access_token_{token}_")
    Observable<String> queryReleaseTrainPlanOne(@Path("token") String token, @Body String body);

    /**
     * A third token-in-path JSON call; the caller supplies the whole request as the body String.
     */
    @Headers({"Accept:application/json", "Content-type:application/json"})
    @POST("reservation/api/updateReservitonListPrice/access_token_{token}_")
    Observable<String> queryUpdateReservitonListPrice(@Path("token") String token, @Body String body);

    /**
     * Carries the token as well as coach and order ids; the calls that follow send ids only, with
     * no token.
     */
    @FormUrlEncoded
    @POST("coach/api/coachFirstReservation")
    Observable<String> coachFirstReservation(@Field("access_token") String accessToken, @Field("coachId") int coachId, @Field("orderId") int orderId);

    /**
     * Identifies coach, trainee and subject by int ids only; all three are primitives and always
     * sent.
     */
    @FormUrlEncoded
    @POST("coach/api/coachTraineePass")
    Observable<String> coachTraineePass(@Field("coachId") int coachId, @Field("traineeId") int traineeId, @Field("subjectId") int subjectId);

    /**
     * Sends only the coach and order ids.
     */
    @FormUrlEncoded
    @POST("coach/api/coachCheckgSuccess")
    Observable<String> coachCheckgSuccess(@Field("coachId") int coachId, @Field("orderId") int orderId);

    /**
     * Takes the giving coach's id under fromCoach, the receiving coach's under toCoach, and the
     * point count.
     */
    @FormUrlEncoded
    @POST("coach/api/sharePointBetweenCoach")
    Observable<String> sharePointBetweenCoach(@Field("fromCoach") int fromCoachId, @Field("toCoach") int toCoachId, @Field("point") int point);

    /**
     * Sends a single log id and nothing else.
     */
    @FormUrlEncoded
    @POST("coach/api/returnCoachPoint")
    Observable<String> returnCoachPoint(@Field("logId") int logId);

    /**
     * selectedMonth is a plain String, so its format is set entirely by the caller.
     */
    @FormUrlEncoded
    @POST("coach/api/queryCoachScore")
    Observable<String> queryCoachScore(@Field("access_token") String accessToken, @Field("selectedMonth") String selectedMonth);


}
