/*
 * Starts the app once against the stub server and prints the bottom tab labels with the selected
 * one in brackets, the class of the fragment on screen, and the banner image's size.
 */
package com.galmeren.android.aland;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeren.android.aland.activity.R;

import org.junit.Test;

/** The start: runs StartActivity under Robolectric against the stub server and prints the home screen. */
public class StartApp extends AppTestBase {

    @Test
    public void run() {
        start();
        // The tab buttons are siblings under the first tab's parent; each one's first child holds
        // its label.
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.bottom_menu_01_lin).getParent();
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) menu.getChildAt(i);
            String label = ((TextView) tab.getChildAt(0)).getText().toString();
            tabs.append(tab.isSelected() ? "[" + label + "] " : label + " ");
        }
        ImageView banner = (ImageView) view(R.id.banner_img);
        // The banner loads asynchronously, so printing waits for its image.
        waitFor(() -> banner.getDrawable() != null);
        System.out.println("Tab menu: " + tabs.toString().trim());
        System.out.println("Screen:   " + content().getClass().getSimpleName());
        System.out.println("Banner:   " + banner.getDrawable().getIntrinsicWidth() + "x"
                + banner.getDrawable().getIntrinsicHeight() + " image in banner_img");
    }
}
