/*
 * Checks the first screen: the bottom menu's last tab exists, the first tab is selected, home
 * fills the content area, and the banner is fetched from the stub server and shown.
 */
package com.galmeren.android.aland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.galmeren.android.aland.activity.R;
import com.galmeren.android.aland.activity.Tab1Fragment;

import org.junit.Test;

import stub.StubServer;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTabMenuHomeAndBanner() {
        start();
        assertNotNull(activity.findViewById(R.id.bottom_menu_06_lin));
        assertTrue(activity.findViewById(R.id.bottom_menu_01_lin).isSelected());
        assertTrue(content() instanceof Tab1Fragment);
        ImageView banner = (ImageView) view(R.id.banner_img);
        // The banner image arrives asynchronously, so the test waits for it.
        waitFor(() -> banner.getDrawable() != null);
        // 480 is the width of the banner image the stub server serves, which the next line
        // confirms was requested.
        assertEquals(480, banner.getDrawable().getIntrinsicWidth());
        assertTrue(StubServer.requests.contains("banner.png"));
    }
}
