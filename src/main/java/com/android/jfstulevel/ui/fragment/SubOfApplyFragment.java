/*
 * Shows the applicant's name and ID card, lists the subjects they can register for in a grid, and
 * records which ones are ticked. Once the view is ready, the base class's fetchData/showData pair
 * loads an ApplySubject. onApplySubjectLoaded must run initViews before bindData, because bindData
 * relies on the views, dictManager and code lists that initViews creates. kmCodes and the grid
 * share positions, and checkedKmCodes holds the ticked subset. On commit, the chosen codes are
 * written into the launching intent's extras as Km keys, and the app navigates onward.
 */
package com.android.jfstulevel.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.util.db.DbHelper;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.util.DictionaryRepository;
import com.android.jfstulevel.consts.KsType;
import com.android.jfstulevel.service2.ExamServiceImpl;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.entity.ApplySubject;
import com.android.jfstulevel.entity.PermissionEntity;
import com.android.jfstulevel.entity.TimeLookInfo;
import com.android.jfstulevel.greenDao.KmInfo;
import com.android.jfstulevel.net.request.ExamRegisterRequest;
import com.android.jfstulevel.ui.activity.PromiseOfExamActivity_;
import com.android.jfstulevel.ui.activity.SignUpInfoActivity_;
import com.android.jfstulevel.ui.adapter.SubjectGridAdapter;
import com.android.jfstulevel.ui.widget.JustifyTextView;
import com.common.ui.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择报考科目
 */
