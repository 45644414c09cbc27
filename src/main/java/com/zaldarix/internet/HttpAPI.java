package com.zaldarix.internet;

import android.content.Context;

import com.cyvelix.utils.SDKPreference;

public class HttpAPI {
    private static final String SERVER = "https://%1$s";
    /**
     * Unlike the templates, the chat endpoint is fixed and does not depend on the stored help
     * address.
     */
    public static final String CHAT_API = "https://sdk-chat.helpdesk.example";
    /**
     * 请求token的链接
     */
    private static String INIT_TICKET_USER = "https://%1$s/sdkmobile/init/verify?version=2";
    /**
     * 请求登录状态
     */
    private static String INIT_IM_USER = "https://%1$s/sdkmobile/init/ImUser?version=2";
    /**
     * 图片上传地址
     */
    private static String UPLOAD_ATTACHMENT = "https://%1$s/sdkmobile/kchat/upload?version=2";

    public static String getUploadAttachmentAPI(Context context) {
        // The user info is read from preferences on every call, so a changed help address shows up
        // in the next URL built.
        return String.format(UPLOAD_ATTACHMENT, SDKPreference.getUserInfo(context).getHelpAddress());
    }

    public static String getInitTicketUserApi(Context context) {
        return String.format(INIT_TICKET_USER, SDKPreference.getUserInfo(context).getHelpAddress());
    }

    public static String getInitIMUserApi(Context context) {
        return String.format(INIT_IM_USER, SDKPreference.getUserInfo(context).getHelpAddress());
    }


}
