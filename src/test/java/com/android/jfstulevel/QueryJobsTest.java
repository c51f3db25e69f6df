/*
 * Covers the query screens reached from home. These are the paged notice list and its detail view
 * with an offline retry, the exam-site screen with its reminder and its per-sitting blocks, and
 * the score screen switching between sittings and years. It also covers the refusals when no
 * application is saved. Site and score tests log in and store an application first, while notice
 * tests only start the app. The private helpers read rows by building each item's view with
 * getView, unwrapping header/footer adapters. Assertions therefore see the data rows whether or
 * not they are laid out on screen.
 */
package com.android.jfstulevel;

import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.jfstulevel.ui.activity.ExamAddrActivity;
import com.android.jfstulevel.ui.activity.ExamConsultActivity_;
import com.android.jfstulevel.ui.activity.FunctionMainActivity_;
import com.android.jfstulevel.ui.activity.PubDetailsActivity_;
import com.android.jfstulevel.ui.activity.ScoreSelectActivity_;
import com.common.ui.dialog.FragmentHintDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 (notices), 16 (exam sites) and 17 (scores), and the rules they rest on. */
public class QueryJobsTest extends AppTestBase {

    @Test
    public void noticesArePagedAndOpenWithTheirContent() throws Exception {
        // openNotices returns only once the first page of 10 rows is present.
        ExamConsultActivity_ notices = openNotices();
        ListView list = (ListView) notices.findViewById(R.id.listView);
        // Notices are listed newest first, so number 12 heads the first page.
        assertEquals("学业水平合格性考试通知(第12号)", rows(list, R.id.item_public_info_title).get(0));
        assertEquals("2026-12-12 09:00", rows(list, R.id.item_public_info_time).get(0));

        // Tapping the footer loads the next page.
        footer(list).performClick();
        // Twelve rows in all means the second page added 2.
        waitFor(() -> rows(list, R.id.item_public_info_title).size() == 12);
        // The last row is the oldest notice, number 1.
        assertEquals("学业水平合格性考试通知(第1号)", rows(list, R.id.item_public_info_title).get(11));
        // After the last page the footer is removed.
        assertEquals(0, list.getFooterViewsCount());

        // Row 10 holds notice 2: counting down from 12 at row 0, 12 - 10 = 2.
        tapRow(list, 10);
        PubDetailsActivity_ details = next(notices, PubDetailsActivity_.class);
        waitFor(() -> details.findViewById(R.id.publicinfo_details_content) != null);
        View screen = details.getWindow().getDecorView();
        assertEquals("学业水平合格性考试通知(第2号)", text(screen, R.id.publicinfo_details_title));
        assertEquals("2026-12-02 09:00", text(screen, R.id.publicinfo_details_time));
        WebView body = (WebView) details.findViewById(R.id.publicinfo_details_content);
        // The body is loaded as HTML data, so the raw markup is compared as given to the WebView.
        assertEquals("<p>第2号通知：请考生按时关注报名安排。</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void offlineNoticeDetailsAreToldAndRetried() throws Exception {
        ExamConsultActivity_ notices = openNotices();
        ListView list = (ListView) notices.findViewById(R.id.listView);

        // Details while offline: the failure view says so, a tap once online loads them.
        ConnectivityManager cm = (ConnectivityManager) notices.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapRow(list, 0);
        PubDetailsActivity_ details = next(notices, PubDetailsActivity_.class);
        View screen = details.getWindow().getDecorView();
        // Offline, the details screen shows the failure view and its message in place of the
        // content.
        assertEquals("网络未开启,请检测网络设置后重试!", text(screen, R.id.tview_load_fail));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Tapping the failure view retries the load, now online.
        click(details, R.id.va_load_fail);
        waitFor(() -> details.findViewById(R.id.publicinfo_details_title) != null);
        // The decor view taken while offline is the same window, so it now holds row 0's title,
        // notice 12.
        assertEquals("学业水平合格性考试通知(第12号)", text(screen, R.id.publicinfo_details_title));
    }

    @Test
    public void examSiteQueryShowsTheReminderAndOneBlockPerSitting() throws Exception {
        FunctionMainActivity_ home = startLoggedIn();
        saveApplication(home);
        click(home, R.id.func_btn_exam_select);
        ExamAddrActivity sites = next(home, ExamAddrActivity.class);
        LinearLayout blocks = (LinearLayout) sites.findViewById(R.id.llInfoView);
        // The blocks are added after the server replies; with no blocks the reminder and header
        // would not yet be checked.
        waitFor(() -> blocks.getChildCount() > 0);
        // The reminder dialog is up together with the loaded sittings.
        assertEquals("特别提醒", text(dialog(sites), R.id.tv_dialog_title));
        View screen = sites.getWindow().getDecorView();
        assertEquals("张三", text(screen, R.id.tvName));
        assertEquals(CARD, text(screen, R.id.tvNumber));
        assertEquals("2701010001", text(screen, R.id.tvZkzh));
        // One block per sitting: this card has two.
        assertEquals(2, blocks.getChildCount());

        // Coming back to the screen loads the sittings again (with the reminder) in place of the old blocks.
        dialog(sites).findViewById(R.id.tv_tow_button).performClick();
        // The dialog closes asynchronously, so the wait ensures the reminder checked next is a new
        // one.
        waitFor(() -> dialog(sites) == null);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(sites);
        // Pausing and resuming makes the screen load again, which shows the reminder again.
        instrumentation.callActivityOnResume(sites);
        waitFor(() -> shownDialog(sites) instanceof FragmentHintDialog);
        // Still two blocks, not four: the reload replaces the old blocks.
        assertEquals(2, blocks.getChildCount());
        // The fields follow the order of the ids read by sitting.
        assertEquals(Arrays.asList("数学", "2027-01-10 09:00-10:30", "北山市第一中学考点", "北山市东区学府路1号", "第01考场", "01", "12"),
                sitting(blocks.getChildAt(0)));
        assertEquals(Arrays.asList("物理", "2027-01-11 14:00-15:30", "北山市第一中学考点", "北山市东区学府路1号", "第03考场", "03", "07"),
                sitting(blocks.getChildAt(1)));
    }

    @Test
    public void scoreQueryShowsThisSessionThenAPastYear() throws Exception {
        FunctionMainActivity_ home = startLoggedIn();
        saveApplication(home);
        click(home, R.id.func_btn_score);
        ScoreSelectActivity_ scores = next(home, ScoreSelectActivity_.class);
        // Both the grid and its cells are waited for, since the grid view and its data arrive
        // separately.
        waitFor(() -> scores.findViewById(R.id.scoreSelectScore) != null && !grades(scores).isEmpty());
        View screen = scores.getWindow().getDecorView();
        assertEquals("张三", text(screen, R.id.scoreSelectUsername));
        assertEquals("2701010001", text(screen, R.id.scoreSelectExaminee));
        // The type spinner shows its current choice in its inner tv view.
        assertEquals("202701本次成绩", text(screen.findViewById(R.id.spScoreSelectType), R.id.tv));
        assertEquals(Arrays.asList("数学 B", "物理 C"), grades(scores));

        // Choosing item 1 of the type spinner switches to a past sitting; the examinee number
        // shown changes, which is waited for.
        pick(scores, R.id.spScoreSelectType, 1);
        waitFor(() -> "2401010001".equals(text(screen, R.id.scoreSelectExaminee)));
        assertEquals(Arrays.asList("语文 A", "数学 D"), grades(scores));
        // Item 1 of the year spinner switches to another year, again recognised by its examinee
        // number.
        pick(scores, R.id.spScoreSelectYear, 1);
        waitFor(() -> "2301010001".equals(text(screen, R.id.scoreSelectExaminee)));
        assertEquals(Arrays.asList("数学 E"), grades(scores));
    }

    @Test
    public void sitesAndScoresNeedASavedApplication() throws Exception {
        FunctionMainActivity_ home = startLoggedIn();
        // Both buttons are checked the same way: refusal dialog, then no screen started.
        for (int button : new int[]{R.id.func_btn_exam_select, R.id.func_btn_score}) {
            click(home, button);
            assertEquals("您还没有填报报名信息", refusal(home));
            // Nothing was started, so home stays in front.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void aCardWithoutSittingsOrScoresIsToldSo() throws Exception {
        // A card with no sittings or scores in the server data, registered fresh by startLoggedIn.
        String other = "110101200802021234";
        FunctionMainActivity_ home = startLoggedIn(other);
        saveApplication(home);

        click(home, R.id.func_btn_exam_select);
        ExamAddrActivity sites = next(home, ExamAddrActivity.class);
        // Empty sittings are reported by toast, and no blocks are added.
        waitFor(() -> "当前考生无考点信息！".equals(toast()));
        assertEquals(0, ((LinearLayout) sites.findViewById(R.id.llInfoView)).getChildCount());

        click(home, R.id.func_btn_score);
        ScoreSelectActivity_ scores = next(home, ScoreSelectActivity_.class);
        // Empty scores are reported by toast, and the grid stays empty.
        waitFor(() -> "暂无成绩信息".equals(toast()));
        assertTrue(grades(scores).isEmpty());
    }

    /** The text of view {@code id} in every data row of the list (headers and footers left out). */
    /** Home 公告信息 → the notice list, once its first page of 10 is shown. */
    private ExamConsultActivity_ openNotices() throws Exception {
        // Notices need no logged-in account, so the app is only started.
        FunctionMainActivity_ home = startApp();
        click(home, R.id.func_btn_pubinfo);
        ExamConsultActivity_ notices = next(home, ExamConsultActivity_.class);
        ListView list = (ListView) notices.findViewById(R.id.listView);
        // The first page holds 10 notices; the list is returned only once all are present.
        waitFor(() -> rows(list, R.id.item_public_info_title).size() == 10);
        return notices;
    }

    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // A list with headers or footers wraps its adapter, so the inner adapter is used to count
        // only data rows.
        Adapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        // A null adapter gives an empty list, so waitFor can poll before the list is filled.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.add(text(adapter.getView(i, null, list), id));
        }
        return texts;
    }

