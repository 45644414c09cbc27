/*
 * Stand-in for ShareSDK's one-key share panel (not served by any registry). show() hands the
 * title, the text and the link on to Android's share chooser (ACTION_SEND, text/plain), where
 * the user picks the app to share with. The platform asked for is put first in the chooser's
 * title; the image path, the SMS address and the silent flag are kept but not used.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class OnekeyShare {

    private String mTitle;
    private String mTitleUrl;
    private String mText;
    private String mUrl;
    private String mImagePath;
    private String mAddress;
    private String mPlatform;
    private boolean mSilent;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setSilent(boolean silent) {
        mSilent = silent;
    }

    public void show(Context context) {
        String link = TextUtils.isEmpty(mUrl) ? mTitleUrl : mUrl;
        String text = mText == null ? "" : mText;
        if (!TextUtils.isEmpty(link) && !text.contains(link)) {
            text = text + " " + link;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TITLE, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, text);
        String chooserTitle = TextUtils.isEmpty(mPlatform) ? "分享" : "分享到 " + mPlatform;
        Intent chooser = Intent.createChooser(send, chooserTitle);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
