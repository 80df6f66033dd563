/*
 * Robolectric tests of tab 5's member screens against the stub server: issuing and showing the
 * membership barcode, the login prompts for a logged-out user, the three coupon kinds, and the
 * points totals. Logged-in tests go through startAs, which stores the credentials with auto-login
 * on before start, so the app logs in by itself. The menu helper then opens a tab 5 entry and
 * waits for its requests to finish.
 */
package com.galmeren.android.aland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.util.PrefUtil;
import com.galmeren.android.aland.activity.LoginFragment;
import com.galmeren.android.aland.activity.R;
import com.galmeren.android.aland.activity.Tab5BarcodeFragment;
import com.galmeren.android.aland.activity.Tab5Fragment;
import com.galmeren.android.aland.activity.Tab5Menu3Fragment;
import com.galmeren.android.aland.dialog.BarcodeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stub.StubServer;

/** Membership card, coupons and points, from tab 5's menu. */
public class CardCouponPointTest extends AppTestBase {

    /**
     * Reopens tab 5's menu first, so each call starts from the menu whatever screen was shown
     * before.
     */
    private void menu(int button) {
        tab(5);
        click(view(button));
        settle();
    }

    @Test
    public void membershipCard() {
        startAs("hong", "hong1234");
        // Menu 2 is the card screen. Creating the card fetches the barcode number, stores it under
        // MEMBER_COUPON_NUM and draws an image 800 pixels wide.
        menu(R.id.tab5_menu_02_btn);
        click(view(R.id.mobile_create_btn));
        waitFor(() -> content() instanceof Tab5BarcodeFragment && !busy());
        assertEquals("2900012345678", text(R.id.barcode_num_txt));
        assertEquals("2900012345678", PrefUtil.getString(context(), PrefUtil.MEMBER_COUPON_NUM, ""));
        ImageView barcode = (ImageView) view(R.id.barcode_img);
        assertEquals(800, ((BitmapDrawable) barcode.getDrawable()).getBitmap().getWidth());

        // Tapping the barcode opens a BarcodeDialog whose image is 800 high and which repeats the
        // number.
        click(barcode);
        BarcodeDialog dialog = (BarcodeDialog) ShadowDialog.getLatestDialog();
        assertEquals(800, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.barcode_dialog_img)).getDrawable()).getBitmap().getHeight());
        assertEquals("2900012345678", text(dialog.getWindow().getDecorView(), R.id.barcode_num_txt));
        dialog.dismiss();

        // After going back, creating the card again shows the barcode without a second
        // aland_show_mem_barcode request; the count stays 1.
        back();
        click(view(R.id.mobile_create_btn));
        waitFor(() -> content() instanceof Tab5BarcodeFragment && !busy());
        assertEquals(1, Collections.frequency(StubServer.requests, "aland_show_mem_barcode.php"));

        // A barcode fragment given an empty image does not open a dialog on tap, because the
        // latest dialog is still the one dismissed above. A BarcodeDialog built with no data shows
        // an empty number.
        Bundle arg = new Bundle();
        arg.putString("image", "");
        Tab5BarcodeFragment empty = new Tab5BarcodeFragment();
        empty.setArguments(arg);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, empty).commit();
        shadowOf(Looper.getMainLooper()).idle();
        click(view(R.id.barcode_img));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        BarcodeDialog blank = new BarcodeDialog(activity);
        blank.show();
        assertEquals("", text(blank.getWindow().getDecorView(), R.id.barcode_num_txt));
    }

    @Test
    public void loggedOutMenusAskToLogIn() {
        // Logged out, menus 3 and 4 ask to log in, and the negative button declines, leaving the
        // tab 5 menu shown.
        start();
        tab(5);
        for (int button : new int[] {R.id.tab5_menu_03_btn, R.id.tab5_menu_04_btn}) {
            click(view(button));
            AlertDialog d = dialog();
            assertEquals("로그인이 필요한 페이지 입니다. 로그인 하시겠습니까?", message(d));
            press(d, AlertDialog.BUTTON_NEGATIVE);
            assertTrue(content() instanceof Tab5Fragment);
        }
        // The card prompt works the other way round: its negative button goes on to the login
        // screen.
        click(view(R.id.tab5_menu_02_btn));
        click(view(R.id.mobile_create_btn));
        AlertDialog d = dialog();
        assertEquals("카드발급을 위해서는 로그인이 필요합니다. 로그인 화면으로 이동하시겠습니까?", message(d));
        press(d, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(content() instanceof LoginFragment);
    }

    /** The coupon rows of the kind behind that button. */
    private ViewGroup coupons(int button) {
        // Opens one coupon kind and returns the container holding one child view per coupon.
        click(view(button));
        settle();
        return (ViewGroup) view(R.id.tab5_coupon_lin);
    }

    @Test
    public void coupons() {
        startAs("hong", "hong1234");
        menu(R.id.tab5_menu_03_btn);

        // The monthly kind has two coupons. A used coupon shows its use date with the used label
        // in red instead of the validity range, and tapping a title row toggles its content.
        ViewGroup monthly = coupons(R.id.coupon_menu_01_btn);
        assertEquals(2, monthly.getChildCount());
        View first = monthly.getChildAt(0);
        assertEquals("12월 정기 10% 할인", text(first, R.id.tab5_coupon_list_title_txt));
        assertEquals("1100000000011", text(first, R.id.tab5_coupon_num_txt));
        assertEquals("2026-12-01 ~ 2026-12-31", text(first, R.id.tab5_coupon_date_txt));
        TextView used = (TextView) monthly.getChildAt(1).findViewById(R.id.tab5_coupon_date_txt);
        assertEquals("2026-11-15 사용완료", used.getText().toString());
        assertEquals(Color.RED, used.getCurrentTextColor());
        View content = first.findViewById(R.id.tab5_coupon_content_lin);
        assertNotNull(((ImageView) first.findViewById(R.id.tab5_coupon_content_img)).getDrawable());
        click(first.findViewById(R.id.tab5_coupon_title_lin));
        assertEquals(View.VISIBLE, content.getVisibility());
        click(first.findViewById(R.id.tab5_coupon_title_lin));
        assertEquals(View.GONE, content.getVisibility());
        // Back returns to the coupon menu, so the next kind starts from there.
        back();

        ViewGroup event = coupons(R.id.coupon_menu_02_btn);
        assertEquals(1, event.getChildCount());
        assertEquals("겨울 이벤트 5000원", text(event.getChildAt(0), R.id.tab5_coupon_list_title_txt));
        back();

        // The online kind's content tap opens the barcode screen with that coupon's number and the
        // coupon title image in place of the card's.
        ViewGroup online = coupons(R.id.coupon_menu_03_btn);
        assertEquals(2, online.getChildCount());
        assertEquals("온라인 무료배송", text(online.getChildAt(1), R.id.tab5_coupon_list_title_txt));
        assertEquals("2026-12-15 ~ 2027-01-15", text(online.getChildAt(1), R.id.tab5_coupon_date_txt));
        click(online.getChildAt(1).findViewById(R.id.tab5_coupon_content_lin));
        assertTrue(content() instanceof Tab5BarcodeFragment);
        assertEquals("3300000000032", text(R.id.barcode_num_txt));
        assertEquals(R.drawable.title_coupon, shadowOf(((ImageView) view(R.id.iv_title)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void noCouponOfAKindGoesBack() {
        // Member kim has no coupons, so each kind shows the no-coupon dialog, and its positive
        // button returns to the coupon menu.
        startAs("kim", "kim5678");
        menu(R.id.tab5_menu_03_btn);
        for (int button : new int[] {R.id.coupon_menu_01_btn, R.id.coupon_menu_02_btn, R.id.coupon_menu_03_btn}) {
            click(view(button));
            AlertDialog d = dialog();
            assertEquals("발급된 쿠폰이 없습니다.", message(d));
            press(d, AlertDialog.BUTTON_POSITIVE);
            assertTrue(content() instanceof Tab5Menu3Fragment);
        }
    }

    @Test
    public void points() {
        startAs("hong", "hong1234");
        menu(R.id.tab5_menu_04_btn);
        // The totals are filled only after the points request is answered, so the test waits for
        // text. The stub gives 12500 in total, of which 2500 is online.
        waitFor(() -> text(R.id.total_point_txt).length() > 0);
        assertEquals("12500", text(R.id.total_point_txt));
        assertEquals("2500", text(R.id.online_total_point_txt));
    }
}