public class SubOfApplyFragment extends BaseLoadFragment implements
		View.OnClickListener {
	private JustifyTextView titleText;
	private TextView stuNameText, cardTypeText, cardNumText;
	NoScrollGridView subjectGrid;
	/**
	 * Copied from the launching intent's extras in initData; each stays null when the intent has
	 * no extras.
	 */
	private String cardNum, kslb, wyyz, mzyy, cardType, bkkm, stuName;
	private Bundle extras;
	private DictionaryRepository dictManager;

	private List<KmInfo> kmInfos;
	private List<String> kmCodes;
	/**
	 * Codes the user has ticked, kept in the order they were ticked; always a subset of kmCodes.
	 */
	private List<String> checkedKmCodes;

	/**
	 * Copied from the loaded ApplySubject and passed on as the "Bkbj" extra at commit.
	 */
	private String bkbj;
	/**
	 * Set to false only for a make-up exam with no subjects; onClick then refuses to commit.
	 */
	private boolean canApply = true;

	@Override
	void showData(Object result) {
		// fetchData returns the result of loadApplySubject, so the cast matches.
		onApplySubjectLoaded((ApplySubject) result);
	}

	@Override
	Object fetchData() {
		return loadApplySubject();
	}

	@Override
	protected void initData() {
		if (activity.getIntent() != null) {
			// The Bundle is kept rather than only read, because onClick writes the chosen subjects
			// and Bkbj back into this same object.
			extras = activity.getIntent().getExtras();
			if (extras != null) {
				cardNum = extras.getString("Cardnum");
				kslb = extras.getString("Kslb");
				wyyz = extras.getString("Wyyz");
				mzyy = extras.getString("Mzyy");
				cardType = extras.getString("cardType");
				bkkm = extras.getString("Bkkm");
				stuName = extras.getString("Xm");
			}
		}
		// loadApplySubject reads cardNum, kslb, mzyy and wyyz, so these must already be set when
		// loading begins.
		super.initData();
	}

	ApplySubject loadApplySubject() {
		ExamRegisterRequest reqApplySubData = new ExamRegisterRequest();
		reqApplySubData.setZjhm(cardNum);
		reqApplySubData.setKslb(kslb);
		reqApplySubData.setMzyy(mzyy);
		reqApplySubData.setWyyz(wyyz);
		reqApplySubData.setToken(new AccountManager().getToken());
		reqApplySubData.addParameters();
		return new ExamServiceImpl().loadApplySubData(reqApplySubData);
	}

	@Override
	int getLayoutRes() {
		return R.layout.tab_item_fragment_sub_apply;
	}

	void onApplySubjectLoaded(ApplySubject appSubject) {
		// Order matters: bindData dereferences the fields that initViews assigns.
		initViews();
		bindData(appSubject);
	}

	/**
	 * 获取到页面控件
	 */
	private void initViews() {
		// 标题
		titleText = (JustifyTextView) getView().findViewById(
				R.id.subjectOfApply_titleText);
		// 学生姓名
		stuNameText = (TextView) getView().findViewById(
				R.id.subjectOfApply_stuName);
		// 证件类型
		cardTypeText = (TextView) getView().findViewById(
				R.id.subjectOfApply_cardType);
		// 证件号码
		cardNumText = (TextView) getView().findViewById(
				R.id.subjectOfApply_cardNum);
		// 相关科目
		subjectGrid = (NoScrollGridView) getView()
				.findViewById(R.id.subjectOfApplyList);

		getView().findViewById(R.id.subjectOfApply_commit).setOnClickListener(this);
		// This dictionary supplies the card type name, subject names and codes, and each subject's
		// Km slot number.
		dictManager = DictionaryRepository.getInstance();
		// Fresh lists on every load, so codes and ticks from an earlier load never shift the grid
		// positions or stay checked.
		kmCodes = new ArrayList<String>();
		checkedKmCodes = new ArrayList<String>();
	}

	private void initTitleText() {
		String[] colorArray = TimeLookInfo.getAdvances();
		String[] normalArray = activity.getResources()
				.getStringArray(R.array.applyHintTexts_1);
		titleText.setNormalRes(normalArray);
		titleText.setColoredRes(colorArray);
		titleText.init(false);
	}

	private void bindData(ApplySubject appSubject) {
		new DbHelper(activity);
		initTitleText();
		stuNameText.setText(stuName);
		// getName returns a list, and only its first entry is shown.
		cardTypeText.setText(dictManager.getName(
				"CARDTYPE", cardType).get(0));
		cardNumText.setText(cardNum);

		List<String> kmNames = new ArrayList<String>();
		List<String> bkkmList = appSubject.getSubject();
		// For a make-up exam the subject codes come from the server's list. Otherwise they come
		// from the local dictionary, keyed by foreign-language and ethnic-language choice.
		if (appSubject.isBukao()) {
			if (bkkmList == null || bkkmList.isEmpty()) {
				// The grid is left empty, and the same notice appears again if the user presses
				// commit.
				activity.showNotice(R.string.message_hint_bkkm);
				canApply = false;
			} else {
				kmCodes.addAll(bkkmList);
				for (String bkCode : bkkmList) {
					kmNames.add(dictManager.getKmName(bkCode));
				}
				bkbj = appSubject.getBkbj();
				canApply = true;
			}
		} else {
			// When getKm returns null, both kmNames and kmCodes stay empty, so the grid shows
			// nothing.
			kmInfos = dictManager.getKm(wyyz, mzyy);
			if (kmInfos != null) {
				kmNames = new ArrayList<String>();
				for (KmInfo info : kmInfos) {
					kmNames.add(info.getName());
					kmCodes.add(info.getCode());
				}
			}
			bkbj = appSubject.getBkbj();
			canApply = true;
		}
		// kmNames and kmCodes are filled in the same order, so a grid position is also the index
		// of its code in kmCodes.
		final SubjectGridAdapter adp = new SubjectGridAdapter(activity, kmNames, 4081);
		subjectGrid.setAdapter(adp);
		// 考生类别为"1"时科目不可选择
		boolean checkable = true;
		// Only the PG_ONE category disables the grid; for it, onClick submits every code in
		// kmCodes instead of the ticked ones.
		if (!KsType.PG_ONE.getCodeString().equals(kslb)) {
			checkable = true;
		} else {
			checkable = false;
		}
		subjectGrid.setEnabled(checkable);
		subjectGrid.setClickable(checkable);
		adp.setKmCheckable(checkable);
		// 勾选已报考的科目
		if (checkable && !TextUtils.isEmpty(bkkm)) {
			int size = kmCodes.size();
			for (int i = 0; i < size; i++) {
				String code = kmCodes.get(i);
				// Each match goes through toggleKm with an explicit code, and the adapter marks
				// the same position, so list and grid agree.
				if (bkkm.contains(code)) {
					toggleKm(code, i);
					adp.setCheckPosition(i);
				}
			}
		}
		subjectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passing null makes toggleKm look up kmCodes.get(position); this relies on the
				// grid and kmCodes sharing order.
				toggleKm(null, position);
				adp.setCheckPosition(position);
			}
		});
	}

	/**
	 * 切换科目的选中状态，kmCode为空时取对应位置的科目代码
	 */
	private void toggleKm(String kmCode, int pos) {
		// Toggles membership, so the same code passed twice ends up unchecked. A non-empty kmCode is
		// used as given; otherwise the code at pos is used.
		if (checkedKmCodes == null) {
			// Guards calls made before initViews has created the list.
			checkedKmCodes = new ArrayList<String>();
		}
		String code;
		if (TextUtils.isEmpty(kmCode)) {
			code = kmCodes.get(pos);
		} else {
			code = kmCode;
		}
		if (checkedKmCodes.contains(code)) {
			checkedKmCodes.remove(code);
		} else {
			checkedKmCodes.add(code);
		}
	}

	@Override
	public void onClick(View v) {
		if (BaseLoadFragment.filter()) {
			if (!canApply) {
				activity.showNotice(R.string.message_hint_bkkm);
				return;
			}
			List<String> bkkmList;
			// The grid cannot be ticked for PG_ONE, so all listed subjects are submitted.
			if (KsType.PG_ONE.getCodeString().equals(kslb)) {
				bkkmList = kmCodes;
			} else {
				bkkmList = checkedKmCodes;
			}
			if (bkkmList != null && bkkmList.size() > 0) {
				// 先清空Km1到Km11
				for (int i = 1; i < 12; i++) {
					extras.putString("Km" + i, "");
				}
				for (String bkkmCode : bkkmList) {
					// The subject's xkdm chooses the key: an xkdm of "3" stores the code under
					// "Km3". Two codes sharing an xkdm leave only the later one.
					String xkdm = dictManager.getKmXkdm(bkkmCode);
					extras.putString("Km" + xkdm, bkkmCode);
				}
				extras.putString("Bkbj", bkbj);
				setMyArguments(extras);
				// 跳转页面
				if (!PermissionEntity.Builder.checkApplyStatus()) {
					ActivityNavigator.goActivity(activity,
							PromiseOfExamActivity_.class);
				} else {
					Bundle b = new Bundle();
					b.putBoolean("isFromSlidMenu", false);
					ActivityNavigator.goActivity(activity,
							SignUpInfoActivity_.class, b);
				}
			} else {
				// Reached when nothing is ticked, or when a PG_ONE list is empty.
				activity.showNotice(R.string.message_chs_km_pls);
			}
		}
	}
}
