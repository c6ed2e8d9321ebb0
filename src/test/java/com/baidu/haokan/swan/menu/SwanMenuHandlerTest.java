/*
 * Checks SwanMenuHandler against the launch Bundle reached through launchExtras(). Each test
 * writes an extraData JSON string there, builds a handler, runs handler.h and then handler.g on a
 * list of items, and checks the ids left. The list is an ArrayList copy because the calls change
 * it in place, and a bare Arrays.asList list cannot shrink. The Bundle is cleared after every test
 * so one test's menuParams never reach the next.
 */
package com.baidu.haokan.swan.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.baidu.swan.apps.runtime.d;
import com.baidu.swan.menu.h;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A mini app's menu as the host shapes it from the launch's menuParams: the "remove" ids (and
 * id 38 always) leave the menu, the "add" ids join it in ascending id order, and a tap on the
 * favourites item (101) is the host's to handle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwanMenuHandlerTest {

    private static Bundle launchExtras() {
        return d.bPl().bPg().bPv().bEO();
    }

    @After
    public void clearLaunch() {
        launchExtras().clear();
    }

    private static List<Integer> ids(List<h> items) {
        List<Integer> ids = new ArrayList<>();
        for (h item : items) {
            ids.add(item.getItemId());
        }
        return ids;
    }

    @Test
    public void removeAndAddFollowTheLaunchMenuParams() {
        launchExtras().putString("extraData", "{\"menuParams\":{\"remove\":[5],\"add\":[43,9]}}");
        SwanMenuHandler handler = new SwanMenuHandler();
        List<h> menu = new ArrayList<>(Arrays.asList(new h(5, 0, 0, true), new h(38, 0, 0, true), new h(7, 0, 0, true)));

        handler.h(0, menu);
        // Remove [5] takes id 5 and id 38 goes as well, so of 5, 38 and 7 only 7 stays.
        assertEquals(Arrays.asList(7), ids(menu));

        handler.g(0, menu);
        // Add [43,9] comes out as 9 then 43 after the existing 7, though the params list 43 first.
        assertEquals(Arrays.asList(7, 9, 43), ids(menu));
    }

    @Test
    public void aBadRemoveEntryStopsReadingButKeepsWhatCameBefore() {
        launchExtras().putString("extraData", "{\"menuParams\":{\"remove\":[6,\"x\"],\"add\":[9]}}");
        SwanMenuHandler handler = new SwanMenuHandler();
        List<h> menu = new ArrayList<>(Arrays.asList(new h(6, 0, 0, true), new h(38, 0, 0, true), new h(9, 0, 0, true)));

        handler.h(0, menu);
        handler.g(0, menu);
        // Id 6, read before the bad entry, goes along with 38; the single 9 left shows that the
        // add list's 9 gives no second copy.
        assertEquals(Arrays.asList(9), ids(menu));
    }

    @Test
    public void onlyTheFavouritesItemIsHandledByTheHost() {
        SwanMenuHandler handler = new SwanMenuHandler();
        assertTrue(handler.a(new h(101, 0, 0, true)));
        assertFalse(handler.a(new h(9, 0, 0, true)));
    }
}
