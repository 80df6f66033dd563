/*
 * Exercises the framework layer's public calls under Robolectric: error dialogs raised from
 * CommonException, requests sent by Controller and the error codes they fail with, ConfigManager
 * settings, the Base64 helpers, location and geocoding through LocationManagerUtil, and a delayed
 * activity start with TimerIntent. Most tests build their own Activity so that dialogs and system
 * services have a screen to attach to. Request tests read StubServer's static records (requests,
 * lastParams, sessions) to see what reached the server. requestRules rewrites the static
 * Environ.HOST mid-test and points it back at the stub host before it ends.
 */
package com.galmeren.android.aland;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.framework.conf.ConfigManager;
import com.android.framework.conf.Environ;
import com.android.framework.conf.ErrList;
import com.android.framework.service.controller.Controller;
import com.android.framework.service.dto.Parameters;
import com.android.framework.service.dto.XMLData;
import com.framework.dialog.DialogButton;
import com.framework.exception.CommonException;
import com.framework.exception.FWException;
import com.framework.util.Base64Util;
import com.framework.util.LocationManagerUtil;
import com.framework.util.TimerIntent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.StubServer;

/** The framework's public calls. */
public class FrameworkTest extends AppTestBase {

    /**
     * Runs the activity through create, start and resume, so an alert shown from it has a live
     * window.
     */
    private Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Its click does nothing; the tests only read the label from the shown dialog's buttons.
     */
    private DialogButton button(String label) {
        return new DialogButton(label) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
    }

