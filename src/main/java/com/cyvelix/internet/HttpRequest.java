/*
 * Sends the help-desk requests of the SDK through a caller-supplied request queue and reports each
 * outcome through an HttpRequestCallBack. Each public method takes its URL from NewSDKInterface,
 * or from HttpAPI for IM user setup, and hands it to one of two private senders. sendPostRequest
 * posts form fields with the stored user's common fields merged in. sendGetRequest relies on the
 * URL already carrying those fields in its query string. Both senders pass a reply to onSuccess as
 * a string and an error's message to onFailure, and they only queue the request, so results arrive
 * later.
 */
package com.cyvelix.internet;

import android.content.Context;

import com.zaldarix.internet.HttpAPI;
import com.support.async.http.volley.AuthFailureError;
import com.support.async.http.volley.KF5RequestQueue;
import com.support.async.http.volley.KF5Response;
import com.support.async.http.volley.VolleyError;
import com.support.async.http.volley.toolbox.KF5JsonObjectRequest;
import com.support.async.http.volley.toolbox.KF5StringRequest;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequest {
    private HttpRequest() {

    }

    /**
     * Returns the one shared instance, which the holder class creates the first time this method
     * is called.
     */
    public static final HttpRequest getInstance() {
        return HttpRequestHolder.INSTANCE;
    }

    /**
     * The caller's params map is written into when the request builds its body, so it must be
     * mutable, and it will no longer hold only the caller's own entries afterwards.
     */
    public void sendCreateTicketRequest(final Context context, final Map<String, String> params, KF5RequestQueue requestQueue, final HttpRequestCallBack callBack) {
        sendPostRequest(context, NewSDKInterface.createOrder(context), params, requestQueue, callBack);
    }

    public void sendReplyTicketRequest(final Context context, final Map<String, String> params, KF5RequestQueue requestQueue, final HttpRequestCallBack callBack) {
        sendPostRequest(context, NewSDKInterface.replyOrder(context), params, requestQueue, callBack);
    }

    public void sendGetTicketReplyDetailRequest(Context context, String ticket_id, int page, int pagesize, KF5RequestQueue requestQueue, HttpRequestCallBack callBack) {
        sendGetRequest(NewSDKInterface.getOrderReplyDetail(ticket_id, page, pagesize, context), requestQueue, callBack);
    }

    public void sendGetTicketCategoriesListRequest(Context context, int page, int pagesize, KF5RequestQueue requestQueue, HttpRequestCallBack callBack) {
        sendGetRequest(NewSDKInterface.getOrderCategoriesList(context, page, pagesize), requestQueue, callBack);
    }

    public void sendSearchDocumentRequest(Context context, String key, KF5RequestQueue requestQueue, HttpRequestCallBack callBack) {
        // The key is form-encoded before it enters the query, so a key of "a b" is sent as "a+b";
        // the one-argument encode uses the platform default charset.
        sendGetRequest(NewSDKInterface.getSearchDocument(URLEncoder.encode(key), context), requestQueue, callBack);
    }

    public void sendGetTicketForumListRequest(Context context, int page, int pagesize, KF5RequestQueue requestQueue, HttpRequestCallBack callBack) {
        sendGetRequest(NewSDKInterface.getOrderForumsList(context, page, pagesize), requestQueue, callBack);
    }

    public void sendGetTicketForumByIDRequest(Context context, String category_id, int page, int pagesize, KF5RequestQueue requestQueue, HttpRequestCallBack callBack) {
        sendGetRequest( NewSDKInterface.getOrderForumsById(category_id, page, pagesize, context), requestQueue, callBack);
    }

    public void sendGetTicketPostListRequest(Context context, int page, int pagesize, KF5RequestQueue requestQueue, HttpRequestCallBack callBack) {
        sendGetRequest( NewSDKInterface.getAllPostsList(context, page, pagesize), requestQueue, callBack);

    }

    public void sendGetTicketPostByIDRequest(Context context, String forum_id, int page, int pagesize, KF5RequestQueue requestQueue, HttpRequestCallBack callBack) {
        sendGetRequest(NewSDKInterface.getOrderPostById(forum_id, page, pagesize, context), requestQueue, callBack);

    }

    public void sendGetPostDetailRequest(Context context, String post_id, KF5RequestQueue requestQueue, final HttpRequestCallBack callBack) {
        sendGetRequest(NewSDKInterface.getPostDetail(post_id, context), requestQueue, callBack);
    }

    public void sendGetTicketListRequest(Context context, int page, int pagesize, KF5RequestQueue requestQueue, HttpRequestCallBack callBack) {
        sendGetRequest(NewSDKInterface.getOrderList(context, page, pagesize), requestQueue, callBack);
    }

    public void sendGetTicketAttributeRequest(Context context, String ticket_id, KF5RequestQueue requestQueue, HttpRequestCallBack callBack) {
        sendGetRequest(NewSDKInterface.getOrderAttribute(context, ticket_id), requestQueue, callBack);
    }

    public void sendInitIMUserRequest(Context context, Map<String, String> map, KF5RequestQueue requestQueue, HttpRequestCallBack callBack){
        // This is the only sender whose URL comes from HttpAPI instead of NewSDKInterface; the map
        // is handled as in the other POST calls.
        sendPostRequest(context, HttpAPI.getInitIMUserApi(context), map, requestQueue, callBack);
    }

    public void sendGetCustomFieldRequest(Context context, KF5RequestQueue requestQueue, HttpRequestCallBack callBack) {
        sendGetRequest(NewSDKInterface.getCustomerField(context), requestQueue, callBack);
    }

    /**
     * Builds a form POST whose string reply goes to onSuccess unparsed. Only the add to the queue
     * happens here; the network call and the callbacks follow later.
     */
    private void sendPostRequest(final Context context, final String url, final Map<String, String> params, KF5RequestQueue requestQueue, final HttpRequestCallBack callBack) {
        // 1 = POST
        KF5StringRequest kf5StringRequest = new KF5StringRequest(KF5StringRequest.Method.POST, url, new KF5Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onSuccess(response);
            }
        }, new KF5Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFailure(error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The request asks for these fields when it builds its body. putAll lets a common
                // field such as appid or version replace a caller value under the same key, and it
                // changes the caller's own map.
                params.putAll(HttpRequestParams.getPostParams(context));
                return params;
            }
        };
        requestQueue.add(kf5StringRequest);
    }

    /**
     * Sends a GET with an empty body. A reply parsed as a JSON object reaches onSuccess turned
     * back into a string, so callers of both senders always get text.
     */
    private void sendGetRequest(String url, KF5RequestQueue requestQueue, final HttpRequestCallBack callBack) {
        // 0 = GET
        KF5JsonObjectRequest kf5JsonObjectRequest = new KF5JsonObjectRequest(KF5JsonObjectRequest.Method.GET, url, "", new KF5Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callBack.onSuccess(response.toString());
            }
        }, new KF5Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onFailure(error.getMessage());
            }
        });
        requestQueue.add(kf5JsonObjectRequest);
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so INSTANCE, only when getInstance
     * first reads it.
     */
    private static class HttpRequestHolder {
        private static final HttpRequest INSTANCE = new HttpRequest();
    }
}
