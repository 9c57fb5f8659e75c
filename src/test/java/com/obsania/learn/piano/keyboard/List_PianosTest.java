/*
 * Robolectric tests of the menu screen, each run on a fresh List_Pianos. They cover which screen
 * each row starts, the ad timer cooldown, when the recordings row opens its list, and the
 * double-back rating dialog. Its three rating choices are static, so setUp clears them first.
 */
package com.obsania.learn.piano.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class List_PianosTest {

    private List_Pianos menu;

    @Before
    public void setUp() {
        // The rating choices are static, so they would outlive the process that a test stands for.
        List_Pianos.rateThisApp = List_Pianos.laterThisApp = List_Pianos.noThisApp = null;
        menu = open();
    }

    private static List_Pianos open() {
        return Robolectric.buildActivity(List_Pianos.class).setup().get();
    }

    /**
     * getNextStartedActivity takes the intent the click just started, so each call sees only its
     * own click.
     */
    private String clickOpens(View view) {
        view.performClick();
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void playOpensThePianoInANewProcessAndDuringTheAdCooldown() {
        assertEquals(Play_Pianoboard.class.getName(), clickOpens(menu.playLayout));
        // Right after the first play the timer reads No, and a second click still opens the piano.
        // After 25 seconds of main looper time the timer reads Yes.
        assertEquals("No", menu.myPreferences.getAdTimer());
        assertEquals(Play_Pianoboard.class.getName(), clickOpens(menu.playLayout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals("Yes", menu.myPreferences.getAdTimer());
    }

    @Test
    public void settingsOpensTheSettings() {
        assertEquals(Activity_Settings.class.getName(), clickOpens(menu.settingsLayout));
    }

    @Test
    public void albumsOpensTheRecordingsOnlyWhenAFileIsThere() throws Exception {
        // An empty subfolder does not count as a recording, but a file inside a subfolder does,
        // matching what RecordingFileList lists.
        File folder = new File(Environment.getExternalStorageDirectory(), "RealPianoBoard/old");
        assertTrue(folder.mkdirs());
        menu.albumsLayout.performClick();
        assertEquals("No any audio found !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        assertTrue(new File(folder, "song.m4a").createNewFile());
        assertEquals(RecordingFileList.class.getName(), clickOpens(menu.albumsLayout));
    }

    @Test
    public void doubleBackAsksForARatingAndRateItMakesTheNextOneClose() {
        // Two backs two seconds apart show no dialog, so the double-back window is shorter than
        // that; the next back, right after, shows it.
        menu.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        menu.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        menu.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Rate it finishes the menu. The next menu's double back then finishes at once, and
        // assertSame shows that no new dialog was built.
        dialog.findViewById(R.id.tvRateit).performClick();
        assertTrue(menu.isFinishing());

        List_Pianos next = open();
        next.onBackPressed();
        next.onBackPressed();
        assertTrue(next.isFinishing());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void exitInTheRatingDialogStoresNoChoice() {
        menu.onBackPressed();
        menu.onBackPressed();
        // Exit finishes this menu but stores nothing, so a later double back does not close the
        // next menu.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvExit).performClick();
        assertTrue(menu.isFinishing());

        List_Pianos next = open();
        next.onBackPressed();
        next.onBackPressed();
        assertFalse(next.isFinishing());
    }
}
