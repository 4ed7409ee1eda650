/*
 * A Dialog subclass shown as a centered loading indicator. Both createDialog factories apply the
 * CustomProgressDialog style and the progresslayout content, center the window and set whether an
 * outside touch closes it. The Activity variant also installs keylistener when outside touches are
 * disabled. Each window focus change runs onWindowFocusChanged, which starts the spinner
 * animation.
 */
package com.sytarel.anliku.mdlibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.sytarel.anliku.R;

public class ProgressDialogUtils extends Dialog {

	private Context mContext;

	public ProgressDialogUtils(Context context) {
		super(context);
	}

	public ProgressDialogUtils(Context context, int theme) {
		super(context, theme);
	}

	protected ProgressDialogUtils(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * 创建居中显示的加载对话框
	 *
	 * @param context
	 * @return
	 */
	public static ProgressDialogUtils createDialog(Context context) {
		ProgressDialogUtils progressDialog = new ProgressDialogUtils(context, R.style.CustomProgressDialog);
		progressDialog.setContentView(R.layout.progresslayout);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	/**
	 * @param context
	 * @param isTouchOutSide 是否点击外面关闭
	 * @return
	 */
	public static ProgressDialogUtils createDialog(Activity context, boolean isTouchOutSide) {
		ProgressDialogUtils progressDialog = new ProgressDialogUtils(context, R.style.CustomProgressDialog);
		progressDialog.setContentView(R.layout.progresslayout);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog.setCanceledOnTouchOutside(isTouchOutSide);
		// The back key is blocked only when outside touches are also blocked, so in that case
		// neither a touch nor a back press cancels the dialog.
		if (!isTouchOutSide) {
			progressDialog.setOnKeyListener(keylistener);
		}
		return progressDialog;
	}

	/**
	 * 拦截返回键
	 */
	static OnKeyListener keylistener = new OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returning true consumes the event. The down and up events of a single back press
			// both have repeat count 0, so neither reaches the dialog's default dismiss handling.
			return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0);
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		// Starts the animation of this dialog's own spinner.
		ImageView imageView = (ImageView) findViewById(R.id.loadingprogressimg);
		// The cast requires the loadingprogressimg view in progresslayout to hold an
		// AnimationDrawable. Any other drawable throws ClassCastException here.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
		animationDrawable.start();
	}
}
