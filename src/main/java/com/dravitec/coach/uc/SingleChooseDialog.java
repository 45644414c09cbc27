/*
 * Dialog in which the caller adds one view per option and the user picks one, which marks its
 * check image with the pressed resource and every other one with the normal resource. Confirm
 * passes the picked option's tag to the listener, cancel calls clickCancel, and both then hide the
 * dialog. addItem adds into the layout found in onCreate, so items are added after the dialog is
 * created.
 */
package com.dravitec.coach.uc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.coach.R;

import java.util.HashMap;
import java.util.Map;

public class SingleChooseDialog extends Dialog implements View.OnClickListener {
    private TextView mTvTitle;

    private TextView mTvConfirm = null;
    private TextView mTvCancel = null;
    private boolean mCanCancel = false;

    private LinearLayout mLayoutContent;
    /**
     * Links each option view to its check image, so a click can reset every image and then mark
     * one.
     */
    private Map<View, ImageView> mChooseViewMap;

    private int mNorImgResource, mPreImgResource;
    /**
     * Tag of the last picked option; null until the user picks one, and then passed as-is on
     * confirm.
     */
    private Object mNowObj;

    public SingleChooseDialog(Context context, int theme, boolean canCancel, int norImgResource, int preImgResource) {
        super(context, theme);
        mCanCancel = canCancel;
        mNorImgResource = norImgResource;
        mPreImgResource = preImgResource;
        mChooseViewMap = new HashMap<View, ImageView>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_choose);

        // Back-key and outside cancelling follow the constructor flag.
        setCancelable(mCanCancel);
        mTvConfirm = (TextView) findViewById(R.id.single_choose_dialog_confirm);
        mTvCancel = (TextView) findViewById(R.id.single_choose_dialog_cancel);
        mTvTitle = (TextView) findViewById(R.id.single_choose_dialog_hint);
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mLayoutContent = (LinearLayout) findViewById(R.id.single_choose_dialog_content_layout);
    }

    /**
     * The tag is stored on the view itself and read back on click; the layout params make each
     * option full width.
     */
    public void addItem(View view, ImageView checkImg, Object itemTag) {
        view.setTag(itemTag);
        mChooseViewMap.put(view, checkImg);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayoutContent.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting every image before marking the clicked one keeps just one option
                // marked.
                for (Map.Entry<View, ImageView> entry : mChooseViewMap.entrySet()) {
                    entry.getValue().setBackgroundResource(mNorImgResource);
                }
                mChooseViewMap.get(v).setBackgroundResource(mPreImgResource);
                mNowObj = v.getTag();
            }
        });
    }

    public void setTitle(String text) {
        mTvTitle.setText(text);
    }


    public void setListener(ITipDialogListener listener) {
        mListener = listener;
    }

    private ITipDialogListener mListener;

    /**
     * The listener must be set before a button is tapped. hide() keeps the dialog, its options and
     * the last pick for the next show.
     */
    public void onClick(View v) {
        if (v == mTvConfirm) {
            mListener.clickConfirm(mNowObj);
            hide();
        } else if (v == mTvCancel) {
            mListener.clickCancel();
            hide();
        }
    }


    public interface ITipDialogListener {
        public void clickConfirm(Object item);

        public void clickCancel();
    }
}
