/*
 * Base activity for the feedback screens. It keeps a reference to itself for subclasses and offers
 * them short toasts and one progress dialog, which is created on first use and then reused.
 */
package com.valvavia.cyvelix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.kf5.support.v4.app.FragmentActivity;
import com.cyvelix.view.ChatProgressDialogView;

public class BaseActivity extends FragmentActivity{

	protected static final String TAG = "KF5";
	protected Activity activity;
	private ChatProgressDialogView dialogView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set right after super.onCreate, so any subclass code that runs after super.onCreate can
		// use activity, showDialog and showToast.
		activity = this;
	}
	
	/**
	 * 显示Dialog
	 * @param content
	 */
	protected void showDialog(String content) {
		if (dialogView == null){
			dialogView = new ChatProgressDialogView(activity);
		}
		// A dialog that is already showing keeps its old text, and the new content is dropped
		// until closeDialog dismisses it.
		if (!dialogView.isShowing()){
			dialogView.setText(content);
			dialogView.show();
		}
	}
	/**
	 * 隐藏Dialog
	 */
	protected void closeDialog() {
		if (dialogView != null){
			dialogView.dismiss();
		}
	}

	/**
	 * 显示Toast
	 * @param contet
	 */
	protected void showToast(String contet) {
		Toast.makeText(activity, contet, Toast.LENGTH_SHORT).show();
	}
	
	
}
