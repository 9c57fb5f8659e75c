/*
 * Robolectric tests of the start screen. They check that it asks for every permission in its
 * permissions field unless all are already granted, and that its four rows start the menu, a share
 * intent and two view intents. Frame callbacks are paused before setup, because the endless logo
 * animation would otherwise keep setup from idling.
 */
package com.obsania.learn.piano.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        // The logo's animation never ends, so frames must wait for the clock, or setup never idles.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the intent the click started, or null when it started none.
     */
    private static Intent click(MainActivity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensAndAsksForThePermissions() {
        MainActivity activity = start();
        // assertArrayEquals compares order as well as content, so the request must list the
        // permissions exactly as the field holds them.
        assertArrayEquals(activity.permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void asksForNothingWhenAllPermissionsAreGranted() {
        // A bare MainActivity is built only to read its permissions field; granting them all
        // before start means no request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new MainActivity().permissions);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void linksOpenTheMenuShareRateAndMore() {
        MainActivity activity = start();
        assertEquals(List_Pianos.class.getName(), click(activity, activity.startLayout).getComponent().getClassName());

        // Share sends text ending with the app's store page, rate views the app's market entry,
        // and more views a developer page; each is checked by its action and data.
        Intent share = click(activity, activity.shareLayout);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.obsania.learn.piano.keyboard"));

        Intent rate = click(activity, activity.rateLayout);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.obsania.learn.piano.keyboard", rate.getDataString());

        Intent more = click(activity, activity.moreLayout);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }
}
