package com.cyvelix.internet;

import android.content.Context;

import com.cyvelix.init.UserInfo;
import com.cyvelix.utils.SDKPreference;

public class NewSDKInterface {
    /**
     * Positional specifiers let every template reuse argument 1 as the host and number its own
     * arguments from 2.
     */
    private final static String SERVER = "https://%1$s";
    private final static String CREATE_ORDER = SERVER + "/sdkmobile/requests/create";
    private final static String SEARCH_ORDER = SERVER + "/sdkmobile/requests/search?query=%2$s";
    private final static String REPLY_ORDER = SERVER + "/sdkmobile/requests/update";
    private final static String REPLY_DETAIL_LIST = SERVER + "/sdkmobile/requests/comments?ticket_id=%2$s&page=%3$s&per_page=%4$s";
    private final static String LOGIN_WITHOUT_PW = SERVER + "/sdkmobile/init/UserWithoutPassword?version=2";
    private final static String USER = SERVER + "/sdkmobile/init/user?version=2";
    private final static String ORDER_LIST = SERVER + "/sdkmobile/requests/list?page=%2$s&per_page=%3$s";

    private final static String ORDER_ATTRIBUTE = SERVER + "/sdkmobile/requests/view?ticket_id=%2$s";

    private final static String ORDER_CATEGORIES = SERVER + "/sdkmobile/categories/list?page=%2$s&per_page=%3$s";
    private final static String ORDER_FORUMS = SERVER + "/sdkmobile/forums/list?page=%2$s&per_page=%3$s";
    private final static String DOUCUMENT_SEARCH = SERVER + "/sdkmobile/posts/search?query=%2$s";


    private final static String POSTS_LIST = SERVER + "/sdkmobile/posts/list?page=%2$s&per_page=%3$s";
    private final static String ORDER_FORUMS_WITH_ID = SERVER + "/sdkmobile/categories/forums?category_id=%2$s&page=%3$s&per_page=%4$s";
    private final static String ORDER_POSTS_WITH_ID = SERVER + "/sdkmobile/forums/posts?forum_id=%2$s&page=%3$s&per_page=%4$s";

    private final static String POST_DETAIL = SERVER + "/sdkmobile/posts/view?post_id=%2$s";
    private final static String UPLOAD_ATTACHMENT = SERVER
            + "/sdkmobile/attachments/create?version=2";

    private final static String SAVE_TOKEN = SERVER + "/sdkmobile/init/EndUserSaveToken?";

    private final static String DELETE_TOKEN= SERVER + "/sdkmobile/init/EndUserDelToken?";

    private final static String USER_CUSTOMER_FIELD  = SERVER + "/sdkmobile/ticketFields/active?";

    public static final String getOrderAttribute(Context context,String orderId)
    {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(ORDER_ATTRIBUTE, userInfo.getHelpAddress(), orderId)+"&"+ HttpRequestParams.getCommunalParams(context);
    }
    public static final String getCustomerField(Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(USER_CUSTOMER_FIELD, userInfo.getHelpAddress())+HttpRequestParams.getCommunalParams(context);
    }

    public static String saveToken(Context context) {
       UserInfo userInfo = SDKPreference.getUserInfo(context);
       return String.format(SAVE_TOKEN, userInfo.getHelpAddress())+"&"+HttpRequestParams.getCommunalParams(context);
    }
    public static String deleteToken(Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(DELETE_TOKEN, userInfo.getHelpAddress())+HttpRequestParams.getCommunalParams(context);
    }

    /**
     * The key is placed as given, so the caller must encode it;
     * HttpRequest.sendSearchDocumentRequest does so with URLEncoder.
     */
    public static String getSearchDocument(String key, Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(DOUCUMENT_SEARCH, userInfo.getHelpAddress(), key)+"&"+HttpRequestParams.getCommunalParams(context);
    }

    public static String getOrderList(Context context, int nextpage, int pagesize) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(ORDER_LIST, userInfo.getHelpAddress(), nextpage, pagesize) +"&"+ HttpRequestParams.getCommunalParams(context);
    }

    /**
     * No query is added; the POST that HttpRequest sends to this URL carries the common fields in
     * its body instead.
     */
    public static String createOrder(Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(CREATE_ORDER, userInfo.getHelpAddress());
    }

    public static String replyOrder(Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(REPLY_ORDER, userInfo.getHelpAddress());
    }

    /**
     * Unlike getSearchDocument, the result has no common query, and queryStr is inserted as given.
     */
    public static String searchOrder(String queryStr, Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(SEARCH_ORDER, userInfo.getHelpAddress(), queryStr);
    }

    public static String getOrderReplyDetail(String ticket_id, int page, int per_page, Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        // The arguments fill ticket_id, page and per_page in that order, so swapping page and
        // per_page in a call swaps them in the URL.
        return String.format(REPLY_DETAIL_LIST, userInfo.getHelpAddress(), ticket_id, page, per_page) +"&"+HttpRequestParams.getCommunalParams(context);
    }

    public static String getOrderCategoriesList(Context context, int page, int per_page) {
        UserInfo user = SDKPreference.getUserInfo(context);
        return String.format(ORDER_CATEGORIES, user.getHelpAddress(), page, per_page) +"&"+ HttpRequestParams.getCommunalParams(context);
    }

    public static String getOrderForumsList(Context context, int page, int per_page) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(ORDER_FORUMS, userInfo.getHelpAddress(), page, per_page) +"&"+ HttpRequestParams.getCommunalParams(context);
    }

    public static String getOrderForumsById(String category_id, int page, int per_page, Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        // category_id, page and per_page fill slots 2 to 4 in argument order, and the context
        // comes last.
        return String.format(ORDER_FORUMS_WITH_ID, userInfo.getHelpAddress(), category_id, page, per_page) +"&" +HttpRequestParams.getCommunalParams(context);
    }

    public static String getOrderPostById(String forum_id, int page, int per_page, Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(ORDER_POSTS_WITH_ID, userInfo.getHelpAddress(), forum_id, page, per_page)+"&"+ HttpRequestParams.getCommunalParams(context);
    }

    public static String getAllPostsList(Context context, int page, int per_page) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(POSTS_LIST, userInfo.getHelpAddress(), page, per_page)+"&"+ HttpRequestParams.getCommunalParams(context);
    }

    public static String getPostDetail(String post_id, Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(POST_DETAIL, userInfo.getHelpAddress(), post_id)+"&"+HttpRequestParams.getCommunalParams(context);
    }

    /**
     * Returns the bare endpoint, whose query holds only the version=2 written into the template.
     */
    public static String uploadAttachment(Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        return String.format(UPLOAD_ATTACHMENT, userInfo.getHelpAddress());
    }

}