    private static View footer(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // Exactly one footer is expected while more pages remain.
        assertEquals(1, adapter.getFootersCount());
        // Footers come after the data rows in the wrapping adapter, so the last position is the
        // footer.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    /** Taps data row {@code index} of a list with headers. */
    private static void tapRow(ListView list, int index) {
        // Positions in the wrapping adapter count headers first; with one header, data row 10 is
        // position 11.
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static List<String> sitting(View block) {
        List<String> texts = new ArrayList<>();
        // The ids follow a block's field order: subject, time, site name, site address, room, room
        // number, seat.
        for (int id : new int[]{R.id.tvKuName, R.id.tvExamTime, R.id.tvKdName, R.id.tvKdAddr, R.id.tvKdkaochang, R.id.tvKdkcHao,
                R.id.tvKdZwhao}) {
            texts.add(text(block, id));
        }
        return texts;
    }

    /** "subject grade" of every cell of the score grid. */
    private static List<String> grades(ScoreSelectActivity_ scores) {
        List<String> cells = new ArrayList<>();
        AdapterView<?> grid = (AdapterView<?>) scores.findViewById(R.id.scoreSelectScore);
        // The grid may not be inflated yet; a null grid or adapter gives an empty list for waitFor
        // to poll.
        Adapter adapter = grid == null ? null : grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            cells.add(text(cell, R.id.item_score_level_kmmc) + " " + text(cell, R.id.item_score_level_kmdc));
        }
        return cells;
    }

    /** Opens a SpinnerView's drop-down and taps its item at {@code position}. */
    private static void pick(ScoreSelectActivity_ scores, int spinner, int position) {
        // The drop-down opens on a tap of the spinner's inner tv view.
        scores.findViewById(spinner).findViewById(R.id.tv).performClick();
        // The opened drop-down is the application's latest popup window, whose content is a
        // ListView.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }
}
