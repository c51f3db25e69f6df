/*
 * Shows and submits an exam sign-up form. fetchData returns a SignUpInfo, loaded from
 * ExamServiceImpl when canApply holds and empty otherwise. showData passes it to initContent,
 * which wires the views and fills them from that info or from UserPrefs. Row clicks hand a shared
 * picker fragment and the target TextView to the host activity. Text watchers on the category,
 * grade and class rows show or hide rows and keep grade and category in step. Displayed names are
 * turned into codes through DictionaryRepository when the form is filled and again when it is
 * uploaded.
 */
package com.android.jfstulevel.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jfstulevel.R;
import com.android.jfstulevel.cache.UserPrefs;
import com.android.jfstulevel.util.DictionaryRepository;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.consts.KsType;
import com.android.jfstulevel.entity.PermissionEntity;
import com.android.jfstulevel.entity.SignUpInfo;
import com.android.jfstulevel.entity.SignupSubject;
import com.android.jfstulevel.entity.TimeLookInfo;
import com.android.jfstulevel.service2.ExamServiceImpl;
import com.android.jfstulevel.ui.activity.ApplyAndModifyActivity_;
import com.android.jfstulevel.ui.activity.SubjectOfApplyActivity_;
import com.android.jfstulevel.ui.widget.JustifyTextView;
import com.common.core.task.ListenableTask;
import com.common.core.task.HandlerTask;
import com.common.core.task.TaskListener;
import com.common.core.util.StringUtils;
import com.common.ui.dialog.FragmentDialogBaseSupport;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Form controller for the sign-up page; BaseLoadFragment drives it through beforeLoad, fetchData,
 * showData and getLayoutRes.
 */
