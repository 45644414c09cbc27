/*
 * Wraps one Retrofit-generated RetrofitInterface behind a singleton so screens can call the coach
 * backend through plain Java methods. The Retrofit setup uses the scalars converter and the RxJava
 * call adapter, so each endpoint returns an Observable<String> that carries the raw response body,
 * and the request runs only when someone subscribes. Most methods forward their arguments and read
 * the session values from AppInfo at call time: AppInfo.mTokenId, and for coupon and point calls
 * AppInfo.mCoachMsg.getId(). Login must therefore have filled those fields first, and a null
 * mCoachMsg throws NullPointerException at the call. The service interface is held in a static
 * field that changeServerURL can replace, so every later call uses the newest server root.
 */
package com.dravitec.coach.service;

import android.text.TextUtils;
import android.util.Log;

import com.dravitec.coach.AppInfo;
import com.dravitec.coach.BuildConfig;
import com.dravitec.coach.bean.UploadImg;
import com.dravitec.coach.util.Contants;
import com.dravitec.coach.util.ImageCompress;
import com.dravitec.coach.util.UIDFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitService {
    /**
     * Base URL that initRetrofit always uses at class load, whatever changeServerURL has set
     * since.
     */
    public static final String ServerRootPath = "https://203.0.113.10:8080/";

    /**
     * Starts equal to ServerRootPath and changes only after changeServerURL has built a Retrofit
     * instance from the new URL, so getServerRoot reports the root that calls are going to.
     */
    private static String sServerRoot = ServerRootPath; // 当前服务器地址，changeServerURL 修改

    public static final String codeSign = "YOUR_CODE_SIGN";

    /**
     * Static and shared by every call method, which reads it at call time rather than caching it,
     * so a replacement made by changeServerURL takes effect on the next call.
     */
    private static RetrofitInterface retrofitInterface; // 服务器接口实例化
    /**
     * Created eagerly during class initialisation, so initRetrofit has filled retrofitInterface
     * before any caller can reach getInstance.
     */
    private static RetrofitService retrofitService = new RetrofitService();

    /**
     * Fixed page size sent with the bill list request, so callMyBillList only chooses which page
     * to fetch.
     */
    public final static int PAGE_SIZE = 10; // 每页返回数据个数

    private RetrofitService() {
        initRetrofit();
    }

    /**
     * Returns the instance created when the class was loaded; the null branch only builds one if
     * that field has been cleared.
     */
    public static RetrofitService getInstance() {
        if (retrofitService == null) {
            retrofitService = new RetrofitService();
        }
        return retrofitService;
    }

    /**
     * Debug builds get a 15 s connect timeout and full body logging, and release builds get 20 s
     * with no interceptor. Both then share the same converter and adapter setup, which
     * changeServerURL repeats for a new root.
     */
    private void initRetrofit() {
        OkHttpClient client;
        // 创建Retrofit实例
        if (BuildConfig.DEBUG) { // debug
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level logs headers and full request and response bodies for every call,
            // including login and password parameters.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).addInterceptor(interceptor)
                    .build();
        } else { // release
            client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).build();
        }
        // Retrofit requires the base URL to end with "/". Relative endpoint paths in
        // RetrofitInterface are resolved against it.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ServerRootPath).client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();

        // 创建服务类实例
        retrofitInterface = retrofit.create(RetrofitInterface.class);
    }

    public static String getServerRoot() {
        return sServerRoot;
    }

    /**
     * Rebuilds the client and Retrofit in the same way as initRetrofit but against urlStr. If
     * Retrofit rejects urlStr (null, unparsable, or a path not ending in "/"), baseUrl throws
     * before either static field is touched, so the previous root stays in use.
     */
    public static void changeServerURL(String urlStr) {
        OkHttpClient client;
        // 创建Retrofit实例
        if (BuildConfig.DEBUG) { // debug
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).addInterceptor(interceptor)
                    .build();
        } else { // release
            client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).build();
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl(urlStr).client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        sServerRoot = urlStr; // only a root that Retrofit takes

        // 创建服务类实例
        retrofitInterface = retrofit.create(RetrofitInterface.class);
    }

    /************************* 同步执行方法 ****************************/

    // 教练登陆
    public Observable<String> callUserLogin(String phone, String validCode) {
        // Login and registration calls send no token, because none exists until the server
        // answers.
        return retrofitInterface.queryLogin(phone, validCode);
    }

    public Observable<String> callUserLoginPassword(String phone, String password) {
        return retrofitInterface.queryLoginPassword(phone, password);
    }

    // 通过账号查询教练信息
    public Observable<String> callRetrieveCoach(String phone) {
        return retrofitInterface.queryRetrieveCoach(phone);
    }

    // 教练注册
    public Observable<String> callUserRegister(String phone, String validCode) {
        return retrofitInterface.queryRegister(phone, validCode);
    }

    // 验证验证码
    public Observable<String> queryvalidCodeValid(String phone, String validCode) {
        return retrofitInterface.queryvalidCodeValid(phone, validCode);
    }

    // 向手机发送验证码
    public Observable<String> callVerifyCode(String phone, String md5Sign) {
        // The caller supplies md5Sign already computed; this method does no hashing.
        return retrofitInterface.queryGetVerifyCode(phone, md5Sign);
    }

    // 获取教练基本信息
    public Observable<String> callUserCoachInfo() {
        // Reads AppInfo.mTokenId at the moment of the call, so calling before login sends whatever
        // token value is currently stored.
        return retrofitInterface.queryCoachInfo(AppInfo.mTokenId);
    }

    // 首页更新教练信息
    public Observable<String> callUpdateUserInfo(Map<String, String> params) {
        // Sends the caller's map as is; the long overload below builds such a map from individual
        // fields.
        return retrofitInterface.queryUpdateUserInfo(params);
    }

    // 更新教练信息
    public Observable<String> callUpdateUserInfo(String cityCode, String name, String teachAge, String idenSid,
                                                 String teachCourse, String driveLicenseType, final UploadImg identityImg,
                                                 final UploadImg driversLicenseImg, final UploadImg coachCardImg, final UploadImg carImg, String tel,
                                                 String sexStr, String headIconStr) {
        // Builds the update form. Only arguments given as non-null are sent, so fields left null
        // keep their server-side values. cityCode is also dropped when empty, but the other
        // strings are dropped only on null. For example, cityCode "" and name "" produce
        // {realName="", tel=...}: city is omitted while an empty realName is still sent.
        Map<String, String> paramList = new HashMap<>();

        if (!TextUtils.isEmpty(cityCode)) {
            paramList.put("city", cityCode);
        }
        if (name != null) {
            paramList.put("realName", name);
        }
        if (teachAge != null) {
            paramList.put("experienceYears", teachAge);
        }
        if (idenSid != null) {
            paramList.put("identity", idenSid);
        }
        if (teachCourse != null) {
            paramList.put("teachSubjects", teachCourse);
        }

        if (driveLicenseType != null) {
            paramList.put("drivingLicenseType", driveLicenseType);
        }

        // Image arguments contribute only their mFullUrl string, not file contents, so the image
        // must already have a server URL.
        if (identityImg != null) {
            paramList.put("identityPhoto", identityImg.mFullUrl);
        }

        if (driversLicenseImg != null) {
            paramList.put("driversLicense", driversLicenseImg.mFullUrl);
        }

        if (coachCardImg != null) {
            paramList.put("proCoachCard", coachCardImg.mFullUrl);
        }

        if (carImg != null) {
            paramList.put("carPhoto", carImg.mFullUrl);
        }

        if (sexStr != null) {
            paramList.put("gender", sexStr);
        }

        if (headIconStr != null) {
            paramList.put("headIcon", headIconStr);
        }

        // tel is put without a check, so a null tel still creates the key with a null value.
        paramList.put("tel", tel); // 首页更新教练信息必填参数

        // Not gated by BuildConfig.DEBUG, so the full parameter map is written to logcat in
        // release builds too.
        Log.d("resultStr", paramList.toString());

        return retrofitInterface.queryUpdateUserInfo(paramList);
    }

    // 获取所有城市列表
    public Observable<String> callAllCityList() {
        return retrofitInterface.queryAllCityList();
    }

    // 根据城市名获取城市ID
    public Observable<String> callCityIdByName(String cityNameStr) {
        return retrofitInterface.queryCityIdByName(cityNameStr);
    }

    // 选择区域
    public Observable<String> callDistrictListByCityId(int cityId) {
        return retrofitInterface.queryDistrictListByCityId(AppInfo.mTokenId, cityId);
    }

    // 选择科目
    public Observable<String> callSubjectListByCityId(String cityId) {
        return retrofitInterface.querySubjectListByCityId(cityId);
    }

    // 搜索训练场
    public Observable<String> callListTrainingField(String districtId, String name) {
        return retrofitInterface.queryListTrainingField(districtId, name);
    }

    // 我的账单
    public Observable<String> callMyBillList(int position) {
        // position is forwarded as the page argument together with PAGE_SIZE.
        return retrofitInterface.queryMyBillList(AppInfo.mTokenId, position, PAGE_SIZE);
    }

    // 根据学员报名总时间进行排序
    public Observable<String> callSignListByStatus() {
        // Same endpoint as callOrderListByStatus, but with fixed arguments 2 and "3,4" instead of
        // a caller-chosen date and status.
        return retrofitInterface.querySignListByStatus(AppInfo.mTokenId, 2, "3,4");
    }

    // 获取已确认或未确认的预约列表
    public Observable<String> callSignReservationList(boolean isConfirm) {
        // The flag picks one of two separate endpoints rather than sending a parameter.
        if (isConfirm) {
            return retrofitInterface.queryCoachReservationListConfirmed(AppInfo.mTokenId);
        } else {
            return retrofitInterface.queryCoachReservationListUnconfirmed(AppInfo.mTokenId);
        }
    }

    // 根据订单时间排序
    public Observable<String> callOrderListByStatus(String dateStr, String status) {
        return retrofitInterface.querySignListByStatus(AppInfo.mTokenId, dateStr, status);
    }

    // 我的公海订单
    public Observable<String> callMyReceiveOrderList(String date) {
        return retrofitInterface.queryMyReceiveOrderList(AppInfo.mTokenId, date);
    }

    // 点单列表
    public Observable<String> callReceiveOrdersList() {
        return retrofitInterface.queryReceiveOrdersList(AppInfo.mTokenId);
    }

    // 同意预约公海订单
    public Observable<String> callInsertReservationByCoachOrder(int orderId, int filedId, int start,
                                                                int end) {
        // start and end are turned into decimal strings by concatenation, for example 9 becomes
        // "9"; orderId and filedId stay ints.
        return retrofitInterface.queryInsertReservationByCoachOrder(AppInfo.mTokenId, orderId, filedId, start + "",
                end + "");
    }

    // 根据是否确认排序 已经约课确认的预约放前面
    public Observable<String> callOrdersList(String selectorData) {
        return retrofitInterface.queryOrdersList(AppInfo.mTokenId, selectorData);
    }

    // 待约课
    public Observable<String> callOrdersListUnConfirmed(String selectedData) {
        return retrofitInterface.queryOrdersListUnConfirmed(AppInfo.mTokenId, selectedData);
    }

    public Observable<String> callOrdersListComplete(String selectedData, int page, int contentNum) {
        // page and contentNum are stringified the same way; the one-argument overload below calls
        // the interface without paging values.
        return retrofitInterface.queryOrdersListComplete(AppInfo.mTokenId, selectedData, page + "", contentNum + "");
    }

    // 已完成
    public Observable<String> callOrdersListComplete(String selectedData) {
        return retrofitInterface.queryOrdersListComplete(AppInfo.mTokenId, selectedData);
    }

    // 根据待签名、取消状态顺序排序得到订单
    public Observable<String> callOrdersListCancel(String selectedData, int page, int contentNum) {
        return retrofitInterface.queryOrdersListCancel(AppInfo.mTokenId, selectedData, page + "", contentNum + "");
    }

    // 已取消
    public Observable<String> callOrdersListCancel(String selectedData) {
        return retrofitInterface.queryOrdersListCancel(AppInfo.mTokenId, selectedData);
    }

    // 根据订单号获取订单详情
    public Observable<String> callOrderDetailById(int orderId) {
        return retrofitInterface.queryOrderDetailById(AppInfo.mTokenId, orderId);
    }

    // 待约课-确认预约 选择训练时间
    public Observable<String> callOrderConfirmBook(int reservationId, String beginTime, String endTime) {
        return retrofitInterface.queryOrderConfirmBook(AppInfo.mTokenId, reservationId, beginTime, endTime);
    }

    // 待约课-确认预约
    public Observable<String> callOrderConfirmBook(int reservationId) {
        // Passes null for both times; the three-argument overload sends the caller's times to the
        // same interface method.
        return retrofitInterface.queryOrderConfirmBook(AppInfo.mTokenId, reservationId, null, null);
    }

    // 待约课-取消预约
    public Observable<String> callOrderCancleBook(int reservationId) {
        return retrofitInterface.queryOrderCancleBook(AppInfo.mTokenId, reservationId);
    }

    // 其他--我的学员--进度
    public Observable<String> callTraineeProgress(String phoneNumber) {
        return retrofitInterface.queryTraineeProgress(AppInfo.mTokenId, phoneNumber);
    }

    // 获取练车总时长
    public Observable<String> getAllHours(String phoneNumber) {
        return retrofitInterface.queryProgressTotalHour(AppInfo.mTokenId, phoneNumber);
    }

    // 其他--我的学员--评论
    public Observable<String> callCommentTraineeProgress(String orderId, String comentStr) {
        return retrofitInterface.queryCommentTraineeProgress(AppInfo.mTokenId, orderId, comentStr);
    }

    // 订单完成
    public Observable<String> callUpdateCompleteStutus(String reservationIdStr) {
        // Always sends 1 as the third argument, so this method can only mark a reservation in one
        // state.
        return retrofitInterface.queryUpdateCompleteStutus(AppInfo.mTokenId, reservationIdStr, 1);
    }

    // 私单订单结单
    public Observable<String> callUpdateReservitonListPrice(String jsonData) {
        // jsonData is sent as an already serialised string; callers build the JSON themselves.
        return retrofitInterface.queryUpdateReservitonListPrice(AppInfo.mTokenId, jsonData);
    }

    // 训练计划-加载训练计划
    public Observable<String> callCoachTrainingPlan(String subId, int coachId, String districtId, String fieldIds) {
        return retrofitInterface.queryCoachTrainingPlan(AppInfo.mTokenId, subId, coachId, districtId, fieldIds);
    }

    // 训练计划-发布
    public Observable<String> callCoachReleaseTypeOne(String planList) {
        return retrofitInterface.queryReleaseTrainPlanOne(AppInfo.mTokenId, planList);
    }

    /************************ 我的场地 **************************************/

    // 加载训练场地
    public Observable<String> callMyPlaceList() {
        return retrofitInterface.queryMyPlaces(AppInfo.mTokenId);
    }

    // 新增场地
    public Observable<String> callAddPlaces(String addSiteStr) {
        return retrofitInterface.queryAddPlaces(AppInfo.mTokenId, addSiteStr);
    }

    // 设置为默认场地
    public Observable<String> callSetDefaultField(int tid) {
        return retrofitInterface.querySetDefaultField(AppInfo.mTokenId, tid);
    }

    // 删除场地
    public Observable<String> callDeleteTrainingField(int tid) {
        return retrofitInterface.queryDeleteTrainingField(AppInfo.mTokenId, tid);
    }

    // 我的学员
    public Observable<String> callTraineeByCoach() {
        return retrofitInterface.queryTraineeByCoach(AppInfo.mTokenId);
    }

    /*********************** 个人设置 ****************************************/

    // 判断教练账号支付密码是否存在
    public Observable<String> callUserPasswordExist() {
        return retrofitInterface.queryUserPasswordExist(AppInfo.mTokenId);
    }

    // 重置提现密码
    public Observable<String> callResetPassword(String newPasw, String validCode) {
        return retrofitInterface.queryResetPassword(AppInfo.mTokenId, newPasw, validCode);
    }

    // 找回登录密码
    public Observable<String> callResetLoginPassword(String phone, String validCode, String newPasw) {
        return retrofitInterface.queryResetLoginPassword(phone, validCode, newPasw);
    }

    // 找回密码第一步，检查手机号是否存在
    public Observable<String> checkResetCoachTelExist(String phone) {
        return retrofitInterface.querycheckCoachTelExist(phone);
    }

    // 修改密码
    public Observable<String> callUpdatePassword(String newPasw, String oldPasw) {
        return retrofitInterface.queryUpdatePassword(AppInfo.mTokenId, newPasw, oldPasw);
    }

    // 提现
    public Observable<String> callUserCashOut(String payPasw, int paymethodType, String paymethodAccount, float amount) {
        // Argument order differs between the two layers: payPasw comes first here but last in
        // queryCashOut.
        return retrofitInterface.queryCashOut(AppInfo.mTokenId, paymethodType, paymethodAccount, amount, payPasw);
    }

    // 意见反馈
    public Observable<String> callFeedback(String feedbackStr) {
        return retrofitInterface.queryFeedback(AppInfo.mTokenId, feedbackStr);
    }

    // 意见反馈异步方法
    public Subscription callFeedback(String feedbackStr, Observer<String> callback) {
        // Unlike the other methods, this overload subscribes right away and hands back a
        // Subscription instead of an Observable.
        Observable<String> observable = retrofitInterface.queryFeedback(AppInfo.mTokenId, feedbackStr);
        return asyncExecute(observable, callback);
    }

    // 获取评分信息
    public Observable<String> callCoachScore(String month) {
        return retrofitInterface.queryCoachScore(AppInfo.mTokenId, month);
    }

    /********************** 上传图片 *****************************/

    // 上传图片到服务器，压缩失败时上传原图
    public Observable<String> uploadFile(String filePath) {
        // Writes a compressed copy under Contants.PhotoSavePath, named from a UIDFactory id plus
        // the current milliseconds and ".jpg". Any exception leaves filePath unchanged, so the
        // original image is uploaded instead.
        try {
            filePath = ImageCompress.compressPicture(filePath, Contants.PhotoSavePath
                    + (new UIDFactory()).getUID() + System.currentTimeMillis() + ".jpg");
        } catch (Exception e) {
            // nothing;
        }

        // The file is read when OkHttp writes the request body, that is after subscription, so the
        // file must still exist until the upload runs.
        return retrofitInterface.uploadFile(toRequestBody(new File(filePath)));
    }

    /*********************** 异步方法 ****************************/

    // 异步执行访问服务器方法
    private Subscription asyncExecute(Observable<String> observable, Observer<String> callback) {
        // cache() lets several subscribers share one response, subscribeOn runs the request on a
        // new thread, and observeOn delivers onNext, onError and onCompleted on the Android main
        // thread. The caller should unsubscribe through the returned Subscription when its screen
        // goes away.
        return observable.cache().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /********************* 生成request 对象************************/

    // 图片转为requestBody 对象
    public static RequestBody toRequestBody(File file) {
        // Sends the whole file as the raw body labelled multipart/form-data; no multipart parts or
        // boundary are built here.
        return RequestBody.create(MediaType.parse("multipart/form-data"), file);
    }

    /**
     * ***************** 优惠券 ****************************
     */

    // 优惠券列表
    public Observable<String> callCoachTicketInfo(final int type, final int flag, final int pageNum,
                                                  final int pageSize) {
        // The coach id comes from AppInfo.mCoachMsg, which must be non-null here and in the other
        // coupon and point calls below.
        return retrofitInterface.queryCoachTicketInfo(AppInfo.mTokenId, AppInfo.mCoachMsg.getId(), type, flag, pageNum, pageSize);
    }

    // 获取总的优惠券数量
    public Observable<String> callCoachTicketCount(final int type, final int available) {
        return retrofitInterface.queryCoachTicketCount(AppInfo.mTokenId, AppInfo.mCoachMsg.getId(), type, available);
    }

    public Observable<String> getCoachPoint() {
        return retrofitInterface.getCoachPoint(AppInfo.mTokenId, AppInfo.mCoachMsg.getId());
    }

    public Observable<String> coachCheckgSuccess(int orderId) {
        // This call sends the coach id but no token, as do coachTraineePass and
        // getCoachPointInShopping.
        return retrofitInterface.coachCheckgSuccess(AppInfo.mCoachMsg.getId(), orderId);
    }

    public Observable<String> coachFirstReservation(int orderId) {
        return retrofitInterface.coachFirstReservation(AppInfo.mTokenId, AppInfo.mCoachMsg.getId(), orderId);
    }

    public Observable<String> coachTraineePass(int traineeId, int subjectId) {
        return retrofitInterface.coachTraineePass(AppInfo.mCoachMsg.getId(), traineeId , subjectId);
    }

    public Observable<String> getCoachPointInfo() {
        return retrofitInterface.getCoachPointInfo(AppInfo.mTokenId, AppInfo.mCoachMsg.getId());
    }

    public Observable<String> getCoachPointInShopping(int orderId) {
        return retrofitInterface.getCoachPointInShopping(AppInfo.mCoachMsg.getId(), orderId);
    }

    public Observable<String> getCoachPointLog(String pageNum, String pageSize) {
        return retrofitInterface.getCoachPointLog(AppInfo.mTokenId, AppInfo.mCoachMsg.getId(), pageNum, pageSize);
    }

    public Observable<String> returnCoachPoint(int logId) {
        // Sends only the log id, with neither token nor coach id.
        return retrofitInterface.returnCoachPoint(logId);
    }

    public Observable<String> sharePointBetweenCoach(int fromCoach, int toCoach, int point) {
        // Both coach ids come from the caller, not from AppInfo, so any two coaches can be named
        // here.
        return retrofitInterface.sharePointBetweenCoach(fromCoach, toCoach, point);
    }

    public Observable<String> useCoachPointInShopping(int point, int orderId) {
        return retrofitInterface.useCoachPointInShopping(AppInfo.mTokenId, AppInfo.mCoachMsg.getId(), point, orderId);
    }

    public Observable<String> getAvailableCoachShoppingTicket() {
        // Always sends 3 as the ticket type argument.
        return retrofitInterface.getAvailableCoachShoppingTicket(AppInfo.mTokenId, AppInfo.mCoachMsg.getId(), 3);
    }

    public Observable<String> queryCoachPointToMoney(int point) {
        return retrofitInterface.queryCoachPointToMoney(AppInfo.mTokenId, point);
    }

    public Observable<String> callUpdateInfo() {
        // Sends the fixed value 12 to the version check; the response body is returned unparsed,
        // like every other call.
        return retrofitInterface.checkAppVersion(12);
    }
}
