/*
 * Robolectric tests of the board screens against the stub server: notices and Q&A loaded in pages,
 * the notice adapter dropping blank rows, a survey from list to saved answers, and the two terms
 * tabs. Each test starts the app through AppTestBase, opens a screen with tab and click, waits
 * with settle until no progress dialog shows, and reads views of the fragment in fragment_content.
 * Request counts come from StubServer.requests, which records each primitive asked for.
 */
package com.galmeren.android.aland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.framework.conf.Environ;
import com.framework.util.PrefUtil;
import com.galmeren.android.aland.activity.R;
import com.galmeren.android.aland.activity.Tab4SurveyDetailListFragment;
import com.galmeren.android.aland.activity.Tab4SurveyListFragment;
import com.galmeren.android.aland.adapter.Tab4NotifyListAdapter;
import com.galmeren.android.aland.data.Tab4NotifyListData;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import stub.StubServer;

/** Notices, surveys, terms and Q&A. */
public class BoardTest extends AppTestBase {

    /**
     * Counts each time the primitive was requested, so a repeated page load shows as a higher
     * number.
     */
    private int requests(String primitive) {
        return Collections.frequency(StubServer.requests, primitive);
    }

    /** Scrolls the list to its last row and waits for what that loads. */
    private void scrollToEnd(ListView list) {
        // Selecting the last row is what loads the next page in the lists tested here. The idle
        // lets the list react, and settle waits for the reply to be shown.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    /** Pages of 20 up to total_count, then the row's title shows and hides its text. */
    private void assertPaged(ListView list, String primitive, int total, int item, int content, int title) {
        // The first page holds 20 rows. With a total of 25, one scroll loads the other 5 in a
        // second request, and a further scroll at the end makes no third request.
        assertEquals(20, list.getAdapter().getCount());
        scrollToEnd(list);
        assertEquals(total, list.getAdapter().getCount());
        assertEquals(2, requests(primitive));
        scrollToEnd(list);
        assertEquals(2, requests(primitive));

        // A null convertView makes the adapter build a fresh row, so the clicks below act only on
        // that row. Its content starts hidden, and each tap on the item toggles it.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(content).getVisibility());
        row.findViewById(item).performClick();
        assertEquals(View.VISIBLE, row.findViewById(content).getVisibility());
        row.findViewById(item).performClick();
        assertEquals(View.GONE, row.findViewById(content).getVisibility());
        assertTrue(text(row, title).length() > 0);
    }

    @Test
    public void notices() {
        start();
        tab(4);
        click(view(R.id.tab4_notice_btn));
        settle();
        ListView list = (ListView) view(R.id.tab4_notify_list);
        // 25 notices arrive as pages of 20 and 5. The first row is notice 25, so the list runs
        // newest first.
        assertPaged(list, "aland_notice_list.php", 25, R.id.tab4_notify_item_lin, R.id.tab4_notify_content_lin, R.id.tab4_notify_list_title_txt);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("공지사항 25", text(row, R.id.tab4_notify_list_title_txt));
        assertEquals("공지사항 25의 내용입니다.", text(row, R.id.tab4_notify_list_content_txt));

        // With the host moved to an address the stub server does not answer on, the request fails
        // and the app shows its generic error dialog.
        Environ.HOST = "127.0.0.2/api/";
        tab(4);
        click(view(R.id.tab4_notice_btn));
        assertEquals("오류가 발생하였습니다.", message(dialog()));
    }

    @Test
    public void noticeWithoutSubjectOrTextIsLeftOut() {
        // The adapter is built directly, without starting the app or the server.
        Tab4NotifyListAdapter adapter = new Tab4NotifyListAdapter(context());
        Tab4NotifyListData blank = new Tab4NotifyListData();
        blank.regdt = "2026-12-01";
        adapter.add(blank);
        Tab4NotifyListData textOnly = new Tab4NotifyListData();
        textOnly.contents = "내용";
        adapter.add(textOnly);
        // Two rows go in but one is counted: the blank row has neither subject nor contents, while
        // the other has contents only.
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void surveys() {
        start();
        tab(4);
        click(view(R.id.tab4_survey_btn));
        settle();
        ListView polls = (ListView) view(R.id.tab4_survey_list);
        // The stub server holds two polls; each row shows its title and its start and end dates
        // joined by "~".
        assertEquals(2, polls.getAdapter().getCount());
        assertTrue(polls.isShown());
        View first = polls.getAdapter().getView(0, null, polls);
        assertEquals("매장 만족도 조사", text(first, R.id.tab4_survey_list_title_txt));
        assertEquals("2026-12-01~2026-12-31", text(first, R.id.tab4_survey_list_date_txt));

        // Clicking a poll stores its idx "1" under TAB4_SURVEY_IDX and opens the detail fragment,
        // which reads it.
        polls.performItemClick(first, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals("1", PrefUtil.getString(context(), PrefUtil.TAB4_SURVEY_IDX, ""));
        assertTrue(content() instanceof Tab4SurveyDetailListFragment);
        assertEquals("매장 만족도 조사", text(R.id.tab4_survey_detail_title_txt));
        ListView questions = (ListView) view(R.id.tab4_survey_detail_list);
        // populateItems lays out the rows so that getChildAt returns real views for question 1 and
        // question 2.
        shadowOf(questions).populateItems();
        View q1 = questions.getChildAt(0);
        View q2 = questions.getChildAt(1);
        assertEquals("매장 직원은 친절했습니까?", text(q1, R.id.tab4_notify_list_title_txt));
        // Question 1 has three choices and question 2 has two; radios beyond a question's choice
        // count are GONE.
        assertEquals(View.VISIBLE, q1.findViewById(R.id.choice_03_radio).getVisibility());
        assertEquals(View.GONE, q1.findViewById(R.id.choice_04_radio).getVisibility());
        assertEquals("아니요", text(q2, R.id.choice_02_radio));
        assertEquals(View.GONE, q2.findViewById(R.id.choice_03_radio).getVisibility());

        q1.findViewById(R.id.choice_01_radio).performClick();
        RadioGroup choices = (RadioGroup) q1.findViewById(R.id.radio_group);
        // Rebinding q1's view to question 2 hides the third choice and clears the check. Rebinding
        // it to question 1 brings back choice 1, so an answer survives view reuse.
        questions.getAdapter().getView(1, q1, questions);
        assertEquals(View.GONE, q1.findViewById(R.id.choice_03_radio).getVisibility());
        assertEquals(-1, choices.getCheckedRadioButtonId());
        questions.getAdapter().getView(0, q1, questions);
        assertEquals(R.id.choice_01_radio, choices.getCheckedRadioButtonId());
        // With question 2 unanswered, saving is refused with a dialog.
        click(view(R.id.reg_survey_btn));
        AlertDialog d = dialog();
        assertEquals("답변하지 않은 항목이 있습니다.", message(d));
        press(d, AlertDialog.BUTTON_POSITIVE);

        q2.findViewById(R.id.choice_02_radio).performClick();
        click(view(R.id.reg_survey_btn));
        d = dialog();
        assertEquals("작성한 설문 내용을 저장하시겠습니까?", message(d));
        // In this confirmation dialog the negative button is the one that saves; the app then
        // returns to the poll list.
        press(d, AlertDialog.BUTTON_NEGATIVE);
        waitFor(() -> content() instanceof Tab4SurveyListFragment);
        Map<String, String> sent = StubServer.lastParams;
        assertEquals("1", sent.get("poll_idx"));
        // Answers are sent as "question|choice;" per question, here question 11 choice 1 and
        // question 12 choice 2. The server counts votes under "poll/question/choice".
        assertEquals("11|1;12|2;", sent.get("poll_result"));
        assertEquals(Integer.valueOf(1), StubServer.votes.get("1/11/1"));
        assertEquals(Integer.valueOf(1), StubServer.votes.get("1/12/2"));
    }

    @Test
    public void terms() {
        startAs("hong", "hong1234");
        tab(6);
        settle();
        click(view(R.id.term_btn));
        settle();
        View service = view(R.id.service_term_btn);
        View privacy = view(R.id.privacy_term_btn);
        assertTrue(text(R.id.term_txt).startsWith("제1조"));
        assertTrue(service.isSelected());
        click(privacy);
        assertTrue(text(R.id.term_txt).startsWith("개인정보 취급방침"));
        assertTrue(privacy.isSelected() && !service.isSelected());
        click(service);
        assertTrue(text(R.id.term_txt).startsWith("제1조"));
        assertTrue(service.isSelected() && !privacy.isSelected());
    }

    @Test
    public void questionsAndAnswers() {
        startAs("hong", "hong1234");
        tab(6);
        settle();
        click(view(R.id.q_a_btn));
        settle();
        ListView list = (ListView) view(R.id.tab4_notify_list);
        assertPaged(list, "aland_qna_list.php", 23, R.id.tab6_qanda_item_lin, R.id.tab6_qanda_content_lin, R.id.tab6_qanda_list_title_txt);
        View row = list.getAdapter().getView(22, null, list);
        assertEquals("질문 1의 답변입니다.", text(row, R.id.tab6_qanda_list_content_txt));
    }
}
