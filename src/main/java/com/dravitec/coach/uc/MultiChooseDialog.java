/*
 * Offers a list of caller-supplied rows that toggle on and off, tracking the chosen rows' tags in
 * mNowObjList. Each row's state shows by swapping the background of its check image. Confirm
 * passes that list to the listener and cancel only notifies. Both hide rather than dismiss, so a
 * later show keeps earlier selections.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选对话框
 * 
 * 
 */

public class MultiChooseDialog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView mTvConfirm = null;
	private TextView mTvCancel = null;
	private TextView mTvTitle;

	private View mContentLayout;
	private boolean mCanCancel = false;
	private List<Object> mNowObjList;
	private ITipDialogListener mListener;
	private LinearLayout mLayoutContent;

	/**
	 * Maps each row to its check image so the shared click handler can restyle the right image.
	 */
	private Map<View, ImageView> mChooseViewMap;

	private int mNorImgResource, mPreImgResource;

	public MultiChooseDialog(Context context, int theme, boolean canCancel,
			int norImgResource, int preImgResource) {
		super(context, theme);
		mCanCancel = canCancel;
		mNorImgResource = norImgResource;
		mPreImgResource = preImgResource;
		mChooseViewMap = new HashMap<View, ImageView>();
		mNowObjList = new ArrayList<Object>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_multi_choose);
		setCancelable(mCanCancel);
		mTvConfirm = (TextView) findViewById(R.id.single_choose_dialog_confirm);
		mTvCancel = (TextView) findViewById(R.id.single_choose_dialog_cancel);
		mTvTitle = (TextView) findViewById(R.id.single_choose_dialog_hint);

		mContentLayout = findViewById(R.id.single_choose_dialog_scroll);

		mTvConfirm.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);

		mLayoutContent = (LinearLayout) findViewById(R.id.single_choose_dialog_content_layout);

	}

	/**
	 * The tag's toString acts as the row's identity, so rows need distinct tag strings; call only
	 * after onCreate has created the container.
	 */
	public void addItem(View view, final ImageView checkImg, Object itemTag) {
		view.setTag(itemTag);
		mChooseViewMap.put(view, checkImg);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mLayoutContent.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object willRemoveObj = null;
				// Example: with tags "A" and "B", tapping A adds "A" and shows the pressed image;
				// tapping A again finds the match, restores the normal image and removes it.
				for (Object obj : mNowObjList) {
					if (v.getTag().toString().equals(obj.toString())) {
						mChooseViewMap.get(v).setBackgroundResource(
								mNorImgResource);
						willRemoveObj = obj;
					}
				}
				if (willRemoveObj != null) {
					// Removal happens after the loop because removing from the list inside a
					// for-each over it would throw ConcurrentModificationException.
					mNowObjList.remove(willRemoveObj);
				} else {
					mChooseViewMap.get(v).setBackgroundResource(
							mPreImgResource);
					mNowObjList.add(v.getTag());
				}
			}
		});
	}

	@Override
	public void show() {
		super.show();
	}

	public void showDialog() {
		try {
			show();
		} catch (Exception ex) {

		}
	}

	public void setTitle(String text) {
		mTvTitle.setText(text);
	}

	public void setListener(ITipDialogListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == mTvConfirm) {
			// The listener receives the dialog's own list, not a copy, so later taps change what
			// it holds.
			mListener.clickConfirm(mNowObjList);
			this.hide();
		} else if (v == mTvCancel) {
			mListener.clickCancel();
			this.hide();
		}

	}

	public static interface ITipDialogListener {
		public void clickConfirm(List<Object> objList);

		public void clickCancel();

	}
}
