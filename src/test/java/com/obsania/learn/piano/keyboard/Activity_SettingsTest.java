/*
 * Robolectric tests that each settings control writes through to MyPreferences, that a reopened
 * settings screen shows the stored values, and that the piano screen picks up a change.
 */
package com.obsania.learn.piano.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_SettingsTest {

    private static Activity_Settings open() {
        return Robolectric.buildActivity(Activity_Settings.class).setup().get();
    }

    @Test
    public void eachControlStoresItsChangeAndShowsItWhenOpenedAgain() {
        Activity_Settings settings = open();
        MyPreferences preferences = settings.myPreferences;
        // Each click toggles its control once. The assertions below imply the defaults: subtitles
        // start on, the full piano and high quality start off, and the theme is not 2.
        settings.subtitleCheck.performClick();
        settings.fullPianoCheck.performClick();
        settings.highQualityCheck.performClick();
        settings.findViewById(R.id.rbTheme2).performClick();
        assertFalse(preferences.getSubtitle());
        assertTrue(preferences.getPFullEnabled());
        assertTrue(MyPreferences.getPrefHighQuality(settings));
        assertEquals(2, preferences.getPianoTheme());

        // The new screen shares the same application object, so it must show the values just
        // stored.
        settings = open();
        assertFalse(settings.subtitleCheck.isChecked());
        assertTrue(settings.fullPianoCheck.isChecked());
        assertTrue(settings.highQualityCheck.isChecked());
        assertEquals(R.id.rbTheme2, settings.themeGroup.getCheckedRadioButtonId());

        // Checks the way back too: choosing theme 1 again stores 1.
        settings.findViewById(R.id.rbTheme1).performClick();
        assertEquals(1, preferences.getPianoTheme());
    }

    @Test
    public void aChangedSettingShowsOnThePiano() {
        // One click turns the full piano on, so the piano builds keys 1 to 88.
        open().fullPianoCheck.performClick();
        Play_Pianoboard piano = Robolectric.buildActivity(Play_Pianoboard.class).setup().get();
        assertEquals(88, piano.keysLayout.getChildCount());
    }
}
