/*
 * Shows a registration and, when it comes from the registration flow, sends it to the server.
 * beforeLoad builds an ExamServiceImpl bound to the handler and reads the isFromSlidMenu extra
 * into a static flag; buildSignupInfo then either loads the stored application by card number or
 * assembles one from the fragment arguments. showSignupInfo binds views, picks which sections and
 * whether the commit button appear from that flag, and fills the review text, a basic-info list
 * and a subject grid through DictionaryRepository lookups. Pressing commit disables the button and
 * uploads the arguments; the handler re-enables it and, on success, stores the name and moves to
 * the confirm screen.
 */
package com.android.jfstulevel.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.cache.UserPrefs;
import com.android.jfstulevel.consts.KsType;
import com.android.jfstulevel.entity.SignUpInfo;
import com.android.jfstulevel.entity.SignupSubject;
import com.android.jfstulevel.entity.TimeLookInfo;
import com.android.jfstulevel.net.request.StudentInfoRequest;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.service2.ExamService;
import com.android.jfstulevel.service2.ExamServiceImpl;
import com.android.jfstulevel.ui.activity.LocalConfirmActivity_;
import com.android.jfstulevel.ui.adapter.BasicInfoAdapter;
import com.android.jfstulevel.ui.adapter.SubjectApplyAdapter;
import com.android.jfstulevel.ui.widget.JustifyTextView;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.util.DictionaryRepository;
import com.common.core.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignupInfoFragment extends BaseLoadFragment implements View.OnClickListener {

	TextView						reviewText;
	
	//报名确认
	JustifyTextView confirmInfoView;
	
	ListView						basicInfoList;
	GridView						subjectGrid;
	Button							commitButton;

	private ExamService				requester						= null;
	/** 基本信息适配器 */
	private BasicInfoAdapter		basicInfoAdapter				= null;
	private String					ksName;

	/**
	 * Registration point code, set by showSignupInfo before findViews so setupConfirmText can look
	 * up its name.
	 */
	String bmdbh = "";
	
	/* 是否来自于侧滑菜单 */
	private static boolean fromSlideMenu=false;

	private DictionaryRepository dictionaryRepository;

	// 数据显示
	@Override
	void showData(Object entity) {
		showSignupInfo((SignUpInfo) entity);
	}

	// 数据加载
	@Override
	Object fetchData() {

		return loadSignupInfo();
	}

	// 加载报名信息
	SignUpInfo loadSignupInfo() {



		return buildSignupInfo();

	}

	@Override
	protected void beforeLoad() {

		super.beforeLoad();

		// The handler field is initialised at construction, so it is already set here even though
		// it is declared at the end of the class.
		requester = new ExamServiceImpl(this.handler);

		Intent intent = this.activity.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null)
				fromSlideMenu = bundle.getBoolean("isFromSlidMenu");
		}

	}

	@Override
	int getLayoutRes() {
		return R.layout.tab_item_fragment_signup_info;
	}

	// 报名信息显示
	void showSignupInfo(SignUpInfo signupInfo) {


		bmdbh = signupInfo == null ? "" : signupInfo.getBmdbh();
		
		this.findViews();
		
		this.showReviewStatus(signupInfo);


	}

	private SignUpInfo buildSignupInfo(){
		
		SignUpInfo signUpInfo = null;
		
		// From the side menu the stored application is fetched by card number through a service
		// built without the handler; otherwise the fields come from the arguments, and null is
		// returned when there are no arguments.
		if (fromSlideMenu) {// 来自侧滑菜单

			signUpInfo = new ExamServiceImpl().loadApplyData(new UserPrefs(this.activity)
						.CardNum().get());
			
		} else {// 来自于报名
			Bundle myBundle = this.getMyArguments();
			if (myBundle != null) {
				// 字典接口
				if (dictionaryRepository == null)
					dictionaryRepository = DictionaryRepository.getInstance();

				// 获取数据
				signUpInfo = new SignUpInfo();

				// Values are copied as they are; a missing key leaves the field null.
				signUpInfo.setBJXX(myBundle.getString("Bjxx"));
				signUpInfo.setBjxxQt(myBundle.getString("BjxxQt"));
				signUpInfo.setBmdbh(myBundle.getString("Bmdbh"));
				signUpInfo.setCardNum(myBundle.getString("Cardnum"));
				signUpInfo.setCardType(myBundle.getString("cardType"));
				signUpInfo.setGDDH(myBundle.getString("Gddh"));
				signUpInfo.setKslb(myBundle.getString("Kslb"));
				signUpInfo.setKsName(myBundle.getString("Xm"));
				signUpInfo.setLXDH(myBundle.getString("Lxdh"));
				signUpInfo.setMzlbdm(myBundle.getString("Mzdm"));
				signUpInfo.setMZYY(myBundle.getString("Mzyy"));
				signUpInfo.setNJXX(myBundle.getString("Njxx"));
				signUpInfo.setXxdm(myBundle.getString("Xxdm"));
				signUpInfo.setSex(myBundle.getString("Xbdm"));
				signUpInfo.setWYYZ(myBundle.getString("Wyyz"));
				signUpInfo.setXjh(myBundle.getString("Xjh"));
				signUpInfo.setZZMM(myBundle.getString("Zzmm"));

				// Eleven subject slots, Km1 to Km11, matching the loop in uploadSignup and the
				// list in buildSubjectList.
				SignupSubject subject = new SignupSubject();
				subject.setKM1(myBundle.getString("Km1"));
				subject.setKM2(myBundle.getString("Km2"));
				subject.setKM3(myBundle.getString("Km3"));
				subject.setKM4(myBundle.getString("Km4"));
				subject.setKM5(myBundle.getString("Km5"));
				subject.setKM6(myBundle.getString("Km6"));
				subject.setKM7(myBundle.getString("Km7"));
				subject.setKM8(myBundle.getString("Km8"));
				subject.setKM9(myBundle.getString("Km9"));
				subject.setKM10(myBundle.getString("Km10"));
				subject.setKM11(myBundle.getString("Km11"));

				signUpInfo.setSubject(subject);
			}
		}
		
		return signUpInfo;
	}

	/**
	 * 提交按钮点击事件
	 */
	@Override
	public void onClick(View view) {

		// 禁用提交事件
		disableCommit();

		// 数据提交
		uploadSignup();
	}

	/**
	 * The button stays disabled until the handler receives a message, since enableCommit runs
	 * there before the switch.
	 */
	void disableCommit() {
		commitButton.setEnabled(false);
	}

	void enableCommit() {
		commitButton.setEnabled(true);
	}

	// 显示控件：报名审核、基本信息列表、选考科目列表、提交按钮
	private void findViews() {
		reviewText = (TextView) getView().findViewById(R.id.signUpCheckInfoText);
		
		//确认信息
		confirmInfoView=(JustifyTextView) getView().findViewById(R.id.sign_up_confirm_info);
		
		basicInfoList = (ListView) getView().findViewById(R.id.signUpBasicInfoList);
		basicInfoList.setEnabled(false);

		subjectGrid = (GridView) getView().findViewById(R.id.signUpInfoList);

		commitButton = (Button) getView().findViewById(R.id.signUpCommit);
		commitButton.setOnClickListener(this);
		
		// From the registration flow the commit button is shown and the three review sections
		// hidden; from the side menu it is the reverse, and the confirmation text is built.
		if(!fromSlideMenu){
			
			commitButton.setVisibility(View.VISIBLE);
			getView().findViewById(R.id.sign_up_layout0).setVisibility(View.GONE);
			getView().findViewById(R.id.sign_up_layout1).setVisibility(View.GONE);
			getView().findViewById(R.id.sign_up_layout1_1).setVisibility(View.GONE);
			
		}else {
			
			commitButton.setVisibility(View.GONE);
			getView().findViewById(R.id.sign_up_layout0).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.sign_up_layout1).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.sign_up_layout1_1).setVisibility(View.VISIBLE);
			this.setupConfirmText();
		}

	}
	
	//设置确认文字
	private void setupConfirmText() {

		// Plain and coloured fragments go to the view separately; the first plain one is a format
		// string filled with the cached ksjh, and the address comes from the registration point
		// code.
		String[] normalTexts=activity.getResources().getStringArray(R.array.applyHintTexts_2);
		String[] colorTexts=TimeLookInfo.getConfirms();
		
		confirmInfoView.setAddr(DictionaryRepository.getInstance().getBmdBycode(bmdbh));
		normalTexts[0]=String.format(normalTexts[0], new AccountManager().getCachedInfo().getKsjh());

		confirmInfoView.setNormalRes(normalTexts);
		confirmInfoView.setColoredRes(colorTexts);
		confirmInfoView.init(true);	
	}



	/*
	 * 报名审核状态显示规则：
	 * 显示LastReview，如果LastReview为空，则显示FirstReview
	 */
	private void showReviewStatus(SignUpInfo signupInfo) {

		// When signupInfo is null nothing is filled in.
		if (signupInfo != null) {

			String lastReview = signupInfo.getLastReview();

			// A missing or empty final review falls back to the first review; values other than 0
			// and 1 leave the review text unchanged.
			if (lastReview == null || lastReview.equals(""))
				this.showFirstReview(signupInfo);

			else{
			if (lastReview.equals("0")) {
					reviewText.setText("初审已通过,终审未通过");
				}
			else if (lastReview.equals("1")) {
					reviewText.setText("终审通过 考生已经通过最终审核,不能进行修改");
				}
			}
				
				// Basic info and subjects are shown for every non-null entity, whatever the review
				// state.
				showBasicInfo(signupInfo);
				showSubjects(signupInfo);			
		}

	}
	
	
	private void showFirstReview(SignUpInfo signupInfo) {

		String firstReview = signupInfo.getFirstReview();
		
		// A missing first review means the data awaits review; 0 and 1 map to failed and passed,
		// and other values set nothing.
		if (firstReview == null || firstReview.equals(""))
		{
			reviewText.setText("资料已提交,等待初审");
		}else{
			if (firstReview.equals("0")) {
				reviewText.setText("资料已提交,初审未通过");
			}
			else if (firstReview.equals("1")) {
				reviewText.setText("初审通过 考生已经通过初步审核,不能进行修改");
			}
		}
		
	}

	private void showBasicInfo(SignUpInfo signupInfo) {

		// Kept so the handler can save the name after a successful upload; it stays null if this
		// never runs.
		ksName = signupInfo.getKsName();
		basicInfoAdapter = new BasicInfoAdapter(this.activity, buildInfoMap(signupInfo));
		
		basicInfoList.setAdapter(basicInfoAdapter);

	
	}

	private void showSubjects(SignUpInfo signupInfo) {
		
		List<String> subjects = buildSubjectList(signupInfo);
		
		// The grid is disabled and given a transparent selector so the subjects are display only,
		// with no touch highlight.
		subjectGrid.setAdapter(new SubjectApplyAdapter(this.activity, subjects, 4082));
		// 禁止选择
		this.subjectGrid.setEnabled(false);
		subjectGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

	}

	/*
	 * 页面跳转
	 */
	private void goLocalConfirm() {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// 跳转到__单据确认界面
		bundle.putBoolean("isFromSlidMenu", false);
		intent.putExtras(bundle);

		// Clears the activities above the target and finishes the current one so it leaves the
		// back stack.
		ActivityNavigator.goActivityByClearTop(this.activity, LocalConfirmActivity_.class, intent);

		activity.finish();
	}

	/*
	 * 基本信息：键对
	 */
	private Map<String, String> buildInfoMap(SignUpInfo signUpInfo) {

		// Returns null for a null entity; a HashMap does not keep insertion order, so the labels
		// are not held in the order they are put.
		Map<String, String> signupInfoMap = null;
		if (signUpInfo != null) {
			signupInfoMap = new HashMap<String, String>();

			// 字典接口
			if (this.dictionaryRepository == null)
				this.dictionaryRepository = DictionaryRepository.getInstance();

			signupInfoMap.put("考生姓名", signUpInfo.getKsName());
			// Coded fields go through getCodeName with a dictionary type, while school and
			// registration point use their own lookups.
			signupInfoMap.put("考生性别", this.getCodeName("XB", signUpInfo.getSex()));
			signupInfoMap.put("证件类型", this.getCodeName("CARDTYPE", signUpInfo.getCardType()));
			signupInfoMap.put("证件号码", signUpInfo.getCardNum());
			signupInfoMap.put("所在学校", dictionaryRepository.getByxxBycode(signUpInfo.getXxdm()));
			signupInfoMap.put("报名点", dictionaryRepository.getBmdBycode(signUpInfo.getBmdbh()));
			signupInfoMap.put("考生类别", this.getCodeName("KSLB", signUpInfo.getKslb()));
			signupInfoMap.put("政治面貌", this.getCodeName("ZZMM", signUpInfo.getZZMM()));
			signupInfoMap.put("民族", this.getCodeName("MZLB", signUpInfo.getMzlbdm()));
			signupInfoMap.put("民族语言答卷", this.getCodeName("MZYY", signUpInfo.getMZYY()));
			signupInfoMap.put("外语语种", this.getCodeName("WYYZ", signUpInfo.getWYYZ()));
			signupInfoMap.put("移动电话", signUpInfo.getLXDH());
			signupInfoMap.put("固定电话", signUpInfo.getGDDH());


			// Grade and student number are left out when the category code equals KsType.SH.
			if (!KsType.SH.getCodeString().equals(signUpInfo.getKslb())) {
				signupInfoMap.put("年级信息", this.getCodeName("NJXX", signUpInfo.getNJXX()));
				signupInfoMap.put("学籍号(国标)", signUpInfo.getXjh());
			}

			String bjxxQtName = signUpInfo.getBjxxQt();

			// A non-null class note is appended after the looked-up class name with one space
			// between them.
			if (bjxxQtName == null) {
				signupInfoMap.put("班级信息", this.getCodeName("BJXX", signUpInfo.getBJXX()));
			}
			else {
				signupInfoMap.put("班级信息",
						this.getCodeName("BJXX", signUpInfo.getBJXX()) + " " + bjxxQtName);
			}

		}

		return signupInfoMap;
	}
	
	private String getCodeName(String type, String code) {

		// Only the first name returned is used; no result gives an empty string.
		List<String> result = DictionaryRepository.getInstance().getName(type, code);
		if (result != null && result.size() > 0)
			return result.get(0);

		return "";
	}

	/*
	 * 选择科目列表
	 */
	private List<String> buildSubjectList(SignUpInfo signupInfo) {

		// Null for a null entity, an empty list when there is no subject, otherwise eleven names
		// in slot order.
		List<String> subjectList = null;

		if (signupInfo != null) {
			subjectList = new ArrayList<String>();

			SignupSubject subject = signupInfo.getSubject();

			if (subject != null) {
				// 字典接口
				if (this.dictionaryRepository == null)
					this.dictionaryRepository = DictionaryRepository.getInstance();

				subjectList.add(this.dictionaryRepository.getKmName(subject.getKM1()));
				subjectList.add(this.dictionaryRepository.getKmName(subject.getKM2()));
				subjectList.add(this.dictionaryRepository.getKmName(subject.getKM3()));
				subjectList.add(this.dictionaryRepository.getKmName(subject.getKM4()));
				subjectList.add(this.dictionaryRepository.getKmName(subject.getKM5()));
				subjectList.add(this.dictionaryRepository.getKmName(subject.getKM6()));
				subjectList.add(this.dictionaryRepository.getKmName(subject.getKM7()));

				subjectList.add(this.dictionaryRepository.getKmName(subject.getKM8()));
				subjectList.add(this.dictionaryRepository.getKmName(subject.getKM9()));
				subjectList.add(this.dictionaryRepository.getKmName(subject.getKM10()));
				subjectList.add(this.dictionaryRepository.getKmName(subject.getKM11()));

			}

		}

		return subjectList;
	}

	// 数据提交
	private void uploadSignup() {
		
		// Reads the same argument keys used by buildSignupInfo, plus Bkbj, rather than the
		// displayed entity.
		Bundle myBundle = this.getMyArguments();

		StudentInfoRequest request=new StudentInfoRequest();
		

		request.setXm(myBundle.getString("Xm"));
		request.setXbdm(myBundle.getString("Xbdm"));
		request.setCardNum(myBundle.getString("Cardnum"));
		
		
		request.setLddh(myBundle.getString("Lxdh"));
		// The area code is sent empty and the landline number goes in as one value.
		request.setGddhQH("");
		request.setGddh(myBundle.getString("Gddh"));	
		
		request.setCardType(myBundle.getString("cardType"));

        request.setXxdm(myBundle.getString("Xxdm"));
        request.setBmdbh(myBundle.getString("Bmdbh"));
        request.setZzmm(myBundle.getString("Zzmm"));
        request.setMzdm(myBundle.getString("Mzdm"));
        request.setMzyy(myBundle.getString("Mzyy"));
        request.setWyyz(myBundle.getString("Wyyz"));
        request.setKslb(myBundle.getString("Kslb"));
        request.setNjxx(myBundle.getString("Njxx"));
        request.setBjxx(myBundle.getString("Bjxx"));
		request.setBjxxQt(myBundle.getString("BjxxQt"));
		
        request.setXjh(myBundle.getString("Xjh"));
        request.setBkbj(myBundle.getString("Bkbj"));
		
		// Exam number and token come from stored preferences and the account cache, not from the
		// arguments.
		request.setExamNum(new UserPrefs(activity).Ksjh().get());
		
		request.setToken(new AccountManager().getToken());
		 
        ArrayList<String> km=new ArrayList<String>();
        
        // i runs from 1 to 11, giving keys Km1 to Km11 in order.
        for(int i=1;i<12;i++)
        {
        	km.add(myBundle.getString("Km"+i));
        }
		request.setKmList(km);
		
		// Called once every field is set, before the request is passed to upload.
		request.addParameters();

		this.requester.upload(request);
		
	}
	
	/* 消息处理 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Runs for every message, whatever its code, so any reply re-enables the button.
			enableCommit();

			switch (msg.what) {
				case 245:
					Bundle msgBd = (Bundle) msg.obj;
					// tagBundleValue is text parsed as a boolean; only true saves the name and
					// leaves for the confirm screen, while the tagBundleMsg notice is shown either
					// way.
					if (Boolean.valueOf(msgBd.getString("tagBundleValue"))) {

						UserPrefs userPrefs = new UserPrefs(SignupInfoFragment.this.getActivity());
						userPrefs.KsName().put(ksName);
						goLocalConfirm();
					}
					activity.showNotice(msgBd.getString("tagBundleMsg"));
					break;

				case 246:
					// The error payload uses index 1 for the message and index 0 for the code,
					// displayed as message(code).
					String[] errInfo = (String[]) msg.obj;
					String msgErr = String.format("%s(%s)", errInfo[1], errInfo[0]);
					activity.showNotice(msgErr);
					Logger.e("提交数据错误!" + msgErr);
					break;
			}
		}
	};
}
