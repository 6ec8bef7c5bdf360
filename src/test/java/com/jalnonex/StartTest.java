/*
 * Starts the app through startApp and checks the home screen it lands on: a MainActivity whose
 * pager has two pages, a top tab bar showing both tab titles, and a slide menu.
 */
package com.jalnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.jalnonex.view.IndexTopLayout;
import com.jalnonex.view.SlideMenuLayout;

import org.junit.Test;

import java.util.List;

/** The launcher opens the splash, which opens the home with its two tabs and the slide menu. */
public class StartTest extends AppTestBase {
    @Test
    public void launcherOpensHomeWithTabsAndMenu() {
        Activity home = startApp();
        assertTrue(home instanceof MainActivity);
        ViewPager pager = home.findViewById(R.id.vpIndex);
        assertEquals(2, pager.getAdapter().getCount());
        // texts() gathers the strings under the tab bar, so both titles only need to be among
        // them.
        List<String> tabs = texts(home.findViewById(R.id.itlIndexTop));
        assertTrue(tabs.toString(), tabs.contains("关注") && tabs.contains("发现"));
        assertTrue(home.findViewById(R.id.itlIndexTop) instanceof IndexTopLayout);
        assertTrue(home.findViewById(R.id.smlSlideMenu) instanceof SlideMenuLayout);
    }
}
