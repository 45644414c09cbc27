/*
 * Callback pair through which request senders report a reply string or a failure message.
 */
package com.cyvelix.internet;

public interface HttpRequestCallBack {
    void onSuccess(String result);

    void onFailure(String result);
}
