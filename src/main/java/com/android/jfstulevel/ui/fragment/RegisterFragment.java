/*
 * Registration form screen that collects name, gender, document type and number with a
 * confirmation, password with a confirmation, a registration point, a security question and
 * answer, and a captcha, checks them locally, and sends them to an AccountService. Touch,
 * checked-change and text-change listeners re-run the document-number check as the user moves
 * between fields, sharing the checking flag and focusedView. The next button runs every check in a
 * fixed order, then shows a confirmation dialog whose callback builds a RegisterRequest and
 * submits it. Results come back through the Handler given to AccountManager, which either opens
 * login or shows the reported message. initData reads views from rootView, so it depends on
 * onCreateView having run first.
 */
package com.android.jfstulevel.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jfstulevel.MyApplication;
import com.android.jfstulevel.R;
import com.android.jfstulevel.util.MaskedPasswordTransformation;
import com.android.jfstulevel.util.DictionaryRepository;
import com.android.jfstulevel.util.ActivityNavigator;
import com.android.jfstulevel.service2.AccountService;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.format.CaptchaManager;
import com.android.jfstulevel.entity.UserRegisterInfo;
import com.android.jfstulevel.net.request.RegisterRequest;
import com.android.jfstulevel.ui.activity.LoginActivity_;
import com.android.jfstulevel.ui.activity.RegisterActivity_;
import com.common.core.util.AppUtils;
import com.common.core.util.Logger;
import com.common.core.util.ScreenUtils;
import com.common.ui.dialog.FragmentDialogBaseSupport;
import com.common.ui.dialog.FragmentHintDialog;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Tag used both when showing the confirmation dialog and when its callback decides whether to
     * submit, so the two must stay equal.
     */
    private final String dialogTag = "sureDianlog";
    private View rootView;
    private EditText nameEdit;
    private EditText idNumberEdit;
    private EditText idNumberConfirmEdit;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;

    private TextView zjTypeView;
    /**
     * "1" is set by the rbtn_f radio and "2" by rbtn_m; validateZjNumber compares this against the
     * ID number and buildRegisterInfo sends it as the sex value.
     */
    private String gender = "1";
    private TextView registrationPointView;
    private TextView questionView;
    private EditText answerEdit;
    private EditText verifyEdit;

    private RadioButton femaleRadio;
    private RadioButton maleRadio;

    private OneLevelMenuFragment menuFragment;
    private ChooseKdFragment chooseFragment;
    private AccountService registerApi = null;

    /**
     * Last field the user touched; onTouch skips re-validation while the same field is touched
     * again, and focus is restored to it when the fragment is shown again or the server check
     * finishes.
     */
    private View focusedView = null;
    private ImageView captchaImage;
    /**
     * True once validateZjNumber has run, and reset whenever the ID number text changes, so that
     * touching other fields does not repeat the check on an unchanged number.
     */
    boolean checking = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.tab_item_fragment_register, null);
        // The handler field is initialised with the instance, so it already exists when passed
        // here and receives every asynchronous register and check result.
        registerApi = new AccountManager(handler);
        return rootView;
    }

    /**
     * 初始化控件里面的数据
     */
    @Override
    protected void initData() {
        rootView.findViewById(R.id.rl_zj_choose).setOnClickListener(this);
        rootView.findViewById(R.id.rl_bmd_choose).setOnClickListener(this);
        rootView.findViewById(R.id.btn_register_next).setOnClickListener(this);

        nameEdit = ((EditText) rootView.findViewById(R.id.et_register_name));
        femaleRadio = (RadioButton) rootView.findViewById(R.id.rbtn_f);
        maleRadio = (RadioButton) rootView.findViewById(R.id.rbtn_m);
        zjTypeView = ((TextView) rootView.findViewById(R.id.tv_register_zjtype));
        idNumberEdit = ((EditText) rootView.findViewById(R.id.et_register_zjnumber));
        // Masks the ID number and its confirmation like a password; copy and paste on these fields
        // is blocked further down.
        idNumberEdit.setTransformationMethod(new MaskedPasswordTransformation());
        idNumberConfirmEdit = ((EditText) rootView.findViewById(R.id.et_register_zjnumbersure));
        idNumberConfirmEdit.setTransformationMethod(new MaskedPasswordTransformation());
        passwordEdit = ((EditText) rootView.findViewById(R.id.et_register_password));
        passwordConfirmEdit = ((EditText) rootView.findViewById(R.id.et_register_passwordsure));
        registrationPointView = ((TextView) rootView.findViewById(R.id.tv_register_baomingdian));
        rootView.findViewById(R.id.rl_mb_mibaoquestion).setOnClickListener(this);
        questionView = ((TextView) rootView.findViewById(R.id.registSecrecy_question));
        answerEdit = ((EditText) rootView.findViewById(R.id.registSecrecy_answer));
        verifyEdit = (EditText) rootView.findViewById(R.id.registSecrecy_verify);
        captchaImage = ((ImageView) rootView.findViewById(R.id.iv_mibaophoto));
        captchaImage.setOnClickListener(this);
        // Loads the first captcha image before the user can type a code; tapping the image loads a
        // new one through onClick.
        refreshCaptcha();
        RegisterFragment.this.captchaImage.setOnClickListener(RegisterFragment.this);

        femaleRadio.setOnCheckedChangeListener(this);
        maleRadio.setOnCheckedChangeListener(this);
        bindTouchListeners();
        bindTextWatchers();
        ScreenUtils.banCopy_Paste(new EditText[]{idNumberEdit, idNumberConfirmEdit, passwordEdit, passwordConfirmEdit});
        // A single ChooseKdFragment is kept and reused on every registration-point click, unlike
        // the menu fragments, which are rebuilt on each click.
        ensureChooseFragment();
        // getDialog builds a new help dialog on each call, so it is shown every time initData
        // runs.
        getDialog().show(getFragmentManager(), "helpDialog");
    }

    /**
     * 绑定Touch事件
     */
    private void bindTouchListeners() {
        this.nameEdit.setOnTouchListener(this);
        this.idNumberEdit.setOnTouchListener(this);
        this.idNumberConfirmEdit.setOnTouchListener(this);
        this.passwordEdit.setOnTouchListener(this);
        this.passwordConfirmEdit.setOnTouchListener(this);
        answerEdit.setOnTouchListener(this);
        verifyEdit.setOnTouchListener(this);
        rootView.findViewById(R.id.rl_zj_choose).setOnTouchListener(this);
        rootView.findViewById(R.id.rl_bmd_choose).setOnTouchListener(this);
        rootView.findViewById(R.id.rl_mb_mibaoquestion).setOnTouchListener(this);
    }

    /**
     * 绑定文本监听
     */
    private void bindTextWatchers() {
        // Re-checks the ID number when the chosen document type changes, because the length and
        // format rules depend on that type; lastText stops repeats when the same type is set
        // again.
        this.zjTypeView.addTextChangedListener(new SimpleTextWatcher() {
            private String lastText = "";

            @Override
            public void afterTextChanged(Editable s) {
                if (!lastText.equals(s.toString())) {
                    lastText = s.toString();
                    if (!isZjNumberEmpty()) {
                        validateZjNumber();
                    }
                }
            }
        });

        this.idNumberEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the ID number clears the flag, so the next touch on another field
                // validates the new value.
                checking = false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on finger release and only when the touched view differs from focusedView, so
        // repeated taps inside one field do nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v != focusedView) {
                // Leaving for the name, answer, captcha, ID confirmation or either password field
                // triggers the ID check; the selector rows and the ID field itself do not.
                boolean check = true;
                switch (v.getId()) {
                    case R.id.rl_mb_mibaoquestion:
                        check = false;
                        break;
                    case R.id.registSecrecy_answer:
                        focusedView = answerEdit;
                        break;
                    case R.id.registSecrecy_verify:
                        focusedView = verifyEdit;
                        break;
                    case R.id.et_register_name:
                        focusedView = nameEdit;
                        break;
                    case R.id.rl_zj_choose:
                        check = false;
                        break;
                    case R.id.et_register_zjnumber:
                        focusedView = idNumberEdit;
                        check = false;
                        break;
                    case R.id.et_register_zjnumbersure:
                        focusedView = idNumberConfirmEdit;
                        break;
                    case R.id.et_register_password:
                        focusedView = passwordEdit;
                        break;
                    case R.id.et_register_passwordsure:
                        focusedView = passwordConfirmEdit;
                        break;
                    case R.id.rl_bmd_choose:
                        check = false;
                        break;
                    default:
                        // An unknown view is treated as the confirmation field for focus purposes
                        // but does not trigger a check.
                        focusedView = idNumberConfirmEdit;
                        check = false;
                        break;
                }

                if (check && !isZjNumberEmpty()) {
                    if (!checking) {
                        validateZjNumber();
                    }
                }
            }
        }
        // Returning false leaves the touch unconsumed, so the views still receive focus, cursor
        // placement and clicks as usual.
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restores focus to the last touched field when the fragment becomes visible again,
            // for example after a selector fragment is closed.
            focusView(this.focusedView);
        }
    }

    final boolean isZjNumberEmpty() {
        boolean empty = false;
        String str = this.idNumberEdit.getText().toString();
        if (TextUtils.isEmpty(str)) {
            empty = true;
        }
        return empty;
    }

    /**
     * 标记控件错误
     */
    private void markFieldError(EditText editText) {
        // Moves focus to the field and turns its text red; a null field is ignored.
        if (editText != null) {
            focusView(editText);
            editText.setTextColor(Color.RED);
        }
    }

    private void focusView(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    /**
     * type 0 selects the ID-number messages, any other value the password ones. Returns true only
     * when confirmValue is non-empty and equal to value; mismatch turns editText red, a match resets
     * it to the normal colour.
     */
    private boolean validateConfirm(String value, String confirmValue, EditText editText, int type) {
        boolean ok = false;

        // An empty confirmation only shows a toast and leaves the colour unchanged; for example
        // value "abc123" with confirmation "abc124" turns the field red, and equal values reset it
        // to 0xFF333333.
        if (TextUtils.isEmpty(confirmValue)) {
            if (type == 0) {
                showToast("请输入确认的证件号码！");
            } else {
                showToast("请输入确认密码！");
            }
        } else if (!value.equals(confirmValue)) {
            editText.setTextColor(Color.RED);
            if (type == 0) {
                showToast("证件号码和确认不一致！");
            } else {
                showToast("确认密码和密码不一致！");
            }
        } else {
            editText.setTextColor(0xFF333333);
            ok = true;
        }
        return ok;
    }

    /**
     * 验证证件号
     */
    final boolean validateZjNumber() {
        boolean ok = false;
        // Set before any early exit, so even a failed check suppresses further touch-triggered
        // checks until the number is edited.
        checking = true;
        String zjType = this.zjTypeView.getText().toString().trim();
        if (TextUtils.isEmpty(zjType)) {
            showToast("证件类型不能为空！");
        } else {
            // Upper-casing lets a lower-case final x satisfy the pattern below, and the same
            // upper-cased value is what gets submitted.
            String value = this.idNumberEdit.getText().toString().toUpperCase().trim();
            if (TextUtils.isEmpty(value)) {
                showToast("证件号码不能为空！");
            } else {
                int length = value.length();
                // For this document type the number must be exactly 18 characters: 17 digits
                // followed by a digit or X; other types only need 6 to 32 characters.
                if (zjType.equals("身份证")) {
                    if (length != 18) {
                        showToast("证件号检验错误,请输入18位证件号码！");
                        this.idNumberEdit.setTextColor(Color.RED);
                    } else {
                        String regex = "^\\d{17}([0-9]|X)$";
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(value);

                        if (!matcher.matches()) {
                            showToast("证件号检验错误,证件号为非法格式！");
                            this.idNumberEdit.setTextColor(Color.RED);
                        } else {
                            // Takes the character code of the 17th character; because the code for
                            // '0' is even, its parity matches the digit's. For example '3' gives
                            // 51, which is odd, so it passes when gender is "1" and fails when
                            // gender is "2"; an even digit fails with gender "1".
                            int charValue = value.charAt(16);
                            if (((charValue % 2 == 0) && gender.equals("1")) || ((charValue % 2 == 1) && (gender.equals("2")))) {
                                // A gender mismatch shows a toast but does not turn the number
                                // red.
                                showToast("所选性别与身份证号不匹配！");
                            } else {
                                ok = true;
                            }
                        }
                    }
                } else {
                    if (length < 6 || length > 32) {
                        this.idNumberEdit.setTextColor(Color.RED);
                        showToast("证件号检验错误,请输入6-32位证件号码！");
                    } else {
                        ok = true;
                    }
                }

                // Only a successful check resets the colour, clearing any red set by an earlier
                // failure.
                if (ok) {
                    this.idNumberEdit.setTextColor(0xFF333333);
                }
            }
        }
        return ok;
    }

    /**
     * 验证姓名
     */
    private boolean validateName() {
        boolean ok = false;
        String name = this.nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入考生姓名！");
        } else {
            String regex = "^(([\u2E80-\uFE4F])|([a-zA-Z]))+(([\u00B7]?([\u2E80-\uFE4F])|([a-zA-Z])+))*$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(name);

            if (!matcher.matches()) {
                this.nameEdit.setTextColor(Color.RED);
                showToast("请输入正确的考生姓名！");
            } else {
                this.nameEdit.setTextColor(0xFF333333);
                ok = true;
            }
        }
        return ok;
    }

    /**
     * 验证密码
     */
    private boolean validatePassword() {
        boolean ok = false;

        String password = this.passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            this.passwordEdit.setFocusable(true);
            showToast("请输入6-16位密码，字母与数字组合！");
        } else {
            // The two lookaheads reject all-digit and all-letter values, so "abc123" passes while
            // "123456", "abcdef" and anything outside 6 to 16 alphanumerics fail.
            String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(password);

            if (!matcher.matches()) {
                showToast("请输入6-16位密码，字母与数字组合！");
                this.passwordEdit.setTextColor(Color.RED);

            } else {
                this.passwordEdit.setTextColor(0xFF333333);
                ok = true;
            }
        }
        return ok;
    }

    /**
     * 验证报名点
     */
    private boolean validateRegistrationPoint() {
        boolean ok = false;
        String registrationPointValue = this.registrationPointView.getText().toString().trim();
        // The text is split before the empty check; for example "A-B-C" gives three parts and
        // passes, while "A-B" gives two and is reported as an error.
        String[] parts = registrationPointValue.split("-");
        if (TextUtils.isEmpty(registrationPointValue)) {
            // Registration-point errors go through the activity's notice rather than a toast.
            this.activity.showNotice("报名点未选择!");
        } else {
            if (parts.length < 3) {
                this.activity.showNotice("报名点错误!");
            } else {
                ok = true;
            }
        }
        return ok;
    }

    private void ensureChooseFragment() {
        if (chooseFragment == null) {
            chooseFragment = new ChooseKdFragment();
        }
    }

    @Override
    public void onClick(View v) {
        BaseFragment fragment = null;
        TextView targetTextView = null;
        switch (v.getId()) {
            case R.id.rl_mb_mibaoquestion:
                // The argument selects which one-level menu is shown: 1 for the security question
                // and 2 for the document type; the chosen text is written into targetTextView.
                menuFragment = new OneLevelMenuFragment(1);
                targetTextView = questionView;
                fragment = menuFragment;
                break;
            case R.id.iv_mibaophoto:
                refreshCaptcha();
                break;
            case R.id.rl_zj_choose:
                menuFragment = new OneLevelMenuFragment(2);
                targetTextView = zjTypeView;
                fragment = menuFragment;
                break;
            case R.id.rl_bmd_choose:
                fragment = chooseFragment;
                targetTextView = registrationPointView;
                break;
            case R.id.btn_register_next:

                // The security question, answer and captcha are checked first; a non-empty string
                // is the first error found.
                String secrecyMessage = validateSecrecy();
                if (secrecyMessage.equals("")) {
                    if (validateName()) {
                        String idNumber = this.idNumberEdit.getText().toString().toUpperCase().trim();
                        String idNumberConfirm = this.idNumberConfirmEdit.getText().toString().toUpperCase().trim();
                        // The && chain stops at the first failure, so only one message appears at
                        // a time, and the ID number's own check runs last, after the registration
                        // point.
                        if (validateConfirm(idNumber, idNumberConfirm, this.idNumberConfirmEdit, 0) &&
                                validatePassword() &&
                                validateConfirm(this.passwordEdit.getText().toString().trim(),
                                        this.passwordConfirmEdit.getText().toString().trim(),
                                        this.passwordConfirmEdit, 1) &&
                                validateRegistrationPoint() &&
                                validateZjNumber()
                                ) {

                            // Nothing is sent here; submission waits for the confirm button of
                            // this dialog.
                            createConfirmDialog().show(getFragmentManager(), this.dialogTag);

                        }
                    }
                } else {
                    activity.showNotice(secrecyMessage);
                }

                break;
        }
        ((RegisterActivity_) activity).dispalyFragment(fragment, targetTextView);
    }

    private void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 封装注册资料
     *
     * @return 需要注册的资料
     */
    protected UserRegisterInfo buildRegisterInfo() {
        // Display texts shown in the form are turned into codes through the dictionary before
        // sending, while name, number and password are sent as text.
        DictionaryRepository dictionary = DictionaryRepository.getInstance();
        UserRegisterInfo info = new UserRegisterInfo();
        info.setKsname(nameEdit.getText().toString().trim());
        info.setSex(gender);
        // Upper-cased and trimmed the same way as in validateZjNumber, so the checked value is the
        // value sent.
        info.setCardnum(idNumberEdit.getText().toString().toUpperCase().trim());
        info.setUserpwd(passwordEdit.getText().toString().trim());
        info.setCardtype(dictionary.getCode("CARDTYPE", zjTypeView.getText().toString().trim()));
        info.setBmdbh(dictionary.getCode("", registrationPointView.getText().toString().trim()));
        info.setPwdquestion1(DictionaryRepository.getInstance().getCode("PWDQUESTION", questionView.getText().toString()));
        info.setPwdanswer1(answerEdit.getText().toString());
        return info;
    }

    @Override
    public void onCheckedChanged(CompoundButton chooseButton, boolean isChecked) {
        switch (chooseButton.getId()) {
            case R.id.rbtn_f:
                if (isChecked) {
                    gender = "1";
                }
                break;
            case R.id.rbtn_m:
                if (isChecked) {
                    gender = "2";
                }
                break;
        }
        // A gender change re-runs the ID check, since the 17th digit's parity must agree with the
        // selected gender.
        if (!isZjNumberEmpty()) {
            validateZjNumber();
        }
    }

    /**
     * 创建用户填写注册信息之后的确定对话框
     */
    private FragmentHintDialog createConfirmDialog() {
        // The summary shows the name and upper-cased ID number so the user can compare them before
        // confirming.
        View view = View.inflate(MyApplication.getApplication(), R.layout.layout_register_next_content, null);
        ((TextView) view.findViewById(R.id.tv_kaoshengName)).setText(nameEdit.getText().toString());
        ((TextView) view.findViewById(R.id.tv_kaoshengNumber)).setText(idNumberEdit.getText().toString().toUpperCase());

        final FragmentHintDialog dialog = createHintDialog("信息确认", view, "返回修改", "确定");
        dialog.setCallBack(new FragmentHintDialog.NextCallback() {
            @Override
            public void doNext() {
                // Submission happens only when this dialog was shown under dialogTag.
                if (dialog.getTag().equals(dialogTag)) {
                    submitRegister();
                }
            }
        });
        return dialog;
    }

    @Override
    public FragmentDialogBaseSupport getDialog() {
        // Builds a new help dialog with no left button and a single acknowledge button on each
        // call.
        return createHintDialog("注册说明", View.inflate(MyApplication.getApplication(), R.layout.layout_register_hint_content, null), null, "我知道了");
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //注册成功
                case 249: {
                    // The success and ID-check results carry a Bundle whose "tagBundleValue"
                    // string is parsed with Boolean.valueOf, so only "true" in any case counts as
                    // success; "tagBundleMsg" holds the text to show.
                    Bundle data = (Bundle) msg.obj;
                    boolean success = Boolean.valueOf(data.getString("tagBundleValue"));
                    if (success) {
                        // On success the login screen is opened and the registration activity
                        // finished before the server message is shown.
                        gotoLogin();
                    }
                    activity.showNotice(data.getString("tagBundleMsg"));
                    break;
                }

                // 注册出错
                case 3856: {
                    String[] array = (String[]) msg.obj;
                    // The error cases carry a String array shown as the second element followed by
                    // the first in brackets, for example {"E1", "timeout"} becomes "timeout(E1)".
                    String desc = String.format("%s(%s)", array[1], array[0]);
                    activity.showNotice("注册出错!" + desc);
                    Logger.e("用户注册异常!" + desc);
                    break;
                }
                // 证件号校验结果
                case 3857: {
                    Bundle data = (Bundle) msg.obj;
                    boolean success = Boolean.valueOf(data.getString("tagBundleValue"));
                    if (success) {
                        // A passing server check restores the normal text colour and returns focus
                        // to the field the user had moved to.
                        idNumberEdit.setFocusable(true);
                        idNumberEdit.setTextColor(
                                activity.getResources().getColor(R.color.value_text_color));
                        focusView(focusedView);
                    } else {
                        // A failing server check focuses the ID field, turns it red and shows the
                        // server's message.
                        markFieldError(idNumberEdit);
                        activity.showNotice(data.getString("tagBundleMsg"));
                    }
                    break;
                }
                // 证件号校验出错
                case 3858: {
                    // Focus goes back to the last touched field before the error is reported and
                    // logged.
                    focusView(focusedView);
                    String[] array = (String[]) msg.obj;
                    String desc = String.format("%s(%s)", array[1], array[0]);
                    activity.showNotice("证件校验出错!" + desc);
                    Logger.e("证件号校验异常!" + desc);
                    break;
                }
            }
        }
    };


    private void refreshCaptcha() {
        // Shows the image currently held by CaptchaManager; the null check covers calls made
        // before the image view is looked up.
        Bitmap bitmap = CaptchaManager.getInstance().getBitmap();
        if (this.captchaImage != null) {
            this.captchaImage.setImageBitmap(bitmap);
        }
    }

    private boolean checkCaptcha(String code) {
        boolean ok = false;
        // The typed code is lower-cased by the caller, so it matches only when this stored value
        // equals the lower-cased input.
        String verifyCode = CaptchaManager.getInstance().getCode(false);

        if (verifyCode.equals(code)) {
            ok = true;
        }

        return ok;
    }

    private boolean isNotEmpty(String text) {
        return (text != null) && (!text.isEmpty());
    }

    private String validateSecrecy() {
        String message = "";
        // The order is question, then answer, then captcha; the first failure sets the message and
        // the later checks are skipped.
        if (!isNotEmpty(questionView.getText().toString().trim())) {

            message = "请选择问题！";

        } else { //密码答案验证
            if (!isNotEmpty(answerEdit.getText().toString().trim())) {
                focusField(answerEdit);
                message = "密保的答案不能为空！";
            } else {

                // Answers longer than 16 characters after trimming are rejected; an empty answer
                // is caught just above.
                if (answerEdit.getText().toString().trim().length() > 16) {
                    focusField(answerEdit);
                    message = "答案输入错误，请输入1-16个字符！";
                } else {

                    if (!checkCaptcha(verifyEdit.getText().toString().toLowerCase(Locale.getDefault()))) {
                        focusField(verifyEdit);
                        // A wrong code loads a new captcha image, so the user must read and type
                        // the new one.
                        refreshCaptcha();
                        message = "验证码错误！";
                    }
                }
            }
        }
        return message;
    }

    /**
     * Unlike focusView, this does not accept null and is only called with fields found in
     * initData.
     */
    private void focusField(EditText field) {
        field.setFocusable(true);
        field.setFocusableInTouchMode(true);
        field.requestFocus();
    }


    private RegisterRequest buildRegisterRequest() {
        UserRegisterInfo info = buildRegisterInfo();

        RegisterRequest request = new RegisterRequest();
        request.setBmdbh(info.getBmdbh());
        request.setCardNum(info.getCardnum());
        request.setCardType(info.getCardtype());
        request.setKsName(info.getKsname());
        request.setPwdAnswer1(info.getPwdanswer1());
        request.setPwdQuestion1(info.getPwdquestion1());
        request.setSex(info.getSex());
        request.setUserPwd(info.getUserpwd());
        // Device details come from AppUtils; the IMEI lookup needs the host activity.
        request.setFirm(AppUtils.getFirm());
        request.setImei(AppUtils.getImeiNumber(activity));
        request.setModel(AppUtils.getModel());
        request.setOsversion(AppUtils.getOsVersion());
        // Called after every field has been set on the request.
        request.addParameters();
        return request;
    }


    private void submitRegister() {
        // The result comes back asynchronously as a message to handler, not as a return value.
        registerApi.register(buildRegisterRequest());
    }


    private void gotoLogin() {
        //注册成功
        ActivityNavigator.goActivity(activity, LoginActivity_.class);
        //finish注册Activity
        getActivity().finish();
    }


    /**
     * Gives empty defaults for the three TextWatcher methods, so subclasses override only what
     * they need; afterTextChanged(Editable) forwards the text to the String overload unless a
     * subclass replaces it.
     */
    abstract class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            afterTextChanged(s.toString());
        }

        public void afterTextChanged(String str) {
        }
    }

}
