/*
 * Asks for one line of text in a dialog whose input hint is the constructor's string. Either
 * button closes the soft keyboard, and the right button passes the text to an
 * InputSingleDialogListener.
 */
package com.dravitec.coach.uc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitec.coach.R;
import com.dravitec.coach.util.KeyboardUtil;

/**
 * 
 * 输入框对话框样式
 * 
 * 
 */

public class InputSingleMsgDialog extends Dialog implements
		android.view.View.OnClickListener {
	private TextView mTvLeft = null;
	private TextView mTvRight = null;
	private String mTitle = "";
	EditText contentEt = null;

	private InputSingleDialogListener mListener;

	public InputSingleMsgDialog(Context context, String hintTitle) {
		super(context, R.style.CustomDialogStyle);

		mTitle = hintTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_dialog_single_input);
		contentEt = (EditText) findViewById(R.id.dialog_Et);
		contentEt.setHint(mTitle);
		setCancelable(true);
		mTvLeft = (TextView) findViewById(R.id.dialog_left);
		mTvRight = (TextView) findViewById(R.id.dialog_right);

		mTvLeft.setOnClickListener(this);
		mTvRight.setOnClickListener(this);
	}

	public void setListener(InputSingleDialogListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Runs before dismissing so the keyboard does not stay up after the dialog is gone.
		KeyboardUtil.closeKeyBoard(getContext(), contentEt);
		if (v == mTvLeft) {
			// The left button only dismisses; clickLeft is not called here.
			this.dismiss();
		} else if (v == mTvRight) {
			this.dismiss();
			// An empty field is delivered as the empty string, never as null.
			mListener.clickRight(TextUtils.isEmpty(contentEt.getText()) ? ""
					: contentEt.getText().toString());
		}

	}

	/**
	 * Both setters need onCreate to have run, as the buttons are found there.
	 */
	public void setLeftText(String text) {
		mTvLeft.setText(text);
	}

	public void setRightText(String text) {
		mTvRight.setText(text);
	}

	public interface InputSingleDialogListener {
		public void clickLeft();

		public void clickRight(String value);

	}
}