public class ApplyAndModifyFragment extends BaseLoadFragment implements
		View.OnClickListener {
	/**
	 * Value views of the form rows, set in findViews; uploadData reads their displayed names and
	 * turns them into codes.
	 */
	private JustifyTextView tv_signUpHint;
	private EditText tv_signup_value_ksxm;
	private TextView tv_signup_value_zjlx;
	private TextView et_signup_value_zjhm;
	private TextView tv_signup_value_kslb;
	private EditText et_signup_value_bsm_xjh;
	private TextView tv_signup_value_ksxjszzx;
	private TextView tv_signup_value_bmd;
	private TextView tv_signup_value_zzmm;
	private TextView tv_signup_value_mz;
	private TextView tv_signup_value_mzyy;
	private TextView tv_signup_value_wyyz;
	private EditText et_signup_value_yddh;
	private EditText et_signup_value_gddh;
	private TextView tv_signup_value_njxx;
	private TextView tv_signup_value_bjxx;
	private EditText et_signup_value_bjxx_more;

	/**
	 * Created lazily by showOneLevelMenu and then reused for every list the form shows.
	 */
	private OneLevelMenuFragment oneLevelMenu;
	/**
	 * Created once in initDependencies; onClick retargets it with setTypeCode before each display.
	 */
	private ChooseKdFragment chooseKdFragment;
	private ImageView iv_signup_ksxm;
	private TextView tv_signup_ksxjszzx;
	/**
	 * These two rows are looked up in bindListeners, not findViews, and setTransferMode uses them,
	 * so bindListeners must run first.
	 */
	private RelativeLayout rl_signup_njxx;
	private RelativeLayout rl_signup_bjxx;

	/**
	 * Set only when the loaded info has a subject, so it stays null on the fillFromCard path; sent
	 * as Bkkm.
	 */
	private String subject;// 考试科目
	private String candidateName;// 考生姓名
	/**
	 * Raw sex code, not a dictionary name; uploadData sends it unchanged as Xbdm.
	 */
	private String sex;// 考生性别
	private String cardNum;// 证件号码
	/**
	 * Holds the dictionary name of the card type, not its code; isCardTypeChangeable compares
	 * against this name.
	 */
	private String cardType;// 证件类型名称
	private DictionaryRepository dictionary;
	/**
	 * When false, the category watcher ignores one change and only resets this flag to true.
	 */
	private boolean kslbChangeFromUser;
	/**
	 * The category watcher clears this flag before it rewrites the grade text, so the grade
	 * watcher skips that rewrite instead of writing the category back.
	 */
	private boolean njxxChangeFromUser;
	private View fragmentView;

	/**
	 * Both flags start true so the first real edits are handled by the watchers.
	 */
	public ApplyAndModifyFragment() {
		this.kslbChangeFromUser = true;
		this.njxxChangeFromUser = true;
	}
	
	@Override
    void showData(Object obj) {
        initContent((SignUpInfo) obj);
    }

    @Override
    Object fetchData() {
        return loadSignUpInfo();
    }

	/**
	 * Each row case picks the TextView that will receive the chosen value and the fragment to
	 * show; after the switch, the host activity displays them together. The submit button returns
	 * early and never reaches that call.
	 */
	@Override
	public void onClick(View v) {
		BaseFragment fragment = null;
		TextView childView = null;
		switch (v.getId()) {
		case R.id.rl_signup_zjlx:
			childView = this.tv_signup_value_zjlx;
			// The int tells the shared menu which list to load; the second argument is empty for
			// every list except the one that depends on the nation.
			fragment = this.showOneLevelMenu(2, "");
			break;
		case R.id.rl_signup_kslb:
			childView = this.tv_signup_value_kslb;
			fragment = this.showOneLevelMenu(3, "");
			break;
		case R.id.rl_signup_ksxjszzx_l:
			childView = this.tv_signup_value_ksxjszzx;
			// One chooser serves both the school row and the registration-point row; setTypeCode
			// switches its mode before it is shown.
			this.chooseKdFragment.setTypeCode(258);
			fragment = this.chooseKdFragment;
			break;
		case R.id.rl_signup_bmd:
			childView = this.tv_signup_value_bmd;
			this.chooseKdFragment.setTypeCode(257);
			fragment = this.chooseKdFragment;
			break;
		case R.id.rl_signup_zzmm:
			childView = this.tv_signup_value_zzmm;
			fragment = this.showOneLevelMenu(4, "");
			break;
		case R.id.rl_signup_mz:
			// Changing the nation clears the dependent value below, because that list is loaded
			// for one nation name.
			this.tv_signup_value_mzyy.setText("");
			childView = this.tv_signup_value_mz;
			fragment = this.showOneLevelMenu(5, "");
			break;
		case R.id.rl_signup_mzyy: {
			// The dependent list needs the current nation name, so it can only open once a nation
			// is chosen.
			String mz = this.tv_signup_value_mz.getText().toString().trim();
			if (!TextUtils.isEmpty(mz)) {
				childView = this.tv_signup_value_mzyy;
				fragment = this.showOneLevelMenu(6, mz);
				break;
			}
			this.activity.showNotice("\u8bf7\u5148\u9009\u62e9\u6c11\u65cf!");
			break;
		}
		case R.id.rl_signup_wyyz:
			childView = this.tv_signup_value_wyyz;
			fragment = this.showOneLevelMenu(7, "");
			break;
		case R.id.rl_signup_njxx:
			childView = this.tv_signup_value_njxx;
			// The grade menu is given the current category code, resolved from the displayed
			// category name.
			fragment = this.showOneLevelMenu(8, "");
			((OneLevelMenuFragment) fragment).setCurKslbCode(dictionary
					.getCode("KSLB", this.tv_signup_value_kslb.getText()
							.toString()));
			break;
		case R.id.rl_signup_bjxx:
			childView = this.tv_signup_value_bjxx;
			fragment = this.showOneLevelMenu(9, "");
			break;
		case R.id.btn_signup_sure:
			// The checks short-circuit: the first one that fails shows its own notice and the
			// later ones do not run. An exception from any step, including the two null checks, is
			// passed to showException.
			try {
				this.validateNullInputs();
				this.validateNullViews();
				if (this.validateName() && this.validateStudentNo()
						&& this.validateMobile()
						&& this.validateFixedPhone()) {
					this.uploadData();
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.activity.showException(e);
			}
			return;
		}
		((ApplyAndModifyActivity_) this.activity).dispalyFragment(fragment,
				childView);

	}

	/**
	 * The first call builds the menu for this list type; later calls reload the same instance with
	 * loadOtherList.
	 */
	private BaseFragment showOneLevelMenu(int viewType, String mzlbName) {
		if (this.oneLevelMenu == null) {
			this.oneLevelMenu = new OneLevelMenuFragment(viewType, mzlbName);
		} else {
			this.oneLevelMenu.loadOtherList(viewType, mzlbName);
		}
		return this.oneLevelMenu;
	}

	/**
	 * Returns false when the card type name equals one fixed literal; both fill methods then
	 * disable the card-type row.
	 */
	private boolean isCardTypeChangeable() {
		return !"\u5176\u4ed6".equals(this.cardType);
	}

	/**
	 * Needs fragmentView, which bindListeners sets.
	 */
	private void findViews() {
		this.tv_signUpHint = (JustifyTextView) this.fragmentView
				.findViewById(R.id.tv_signUpHint);
		this.tv_signup_value_ksxm = (EditText) this.fragmentView
				.findViewById(R.id.tv_signup_value_ksxm);
		this.tv_signup_value_zjlx = (TextView) this.fragmentView
				.findViewById(R.id.tv_signup_value_zjlx);
		this.et_signup_value_zjhm = (TextView) this.fragmentView
				.findViewById(R.id.et_signup_value_zjhm);
		this.tv_signup_value_kslb = (TextView) this.fragmentView
				.findViewById(R.id.tv_signup_value_kslb);
		this.et_signup_value_bsm_xjh = (EditText) this.fragmentView
				.findViewById(R.id.et_signup_value_bsm_xjh);
		this.tv_signup_value_ksxjszzx = (TextView) this.fragmentView
				.findViewById(R.id.tv_signup_value_ksxjszzx);
		this.tv_signup_value_bmd = (TextView) this.fragmentView
				.findViewById(R.id.tv_signup_value_bmd);
		this.tv_signup_value_zzmm = (TextView) this.fragmentView
				.findViewById(R.id.tv_signup_value_zzmm);
		this.tv_signup_value_mz = (TextView) this.fragmentView
				.findViewById(R.id.tv_signup_value_mz);
		this.tv_signup_value_mzyy = (TextView) this.fragmentView
				.findViewById(R.id.tv_signup_value_mzyy);
		this.tv_signup_value_wyyz = (TextView) this.fragmentView
				.findViewById(R.id.tv_signup_value_wyyz);
		this.et_signup_value_yddh = (EditText) this.fragmentView
				.findViewById(R.id.et_signup_value_yddh);
		this.et_signup_value_gddh = (EditText) this.fragmentView
				.findViewById(R.id.et_signup_value_gddh);
		this.tv_signup_value_njxx = (TextView) this.fragmentView
				.findViewById(R.id.tv_signup_value_njxx);
		this.tv_signup_value_bjxx = (TextView) this.fragmentView
				.findViewById(R.id.tv_signup_value_bjxx);
		this.et_signup_value_bjxx_more = (EditText) this.fragmentView
				.findViewById(R.id.et_signup_value_bjxx_more);

		this.iv_signup_ksxm = (ImageView) this.fragmentView
				.findViewById(R.id.iv_signup_ksxm);
		this.tv_signup_ksxjszzx = (TextView) this.fragmentView
				.findViewById(R.id.tv_signup_ksxjszzx);

		initHintText();
	}

	private void initHintText() {

		// The hint mixes plain strings from a resource array with highlighted strings from
		// TimeLookInfo.getAdvances; init(false) then lays them out.
		String[] advances = TimeLookInfo.getAdvances();

		String[] normalTexts = this.activity.getResources().getStringArray(
				R.array.applyHintTexts_1);
		this.tv_signUpHint.setNormalRes(normalTexts);
		this.tv_signUpHint.setColoredRes(advances);// 设置特殊化的字符串
		this.tv_signUpHint.init(false);
	}

	private void addTextWatchers() {

		// Category changes decide which rows are shown and what the grade and class rows hold.
		this.tv_signup_value_kslb.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s,
					int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (kslbChangeFromUser) {
					// Clears the grade flag first, so the grade setText below is skipped by the
					// grade watcher instead of writing the category back.
					njxxChangeFromUser = false;
					String kslb = ApplyAndModifyFragment.this.dictionary
							.getCode("KSLB",
									ApplyAndModifyFragment.this.tv_signup_value_kslb
											.getText().toString());
					// In the PG categories the grade follows the category. The category code is
					// parsed and printed again, so a code "03" looks up NJXX code "3".
					if (isPgExamType()) {
				
						updateSchoolHint();
						tv_signup_value_njxx.setText(lookupName("NJXX", String
								.valueOf(Integer.parseInt(kslb))));

						tv_signup_value_bjxx.setText("");
						ApplyAndModifyFragment.this.tv_signup_ksxjszzx
								.setText("\u8003\u751f\u5b66\u7c4d\u6240\u5728\u4e2d\u5b66:");

						// The grade row is disabled because its value is derived from the
						// category.
						fragmentView.findViewById(R.id.rl_signup_njxx).setEnabled(
								false);

						setTransferMode(false);
					} else if (isSocialCandidate()) {
						ApplyAndModifyFragment.this.tv_signup_value_ksxjszzx
								.setText("");
						ApplyAndModifyFragment.this.tv_signup_ksxjszzx
								.setText("\u8003\u751f\u539f\u5b66\u7c4d\u6240\u5728\u4e2d\u5b66:");
						setTransferMode(true);

					} else {
						// Other categories: the grade becomes selectable again and grade and class
						// are cleared to be chosen again.
						fragmentView.findViewById(R.id.rl_signup_njxx).setEnabled(
								true);
						updateSchoolHint();

						tv_signup_value_njxx.setText("");
						tv_signup_value_bjxx.setText("");
						ApplyAndModifyFragment.this.tv_signup_ksxjszzx
								.setText("\u8003\u751f\u539f\u5b66\u7c4d\u6240\u5728\u4e2d\u5b66:");
						setTransferMode(false);
					}
				} else {
					kslbChangeFromUser = true;
				}
			}
		});

		// For PG categories a grade choice sets the category. That fires the category watcher,
		// which clears njxxChangeFromUser and rewrites the grade; the rewrite reaches this watcher
		// with the flag false, so it only resets the flag and the chain stops.
		this.tv_signup_value_njxx.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s,
					int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (njxxChangeFromUser) {
					String nj = ApplyAndModifyFragment.this.dictionary.getCode(
							"NJXX", tv_signup_value_njxx.getText().toString());
					if (isPgExamType()) {
						ApplyAndModifyFragment.this.tv_signup_value_kslb
								.setText(lookupName("KSLB",
										String.valueOf(Integer.parseInt(nj))));

					}
				} else {
					njxxChangeFromUser = true;
				}
			}
		});
		// Any class change shows the extra class row exactly when isClassRequired holds.
		this.tv_signup_value_bjxx.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s,
					int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!isClassRequired()) {
					setClassMoreVisible(false);
				} else {
					setClassMoreVisible(true);
				}
			}
		});

	}

	/**
	 * Fills the form from server data, turning each stored code into its display name with
	 * lookupName.
	 */
	private void fillFromInfo(SignUpInfo info) {
		SignupSubject subjects = info.getSubject();
		if (null != subjects) {
			this.subject = subjects.toString();
		}
		this.candidateName = info.getKsName();
		this.sex = info.getSex();
		this.cardNum = info.getCardNum();
		this.cardType = this.lookupName("CARDTYPE", info.getCardType());

		this.tv_signup_value_ksxm.setText(this.candidateName);

		// Chooses the icon by comparing the looked-up sex name with a fixed literal.
		if ("\u7537".equals(this.lookupName("XB", this.sex))) {
			this.iv_signup_ksxm
					.setBackgroundResource(R.drawable.icon_f_true);
		} else {
			this.iv_signup_ksxm
					.setBackgroundResource(R.drawable.icon_m_true);
		}
		if (!this.isCardTypeChangeable()) {
			this.fragmentView.findViewById(R.id.rl_signup_zjlx).setEnabled(false);
		}
		this.tv_signup_value_zjlx.setText(this.cardType);
		this.et_signup_value_zjhm.setText(this.cardNum);
		String kslb = this.lookupName("KSLB", info.getKslb());
		this.tv_signup_value_kslb.setText(kslb);
		// isSocialCandidate reads the category text set just above, so that setText must come
		// first.
		if (!this.isSocialCandidate()) {
			this.et_signup_value_bsm_xjh.setText(info.getXjh());
			this.tv_signup_value_njxx.setText(this.lookupName("NJXX",
					info.getNJXX()));
			this.tv_signup_value_bjxx.setText(this.lookupName("BJXX",
					info.getBJXX()));
		} else {
			// Social candidates get their student rows hidden instead of filled.
			setTransferMode(true);
		}

		this.tv_signup_value_ksxjszzx.setText(this.lookupName("BYXX",
				info.getXxdm()));
		this.tv_signup_value_bmd.setText(this.lookupName("BMDBH",
				info.getBmdbh()));
		this.tv_signup_value_zzmm.setText(this.lookupName("ZZMM",
				info.getZZMM()));
		this.tv_signup_value_mz.setText(this.lookupName("MZLB",
				info.getMzlbdm()));

		this.tv_signup_value_mzyy.setText(this.lookupName("MZYY",
				info.getMZYY()));
		this.tv_signup_value_wyyz.setText(this.lookupName("WYYZ",
				info.getWYYZ()));

		// Phone numbers and the extra class text are stored as plain strings and need no
		// dictionary lookup.
		this.et_signup_value_yddh.setText(info.getLXDH());
		this.et_signup_value_gddh.setText(info.getGDDH());
		this.et_signup_value_bjxx_more.setText(info.getBjxxQt());
	}

	/**
	 * true hides the student-number, grade, class and extra class rows and their separators, and
	 * marks the school as optional. false shows them again but leaves the extra class row alone;
	 * the class watcher decides that row.
	 */
	private void setTransferMode(boolean hideStudentRows) {
		this.fragmentView.findViewById(R.id.rl_signup_bsm_xjh).setVisibility(
				hideStudentRows ? View.GONE : View.VISIBLE);
		if (hideStudentRows) {
			this.fragmentView.findViewById(R.id.view_line1).setVisibility(
					View.GONE);
			this.fragmentView.findViewById(R.id.view_line2).setVisibility(
					View.GONE);
			this.fragmentView.findViewById(R.id.view_line3).setVisibility(
					View.GONE);

			this.rl_signup_njxx.setVisibility(View.GONE);
			this.rl_signup_bjxx.setVisibility(View.GONE);
			this.setClassMoreVisible(false);

			this.tv_signup_value_ksxjszzx.setHint("(\u53ef\u4e0d\u586b)");
		} else {
			this.fragmentView.findViewById(R.id.view_line1).setVisibility(
					View.VISIBLE);
			this.fragmentView.findViewById(R.id.view_line2).setVisibility(
					View.VISIBLE);
			this.fragmentView.findViewById(R.id.view_line3).setVisibility(
					View.VISIBLE);

			this.rl_signup_njxx.setVisibility(View.VISIBLE);
			this.rl_signup_bjxx.setVisibility(View.VISIBLE);

			this.tv_signup_value_ksxjszzx.setHint("");
		}
	}

	private void setClassMoreVisible(boolean visible) {
		this.fragmentView.findViewById(R.id.view_line4).setVisibility(
				visible ? View.VISIBLE : View.GONE);
		this.fragmentView.findViewById(R.id.rl_signup_bjxx_more).setVisibility(
				visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * BMDBH and BYXX have their own dictionary getters. Every other type takes the first name from
	 * getName, and a null or empty list gives an empty string.
	 */
	private String lookupName(String type, String code) {

		String str = "";
		if ("BMDBH".equals(type)) {
			str = this.dictionary.getBmdBycode(code);
		} else if ("BYXX".equals(type)) {
			str = this.dictionary.getByxxBycode(code);
		} else {
			List<String> names = this.dictionary.getName(type, code);
			if (null != names && names.size() > 0) {
				str = names.get(0);
			}
		}
		return str;

	}

	/**
	 * Used when the candidate cannot apply: identity, card and registration point come from
	 * UserPrefs instead of server data.
	 */
	private void fillFromCard() {
		UserPrefs userPrefs = new UserPrefs(getActivity());
		this.candidateName = userPrefs.KsName().get();
		this.sex = userPrefs.Sex().get();
		this.cardNum = userPrefs.CardNum().get();
		this.cardType = this.lookupName("CARDTYPE", userPrefs.CardType().get());

		this.tv_signup_value_bmd.setText(this.dictionary.getBmdBycode(userPrefs
				.Bmdbh().get()));
		updateSchoolHint();
		this.tv_signup_value_ksxm.setText(this.candidateName);

		// Unlike fillFromInfo, this compares the raw sex code "1" directly rather than a looked-up
		// name.
		if ("1".equals(this.sex)) {
			this.iv_signup_ksxm
					.setBackgroundResource(R.drawable.icon_f_true);
		} else {
			this.iv_signup_ksxm
					.setBackgroundResource(R.drawable.icon_m_true);
		}
		if (!this.isCardTypeChangeable()) {
			this.fragmentView.findViewById(R.id.rl_signup_zjlx).setEnabled(false);
		}
		this.tv_signup_value_zjlx.setText(this.cardType);
		this.et_signup_value_zjhm.setText(this.cardNum);

	}

	/**
	 * Looks up the school tied to the stored registration-point code and shows it only if it
	 * splits into at least three dash-separated parts. "a-b-c" is shown; "a-b" clears the field.
	 */
	private void updateSchoolHint() {
		UserPrefs userPrefs = new UserPrefs(getActivity());
		String byxx = this.dictionary.getByxxBycode(userPrefs.Bmdbh().get());
		String[] parts = byxx.split("-");
		if (parts.length >= 3) {
			this.tv_signup_value_ksxjszzx.setText(byxx);
		} else {
			this.tv_signup_value_ksxjszzx.setText("");
		}
	}

	/**
	 * Runs from beforeLoad, so the dictionary is ready before any binding or watcher reads it.
	 */
	private void initDependencies() {
		if (null == this.chooseKdFragment) {
			this.chooseKdFragment = new ChooseKdFragment();
		}
		this.dictionary = DictionaryRepository.getInstance();
	}

	/**
	 * Compares the code of the displayed category name with the SH code; an unknown name matches
	 * no type.
	 */
	private boolean isSocialCandidate() {
		return KsType.SH.getCodeString().equals(
				this.dictionary.getCode("KSLB", this.tv_signup_value_kslb
						.getText().toString()));
	}

	/**
	 * True for the three PG category codes.
	 */
	private boolean isPgExamType() {
		String codeKslb = this.dictionary.getCode("KSLB",
				this.tv_signup_value_kslb.getText().toString());
		return KsType.PG_ONE.getCodeString().equals(codeKslb)
				|| KsType.PG_TWO.getCodeString().equals(codeKslb)
				|| KsType.PG_THREE.getCodeString().equals(codeKslb);
	}

	/**
	 * Whether the extra class information field has to be filled in.
	 */
	private boolean isClassRequired() {
		String kslb = this.dictionary.getCode("KSLB",
				this.tv_signup_value_kslb.getText().toString());
		if ((KsType.ZG.getCodeString().equals(kslb))
				|| (KsType.JG.getCodeString().equals(kslb))
				|| (KsType.ZZ.getCodeString().equals(kslb))) {

			// Only the class code AA needs extra text here; for PG categories uploadData rejects
			// AA instead.
			String bjxx = this.dictionary.getCode("BJXX",
					this.tv_signup_value_bjxx.getText().toString());
			if ("AA".equals(bjxx)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Social candidates have no student number, so they always pass. Everyone else needs 6 to
	 * 22 ASCII letters or digits: "AB1234" passes, "AB123" fails.
	 */
	private boolean validateStudentNo() {
		String bsm_xjh = this.et_signup_value_bsm_xjh.getText().toString()
				.trim();

		if (isSocialCandidate()) {
			return true;
		}
		if (TextUtils.isEmpty(bsm_xjh)) {
			this.showNotice("\u5b66\u7c4d\u53f7(\u56fd\u6807)\u4e0d\u80fd\u4e3a\u7a7a\uff01");
			return false;
		} else if (!Pattern.compile("[a-zA-Z0-9]{6,22}")
				.matcher(this.et_signup_value_bsm_xjh.getText().toString()
						.trim()).matches()) {

			this.showNotice("\u5b66\u7c4d\u53f7(\u56fd\u6807)\u683c\u5f0f\u9519\u8bef\uff0c\u8bf7\u8f93\u51656\u523022\u4f4d\u53f7\u7801\uff01");
			this.et_signup_value_bsm_xjh.setTextColor(Color.RED);
			return false;
		}
		// A valid entry restores the normal text colour, rgb(51,51,51), after an earlier red
		// error.
		this.et_signup_value_bsm_xjh.setTextColor(Color.rgb(51, 51, 51));

		return true;
	}

	private boolean validateMobile() {
		// Exactly 11 digits after trimming: 11 digits pass, 10 or 12 fail, and red marks the
		// error.
		boolean flag = false;
		if (Pattern.compile("\\d{11}")
				.matcher(this.et_signup_value_yddh.getText().toString().trim())
				.matches()) {
			this.et_signup_value_yddh.setTextColor(Color.rgb(51, 51, 51));
			flag = true;
		} else {

			this.showNotice("\u79fb\u52a8\u7535\u8bdd \u683c\u5f0f\u9519\u8bef\uff0c\u8bf7\u8f93\u516511\u4f4d\u7535\u8bdd\u53f7\u7801\uff01");
			this.et_signup_value_yddh.setTextColor(Color.RED);
		}

		return flag;
	}

	/**
	 * Accepts runs of ASCII letters or characters in U+2E80 to U+FE4F. A U+00B7 dot is allowed
	 * only right before a character from that range, so a leading dot fails and a dot followed by
	 * an ASCII letter fails.
	 */
	private boolean validateName() {
		boolean flag = false;
		String name = this.tv_signup_value_ksxm.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			this.showNotice("\u8bf7\u8f93\u5165\u8003\u751f\u59d3\u540d\uff01");
		} else if (!Pattern.compile("^(([\u2e80-\ufe4f])|([a-zA-Z]))+(([\u00b7]?([\u2e80-\ufe4f])|([a-zA-Z])+))*$")
				.matcher(name).matches()) {
			this.tv_signup_value_ksxm.setTextColor(Color.RED);
			this.showNotice("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8003\u751f\u59d3\u540d\uff01");
		} else {
			this.tv_signup_value_ksxm.setTextColor(Color.rgb(51, 51, 51));
			flag = true;
		}
		return flag;
	}

	private boolean validateFixedPhone() {
		// An empty field passes. Otherwise it needs a 0, two or three digits, a dash, then 5 to 9
		// digits: "010-12345" passes, while "10-12345" and "01012345" fail.
		boolean flag = false;
		String gddh = this.et_signup_value_gddh.getText().toString().trim();
		if (TextUtils.isEmpty(gddh)) {
			flag = true;
		} else {
			if (Pattern.compile("0\\d{2,3}-\\d{5,9}|0\\d{2,3}-\\d{5,9}")
					.matcher(gddh).matches()) {
				this.et_signup_value_gddh.setTextColor(Color.rgb(51, 51, 51));
				flag = true;
			} else {

				this.showNotice("\u56fa\u5b9a\u7535\u8bdd \u683c\u5f0f\u9519\u8bef\uff01");
				this.et_signup_value_gddh.setTextColor(Color.RED);

			}
		}
		return flag;
	}

	private void showNotice(String message) {
		this.activity.showNotice(message);
		return;
	}

	/**
	 * The listener's params Bundle is filled in onExecute and read in onFinish. onExecute returns
	 * an error message or null; on null, onFinish opens SubjectOfApplyActivity_ with the params.
	 */
	public void uploadData() {
		ListenableTask task = HandlerTask.getInstance_(this.activity);
		task.setListener(new TaskListener<String>() {
			Bundle params = new Bundle();

			@Override
			public void onBefore() {

			}

			@Override
			public String onExecute() {
				String msg = null;
				String bmdCode = ApplyAndModifyFragment.this.dictionary.getCode(
						"",
						ApplyAndModifyFragment.this.tv_signup_value_bmd
								.getText().toString().trim());
				String xxCode;
				// Without a registration-point code the request stops with an error message.
				if (TextUtils.isEmpty(bmdCode)) {
					msg = "\u62a5\u540d\u70b9\u4fe1\u606f\u9519\u8bef!";
				} else {
					xxCode = ApplyAndModifyFragment.this.dictionary.getCode(
							"BYXX", ApplyAndModifyFragment.this.tv_signup_value_ksxjszzx
									.getText().toString().trim());
					// A social candidate may leave the school empty; its hint marks it as
					// optional. Everyone else needs a school that resolves to a BYXX code.
					if (!TextUtils.isEmpty(xxCode)||isSocialCandidate()) {
						String bjxxCode = ApplyAndModifyFragment.this.dictionary
								.getCode("BJXX",
										ApplyAndModifyFragment.this.tv_signup_value_bjxx
												.getText().toString().trim());
						// Rejects class code AA only for PG categories; every other category
						// passes this check whatever its class.
						if (!"AA".equals(bjxxCode)||!isPgExamType()) {
							String bjxxMore = ApplyAndModifyFragment.this.et_signup_value_bjxx_more
									.getText().toString().trim();
							// BjxxQt is put only when the extra class text is required, and it
							// must then be non-empty.
							if (isClassRequired()) {
								if (TextUtils.isEmpty(bjxxMore)) {
									return "\u8bf7\u8f93\u5165\u73ed\u7ea7\u4fe1\u606f!";
								}
								params.putString("BjxxQt", bjxxMore);

							}

							params.putString("Xm",
									ApplyAndModifyFragment.this.tv_signup_value_ksxm
											.getText().toString().trim());
							params.putString("Xbdm",
									ApplyAndModifyFragment.this.sex);
							params.putString("Cardnum",
									ApplyAndModifyFragment.this.et_signup_value_zjhm
											.getText().toString().trim());
							params.putString("Lxdh",
									ApplyAndModifyFragment.this.et_signup_value_yddh
											.getText().toString().trim());
							// The area code is always sent empty; the whole fixed-phone text goes
							// in Gddh.
							params.putString("GddhQH", "");
							params.putString("Gddh",
									ApplyAndModifyFragment.this.et_signup_value_gddh
											.getText().toString().trim());
							params.putString("cardType",
									ApplyAndModifyFragment.this.dictionary.getCode(
											"CARDTYPE",
											ApplyAndModifyFragment.this.tv_signup_value_zjlx
													.getText().toString().trim()));
							params.putString("Bmdbh", bmdCode);

							params.putString("Zzmm",
									ApplyAndModifyFragment.this.dictionary.getCode(
											"ZZMM",
											ApplyAndModifyFragment.this.tv_signup_value_zzmm
													.getText().toString().trim()));
							params.putString("Mzdm",
									ApplyAndModifyFragment.this.dictionary.getCode(
											"MZLB",
											ApplyAndModifyFragment.this.tv_signup_value_mz
													.getText().toString().trim()));
							params.putString("Mzyy",
									ApplyAndModifyFragment.this.dictionary.getCode(
											"MZYY",
											ApplyAndModifyFragment.this.tv_signup_value_mzyy
													.getText().toString().trim()));
							params.putString("Wyyz",
									ApplyAndModifyFragment.this.dictionary.getCode(
											"WYYZ",
											ApplyAndModifyFragment.this.tv_signup_value_wyyz
													.getText().toString().trim()));
							params.putString("Kslb",
									ApplyAndModifyFragment.this.dictionary.getCode(
											"KSLB",
											ApplyAndModifyFragment.this.tv_signup_value_kslb
													.getText().toString().trim()));
							params.putString("Xxdm", xxCode);

							params.putString("Bkkm",
									ApplyAndModifyFragment.this.subject);

							// Social candidates send an empty grade and student number and class
							// "00", since their rows are hidden.
							if (!ApplyAndModifyFragment.this.isSocialCandidate()) {
								params.putString(
										"Njxx",
										ApplyAndModifyFragment.this.dictionary.getCode(
												"NJXX",
												ApplyAndModifyFragment.this.tv_signup_value_njxx
														.getText().toString().trim()));
								params.putString("Bjxx", bjxxCode);
								params.putString("Xjh",
										ApplyAndModifyFragment.this.et_signup_value_bsm_xjh
												.getText().toString().trim());

							}else{
								params.putString( "Njxx","");
								params.putString("Bjxx", "00");
								params.putString("Xjh","");
							}

						} else {
                            msg = "\u666e\u901a\u9ad8\u4e2d\u8003\u751f\u73ed\u7ea7\u4fe1\u606f\u4e0d\u5141\u8bb8\u4e3a[\u5176\u4ed6]!";
                        }
					} else {
						msg = "\u8003\u751f\u6240\u5728\u5b66\u6821\u4fe1\u606f\u9519\u8bef!";
					}
					// A null msg here means every check passed and params is complete.
					return msg;
				}
				return msg;
			}

			@Override
			public void onError(Exception exception) {

				ApplyAndModifyFragment.this.activity
						.showException(exception);
			}

			@Override
			public void onFinish(String message) {
				if (null != message) {
					ApplyAndModifyFragment.this.activity
							.showNotice(message);
				} else {
					ActivityNavigator.goActivity(
							ApplyAndModifyFragment.this.activity,
							SubjectOfApplyActivity_.class, this.params);
				}
			}

		});
		task.execute();
	}

	/**
	 * The dictionary and chooser must exist before loading, since binding and the watchers read
	 * the dictionary.
	 */
	@Override
	protected void beforeLoad() {

		this.initDependencies();
	}

	private void bindListeners() {
		fragmentView = this.getView();
		this.fragmentView.findViewById(R.id.rl_signup_zjlx)
				.setOnClickListener(this);
		this.fragmentView.findViewById(R.id.rl_signup_kslb)
				.setOnClickListener(this);
		this.fragmentView.findViewById(R.id.rl_signup_ksxjszzx_l)
				.setOnClickListener(this);

		this.fragmentView.findViewById(R.id.rl_signup_bmd)
				.setOnClickListener(this);
		this.fragmentView.findViewById(R.id.rl_signup_zzmm)
				.setOnClickListener(this);
		this.fragmentView.findViewById(R.id.rl_signup_mz)
				.setOnClickListener(this);
		this.fragmentView.findViewById(R.id.rl_signup_mzyy)
				.setOnClickListener(this);
		this.fragmentView.findViewById(R.id.rl_signup_wyyz)
				.setOnClickListener(this);
		this.rl_signup_njxx = (RelativeLayout) this.fragmentView
				.findViewById(R.id.rl_signup_njxx);
		this.rl_signup_njxx.setOnClickListener(this);
		this.rl_signup_bjxx = (RelativeLayout) this.fragmentView
				.findViewById(R.id.rl_signup_bjxx);
		this.rl_signup_bjxx.setOnClickListener(this);
		this.fragmentView.findViewById(R.id.btn_signup_sure)
				.setOnClickListener(this);
		
	}

	/**
	 * PG categories need both student number and mobile, others only the mobile. The method
	 * returns true however the check turns out; StringUtils does the actual work.
	 */
	private boolean validateNullInputs() {

		EditText[] editViews;
		int[] msgIds;
		if (!this.isPgExamType()) {
			editViews = new EditText[] { this.et_signup_value_yddh };
			msgIds = new int[] { R.string.message_null_yddh };
		} else {

			editViews = new EditText[] { this.et_signup_value_bsm_xjh,
					this.et_signup_value_yddh };
			msgIds = new int[] { R.string.message_null_xjh,
					R.string.message_null_yddh };
		}

		StringUtils.validateIsInputNull(this.activity, editViews, msgIds);

		return true;
	}

	private boolean validateNullViews() {
		TextView[] views;
		int[] msgIds;
		// Social candidates skip the school, grade and class checks, since those rows are
		// hidden or optional. Each view is matched to the message id at the same index.
		if (this.isSocialCandidate()) {
			views = new TextView[] { this.tv_signup_value_ksxm,
					this.et_signup_value_zjhm, this.tv_signup_value_zjlx,
					this.tv_signup_value_kslb, this.tv_signup_value_bmd,
					this.tv_signup_value_zzmm, this.tv_signup_value_mz,
					this.tv_signup_value_mzyy, this.tv_signup_value_wyyz };
			msgIds = new int[] { R.string.message_null_stu_name,
					R.string.message_null_username, R.string.message_null_zjlx,
					R.string.message_null_kslb, R.string.message_null_bmd,
					R.string.message_null_zzmm, R.string.message_null_mzlb,
					R.string.message_null_mzyy, R.string.message_null_wyyz
			};

		} else {

			views = new TextView[] { this.tv_signup_value_ksxm,
					this.et_signup_value_zjhm, this.tv_signup_value_zjlx,
					this.tv_signup_value_kslb, this.tv_signup_value_ksxjszzx,
					this.tv_signup_value_bmd, this.tv_signup_value_zzmm,
					this.tv_signup_value_mz, this.tv_signup_value_mzyy,
					this.tv_signup_value_wyyz, this.tv_signup_value_njxx,
					this.tv_signup_value_bjxx };
			msgIds = new int[] { R.string.message_null_stu_name,
					R.string.message_null_username, R.string.message_null_zjlx,
					R.string.message_null_kslb, R.string.message_null_byxx,
					R.string.message_null_bmd, R.string.message_null_zzmm,
					R.string.message_null_mzlb, R.string.message_null_mzyy,
					R.string.message_null_wyyz, R.string.message_null_njxx,
					R.string.message_null_bjxx };
		}
		// Each view is checked against the message id at the same index, so the two arrays must
		// keep the same length and order.
		StringUtils.validateTvIsInputNull(this.activity, views, msgIds);
		return true;
	}

	/**
	 * Loads the saved sign-up by the card number in UserPrefs when the candidate can apply;
	 * otherwise returns an empty SignUpInfo, which initContent then ignores in favour of
	 * fillFromCard.
	 */
	SignUpInfo loadSignUpInfo() {
		SignUpInfo info;
		if (this.canApply()) {
			UserPrefs userPrefs = new UserPrefs(getActivity());
			info = new ExamServiceImpl().loadApplyData(userPrefs.CardNum()
					.get());

		} else {
			info = new SignUpInfo();
		}
		return info;
	}

	@Override
	int getLayoutRes() {
		return R.layout.tab_item_fragment_apply_modify;
	}

	void initContent(SignUpInfo result) {

		// bindListeners must run first: it sets fragmentView and the grade and class rows, which
		// findViews and setTransferMode use.
		this.bindListeners();
		// Watchers are added before filling, so the fill's setText calls already run the category
		// and class logic.
		this.findViews();
		this.addTextWatchers();
		if (this.canApply()) {
			this.fillFromInfo(result);
		} else {

			this.fillFromCard();
		}
	}

	/**
	 * Needs both the permission check and the apply-status check to pass.
	 */
	private boolean canApply() {
		return PermissionEntity.Builder.checkPermission()
				&& PermissionEntity.Builder.checkApplyStatus();
	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	public FragmentDialogBaseSupport getDialog() {
		return super.getDialog();
	}

}
