/*
 * Shows a confirm/cancel dialog whose body callers fill with views through addItem, and reports
 * button taps to an IAmountDialogListener. The layout and its views exist only after onCreate,
 * which runs on the first show, so the title and items must be set after that.
 */
package com.dravitec.coach.uc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitec.coach.R;

/**
 * 
 * 输入金额对话框样式
 * 
 * 
 */

public class AmountConfirmDialog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView mTvConfirm = null;
	private TextView mTvCancel = null;
	private TextView mTvTitle;
	/**
	 * Passed to setCancelable in onCreate, so whether the back key dismisses the dialog follows
	 * the constructor flag.
	 */
	private boolean mCanCancel = false;
	private Object mNowObj;

	private IAmountDialogListener mListener;
	private LinearLayout mLayoutContent;

	public AmountConfirmDialog(Context context, int theme, boolean canCancel) {
		super(context, theme);
		mCanCancel = canCancel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_amout);
		setCancelable(mCanCancel);
		mTvConfirm = (TextView) findViewById(R.id.single_choose_dialog_confirm);
		mTvCancel = (TextView) findViewById(R.id.single_choose_dialog_cancel);
		mTvTitle = (TextView) findViewById(R.id.single_choose_dialog_hint);
		mTvConfirm.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);

		mLayoutContent = (LinearLayout) findViewById(R.id.single_choose_dialog_content_layout);

	}

	/**
	 * Only valid after onCreate; before that the content container is still null.
	 */
	public void addItem(View view) {
		mLayoutContent.addView(view);
	}

	public void setTitle(String text) {
		mTvTitle.setText(text);
	}

	public void showDialog() {
		try {
			show();
		} catch (Exception ex) {

		}
	}

	public void setListener(IAmountDialogListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {

		// Confirm leaves the dialog showing; only the cancel branch hides it after notifying the
		// listener.
		if (v == mTvConfirm) {
			mListener.clickConfirm(mNowObj);
		} else if (v == mTvCancel) {
			mListener.clickCancel();
			this.hide();
		}

	}

	public static interface IAmountDialogListener {
		public void clickConfirm(Object obj);

		public void clickCancel();
	}
}
