/*
 * A confirm-and-cancel dialog whose message text is set before it is shown. onCreate inflates the
 * layout, fills in the stored text and routes both buttons to onClick. There, cancel dismisses the
 * dialog and confirm calls the empty confirmMethod hook.
 */
package com.galbeza.strawberryser.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galbeza.strawberryser.R;

public class CallPhoneDialog extends Dialog implements View.OnClickListener {
	private LayoutInflater factory;
	private Activity context;
	private TextView mCancel;
	private TextView mConfirm;
	private TextView mContentText;
	private String content;

	/**
	 * Only this constructor keeps the Activity, and setDialogSize needs that Activity to reach its
	 * window manager.
	 */
	public CallPhoneDialog(Activity context) {
		super(context, R.style.dialog_callphone_style);
		this.context = context;
		setCanceledOnTouchOutside(false);
		factory = LayoutInflater.from(context);
	}

	/**
	 * 设置对话框大小
	 */
	public void setDialogSize() {

		Window dialogWindow = this.getWindow();
		WindowManager m = context.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// On a display 1080 pixels wide this gives 702 pixels. The dialog height is left
		// unchanged.
		p.width = (int) (d.getWidth() * 0.65); // 宽度设置为屏幕的0.65
		dialogWindow.setAttributes(p);

	}

	public CallPhoneDialog(Context context, int theme) {
		super(context, theme);
		factory = LayoutInflater.from(context);
	}

	/**
	 * Call this before the dialog is first shown, because onCreate reads the text only once.
	 */
	public void setContentStr(String content) {
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.dialog_callphone, null));
		mConfirm = (TextView) findViewById(R.id.dialog_verify_confirm_text);
		mCancel = (TextView) findViewById(R.id.dialog_verify_cancle_text);

		mContentText = (TextView) findViewById(R.id.dialog_verify_content_text);
		mContentText.setText(content);

		mConfirm.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	/**
	 * The body is empty, so the confirm button does nothing and the dialog stays open unless a
	 * subclass overrides this method.
	 */
	public void confirmMethod() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_verify_confirm_text) {
			confirmMethod();
		} else if (v.getId() == R.id.dialog_verify_cancle_text) {
			dismiss();
		}
	}

}
