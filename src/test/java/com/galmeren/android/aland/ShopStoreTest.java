/*
 * Covers the shops tab and the online-store tab through AppTestBase helpers. The shops test walks
 * from the shop list to one shop's detail, its call dialog and its full-screen map, then back to
 * home. The second test opens a detail page for an unknown shop id, then a known shop while map
 * services report unavailable. Map state is read from the SupportMapFragment held under R.id.map,
 * through the camera and markers fields of GoogleMap.
 */
package com.galmeren.android.aland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.util.PrefUtil;
import com.galmeren.android.aland.activity.MapActivity;
import com.galmeren.android.aland.activity.R;
import com.galmeren.android.aland.activity.Tab1Fragment;
import com.galmeren.android.aland.activity.Tab2DetailFragment;
import com.galmeren.android.aland.activity.Tab2Fragment;
import com.galmeren.android.aland.dialog.CallDialog;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shops (tab 2) and the online store (tab 3). */
public class ShopStoreTest extends AppTestBase {

    /**
     * Finds the map fragment in whichever activity hosts it, so the detail screen and MapActivity
     * share one check.
     */
    private GoogleMap map(android.support.v4.app.FragmentActivity owner) {
        return ((SupportMapFragment) owner.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /**
     * Positions must match exactly (delta 0), at zoom 15, with the single marker on the centre
     * point.
     */
    private void assertCentredWithMarker(GoogleMap map, double lat, double lon) {
        assertEquals(lat, map.camera.target.latitude, 0);
        assertEquals(lon, map.camera.target.longitude, 0);
        assertEquals(15, map.camera.zoom, 0);
        assertEquals(1, map.markers.size());
        assertEquals(lat, map.markers.get(0).getPosition().latitude, 0);
        assertEquals(lon, map.markers.get(0).getPosition().longitude, 0);
    }

    @Test
    public void shops() {
        start();
        tab(2);
        settle();
        ListView list = (ListView) view(R.id.shop_list);
        // The stub server lists three shops.
        assertEquals(3, list.getAdapter().getCount());
        // Populating the items builds the row views, which getChildAt needs.
        shadowOf(list).populateItems();
        assertEquals("해운대점", ((TextView) list.getChildAt(1)).getText().toString());

        // Clicking the first row stores its name in preferences and opens its detail page; idling
        // runs the fragment transaction.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals("명동점", PrefUtil.getString(context(), PrefUtil.OFFLINE_SHOP_NAME, ""));
        assertEquals("명동점", text(R.id.tab2_detail_title_txt));
        assertEquals("10:30 ~ 22:00", text(R.id.tab2_detail_open_time_txt));
        assertEquals("서울시 중구 명동길 10", text(R.id.tab2_detail_address_txt));
        assertEquals("02-111-2222", text(R.id.tab2_detail_phone_txt));
        ViewGroup floors = (ViewGroup) view(R.id.tab2_detail_introduce_lin);
        // The detail page lists one row per floor, three in all.
        assertEquals(3, floors.getChildCount());
        assertEquals("2F 남성 의류   02-111-2224", ((TextView) floors.getChildAt(1)).getText().toString());
        assertCentredWithMarker(map(activity), 37.5636, 126.9850);

        // Tapping the phone number opens a CallDialog; its right button dials with ACTION_CALL and
        // its left button closes it.
        click(view(R.id.tab2_detail_phone_txt));
        CallDialog call = (CallDialog) ShadowDialog.getLatestDialog();
        assertEquals("02-111-2222", ((TextView) call.findViewById(R.id.phone_txt)).getText().toString());
        click(call.findViewById(R.id.right_btn));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:02-111-2222", dial.getDataString());
        click(call.findViewById(R.id.left_btn));
        assertFalse(call.isShowing());

        // Tapping the embedded map opens MapActivity, which, built from that intent, centres on
        // the same shop.
        click(((ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0));
        Intent mapIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), mapIntent.getComponent().getClassName());
        MapActivity mapActivity = Robolectric.buildActivity(MapActivity.class, mapIntent).setup().get();
        assertCentredWithMarker(map(mapActivity), 37.5636, 126.9850);

        // Back goes first to the shop list, then to home.
        back();
        assertTrue(content() instanceof Tab2Fragment);
        back();
        assertTrue(content() instanceof Tab1Fragment);
    }

    /**
     * An id with no shop shows a toast and leaves the fields and floor list empty.
     */
    @Test
    public void unknownShopOrNoMapServices() {
        start();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, Tab2DetailFragment.newInstance("99")).commit();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals("매장 정보가 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.tab2_detail_address_txt));
        assertEquals(0, ((ViewGroup) view(R.id.tab2_detail_introduce_lin)).getChildCount());

        // Any non-zero status means map services are unavailable; the detail page still shows the
        // shop's details.
        GooglePlayServicesUtil.status = 2;
        tab(2);
        settle();
        ListView list = (ListView) view(R.id.shop_list);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        assertEquals("02-111-2222", text(R.id.tab2_detail_phone_txt));
    }

    /**
     * Tab 3 hands the store page to a viewer activity while the app stays on home with tab 1
     * selected.
     */
    @Test
    public void onlineStore() {
        start();
        tab(3);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://www.store.example/shop/main/index.php", store.getDataString());
        assertTrue(activity.findViewById(R.id.bottom_menu_01_lin).isSelected());
        assertTrue(content() instanceof Tab1Fragment);
    }
}
