package com.galmeren.android.aland;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.android.framework.conf.Environ;
import com.framework.application.BaseApplication;
import com.framework.util.PrefUtil;
import com.galmeren.android.aland.activity.R;
import com.galmeren.android.aland.activity.StartActivity;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Starts the stub server and the app the way a user does, and waits for what the screens show. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<StartActivity> controller;
    protected StartActivity activity;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        Environ.HOST = "127.0.0.1/api/";
        BaseApplication.cookieStore = null;
        GooglePlayServicesUtil.status = 0;
        java.lang.reflect.Field pref = PrefUtil.class.getDeclaredField("mPref");
        pref.setAccessible(true);
        pref.set(null, null);
    }

    /** StartActivity, up to its home screen's banner request. */
    protected StartActivity start() {
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
        waitFor(() -> StubServer.requests.contains("aland_get_banner.php") && !busy());
        return activity;
    }

    /** Starts logged in as the member, through the app's auto-login, with push off. */
    protected StartActivity startAs(String id, String pw) {
        PrefUtil.setString(context(), PrefUtil.LOGIN_ID, id);
        PrefUtil.setString(context(), PrefUtil.LOGIN_PW, pw);
        PrefUtil.setboolean(context(), PrefUtil.AUTO_LOGIN, true);
        PrefUtil.setboolean(context(), PrefUtil.PUSH, false);
        start();
        waitFor(() -> StubServer.requests.contains("aland_member_login.php") && !busy());
        return activity;
    }

    protected android.content.Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    protected void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A progress dialog of an Action is still up. */
    protected boolean busy() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the requests in flight to be answered and shown. */
    protected void settle() {
        waitFor(() -> !busy());
    }

    /** The dialog shown last, once no request is pending. */
    protected AlertDialog dialog() {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return !busy() && d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    protected void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void tab(int number) {
        int[] ids = {R.id.bottom_menu_01_lin, R.id.bottom_menu_02_lin, R.id.bottom_menu_03_lin,
                R.id.bottom_menu_04_lin, R.id.bottom_menu_05_lin, R.id.bottom_menu_06_lin};
        click(activity.findViewById(ids[number - 1]));
    }

    protected void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    protected View view(int id) {
        return content().getView().findViewById(id);
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Text of that view of the screen shown. */
    protected String text(int id) {
        return text(content().getView(), id);
    }

    /** The back button, once the screen it goes back from is shown. */
    protected void back() {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