    /**
     * An exception remembers that it has shown its dialog: a repeat alert adds nothing until
     * setAlertReset clears that mark.
     */
    @Test
    public void errorDialogShowsOncePerException() {
        Activity screen = screen();
        CommonException e = new CommonException("down", "E033");
        e.alert(screen);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // E033 maps to the cannot-reach-network text, and the title the one-argument alert uses is
        // the confirm word checked next.
        assertEquals("네트워크에 접속할 수 없습니다.", message(d));
        assertEquals("확인", shadowOf(d).getTitle().toString());
        e.alert(screen);
        // No new dialog was built, so the latest one is still the first.
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        // Clearing the shown mark is what lets the next alert build a fresh dialog.
        e.setAlertReset();
        e.alert(screen);
        assertNotSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void errorDialogTextsTitlesAndButtons() {
        Activity screen = screen();
        // Each row pairs an error code with the text getEncodedMessage must give for it; E013
        // yields the generic error text.
        String[][] codes = {{"E021", "서버 연결 시간이 초과되었습니다."}, {"E022", "서버 응답 시간이 초과되었습니다."},
                {"E023", "서버 응답이 올바르지 않습니다."}, {"E032", "USIM 정보를 확인할 수 없습니다."},
                {"E033", "네트워크에 접속할 수 없습니다."}, {"E013", "오류가 발생하였습니다."}};
        for (String[] code : codes) {
            assertEquals(code[1], new CommonException("x", code[0]).getEncodedMessage(screen));
        }
        assertTrue(ErrList.errList.contains(ErrList.E_AUTH));
        // With one button, its label lands on the positive button; with two, the second goes on
        // the negative button.
        new CommonException("x", "E021").alert(screen, button("다시"));
        assertEquals("다시", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        new CommonException("x", "E021").alert(screen, button("예"), button("아니요"));
        assertEquals("아니요", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Overloads that take a title first put it in place of the default title, with the same
        // message and buttons.
        new CommonException("x", "E022").alert("제목1", screen);
        assertEquals("제목1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        new CommonException("x", "E022").alert("제목2", screen, button("다시"));
        assertEquals("제목2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        new CommonException("x", "E022").alert("제목3", screen, button("예"), button("아니요"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("제목3", shadowOf(d).getTitle().toString());
        assertEquals("서버 응답 시간이 초과되었습니다.", message(d));
        // In the two-button form the first button is the positive one.
        assertEquals("예", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    /**
     * A POST to the member login script with credentials the stub server answers with result "ok",
     * as multipartRequests shows.
     */
    private Parameters login() {
        Parameters params = new Parameters("aland_member_login.php");
        params.setPostFlag(true);
        params.put("mb_id", "hong");
        params.put("mb_password", "hong1234");
        return params;
    }

    /**
     * createTempFile uses name as a prefix and adds its own digits before ".txt", so repeated
     * names never clash.
     */
    private File file(String name, String content) throws Exception {
        File f = File.createTempFile(name, ".txt");
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void multipartRequests() throws Exception {
        Controller controller = new Controller(context());
        Parameters params = login();
        // An array of files under one key reaches the server as numbered fields, img1 then img2,
        // in array order.
        params.put("img", new File[] {file("img_a", "first"), file("img_b", "second")});
        // The files travel inside params; the empty array passed here adds none.
        XMLData reply = (XMLData) controller.request(params, new File[0]);
        assertEquals("ok", reply.get("result"));
        assertEquals("first", StubServer.lastParams.get("img1"));
        assertEquals("second", StubServer.lastParams.get("img2"));
        assertEquals("hong", StubServer.lastParams.get("mb_id"));
        // A successful login opens exactly one server session.
        assertEquals(1, StubServer.sessions.size());

        params = login();
        params.put("mb_password", "wrong");
        params.put("photo", file("img_c", "third"));
        // A single File keeps its own key; a wrong password comes back as result "fail" in the
        // reply, not as an exception.
        reply = (XMLData) controller.request(params, true);
        assertEquals("fail", reply.get("result"));
        assertEquals("third", StubServer.lastParams.get("photo"));
    }

    /**
     * Lets errorCode take lambdas that call any request overload, since each may throw
     * FWException.
     */
    private interface Request {
        void send() throws FWException;
    }

    /**
     * Builds a new Controller per call, so it picks up the current Environ.HOST.
     */
    private String errorCode(Parameters params) {
        return errorCode(() -> new Controller(context()).request(params));
    }

    /**
     * fail throws AssertionError, which the catch does not take, so a request that succeeds fails
     * the test and the trailing return only satisfies the compiler.
     */
    private String errorCode(Request request) {
        try {
            request.send();
            fail("no exception");
        } catch (FWException e) {
            return e.getErrCode();
        }
        return null;
    }

    @Test
    public void requestRules() {
        // A null or blank script name is refused with E011, and the next check shows neither
        // reached the server.
        assertEquals("E011", errorCode((Parameters) null));
        assertEquals("E011", errorCode(new Parameters(" ")));
        assertTrue(StubServer.requests.isEmpty());

        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A roaming mobile network makes the request fail with E031.
        mobile.setRoaming(true);
        assertEquals("E031", errorCode(new Parameters("aland_get_terms.php")));
        // Nothing listens on this loopback host, so the request ends in E021, the connect-timeout
        // code.
        Environ.HOST = "127.0.0.2/api/";
        assertEquals("E021", errorCode(new Parameters("aland_get_terms.php")));
        // A host that cannot resolve gives E033 through all three request overloads alike.
        Environ.HOST = "nohost.invalid/api/";
        Controller controller = new Controller(context());
        assertEquals("E033", errorCode(() -> controller.request(login())));
        assertEquals("E033", errorCode(() -> controller.request(login(), new File[0])));
        assertEquals("E033", errorCode(() -> controller.request(login(), true)));
        // HOST is static and outlives this test, so it must point back at the stub host.
        Environ.HOST = "127.0.0.1/api/";

        // With the mobile network disconnected the request fails with E033 and, as the last check
        // shows, never reaches the server.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        assertEquals("E033", errorCode(new Parameters("aland_get_terms.php")));
        assertTrue(StubServer.requests.isEmpty());
    }

    /**
     * The getters return the configured main and auth server settings, the app ids and intent
     * actions, and the request code for auth.
     */
    @Test
    public void serverConfiguration() {
        assertEquals("203.0.113.10", ConfigManager.getHost());
        assertEquals(9000, ConfigManager.getPort());
        assertEquals("203.0.113.10", ConfigManager.getAuthHost());
        assertEquals(9443, ConfigManager.getAuthPort());
        assertEquals("/authentication.pe", ConfigManager.getFile());
        assertEquals("YOUR_APP_ID_AUTH", ConfigManager.getAppIdAuth());
        assertEquals("content://com.sj.test.auth", ConfigManager.getAuthAuthority());
        assertEquals("com.sj.test.auth.GMP_LOGIN", ConfigManager.getActionGMP());
        assertEquals("com.sj.test.auth.LEGACY_LOGIN", ConfigManager.getActionLegacy());
        assertEquals(1007, ConfigManager.getReqAuth());
    }

    @Test
    public void base64() throws Exception {
        // The string pair round-trips text through its Base64 form.
        assertEquals("aGVsbG8=", Base64Util.encode("hello"));
        assertEquals("hello", Base64Util.decode("aGVsbG8="));
        // Zero and negative bytes check that both binary pairs round-trip every byte value
        // unchanged.
        byte[] bytes = {0, -1, 7, 42};
        assertArrayEquals(bytes, Base64Util.dec(Base64Util.enc(bytes)));
        assertArrayEquals(bytes, Base64Util.decodeBinay(Base64Util.encodeBinary(bytes)));
    }

    /**
     * Tagged with the GPS provider so it can serve as that provider's fix.
     */
    private Location location(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    /** The device's geocoder: it knows the addresses set here, each found by its locality. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Set by the test before any lookup; reverse lookup returns this whole list, whatever the
         * coordinates.
         */
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return addresses;
        }

        /**
         * Matches by substring: the query "서울 세종대로 1" contains the locality "서울", while "부산"
         * matches nothing and gives an empty list.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<Address>();
            for (Address a : addresses) {
                if (name.contains(a.getLocality())) {
                    found.add(a);
                }
            }
            return found;
        }
    }

    /**
     * The DeviceGeocoder shadow replaces the platform Geocoder for this test only.
     */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void location() {
        Activity screen = screen();
        LocationManager lm = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(37.5, 127.0));
        // Building the util starts listening for updates, which is why the simulated fix below
        // changes what getLocation returns.
        new LocationManagerUtil(screen);
        Map<String, String> position = LocationManagerUtil.getLocation(screen);
        assertEquals("37.5", position.get(LocationManagerUtil.LAT));
        assertEquals("127.0", position.get(LocationManagerUtil.LNG));
        shadowOf(lm).simulateLocation(location(35.1, 129.0));
        // Idling the main looper delivers the simulated fix to the listener.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("35.1", LocationManagerUtil.getLocation(screen).get(LocationManagerUtil.LAT));

        Address address = new Address(Locale.KOREA);
        address.setLocality("서울");
        address.setThoroughfare("세종대로");
        address.setFeatureName("1");
        address.setLatitude(37.57);
        address.setLongitude(126.98);
        DeviceGeocoder.addresses = Arrays.asList(address);
        // Reverse lookup joins locality, thoroughfare and feature name with single spaces.
        assertEquals("서울 세종대로 1", LocationManagerUtil.getAddress(screen, 37.57, 126.98));
        assertEquals("37.57", LocationManagerUtil.getAddress(screen, "서울 세종대로 1").get(LocationManagerUtil.LAT));
        // With no match the map still comes back, with coordinates "0.0".
        assertEquals("0.0", LocationManagerUtil.getAddress(screen, "부산").get(LocationManagerUtil.LNG));

        // Removing the manager unregisters every listener the util added.
        LocationManagerUtil.removeLocationManager();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    /**
     * TimerIntent waits 100 ms, then starts the intent and finishes the launching screen.
     */
    @Test
    public void delayedStart() {
        Activity screen = screen();
        Intent next = new Intent(screen, Activity.class);
        new TimerIntent(100, next, screen).startTimeIntent();
        // Nothing starts before the delay runs out.
        assertTrue(shadowOf(screen).peekNextStartedActivity() == null);
        waitFor(() -> screen.isFinishing());
        assertEquals(next, shadowOf(screen).getNextStartedActivity());
    }
}
