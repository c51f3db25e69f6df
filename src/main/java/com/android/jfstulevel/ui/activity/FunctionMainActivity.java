/*
 * Runs the app's main function screen: it either offers an app update or loads base code data and
 * a scrolling hint, shows the logged-in user, and routes the buttons to other screens. After
 * onCreate, onPostCreate reads the version info from UpdateChecker and either shows the update
 * dialog or starts both loads through a SystemService whose results all arrive in dataHandler.
 * Most buttons need a login; without one the login screen opens with the wanted class as
 * "nextPage". For a logged-in user, requestPmsAndNavigate stores nextFlag and requests permission
 * data, and when dataHandler gets message 244 it calls handleNextFlag, which checks
 * PermissionEntity.Builder and either opens a screen or shows a permission dialog. Update
 * downloads report to downloadHandler, which drives a progress dialog.
 */
package com.android.jfstulevel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jfstulevel.MyApplication;
import com.android.jfstulevel.R;
import com.android.jfstulevel.cache.UserPrefs;
import com.android.jfstulevel.format.SizeFormatter;
import com.android.jfstulevel.entity.PermissionEntity;
import com.android.jfstulevel.entity.VersionInfo;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.service2.SystemService;
import com.android.jfstulevel.service2.SystemServiceImpl;
import com.android.jfstulevel.ui.widget.AutoScrollTextView;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.util.DialogFactory;
import com.android.jfstulevel.util.update.AppUpdateDownloader;
import com.android.jfstulevel.util.update.UpdateChecker;
import com.common.core.util.Logger;
import com.common.core.util.ScreenUtils;
import com.common.ui.dialog.DialogAction;
import com.common.ui.dialog.DialogAlertInfo;
import com.common.ui.dialog.DialogWindowParams;
import com.common.ui.dialog.FragmentAlertDialogSupport;
import com.common.ui.dialog.FragmentHintDialog;
import com.common.ui.dialog.FragmentLoadDataDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionMainActivity extends BaseActivity{

	/**
	 * These package-visible view fields are not set in init; FunctionMainActivity_.onViewChanged
	 * fills them when the content view is set, before init runs.
	 */
	LinearLayout infoLayout;
	
	TextView userNameView;
	
	TextView userCardView;
	
	LinearLayout buttonLayout;
	
	RelativeLayout topBackgroundLayout;
	private AutoScrollTextView scrollTextView;
	private ImageView hintIcon;
	private LinearLayout hintLayout;
	/**
	 * Set in onPostCreate and read by every update and retry callback, so those dialogs must not
	 * be shown before onPostCreate.
	 */
	public VersionInfo versionInfo;
	/**
	 * Null means no download progress dialog is open; showDownloadDialog creates one only when
	 * this is null, and hideLoadingDialog sets it back to null.
	 */
	private FragmentLoadDataDialog loadDataDialog;
	/**
	 * Built in init with dataHandler, so every load result (codes, hint, permissions) comes back
	 * as a message to that handler.
	 */
	private SystemService dataLoader = null;
	
	
	/**
	 * Names the screen waiting on a permission check; setup is accepted by handleNextFlag but does
	 * nothing there.
	 */
	public enum NextFlag{
		apply,
		signupInfo,
		confirm,
		examSelect,
		score,
		setup,
		register
	}
	
	
	/**
	 * Holds only the most recent request: a second click before permissions return overwrites it,
	 * and the first target is dropped.
	 */
	private NextFlag nextFlag = null;
	
	
	
	@Override
	public void init() {
		scrollTextView = (AutoScrollTextView) findViewById(R.id.atsTv);
		hintIcon = (ImageView) findViewById(R.id.ivhint);
		hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
		// init runs from FunctionMainActivity_.onViewChanged during onCreate, so dataLoader exists
		// before onPostCreate uses it.
		dataLoader = new SystemServiceImpl(dataHandler);

	}

		/**
		 * Empty override, so nothing happens when FunctionMainActivity_.onViewChanged calls it
		 * after init.
		 */
		@Override
		protected void applyStatusBar() {
		}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		versionInfo = UpdateChecker.getInstance(this).getVersionInfo();
		// When an update exists, base data and the hint are not loaded here; the update dialog's
		// exit path (or the retry dialog's) loads them later, or closes the screen for a forced
		// update.
		if(versionInfo.isHasNewVersion())
			showDialog(createUpdateDialog());
		else{
			dataLoader.loadCodeData();
			dataLoader.loadRollHintData();
		}
		
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		refreshUserInfo();
	}
	
	// Shows the download progress dialog once
	private void showDownloadDialog(){
		// Guards against repeated start messages stacking several progress dialogs.
		if(null == loadDataDialog){
			loadDataDialog = new FragmentLoadDataDialog();
			showDialog(loadDataDialog);
			// The maximum is 100 because downloadHandler's progress message carries a percentage.
			loadDataDialog.setMaxProgress(100);
			loadDataDialog.setTitle("正在下载,请稍候...");
		}
		
		
	}
	
	/**
	 * Dismisses whatever dialog showDialog is tracking and clears the reference, so the next
	 * download start builds a new progress dialog.
	 */
	private void hideLoadingDialog() {
		dismissDialog();
		if(loadDataDialog != null)
			loadDataDialog = null;
	}
	
	/**
	 * Builds the update dialog from versionInfo: version name, formatted size, and the HTML
	 * description; the right button starts the download, and the left button either postpones it
	 * or exits.
	 */
	public FragmentHintDialog createUpdateDialog() {
		View view = View.inflate(MyApplication.getApplication(), R.layout.dialog_content_setup, null);
		TextView version = (TextView)view.findViewById(R.id.dialog_content_setup_newVer);
		version.setText(versionInfo.getVersionName());
		TextView size = (TextView)view.findViewById(R.id.dialog_content_setup_size);
		size.setText(SizeFormatter.formatSizeUnit(versionInfo.getVersionSize()));
		TextView content = (TextView)view.findViewById(R.id.dialog_content_setup_newVer_content);
		String description = versionInfo.getDescription();
		// A null or empty description becomes "", so Html.fromHtml always gets a string.
		content.setText(Html.fromHtml(TextUtils.isEmpty(description)? "":description));
		FragmentHintDialog dialog = new FragmentHintDialog();
		dialog.setCallBack(new FragmentHintDialog.NextCallback() {
			@Override
			public void doNext() {
				dismissDialog();
				// Only a forced update passes downloadHandler, so progress, finish-on-success and
				// the retry dialog apply to forced updates alone; an optional download passes null
				// and this screen hears nothing back.
				if(versionInfo.isForceUpdate())
					new AppUpdateDownloader(FunctionMainActivity.this).execute(versionInfo.getUrl(),downloadHandler);
				else
					new AppUpdateDownloader(FunctionMainActivity.this).execute(versionInfo.getUrl(),null);
				
			}
		});
		dialog.setExitCallBack(new FragmentHintDialog.ExitCallback() {
			@Override
			public void doExit() {
				dismissDialog();
				// Declining a forced update closes the screen; declining an optional one resumes
				// the loads that onPostCreate skipped.
				if(versionInfo.isForceUpdate())
					finish();
				else{
					refreshUserInfo();
					dataLoader.loadCodeData();
					dataLoader.loadRollHintData();
				}
					
			}
		});
		
		int[] result = ScreenUtils.measureScreen(FunctionMainActivity.this);
		if(null != result){
			DialogWindowParams params = new DialogWindowParams();
			// Height is half of measureScreen's second value minus 220; for example, 1920 gives
			// 960 - 220 = 740. If measureScreen returns null, the default size is kept.
			params.setHeight(result[1]/2-220);
			dialog.setContentAttribute(params);	
		}
		dialog.setTitle("发现新版本");
		dialog.setContent(view);
		// Only the left label changes: an optional update offers a later choice, and a forced one
		// offers exit.
		if (!versionInfo.isForceUpdate())
			dialog.setButtonText("稍后更新", "立即更新");
		else
			dialog.setButtonText("退出", "立即更新");
		return dialog;
	}
	
	/**
	 * Receives download events only for forced updates, since only those calls pass this handler.
	 */
	private Handler downloadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// download started
			case 1:
				showDownloadDialog();
				break;
			// progress in percent
			case 2:
				// Uses msg.obj.toString(), so the percentage may arrive as an Integer or a String;
				// "45" sets the bar to 45 of 100.
				loadDataDialog.setCurProgress(Integer.parseInt(msg.obj.toString()));
				
				break;
			// download finished
			case 3:
				hideLoadingDialog();
				// After a finished download this screen closes.
				finish();
				break;
			// download failed
			case 4:
				hideLoadingDialog();
				showRetryDialog("下载失败！是否重新下载？");
				break;
			}
		};
	};
	
	
	
	/**
	 * Offers to retry a failed download, with the same forced or optional handling as the update
	 * dialog: retry restarts the download, and the negative button exits or resumes normal
	 * loading.
	 */
	private void showRetryDialog(final String message) {

		final DialogAlertInfo alertInfo = new DialogAlertInfo();
		alertInfo.setMessage(message);
		if(versionInfo.isForceUpdate())
			alertInfo.setNegativeTitleId(R.string.label_exit);
		else
			alertInfo.setNegativeTitleId(R.string.update_later);
		alertInfo.setPositiveTitleId(R.string.update_agin);
		alertInfo.setOnPositiveClickListener(new DialogAction() {
			@Override
			public void execute() {
				dismissDialog();
				if(versionInfo.isForceUpdate())
					new AppUpdateDownloader(FunctionMainActivity.this).execute(versionInfo.getUrl(),downloadHandler);
				else
					new AppUpdateDownloader(FunctionMainActivity.this).execute(versionInfo.getUrl(),null);
			}
		});
		alertInfo.setOnNegativeClickListener(new DialogAction() {
			@Override
			public void execute() {
				dismissDialog();
				if(versionInfo.isForceUpdate())
					finish();
				else{
					refreshUserInfo();
					dataLoader.loadCodeData();
					dataLoader.loadRollHintData();
				}
					
			}
		});
		showDialog(new FragmentAlertDialogSupport(alertInfo));
	}
	
	

	
	/**
	 * Types 1 to 3 pick an icon; any other type keeps the current icon, but the text still
	 * scrolls.
	 */
	private void showRollHint(String content, int type) {
		switch (type) {
		case 1:
			hintIcon.setBackgroundResource(R.drawable.icon_hint_ts);
			break;
		case 2:
			hintIcon.setBackgroundResource(R.drawable.icon_hint_jg);
			break;
		case 3:
			hintIcon.setBackgroundResource(R.drawable.icon_hint_jj);
			break;

		default:
			break;
		}
		 scrollTextView
		 .startScrollText(getWindowManager(), content, 1.3f);
	}
	
	private void setHintVisible(boolean isVisible) {

		if (isVisible) {
			hintLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the hint bar's space in the layout.
			hintLayout.setVisibility(View.INVISIBLE);
		}

	}
	
	private void showRollHintMessage(String result){
		try {
			// Expects an object with an int "MsgType" and a string "MsgContent"; for example,
			// {"MsgType":2,"MsgContent":"x"} shows the second icon. Bad JSON or a missing key
			// hides the bar.
			JSONObject jobj = new JSONObject(result);
			int msgType = jobj.getInt("MsgType");
			String msgContent = jobj.getString("MsgContent");
			setHintVisible(true);
			showRollHint(msgContent,msgType);
		} catch (JSONException e) {
			setHintVisible(false);
			e.printStackTrace();
		}
	}
		
	/**
	 * Every message first dismisses the current dialog, then is handled by its code.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissDialog();
			switch (msg.what) {
			// permissions loaded
			case 244:
				handleNextFlag(nextFlag);
				break;
			// loading permissions failed
			case 3905:
				// msg.obj is a String[] whose element 1 is shown first, followed by element 0 in
				// parentheses.
				showNotice("加载PMS出错!"+String.format("%s(%s)", ((String[]) msg.obj)[1],((String[]) msg.obj)[0]));
				Logger.e("主界面加载权限出错!"+String.format("%s(%s)", ((String[]) msg.obj)[1],((String[]) msg.obj)[0]));
				break;
			// base data loaded
			case 241:
				Logger.i("基础数据(代码列表和科目列表)加载成功!");
				break;
			// loading base data failed
			case 3857:
				// Both base-data failure codes (3857 and 3858) lead to the same retry dialog.
				showLoadDataFailedDialog(((String[]) msg.obj));
				break;				
			// loading base data failed
			case 3858:
				showLoadDataFailedDialog(((String[]) msg.obj));
				break;	
			// loading the scrolling hint failed
			case 3873:
				setHintVisible(false);
				String errInfo = String.format("%s(%s)", ((String[]) msg.obj)[1],((String[]) msg.obj)[0]);
				Logger.e("加载滚动提示信息出错!"+errInfo);
				break;
			// scrolling hint loaded
			case 242:
				// For this code, msg.obj is the raw JSON string of the hint.
				showRollHintMessage(((String) msg.obj));
				break;
			}
		}
	};
	
	/**
	 * Does nothing unless info has at least two elements, although only info[0] is shown. Retry
	 * reloads only the code data, not the hint; cancel closes the screen.
	 */
	private void showLoadDataFailedDialog(String[] info){
		if(null == info || info.length < 2)
			return;
		DialogAction confirm = new DialogAction() {
			@Override
			public void execute() {
				dataLoader.loadCodeData();
			}
		};
		DialogAction cancel = new DialogAction() {
			@Override
			public void execute() {
				dismissDialog();
				finish();
			}
		};
		super.showDialog(DialogFactory.createConfirmDialog(String.format("加载基础数据失败(%s).是否重新获取?", info[0]),confirm,cancel));
	}
	
	
	/**
	 * Each field is read through a new UserPrefs. Sex "1" gets the male image, any other non-empty
	 * value gets the female image, and an empty value leaves the background as it was.
	 */
	private void refreshUserInfo(){
		if(isLogined()){
			infoLayout.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);
			userNameView.setText(new UserPrefs(this).KsName().get());
			userCardView.setText(new UserPrefs(this).CardNum().get());
			String sex = new UserPrefs(this).Sex().get();
			if(!TextUtils.isEmpty(sex)){
				if(sex.equals("1")){
					topBackgroundLayout.setBackgroundResource(R.drawable.icon_user_img_male);
				}else{
					topBackgroundLayout.setBackgroundResource(R.drawable.icon_user_img_female);
				}
			}
		}else{
			infoLayout.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);
			userNameView.setText("");
			userCardView.setText("");
			topBackgroundLayout.setBackgroundResource(R.drawable.icon_user_img);
		}
	}
	
	/**
	 * Ids with no case here, such as the two blank buttons wired in FunctionMainActivity_, do
	 * nothing.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.func_login_btn:
			ActivityNavigator.goActivityByClearTop(this,LoginActivity_.class);			
			break;
		case R.id.func_register_btn:
			// Register asks for permissions whether or not a user is logged in;
			// requestPmsAndNavigate then sends an empty card number.
			requestPmsAndNavigate(NextFlag.register);
			break;
		case R.id.func_btn_pubinfo:
			ActivityNavigator.goActivityByClearTop(this,ExamConsultActivity_.class);
			break;
		case R.id.func_btn_aply:
			navigate(NextFlag.apply,ApplyNoticeActivity_.class);
			break;
		case R.id.func_btn_signup_info:
			navigate(NextFlag.signupInfo,SignUpInfoActivity_.class);
			break;
		case R.id.func_btn_exam_select:
			navigate(NextFlag.examSelect,ExamAddrActivity.class);
			break;		
		case R.id.func_btn_score:
			navigate(NextFlag.score,ScoreSelectActivity_.class);
			break;		
		case R.id.func_btn_setup:
			if(isLogined()){
				ActivityNavigator.goActivityByClearTop(this,SetupActivity_.class);
			}else{
				// Setup skips the permission request and only needs a login.
				goLoginWithTarget(SetupActivity_.class);
			}
			break;
		case R.id.func_btn_confirm:
			navigate(NextFlag.confirm,LocalConfirmActivity_.class);
			break;
		}
	}
	
	/**
	 * Passes the target Class under "nextPage" so the login screen can continue to it after login.
	 */
	private void goLoginWithTarget(Class<?> target){
		Intent intent = new Intent();
		intent.putExtra("nextPage",target);
		ActivityNavigator.goActivityByClearTop(this, LoginActivity_.class,intent);
	}
	
	
	private void navigate(NextFlag flag,Class<?> target){
		if(isLogined()){
			requestPmsAndNavigate(flag);
		}else{
			goLoginWithTarget(target);
		}
	}
	
	private boolean isLogined(){
		return new AccountManager().isLogined();
	}
	
	private void logout() {
		new AccountManager().exit();
	}

	
	@Override
	 public void onBackPressed() {
		// Confirming logs out and closes the screen; the null cancel action just leaves the
		// dialog's default behaviour.
		super.showDialog(DialogFactory.createConfirmDialog("确定退出"+getString(R.string.app_name)+"？", new DialogAction(){
			@Override
			public void execute() {
				dismissDialog();
				logout();
				finish();
			}
		}, null));
	 }
	
	
	private void requestPmsAndNavigate(NextFlag target){
		nextFlag = target;
		String cardNum = new UserPrefs(MyApplication.getApplication()).CardNum().get();
		// A logged-out user sends "" instead of the stored card number.
		dataLoader.loadPmsData(!isLogined() ? "" : cardNum);
	}
	
	/**
	 * Runs when permission data has loaded (message 244). Each case reads PermissionEntity.Builder
	 * and either opens a screen or shows the base permission dialog.
	 */
	private void handleNextFlag(NextFlag flag){
		switch (flag) {
		case apply:
			if(!PermissionEntity.Builder.checkPermission()){
				showDialog(super.createPmsDialog(null));
			}else{
				// Signup status 2 blocks apply just like a failed permission check. Otherwise the
				// apply status chooses between the modify screen and the notice screen.
				if(PermissionEntity.Builder.getSignupStatus() == 2){
					showDialog(super.createPmsDialog(null));
				}else{
					if(PermissionEntity.Builder.checkApplyStatus()){
						ActivityNavigator.goActivityByClearTop(this,ApplyAndModifyActivity_.class);
					}else{
						ActivityNavigator.goActivityByClearTop(this,ApplyNoticeActivity_.class);
					}
				}
				
			}
			break;			
		case signupInfo:
			if(PermissionEntity.Builder.checkApplyStatus()){
				Intent intent = new Intent();                   
				Bundle bundle = new Bundle();
				// signupInfo and confirm both mark their target with isFromSlidMenu = true.
				bundle.putBoolean("isFromSlidMenu",true);
	        	intent.putExtras(bundle);
				ActivityNavigator.goActivityByClearTop(this,SignUpInfoActivity_.class,intent);
			}else{
				showDialog(super.createPmsDialog(null));
			}
			break;
		case  confirm:
			if(PermissionEntity.Builder.checkApplyStatus()){
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFromSlidMenu",true);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				ActivityNavigator.goActivityByClearTop(this,LocalConfirmActivity_.class,intent);
			}else{
				showDialog(super.createPmsDialog(null));
			}
			break;
		case examSelect:
			if(PermissionEntity.Builder.checkApplyStatus()){
				ActivityNavigator.goActivityByClearTop(this,ExamAddrActivity.class);
			}else{
				showDialog(super.createPmsDialog(null));
			}
			break;
		case score:
			if(PermissionEntity.Builder.checkApplyStatus()){
				if(PermissionEntity.Builder.checkScorePms()){
					ActivityNavigator.goActivityByClearTop(this,ScoreSelectActivity_.class);
				}else{
					// A user who has applied but has no score permission sees the score message
					// instead of the default permission text.
					showDialog(super.createPmsDialog(PermissionEntity.Builder.getScoreMsg()));
				}
			}else{
				showDialog(super.createPmsDialog(null));
			}
			break;
		case setup:
			break;
		case register:
			if(!PermissionEntity.Builder.checkPermission()){
				showDialog(super.createPmsDialog(null));
			}else{
				ActivityNavigator.goActivityByClearTop(this,RegisterActivity_.class);
			}
			break;
		default:
			break;
		}
	}
}
