/*
 * Drives the account screens end to end under Robolectric. Each test moves between activities by
 * clicking views and taking the activity started next, then checks toasts, view texts and the
 * replies of post calls to the account endpoints. The private helpers at the bottom cover the
 * shared paths: reaching the login, register and setup screens, and logging in with the captcha
 * code read from CaptchaManager. Each test therefore spells out only its own steps.
 */
package com.android.jfstulevel;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.jfstulevel.cache.UserPrefs;
import com.android.jfstulevel.format.CaptchaManager;
import com.android.jfstulevel.service2.AccountManager;
import com.android.jfstulevel.ui.activity.CardTypeListActivity_;
import com.android.jfstulevel.ui.activity.ExamConsultActivity_;
import com.android.jfstulevel.ui.activity.FunctionMainActivity_;
import com.android.jfstulevel.ui.activity.GetBackPwdActivity_;
import com.android.jfstulevel.ui.activity.LoginActivity_;
import com.android.jfstulevel.ui.activity.ModifyPasswordActivity_;
import com.android.jfstulevel.ui.activity.ModifySecrecyQuestion_;
import com.android.jfstulevel.ui.activity.RegisterActivity_;
import com.android.jfstulevel.ui.activity.SecrecyQuestionOfCheckActivity_;
import com.android.jfstulevel.ui.activity.SetupActivity_;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-8 and 10: log in, register, recover and change the password, change the security question, log out and exit. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void loginShowsTheUserOnHome() throws Exception {
        // Login needs an existing account, so register runs first with the shared CARD and
        // PASSWORD.
        register(CARD, PASSWORD);
        LoginActivity_ login = loginScreen(startApp());
        logIn(login, CARD, PASSWORD);
        // Home must be the screen that login starts, and its name and card fields must show the
        // registered account.
        FunctionMainActivity_ home = next(login, FunctionMainActivity_.class);
        assertEquals("登录成功", toast());
        assertEquals("张三", text(home.getWindow().getDecorView(), R.id.func_user_name));
        assertEquals(CARD, text(home.getWindow().getDecorView(), R.id.func_user_card));
    }

    @Test
    public void registerThroughThePickersThenLogInWithTheNewAccount() throws Exception {
        RegisterActivity_ reg = registerScreen();
        // The register screen first shows a help dialog under the helpDialog tag; its second
        // button is pressed to close it before the form is used.
        View help = shownDialog(reg, "helpDialog");
        assertEquals("注册说明", text(help, R.id.tv_dialog_title));
        help.findViewById(R.id.tv_tow_button).performClick();

        // Each row opens a list picker on the same screen; the sign-up site is chosen in three
        // steps from lv_addr: city, then district, then site.
        click(reg, R.id.rl_mb_mibaoquestion);
        pick(reg, R.id.lv_zjType, "您的出生地是？");
        click(reg, R.id.rl_zj_choose);
        pick(reg, R.id.lv_zjType, "身份证");
        click(reg, R.id.rl_bmd_choose);
        pick(reg, R.id.lv_addr, "北山市");
        pick(reg, R.id.lv_addr, "东区");
        pick(reg, R.id.lv_addr, "东区报名点");
        // The chosen site appears after a delay, so waitFor polls until the three parts show
        // joined by dashes.
        waitFor(() -> "北山市-东区-东区报名点".equals(text(reg.getWindow().getDecorView(), R.id.tv_register_baomingdian)));
        assertEquals("身份证", text(reg.getWindow().getDecorView(), R.id.tv_register_zjtype));
        type(reg, R.id.et_register_name, "李明");
        type(reg, R.id.et_register_zjnumber, CARD);
        type(reg, R.id.et_register_zjnumbersure, CARD);
        type(reg, R.id.et_register_password, "pass12");
        type(reg, R.id.et_register_passwordsure, "pass12");
        type(reg, R.id.registSecrecy_answer, "北山");
        // The captcha is typed from CaptchaManager's current code, so the test never reads the
        // image.
        type(reg, R.id.registSecrecy_verify, CaptchaManager.getInstance().getCode(false));
        click(reg, R.id.btn_register_next);

        // Submitting opens a confirmation dialog that repeats the typed card number; its second
        // button completes registration.
        View confirm = shownDialog(reg, "sureDianlog");
        assertEquals("信息确认", text(confirm, R.id.tv_dialog_title));
        assertEquals(CARD, text(confirm, R.id.tv_kaoshengNumber));
        confirm.findViewById(R.id.tv_tow_button).performClick();
        LoginActivity_ login = next(reg, LoginActivity_.class);
        assertEquals("注册成功,请登录", toast());
        // Registration finishes the register screen, so going back from login does not reopen the
        // filled form.
        assertTrue(reg.isFinishing());

        logIn(login, CARD, "pass12");
        FunctionMainActivity_ home = next(login, FunctionMainActivity_.class);
        assertEquals("李明", text(home.getWindow().getDecorView(), R.id.func_user_name));
        // Recovery's first step must now return the question picked during registration, which
        // proves the picker's choice was saved.
        JSONObject question = post("/register/resetpwdstep1", "CardNum", CARD, "KsName", "李明", "CardType", "1");
        assertEquals("您的出生地是？", question.getJSONObject("Result").getString("Name"));
    }

    @Test
    public void forgottenPasswordIsResetThroughTheSecurityQuestion() throws Exception {
        register(CARD, PASSWORD);
        LoginActivity_ login = loginScreen(startApp());
        click(login, R.id.login_forget_pwd);
        GetBackPwdActivity_ getBack = next(login, GetBackPwdActivity_.class);
        type(getBack, R.id.getBackPwd_username, "张三");
        type(getBack, R.id.getBackPwd_cardNum, CARD);
        click(getBack, R.id.getBackPwd_type_layout);
        // The card type comes from a separate list screen; returnResult hands its pick back to the
        // recovery screen.
        CardTypeListActivity_ types = next(getBack, CardTypeListActivity_.class);
        pick(types, R.id.cardTypeList, "身份证");
        returnResult(getBack, types);
        assertEquals("身份证", text(getBack.getWindow().getDecorView(), R.id.getBackPwd_cardType));
        type(getBack, R.id.getBackPwd_verify, CaptchaManager.getInstance().getCode(false));
        click(getBack, R.id.getBackPwd_next);

        SecrecyQuestionOfCheckActivity_ check = next(getBack, SecrecyQuestionOfCheckActivity_.class);
        // The question shown must be the one the account registered with.
        assertEquals("您母亲的姓名是？", text(check.getWindow().getDecorView(), R.id.secrecyCheck_question));
        type(check, R.id.secrecyCheck_answer, "李四");
        click(check, R.id.secrecyCheck_commit);
        ModifyPasswordActivity_ modify = next(check, ModifyPasswordActivity_.class);
        // On this path the old-password row is hidden, and only the new password and its
        // confirmation are entered.
        assertEquals(View.GONE, modify.findViewById(R.id.layout_modify_pwd_1).getVisibility());
        submitNewPassword(modify, "new456", "new456");
        LoginActivity_ again = next(modify, LoginActivity_.class);
        // A reset sends the user back to login instead of logging in, and only then is the new
        // password tried.
        assertEquals("密码重置成功,请重新登录", toast());

        logIn(again, CARD, "new456");
        FunctionMainActivity_ home = next(again, FunctionMainActivity_.class);
        assertEquals("张三", text(home.getWindow().getDecorView(), R.id.func_user_name));
    }

    @Test
    public void changedPasswordLogsOffAndOnlyTheNewOneLogsIn() throws Exception {
        // setup_lay_one is the change-password row on the setup screen of a logged-in user.
        ModifyPasswordActivity_ modify = setupScreen(R.id.setup_lay_one, ModifyPasswordActivity_.class);
        type(modify, R.id.modify_pwd_oldPwd, PASSWORD);
        submitNewPassword(modify, "new456", "new456");
        next(modify, LoginActivity_.class);
        assertEquals("密码修改成功,请重新登录", toast());
        // A successful change ends the local session, and afterwards the login endpoint accepts
        // only the new password.
        assertFalse(new AccountManager().isLogined());
        assertFalse(post("/register/denglu", "LoginName", CARD, "UsrPawd", PASSWORD).getBooleanValue("IsSuccess"));
        assertTrue(post("/register/denglu", "LoginName", CARD, "UsrPawd", "new456").getBooleanValue("IsSuccess"));
    }

    @Test
    public void changedSecurityQuestionIsTheOneRecoveryAsksAndAccepts() throws Exception {
        ModifySecrecyQuestion_ modify = setupScreen(R.id.setup_lay_two, ModifySecrecyQuestion_.class);
        type(modify, R.id.modifySecrecy_yourPwd, PASSWORD);
        click(modify, R.id.layout_modifySecrecy_2);
        CardTypeListActivity_ questions = next(modify, CardTypeListActivity_.class);
        // The list hides this screen; back on it, the question row takes taps again.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Without this stop and resume pair, the enabled check below would not exercise the path
        // back from the list.
        instrumentation.callActivityOnStop(modify);
        pick(questions, R.id.cardTypeList, "您的出生地是？");
        returnResult(modify, questions);
        instrumentation.callActivityOnResume(modify);
        assertTrue(modify.findViewById(R.id.layout_modifySecrecy_2).isEnabled());
        assertEquals("您的出生地是？", text(modify.getWindow().getDecorView(), R.id.modifySecrecy_secrecyQuestion));
        type(modify, R.id.modifySecrecy_secrecyAnswer, "北山");
        click(modify, R.id.modifySecrecy_commit);
        next(modify, ExamConsultActivity_.class);
        assertEquals("密保问题修改成功", toast());

        // Recovery must now offer the new question, and step two must accept its answer.
        JSONObject question = post("/register/resetpwdstep1", "CardNum", CARD, "KsName", "张三", "CardType", "1");
        assertEquals("您的出生地是？", question.getJSONObject("Result").getString("Name"));
        assertTrue(post("/register/resetpwdstep2", "CardNum", CARD, "PwdQuestion1", "2", "PwdAnswer1", "北山")
                .getBooleanValue("IsSuccess"));
    }

    @Test
    public void logoutReturnsHomeLoggedOutAndBackOnHomeExits() throws Exception {
        // The token is read before logout so that its status can be checked afterwards.
        FunctionMainActivity_ home = startLoggedIn();
        String token = new UserPrefs(home).Token().get();
        click(home, R.id.func_btn_setup);
        SetupActivity_ shown = next(home, SetupActivity_.class);
        click(shown, R.id.setup_exit);
        // Turned while it asks: the question, whose action is not kept, closes; asking again works.
        SetupActivity_ setup = turn(shown);
        // After the turn no dialog may be showing.
        assertNull(shownDialog(setup));
        click(setup, R.id.setup_exit);
        View ask = dialog(setup);
        assertEquals("确定退出 当前账号？", text(ask, R.id.message_textview));
        ask.findViewById(R.id.positive_button).performClick();
        // Logout returns to home, which shows the login and register buttons instead of the user
        // info.
        FunctionMainActivity_ out = next(setup, FunctionMainActivity_.class);
        assertEquals(View.VISIBLE, out.findViewById(R.id.func_layout_btn).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.func_layout_info).getVisibility());
        // The old token must be refused with 403 once the logout has taken effect; waitFor allows
        // for that happening in the background.
        waitFor(() -> "403".equals(post("/info/postuserinfo", "Param", CARD, "Token", token).getString("ErrorCode")));

        // Back on the logged-out home asks before exiting, and confirming finishes the home
        // screen.
        out.onBackPressed();
        View exit = dialog(out);
        assertEquals("确定退出学业水平合格性考试报名？", text(exit, R.id.message_textview));
        exit.findViewById(R.id.positive_button).performClick();
        assertTrue(out.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsShortCardWrongCaptchaAndWrongPassword() throws Exception {
        register(CARD, PASSWORD);
        LoginActivity_ login = loginScreen(startApp());
        // The checks run in order: an empty card first, then a card shorter than 6 ("12345" has 5
        // digits), then the captcha, then the password.
        click(login, R.id.login_btn);
        assertEquals("请输入证件号码", toast());
        logIn(login, "12345", PASSWORD);
        assertEquals("证件号最小长度为6位", toast());

        ImageView image = (ImageView) login.findViewById(R.id.login_verify_img);
        // The bitmap object is kept so that a wrong captcha can be shown to swap in a new image
        // rather than redraw the same one.
        Object shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        type(login, R.id.login_username, CARD);
        type(login, R.id.login_verify, "0000");
        click(login, R.id.login_btn);
        assertEquals("验证码错误", toast());
        assertNotSame(shown, ((BitmapDrawable) image.getDrawable()).getBitmap());

        logIn(login, CARD, "wrong1");
        waitFor(() -> "证件号码或密码错误(1001)".equals(toast()));
        // A refused login must start no activity and leave the app logged out.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new AccountManager().isLogined());
    }

    @Test
    public void registerAsksForTheSecurityQuestionFirst() throws Exception {
        RegisterActivity_ reg = registerScreen();
        click(reg, R.id.btn_register_next);
        // Without a security question the form is refused before the confirmation dialog can open.
        assertEquals("请选择问题！", toast());
        assertNull(reg.getSupportFragmentManager().findFragmentByTag("sureDianlog"));
    }

    @Test
    public void recoveryRefusesWrongCaptchaWrongNameAndWrongAnswer() throws Exception {
        register(CARD, PASSWORD);
        LoginActivity_ login = loginScreen(startApp());
        click(login, R.id.login_forget_pwd);
        GetBackPwdActivity_ getBack = next(login, GetBackPwdActivity_.class);
        ImageView image = (ImageView) getBack.findViewById(R.id.getBackPwd_verify_img);
        Object shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        type(getBack, R.id.getBackPwd_username, "王五");
        type(getBack, R.id.getBackPwd_cardNum, CARD);
        type(getBack, R.id.getBackPwd_verify, "0000");
        click(getBack, R.id.getBackPwd_next);
        // The card type is checked before the captcha, so the wrong captcha is not reported yet.
        assertEquals("请选择证件类型", toast());
        // Offline, the card type list shows its failure view; a tap once online loads it.
        ConnectivityManager cm = (ConnectivityManager) getBack.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the device looks offline to code that checks the active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(getBack, R.id.getBackPwd_type_layout);
        CardTypeListActivity_ types = next(getBack, CardTypeListActivity_.class);
        // isShown needs the view and all its ancestors to be visible, so this proves the failure
        // view is really on screen.
        assertTrue(types.findViewById(R.id.va_cardType_load_fail).isShown());
        shadowOf(cm).setActiveNetworkInfo(online);
        click(types, R.id.va_cardType_load_fail);
        pick(types, R.id.cardTypeList, "身份证");
        returnResult(getBack, types);
        click(getBack, R.id.getBackPwd_next);
        // With the card type set, the captcha check is reached; it fails and the image is
        // replaced.
        assertEquals("验证码错误", toast());
        assertNotSame(shown, ((BitmapDrawable) image.getDrawable()).getBitmap());

        type(getBack, R.id.getBackPwd_verify, CaptchaManager.getInstance().getCode(false));
        click(getBack, R.id.getBackPwd_next);
        // A name that does not match the card is refused, and the screen stays put.
        waitFor(() -> "证件信息与姓名不匹配(1012)".equals(toast()));
        assertNull(shadowOf(getBack).getNextStartedActivity());

        type(getBack, R.id.getBackPwd_username, "张三");
        click(getBack, R.id.getBackPwd_next);
        SecrecyQuestionOfCheckActivity_ check = next(getBack, SecrecyQuestionOfCheckActivity_.class);
        // A wrong answer is refused, and no next screen starts.
        type(check, R.id.secrecyCheck_answer, "王五");
        click(check, R.id.secrecyCheck_commit);
        waitFor(() -> "密保答案错误(1006)".equals(toast()));
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void passwordChangeRefusesMismatchBadFormatWrongOldPasswordAndA403LogsOut() throws Exception {
        ModifyPasswordActivity_ modify = setupScreen(R.id.setup_lay_one, ModifyPasswordActivity_.class);
        type(modify, R.id.modify_pwd_oldPwd, PASSWORD);
        // The mismatch and format checks come before the old password is used; "123456" fails the
        // format because it has no letter.
        submitNewPassword(modify, "new456", "new457");
        assertEquals("确认密码和密码不一致！", toast());
        submitNewPassword(modify, "123456", "123456");
        assertEquals("请输入6-16位密码，字母与数字组合！", toast());

        // A wrong old password is refused but leaves the session in place.
        type(modify, R.id.modify_pwd_oldPwd, "wrong1");
        submitNewPassword(modify, "new456", "new456");
        waitFor(() -> "原密码错误(1004)".equals(toast()));
        assertTrue(new AccountManager().isLogined());

        // The server no longer knows the token (as after a log-out elsewhere): 403 logs the app out.
        post("/register/logout", "Param", CARD);
        // The right old password is entered again so that the token is the only cause of failure;
        // the new-password fields still hold "new456".
        type(modify, R.id.modify_pwd_oldPwd, PASSWORD);
        click(modify, R.id.modify_pwd_commit);
        waitFor(() -> "登录已失效,请重新登录(403)".equals(toast()));
        assertFalse(new AccountManager().isLogined());
        // The 403 also clears the stored token to an empty string.
        assertEquals("", new UserPrefs(modify).Token().get());
        // Only the session ended; the password itself is unchanged.
        assertTrue(post("/register/denglu", "LoginName", CARD, "UsrPawd", PASSWORD).getBooleanValue("IsSuccess"));
    }

    @Test
    public void securityQuestionChangeNeedsAnAnswerAndTheRightPassword() throws Exception {
        ModifySecrecyQuestion_ modify = setupScreen(R.id.setup_lay_two, ModifySecrecyQuestion_.class);
        // A password without an answer is refused before anything else.
        type(modify, R.id.modifySecrecy_yourPwd, PASSWORD);
        click(modify, R.id.modifySecrecy_commit);
        assertEquals("请输入密保答案", toast());
        type(modify, R.id.modifySecrecy_yourPwd, "wrong1");
        type(modify, R.id.modifySecrecy_secrecyAnswer, "北山");
        click(modify, R.id.modifySecrecy_commit);
        // The wrong-password reply keeps the user on the screen.
        waitFor(() -> "密码错误".equals(toast()));
        assertNull(shadowOf(modify).getNextStartedActivity());
    }

    /**
     * Opens login from the home screen's login button.
     */
    private LoginActivity_ loginScreen(FunctionMainActivity_ home) throws Exception {
        click(home, R.id.func_login_btn);
        return next(home, LoginActivity_.class);
    }

    /**
     * Fills in card, password and the current captcha, then submits; used for both valid and
     * invalid attempts.
     */
    private void logIn(LoginActivity_ login, String card, String password) {
        type(login, R.id.login_username, card);
        type(login, R.id.login_pwd, password);
        type(login, R.id.login_verify, CaptchaManager.getInstance().getCode(false));
        click(login, R.id.login_btn);
    }

    /**
     * Register is reached from a freshly started home screen.
     */
    private RegisterActivity_ registerScreen() throws Exception {
        FunctionMainActivity_ home = startApp();
        click(home, R.id.func_register_btn);
        return next(home, RegisterActivity_.class);
    }

    /** Setup's row {@code row} from the logged-in home screen. */
    private <T extends Activity> T setupScreen(int row, Class<T> screen) throws Exception {
        // Starts from a logged-in home because the setup rows used here change the account.
        FunctionMainActivity_ home = startLoggedIn();
        click(home, R.id.func_btn_setup);
        SetupActivity_ setup = next(home, SetupActivity_.class);
        click(setup, row);
        return next(setup, screen);
    }

    /** The content of a dialog a fragment shows under its own tag. */
    private View shownDialog(RegisterActivity_ activity, String tag) throws Exception {
        // The dialog fragment appears after a delay, so the test waits until its tag is found
        // before reading its view.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** Hands what the finished picker screen set as its result to the screen that opened it. */
    private static void returnResult(Activity caller, Activity picker) {
        // The picker must have finished itself after the pick; receiveResult delivers its result
        // code and intent to the caller, matched through the picker's starting intent.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Types the new password and its confirmation into the change form, then submits it. */
    private static void submitNewPassword(ModifyPasswordActivity_ modify, String password, String confirmation) {
        type(modify, R.id.modify_pwd_newPwd, password);
        type(modify, R.id.modify_confirm_newPwd, confirmation);
        click(modify, R.id.modify_pwd_commit);
    }
}
