/*
 * Drives the application flow end to end against the in-process server. It opens the form through
 * the notice screen, fills it by picking entries in its pop-up lists, and chooses subjects. It
 * then accepts the pledge and checks both what the screens show and what the server stored. Each
 * test starts from a logged-in home screen built by the base class. Several tests first store an
 * application directly with saveApplication, so viewing, on-site confirmation and refusals are
 * checked without walking the form. The private helpers openForm, enabled, pick and rows wrap the
 * waits the asynchronous screens need, so views and lists are read only once they exist.
 */
package com.android.jfstulevel;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.android.jfstulevel.cache.TimePrefs;
import com.android.jfstulevel.ui.activity.ApplyAndModifyActivity_;
import com.android.jfstulevel.ui.activity.ApplyNoticeActivity_;
import com.android.jfstulevel.ui.activity.FunctionMainActivity_;
import com.android.jfstulevel.ui.activity.LocalConfirmActivity_;
import com.android.jfstulevel.ui.activity.PromiseOfExamActivity_;
import com.android.jfstulevel.ui.activity.SignUpInfoActivity_;
import com.android.jfstulevel.ui.activity.SubjectOfApplyActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApplyJobsTest extends AppTestBase {
    /** A card the server has no exam record for: it gets the normal (not re-exam) subject path. */
    private static final String NEW_CARD = "110101200902021234";

    @Test
    public void applyGoesThroughNoticeFormSubjectsAndPledgeAndIsStored() throws Exception {
        // NEW_CARD is registered here with the base class's default name, so the form's name and
        // card rows below come from this account.
        FunctionMainActivity_ home = startLoggedIn(NEW_CARD);
        ApplyAndModifyActivity_ form = openForm(home);
        assertEquals("张三", text(form.getWindow().getDecorView(), R.id.tv_signup_value_ksxm));
        assertEquals(NEW_CARD, text(form.getWindow().getDecorView(), R.id.et_signup_value_zjhm));
        // Choosing the candidate category also fills the grade row, which the next line checks.
        pick(form, R.id.rl_signup_kslb, R.id.lv_zjType, "普通高中二年级");
        assertEquals("高二", text(form.getWindow().getDecorView(), R.id.tv_signup_value_njxx));
        // School and sign-up point are picked in three levels (city, district, then school or
        // point), each from the same lv_addr list as it refills; pick waits for each entry before
        // tapping it.
        pick(form, R.id.rl_signup_ksxjszzx_l, R.id.lv_addr, "北山市", "西区", "西区实验中学");
        pick(form, R.id.rl_signup_bmd, R.id.lv_addr, "南湖市", "中心区", "中心区报名点");
        // The three picked levels are joined with hyphens in the row text.
        assertEquals("南湖市-中心区-中心区报名点", text(form.getWindow().getDecorView(), R.id.tv_signup_value_bmd));
        pick(form, R.id.rl_signup_zzmm, R.id.lv_zjType, "共青团员");
        pick(form, R.id.rl_signup_mz, R.id.lv_zjType, "朝鲜族");
        pick(form, R.id.rl_signup_mzyy, R.id.lv_zjType, "朝鲜语答卷");
        pick(form, R.id.rl_signup_wyyz, R.id.lv_zjType, "英语");
        pick(form, R.id.rl_signup_bjxx, R.id.lv_zjType, "一班");
        type(form, R.id.et_signup_value_bsm_xjh, "AB123456");
        type(form, R.id.et_signup_value_yddh, "13800001111");
        // Every required row is now filled, so this submit moves on to the subject screen.
        click(form, R.id.btn_signup_sure);

        SubjectOfApplyActivity_ subjects = next(form, SubjectOfApplyActivity_.class);
        // Waiting for the last entry makes sure the grid is loaded before it is counted. With the
        // nationality and answer language chosen above, the subject names appear with the (朝鲜语)
        // suffix.
        AbsListView grid = list(subjects, R.id.subjectOfApplyList, "通用技术(朝鲜语)");
        assertEquals(11, grid.getAdapter().getCount());
        tap(grid, "数学(朝鲜语)");
        tap(grid, "物理(朝鲜语)");
        // A quick second tap on 下一步 is let through only once: one pledge screen opens.
        click(subjects, R.id.subjectOfApply_commit);
        // Without the one-second guard this second click would start a second pledge screen, which
        // the assertion after next would catch.
        click(subjects, R.id.subjectOfApply_commit);

        PromiseOfExamActivity_ pledge = next(subjects, PromiseOfExamActivity_.class);
        // next consumed the one started intent, so a null here proves the second tap started
        // nothing.
        assertNull(shadowOf(subjects).getNextStartedActivity());
        // enabled waits until the button exists and is enabled, so the click below is not ignored.
        Button accept = enabled(pledge, R.id.promiseForExam_commit);
        // The screen is rebuilt from its intent and turned; a count of 1 means the content
        // container holds one view, not one per creation.
        assertEquals(1, childrenAfterRecreate(pledge, R.id.promissForExam_content));
        assertEquals("我已阅读 我承诺", accept.getText().toString());
        accept.performClick();

        SignUpInfoActivity_ info = next(pledge, SignUpInfoActivity_.class);
        // The commit button appears only after the screen has loaded its data, so rows are read
        // after it shows.
        waitFor(() -> info.findViewById(R.id.signUpCommit) != null);
        assertEquals("普通高中二年级", rows(info).get("考生类别"));
        click(info, R.id.signUpCommit);
        // Saving leads on to the on-site confirmation screen; the toast is read once that screen
        // is up.
        next(info, LocalConfirmActivity_.class);
        assertEquals("报名信息保存成功", toast());

        // The stored application is read back through the server's query endpoint, using the
        // session token of the logged-in home screen.
        JSONObject saved = post("/info/postuserinfo", "Param", NEW_CARD, "Token", token(home)).getJSONObject("Result");
        assertEquals("2", saved.getString("Kslb"));
        assertEquals("2", saved.getString("NJXX"));
        assertEquals("01", saved.getString("BJXX"));
        assertEquals("010201", saved.getString("Xxdm"));
        assertEquals("020101", saved.getString("Bmdbh"));
        assertEquals("10", saved.getString("Mzlbdm"));
        assertEquals("1", saved.getString("MZYY"));
        assertEquals("1", saved.getString("WYYZ"));
        // The JSON object is copied into a HashMap whose values view supports removeIf. Unticked
        // subjects come back as empty strings, so after the removal only the two ticked subjects
        // (数学 and 物理) remain.
        Map<String, Object> chosen = new HashMap<>(saved.getJSONObject("Subject"));
        chosen.values().removeIf(""::equals);
        assertEquals("{KM2=1020, KM7=1070}", chosen.toString());
    }

    @Test
    public void viewMyApplicationShowsReviewStatusBasicInfoAndSubjects() throws Exception {
        FunctionMainActivity_ home = startLoggedIn();
        saveApplication(home);
        // The cached confirmation window has a start but no end (the server left it out).
        new TimePrefs(home).edit().confirmStart().put("2026-01-01 00:00").confirmEnd().put("").apply();
        // saveApplication stored the application, so the view opens instead of showing the refusal
        // dialog.
        click(home, R.id.func_btn_signup_info);

        SignUpInfoActivity_ info = next(home, SignUpInfoActivity_.class);
        // The status text exists only after the server's reply is shown, so the root is read after
        // this wait.
        waitFor(() -> info.findViewById(R.id.signUpCheckInfoText) != null);
        View root = info.getWindow().getDecorView();
        assertEquals("资料已提交,等待初审", text(root, R.id.signUpCheckInfoText));
        String hint = text(root, R.id.sign_up_confirm_info);
        assertTrue(hint, hint.startsWith("考试计划202701：请于") && hint.contains("北山市东区东区报名点"));
        // The start time is framed by \b characters, and with an empty end nothing else appears
        // between it and 期间.
        assertTrue(hint, hint.contains("请于\b2026-01-01 00:00\b期间"));
        Map<String, String> rows = rows(info);
        assertEquals("李雷", rows.get("考生姓名"));
        // The school row joins its three levels with hyphens, the same way as the form's row.
        assertEquals("北山市-东区-北山市第一中学", rows.get("所在学校"));
        assertEquals("普通高中二年级", rows.get("考生类别"));
        // The value is trimmed, so padding around the class name does not matter.
        assertEquals("一班", rows.get("班级信息").trim());
        assertEquals("[数学, 英语, 物理]", items((AbsListView) info.findViewById(R.id.signUpInfoList)).toString());
        // When only viewing, the commit button is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.signUpCommit).getVisibility());
        assertEquals(1, childrenAfterRecreate(info, R.id.signUp_frag_container));
        // Started with no extras, the screen opens all the same.
        Robolectric.buildActivity(SignUpInfoActivity_.class).setup();
    }

    @Test
    public void onSiteConfirmationShowsNameCardHintAndSubjects() throws Exception {
        FunctionMainActivity_ home = startLoggedIn();
        saveApplication(home);
        click(home, R.id.func_btn_confirm);

        LocalConfirmActivity_ confirm = next(home, LocalConfirmActivity_.class);
        // The name view is waited for because the screen fills in after its server reply.
        waitFor(() -> confirm.findViewById(R.id.localConfirmUsername) != null);
        View root = confirm.getWindow().getDecorView();
        assertEquals("李雷", text(root, R.id.localConfirmUsername));
        assertEquals(CARD, text(root, R.id.localConfirmExaminee));
        String hint = text(root, R.id.lc_txt_confirm_info);
        // The hint names the exam plan, a date from the confirmation window and the sign-up point.
        assertTrue(hint, hint.startsWith("考试计划202701：请于") && hint.contains("2026-01-01")
                && hint.contains("北山市东区东区报名点"));
        assertEquals("[数学, 英语, 物理]", items((AbsListView) confirm.findViewById(R.id.localConfirmSubject)).toString());
        assertEquals(1, childrenAfterRecreate(confirm, R.id.localConfirm_content));

        // One press of Back goes home once.
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Only the key-up completes the press; the down event alone starts nothing.
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The first intent started is the home screen.
        assertEquals(FunctionMainActivity_.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // No second intent follows, so Back went home exactly once.
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void formAsksForNationalityBeforeLanguageAndOffersLanguagesByNationality() throws Exception {
        ApplyAndModifyActivity_ form = openForm(startLoggedIn());
        click(form, R.id.rl_signup_mzyy);
        // Tapping the language row before a nationality is chosen only shows this toast.
        assertEquals("请先选择民族!", toast());

        pick(form, R.id.rl_signup_mz, R.id.lv_zjType, "汉族");
        click(form, R.id.rl_signup_mzyy);
        AbsListView languages = list(form, R.id.lv_zjType, "汉语答卷");
        // For 汉族 the language list offers a single entry.
        assertEquals("[汉语答卷]", items(languages).toString());
        tap(languages, "汉语答卷");
        // The picker closes and fills the row asynchronously, so the row text is waited for.
        waitFor(() -> "汉语答卷".equals(text(form.getWindow().getDecorView(), R.id.tv_signup_value_mzyy)));
        pick(form, R.id.rl_signup_mz, R.id.lv_zjType, "蒙古族");
        // Choosing another nationality clears the language already picked.
        assertEquals("", text(form.getWindow().getDecorView(), R.id.tv_signup_value_mzyy));
        click(form, R.id.rl_signup_mzyy);
        assertEquals("[汉语答卷, 蒙古语答卷, 蒙汉双语答卷]", items(list(form, R.id.lv_zjType, "蒙古语答卷")).toString());

        // Turning the phone with the list open rebuilds the screen, the list included.
        turn(form);
        // turn returns the new activity, which is not used. The check is that the old one went
        // through destruction with the picker open, without the test failing.
        assertTrue(form.isDestroyed());
    }

    @Test
    public void reexamGridOffersOnlyAllowedSubjectsAndOneMustBeTicked() throws Exception {
        ApplyAndModifyActivity_ form = openForm(startLoggedIn());
        pick(form, R.id.rl_signup_kslb, R.id.lv_zjType, "社会考生");
        // For 社会考生 the grade row is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.rl_signup_njxx).getVisibility());
        pick(form, R.id.rl_signup_zzmm, R.id.lv_zjType, "群众");
        pick(form, R.id.rl_signup_mz, R.id.lv_zjType, "汉族");
        pick(form, R.id.rl_signup_mzyy, R.id.lv_zjType, "汉语答卷");
        pick(form, R.id.rl_signup_wyyz, R.id.lv_zjType, "日语");
        click(form, R.id.btn_signup_sure);
        // With the phone still empty, submitting is refused with this toast. No school, sign-up
        // point or class was picked for this category, and the next submit still goes through.
        assertEquals("请输入移动电话", toast());
        type(form, R.id.et_signup_value_yddh, "13800001111");
        click(form, R.id.btn_signup_sure);

        SubjectOfApplyActivity_ subjects = next(form, SubjectOfApplyActivity_.class);
        AbsListView grid = list(subjects, R.id.subjectOfApplyList, "物理");
        // CARD has re-exam subjects in the server data, so the grid offers only those three
        // instead of the full list.
        assertEquals("[数学, 日语, 物理]", items(grid).toString());
        assertEquals(1, childrenAfterRecreate(subjects, R.id.subjectOfApply_content));
        // Only Back closes the screen, not a volume key.
        subjects.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The volume key is ignored: the screen does not start finishing.
        assertFalse(subjects.isFinishing());
        click(subjects, R.id.subjectOfApply_commit);
        // Submitting with nothing ticked shows this toast and stays on the screen.
        assertEquals("请选择报考科目", toast());
        tap(grid, "日语");
        Thread.sleep(1100); // as a person would: read the hint, tick, tap again (taps within 1 s count once)
        click(subjects, R.id.subjectOfApply_commit);
        next(subjects, PromiseOfExamActivity_.class);
    }

    @Test
    public void withoutAnApplicationViewAndConfirmationAreRefusedWithTheServerMessage() throws Exception {
        FunctionMainActivity_ home = startLoggedIn();
        click(home, R.id.func_btn_signup_info);
        // refusal waits for the hint dialog, reads it and closes it, so the second button can be
        // tapped while home has no dialog.
        assertEquals("您还没有填报报名信息", refusal(home));
        click(home, R.id.func_btn_confirm);
        assertEquals("您还没有填报报名信息", refusal(home));
    }

    // ---- helpers ----

    /** Home 网上报名 → the notice, its 3 s countdown, "我已阅读" → the form. */
    private ApplyAndModifyActivity_ openForm(FunctionMainActivity_ home) throws Exception {
        // 网上报名 on the home screen opens the notice first, not the form.
        click(home, R.id.func_btn_aply);
        ApplyNoticeActivity_ notice = next(home, ApplyNoticeActivity_.class);
        waitFor(() -> notice.findViewById(R.id.registerForNoticeTitleText) != null);
        assertEquals("报名须知", text(notice.getWindow().getDecorView(), R.id.registerForNoticeTitleText));
        // The button stays disabled through the countdown. waitFor advances the clock 100 ms a
        // pass, so 3 s pass in about 30 of its up to 300 passes.
        Button read = enabled(notice, R.id.registerForNoticeCommit);
        assertEquals(1, childrenAfterRecreate(notice, R.id.registerForNotice_content));
        assertEquals("我已阅读", read.getText().toString());
        read.performClick();
        ApplyAndModifyActivity_ form = next(notice, ApplyAndModifyActivity_.class);
        // The form is returned only once its submit button is inflated, so callers can tap rows at
        // once.
        waitFor(() -> form.findViewById(R.id.btn_signup_sure) != null);
        return form;
    }

    private Button enabled(Activity activity, int id) throws Exception {
        // findViewById returns null until the layout is in place, so presence is checked before
        // isEnabled.
        waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isEnabled());
        return (Button) activity.findViewById(id);
    }

    /** Taps a form row and, level by level, the given entries of the picker it opens. */
    private void pick(ApplyAndModifyActivity_ form, int row, int listId, String... entries) throws Exception {
        // Tapping the row opens its picker, whose list pick then waits for.
        click(form, row);
        for (String entry : entries) {
            // Each entry selects one level and refills the same list with the next level, so
            // entries must be given from outer to inner.
            pick(form, listId, entry);
        }
        // Waiting until the submit button is shown again means the picker has closed, so the next
        // pick starts from the form.
        waitFor(() -> form.findViewById(R.id.btn_signup_sure).isShown());
    }

    /** Basic-info rows of the view-application screen, label → value. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> rows(Activity activity) {
        // Each adapter item is a Map.Entry of label and value. If a label repeats, the later row
        // wins in the map.
        Adapter adapter = ((AbsListView) activity.findViewById(R.id.signUpBasicInfoList)).getAdapter();
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Map.Entry<String, String> row = (Map.Entry<String, String>) adapter.getItem(i);
            rows.put(row.getKey(), row.getValue());
        }
        return rows;
    }
}
