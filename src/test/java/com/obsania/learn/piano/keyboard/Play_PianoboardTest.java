/*
 * Robolectric tests of the piano screen. An audio data listener captures the PCM each key writes,
 * and the note's pitch is measured by counting zero crossings. Other tests check which keys,
 * labels and colors the settings produce. The last follows the recorder through start, stop and
 * pause.
 */
package com.obsania.learn.piano.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Play_PianoboardTest {

    /**
     * Set by the listener in the first test; each write overwrites them, so they hold the last
     * note played.
     */
    private AudioFormat format;
    private byte[] played;

    private static Play_Pianoboard open() {
        return Robolectric.buildActivity(Play_Pianoboard.class).setup().get();
    }

    private static TextView key(Play_Pianoboard piano, int index) {
        return (TextView) piano.keysLayout.getChildAt(index);
    }

    /** The frequency that the played samples cross zero at. */
    private double playedFrequency() {
        // Each sine cycle crosses zero twice, so cycles are crossings / 2, and the played time is
        // samples / rate. For 440 Hz at 22050 Hz, one second holds about 880 crossings, giving
        // 440. The fading amplitude does not move the crossings.
        int crossings = 0;
        int samples = played.length / 2;
        for (int i = 1; i < samples; i++) {
            // Rebuilds a little-endian 16-bit sample: the high byte keeps its sign, and the low
            // byte is masked with 0xff so it adds no sign bits. For example, bytes 0x00 and 0xFF
            // give -256.
            short before = (short) ((played[2 * i - 1] << 8) | (played[2 * i - 2] & 0xff));
            short now = (short) ((played[2 * i + 1] << 8) | (played[2 * i] & 0xff));
            if ((before < 0) != (now < 0)) {
                crossings++;
            }
        }
        return crossings / 2.0 * format.getSampleRate() / samples;
    }

    private void press(TextView key) {
        // Only ACTION_DOWN is sent, as that is the event that plays a key.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void aKeyPlaysItsNoteAtTheRateTheQualityGives() {
        ShadowAudioTrack.addAudioDataListener((track, data, audioFormat) -> {
            played = data;
            format = audioFormat;
        });
        Play_Pianoboard piano = open();
        // The default octave starts at key 40, so index 9 is key 49, A4, at 440 Hz, and the
        // default low quality gives 22050 Hz. Index 0 is key 40, where 440 × 2^(-9/12) ≈ 261.63
        // Hz.
        press(key(piano, 9));
        assertEquals(22050, format.getSampleRate());
        assertEquals(440, playedFrequency(), 1);

        // The quality is read on every press, so the piano needs no reopening to use the higher
        // rate.
        MyPreferences.setPrefHighQuality(piano, true);
        press(key(piano, 0));
        assertEquals(44100, format.getSampleRate());
        assertEquals(261.63, playedFrequency(), 1);
    }

    @Test
    public void theSettingsChooseTheKeys() {
        Play_Pianoboard piano = open();
        // The defaults give one octave, C4 to B4, labeled with note and octave.
        assertEquals(12, piano.keysLayout.getChildCount());
        assertEquals("C4", key(piano, 0).getText().toString());
        assertEquals("C#4", key(piano, 1).getText().toString());
        assertEquals("B4", key(piano, 11).getText().toString());
        int white = ((ColorDrawable) key(piano, 0).getBackground()).getColor();
        int black = ((ColorDrawable) key(piano, 1).getBackground()).getColor();
        assertNotEquals(white, black);

        // The settings are written straight to the application object, and a new piano screen then
        // reads them.
        MyPreferences preferences = (MyPreferences) RuntimeEnvironment.getApplication();
        preferences.setPFullEnabled(true);
        preferences.setSubtitle(false);
        preferences.setPianoTheme(2);
        piano = open();
        assertEquals(88, piano.keysLayout.getChildCount());
        // With subtitles off, keys carry no text.
        assertEquals("", key(piano, 0).getText().toString());
        // In the full layout, index 39 is key 40, C4, a white key, and index 40 is key 41, C#4, a
        // black key. Theme 2 gives both colors different from theme 1's.
        assertNotEquals(white, ((ColorDrawable) key(piano, 39).getBackground()).getColor());
        assertNotEquals(black, ((ColorDrawable) key(piano, 40).getBackground()).getColor());

        preferences.setSubtitle(true);
        piano = open();
        // Key 1 gives name index 0, A, and octave (1 + 8) / 12 = 0. Key 88 gives 87 % 12 = 3, C,
        // and octave 96 / 12 = 8.
        assertEquals("A0", key(piano, 0).getText().toString());
        assertEquals("C8", key(piano, 87).getText().toString());
    }

    @Test
    public void recordThenStopRecordsIntoTheRecordingsFolder() {
        // The controller is kept so the test can pause the screen later.
        ActivityController<Play_Pianoboard> controller = Robolectric.buildActivity(Play_Pianoboard.class).setup();
        Play_Pianoboard piano = controller.get();
        piano.recordButton.performClick();
        ShadowMediaRecorder recorder = shadowOf(piano.recorder);
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        File file = new File(recorder.getOutputPath());
        // The file lands directly in RealPianoBoard, so the default recordings path resolves to
        // that folder, and starting creates it.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "RealPianoBoard"), file.getParentFile());
        assertTrue(file.getParentFile().isDirectory());
        assertEquals("Stop", piano.recordButton.getText().toString());

        piano.recordButton.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals("Record", piano.recordButton.getText().toString());
        assertEquals("Saved " + file.getName(), ShadowToast.getTextOfLatestToast());

        // A second recording is left running so that pausing must stop and release it.
        piano.recordButton.performClick();
        recorder = shadowOf(piano.recorder);
        controller.pause();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }
}
