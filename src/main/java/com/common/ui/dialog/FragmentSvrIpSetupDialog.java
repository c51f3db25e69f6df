/*
 * Asks for a server address, prefilled from setIpRecord, with title and button texts from chained
 * setters applied when the view is created. Submit checks the trimmed input for emptiness, then
 * StringUtils.isContainsHead, then the WEB_URL pattern. On the first failure it shows a toast and
 * keeps the dialog open. With a callback set, a valid submit or a cancel dismisses the dialog and
 * reports to the callback. Back and menu keys are consumed.
 */
package com.common.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.core.util.StringUtils;

/**
 * 更改服务器地址对话框
 */
public class FragmentSvrIpSetupDialog extends FragmentDialogBaseSupport {
	
	private TextView titleView; // 标题
	private Button submitButton;   // 确定按钮
	private Button cancelButton;   // 取消按钮
	private EditText ipInput;     // IP输入框
	private String titleText;
	private String submitText;
	private String cancelText;
	private SetupCallback callback;
	private String ipRecord;
 

	@Override
	public int getContentViewId() {
		return R.layout.widget_dialog_serverip_input;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		initViews();

		setupKeyListener();
		return dialogView;
	}

	/**
	 * 初始化视图并设置按钮事件.
	 */
	private void initViews() {
		titleView = (TextView) dialogView.findViewById(R.id.serverIpInputTitle);
		submitButton = (Button) dialogView.findViewById(R.id.serverIpSubmit);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateInput()) {
					if (callback != null) {
						// Dismiss is requested before onSure runs. onSure receives the input with
						// surrounding spaces dropped.
						dismiss();
						callback.onSure(ipInput.getText().toString().trim());
					}
				}
 
			}
		});

		cancelButton = (Button) dialogView.findViewById(R.id.serverIpCancle);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					dismiss();
					callback.onCancle();
				}
			}
		});
		
		ipInput = (EditText) dialogView.findViewById(R.id.serverIpInput);
		
		fillViews();
	}

	/**
	 * 往对话框内填充标题, 文字等内容.
	 */
	private void fillViews() {
		// Null texts are shown as empty, and a null ipRecord leaves the field empty too.
		titleView.setText(titleText == null ? "" : titleText);
		submitButton.setText(submitText == null ? "" : submitText);
		cancelButton.setText(cancelText == null ? "" : cancelText);
		ipInput.setText(ipRecord);
	}

	/**
	 * 校验用户输入是否合法
	 */
	private boolean validateInput() {
		// 输入是否为空
		String input = ipInput.getText().toString().trim();
		// Checks stop at the first failure, so one click shows at most one toast.
		if (TextUtils.isEmpty(input)) {
			showToast("服务端地址不能为空!");
			return false;
		}

		// 是否包含http或https
		if (!StringUtils.isContainsHead(input)) {
			showToast("地址非http://或https://");
			return false;
		}

		// 判断URL是否合法
		if (!isValidUrl(input)) {
			showToast("服务端地址不合法!");
			return false;
		}
		return true;
	}

	/**
	 * 判断用户输入的地址是否符合URL规范
	 * 
	 * @param url
	 *            URL
	 * @return 是否合法
	 */
	private boolean isValidUrl(String url) {
		// matches() requires the whole trimmed string to fit Android's WEB_URL pattern, not just
		// contain a URL.
		return Patterns.WEB_URL.matcher(url).matches();
	}

	/**
	 * 设置返回、菜单键事件
	 */
	private void setupKeyListener() {
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consuming these keys keeps key presses from cancelling the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 设置标题文字
	 */
	public FragmentSvrIpSetupDialog setTitleText(String titleText) {
		this.titleText = titleText;
		// Each setter returns this for chaining and only stores its value, which fillViews applies
		// in onCreateView.
		return this;
	}

	/**
	 * 设置"提交"按钮文本
	 */
	public FragmentSvrIpSetupDialog setSubmitText(String submitText) {
		this.submitText = submitText;
		return this;
	}
	
	/**
	 * 设置"取消"按钮文本
	 */
	public FragmentSvrIpSetupDialog setCancleText(String cancleText) {
		this.cancelText = cancleText;
		return this;
	}
	
	/**
	 * 设置用户上次输入的记录
	 */
	public FragmentSvrIpSetupDialog setIpRecord(String record) {
		this.ipRecord = record;
		return this;
	}
	
	public FragmentSvrIpSetupDialog setOnSureCallback(SetupCallback callback) {
		this.callback = callback;
		return this;
	}
	
	/**
	 * 显示短时提示.
	 */
	private void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 点击回调接口
	 */
	public interface SetupCallback {
		/** 确认时回调 */
		public void onSure(String adress);
		/** 取消时回调 */
		public void onCancle();
	}
}
