/*
 * Drives the member screens through AppTestBase helpers (start, startAs, tab, click, dialog,
 * press, settle, back, content) against the stub server. Each test checks dialog texts, which
 * fragment fills the content area, what PrefUtil stored and what the stub server's member records
 * and sessions hold. Logged-out tests reach the login screen through tab 6's login prompt. Account
 * tests first log in with startAs and open tab 5's first menu.
 */
package com.galmeren.android.aland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.EditText;

import com.framework.util.PrefUtil;
import com.galmeren.android.aland.activity.FindIdFragment;
import com.galmeren.android.aland.activity.LoginFragment;
import com.galmeren.android.aland.activity.R;
import com.galmeren.android.aland.activity.Tab1Fragment;
import com.galmeren.android.aland.activity.Tab5CouponFragment;
import com.galmeren.android.aland.activity.Tab6Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Log in, find id, my account, settings, auto-login with the new-coupon notice, leaving. */
public class MemberTest extends AppTestBase {

    /** Tab 6 logged out: the login dialog opens the login screen. */
    private void openLogin() {
        // Starts logged out, so tab 6 answers with the login prompt instead of the settings
        // screen.
        start();
        tab(6);
        AlertDialog d = dialog();
        assertEquals("로그인이 필요한 페이지 입니다. 로그인 하시겠습니까?", message(d));
        // Confirming the prompt swaps in the login fragment.
        press(d, AlertDialog.BUTTON_POSITIVE);
        assertTrue(content() instanceof LoginFragment);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * An absent key reads as "", so "nothing stored" is checked against an empty string.
     */
    private String pref(String key) {
        return PrefUtil.getString(context(), key, "");
    }

    @Test
    public void logIn() {
        openLogin();
        // Sign-up is not offered in the app; the button only shows a notice.
        click(view(R.id.reg_member_btn));
        assertEquals("회원가입은 온라인 스토어에서만 가능합니다.", message(dialog()));
        // Fields are checked id first, then password, one dialog per missing field.
        click(view(R.id.login_btn));
        assertEquals("ID를 입력하세요.", message(dialog()));
        type(R.id.id_edit, "hong");
        click(view(R.id.login_btn));
        assertEquals("비밀번호를 입력하세요.", message(dialog()));
        type(R.id.pw_edit, "hong1234");
        click(view(R.id.login_btn));
        // Login completes asynchronously, so the test waits for the settings screen to appear.
        waitFor(() -> content() instanceof Tab6Fragment);
        assertEquals("hong", pref(PrefUtil.LOGIN_ID));
        assertEquals("hong1234", pref(PrefUtil.LOGIN_PW));
        // A successful login stores both credentials and turns auto-login on.
        assertTrue(PrefUtil.getboolean(context(), PrefUtil.AUTO_LOGIN, false));
        assertEquals(1, StubServer.sessions.size());
    }

    @Test
    public void failedLoginsStoreNothing() {
        openLogin();
        type(R.id.id_edit, "hong");
        type(R.id.pw_edit, "wrong");
        click(view(R.id.login_btn));
        // A wrong password shows the mismatch dialog and stays on the login screen.
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", message(dialog()));

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the mobile network down, even correct credentials end in the network-error dialog.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        type(R.id.pw_edit, "hong1234");
        click(view(R.id.login_btn));
        assertEquals("네트워크에 접속할 수 없습니다.", message(dialog()));
        // Neither failure stored the id, changed the screen or opened a session.
        assertEquals("", pref(PrefUtil.LOGIN_ID));
        assertTrue(content() instanceof LoginFragment);
        assertTrue(StubServer.sessions.isEmpty());
    }

    @Test
    public void findId() {
        openLogin();
        click(view(R.id.find_id_btn));
        assertTrue(content() instanceof FindIdFragment);
        // The find-id screen's submit button reuses the same view id.
        click(view(R.id.find_id_btn));
        assertEquals("이름를 입력하세요.", message(dialog()));
        type(R.id.find_id_name_edit, "홍길동");
        click(view(R.id.find_id_btn));
        assertEquals("이메일을 입력하세요.", message(dialog()));
        type(R.id.find_id_email_edit, "nobody@example.com");
        click(view(R.id.find_id_btn));
        // Settling lets the reply arrive; an unknown email is reported by toast, not dialog.
        settle();
        assertEquals("일치하는 회원 정보가 없습니다.", ShadowToast.getTextOfLatestToast());
        type(R.id.find_id_email_edit, "hong@example.com");
        click(view(R.id.find_id_btn));
        AlertDialog d = dialog();
        assertEquals("사용자님의 아이디는 hong입니다.", message(d));
        // Confirming the found id goes back to the login screen.
        press(d, AlertDialog.BUTTON_POSITIVE);
        assertTrue(content() instanceof LoginFragment);
    }

    /** Tab 5, menu 1. */
    private void openAccount() {
        tab(5);
        click(view(R.id.tab5_menu_01_btn));
        // Settling lets the account data load into the form.
        settle();
    }

    /**
     * Pressing the dialog's positive button dismisses it, so the next call starts with no dialog
     * showing.
     */
    private String modify(String pw, String newPw, String confirm, String email) {
        type(R.id.pw_edit, pw);
        type(R.id.new_pw_edit, newPw);
        type(R.id.new_pw_confirm_edit, confirm);
        type(R.id.email_edit, email);
        click(view(R.id.modify_btn));
        AlertDialog d = dialog();
        String message = message(d);
        press(d, AlertDialog.BUTTON_POSITIVE);
        return message;
    }

    /**
     * The form is filled from the member's record on the stub server, and a valid change is
     * written back there.
     */
    @Test
    public void myAccount() {
        startAs("hong", "hong1234");
        openAccount();
        assertEquals("hong", text(R.id.id_text));
        assertEquals("홍길동", text(R.id.name_text));
        assertEquals("남자", text(R.id.sex_text));
        assertEquals("1985-03-02", text(R.id.birthday_text));
        assertEquals("010-1234-5678", text(R.id.phone_text));
        assertEquals("서울시 중구 세종대로 1", text(R.id.address_text));
        assertEquals("hong@example.com", text(R.id.email_edit));

        assertEquals("수정이 완료되었습니다.", modify("hong1234", "newpass1", "newpass1", "gildong@example.com"));
        assertEquals("newpass1", StubServer.field(StubServer.member("hong"), "password"));
        assertEquals("gildong@example.com", StubServer.field(StubServer.member("hong"), "email"));
    }

    /**
     * Each case passes the checks before it and breaks the next: current password, a new password
     * of at least six characters, matching confirmation, an email present, then its format.
     */
    @Test
    public void accountChangeChecksInOrder() {
        startAs("kim", "kim5678");
        openAccount();
        assertEquals("여자", text(R.id.sex_text));
        assertEquals("비밀번호를 입력하세요.", modify("", "abc", "xyz", ""));
        assertEquals("최소 6자 이상 입력하세요.", modify("kim5678", "abc", "xyz", ""));
        assertEquals("변경할 비밀번호가 일치하지 않습니다.", modify("kim5678", "abcdef", "abcdeg", ""));
        assertEquals("이메일을 입력하세요.", modify("kim5678", "abcdef", "abcdef", ""));
        // An empty new password skips the length and match checks and goes straight to the email
        // format.
        assertEquals("이메일 형식에 맞지 않습니다.", modify("kim5678", "", "", "kimexample"));
        // A wrong current password passes the app's checks but the server refuses it, and the
        // stored password stays unchanged.
        assertEquals("수정에 실패하였습니다.", modify("wrong", "abcdef", "abcdef", "kim@example.com"));
        assertEquals("kim5678", StubServer.field(StubServer.member("kim"), "password"));
    }

    /**
     * The account menu, like tab 6, sends a logged-out user to the login prompt.
     */
    @Test
    public void myAccountLoggedOutAsksToLogIn() {
        start();
        openAccount();
        AlertDialog d = dialog();
        assertEquals("로그인이 필요한 페이지 입니다. 로그인 하시겠습니까?", message(d));
        press(d, AlertDialog.BUTTON_POSITIVE);
        assertTrue(content() instanceof LoginFragment);
    }

    /**
     * Push can be turned off while auto-login is on, but once auto-login is off the push-off tap
     * is refused with a dialog and push stays on.
     */
    @Test
    public void settings() {
        startAs("hong", "hong1234");
        tab(6);
        settle();
        assertEquals("ver.1.0", text(R.id.version_txt));
        click(view(R.id.push_off_txt));
        assertFalse(PrefUtil.getboolean(context(), PrefUtil.PUSH, true));
        click(view(R.id.push_on_txt));
        click(view(R.id.auto_login_off_txt));
        assertFalse(PrefUtil.getboolean(context(), PrefUtil.AUTO_LOGIN, true));
        click(view(R.id.push_off_txt));
        assertEquals("Push 설정을 하려면 자동로그인 기능이 설정 돼야 합니다.", message(dialog()));
        assertTrue(PrefUtil.getboolean(context(), PrefUtil.PUSH, false));
        click(view(R.id.auto_login_on_txt));
        assertTrue(PrefUtil.getboolean(context(), PrefUtil.AUTO_LOGIN, false));
    }

    /**
     * Saved credentials with auto-login on make start log in by itself; the reply's new coupon
     * number is stored and announced.
     */
    @Test
    public void autoLoginAnnouncesNewCoupon() {
        PrefUtil.setString(context(), PrefUtil.LOGIN_ID, "hong");
        PrefUtil.setString(context(), PrefUtil.LOGIN_PW, "hong1234");
        PrefUtil.setboolean(context(), PrefUtil.AUTO_LOGIN, true);
        start();
        AlertDialog d = dialog();
        assertEquals("3300000000032", pref(PrefUtil.ONLINE_COUPON_NUM));
        // The negative button opens the coupon list and selects tab 5 in the bottom menu.
        press(d, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(content() instanceof Tab5CouponFragment);
        assertTrue(activity.findViewById(R.id.bottom_menu_05_lin).isSelected());
        settle();
        // After settling, the coupon list holds two rows.
        assertEquals(2, ((android.view.ViewGroup) view(R.id.tab5_coupon_lin)).getChildCount());
        // Back from the coupon list returns to home and selects tab 1 again.
        back();
        assertTrue(content() instanceof Tab1Fragment);
        assertTrue(activity.findViewById(R.id.bottom_menu_01_lin).isSelected());
    }

    @Test
    public void leaving() {
        startAs("hong", "hong1234");
        // Tab 3 is left out because it opens the online store outside the app rather than a
        // fragment.
        for (int number : new int[] {2, 4, 5, 6}) {
            tab(number);
            settle();
            back();
            assertTrue(content() instanceof Tab1Fragment);
        }
        settle();

        // Stopping the activity ends the server session, and restarting logs in again.
        controller.pause().stop();
        waitFor(() -> StubServer.sessions.isEmpty());
        controller.restart().resume();
        waitFor(() -> StubServer.sessions.size() == 1);
        settle();

        // A coupon number is planted so the check after exit can show that leaving clears it.
        PrefUtil.setString(context(), PrefUtil.ONLINE_COUPON_NUM, "3300000000032");
        PrefUtil.setboolean(context(), PrefUtil.AUTO_LOGIN, false);
        // Back at home asks to quit; confirming finishes the activity, ends the session and clears
        // the coupon number.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog d = dialog();
        assertEquals("종료 하시겠습니까?", message(d));
        press(d, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> activity.isFinishing());
        assertTrue(StubServer.sessions.isEmpty());
        assertEquals("", pref(PrefUtil.ONLINE_COUPON_NUM));
    }
}
