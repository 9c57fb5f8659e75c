/*
 * Robolectric tests of the recordings list. Before each test, a.m4a is placed in the recordings
 * folder and b.m4a in its subfolder old. Each file is given media info so the shadow player can
 * prepare it, and then the list opens. The tests cover listing order, replacing one playing file
 * with another, and successful and refused renames.
 */
package com.obsania.learn.piano.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecordingFileListTest {

    private File first, second;
    private RecordingFileList list;

    @Before
    public void setUp() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "RealPianoBoard");
        assertTrue(new File(folder, "old").mkdirs());
        first = new File(folder, "a.m4a");
        second = new File(folder, "old/b.m4a");
        for (File file : Arrays.asList(first, second)) {
            assertTrue(file.createNewFile());
            // Gives each file a 1000 ms duration and no preparation delay, so prepare and start
            // succeed on the empty files.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        list = Robolectric.buildActivity(RecordingFileList.class).setup().get();
    }

    /**
     * Calls the long-click listener directly, types the name into the dialog's EditText and
     * presses OK. The main looper is then idled so the dialog's click work runs before the
     * asserts.
     */
    private void rename(int position, String name) {
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheRecordingsAndPlaysTheOneTapped() {
        // a.m4a sorts before the subfolder old, so it comes first and b.m4a second.
        assertEquals(2, list.adapter.getCount());
        assertEquals("a.m4a", list.adapter.getItem(0));
        assertEquals("b.m4a", list.adapter.getItem(1));

        list.listView.performItemClick(null, 1, 1);
        MediaPlayer player = list.mediaPlayer;
        assertEquals(DataSource.toDataSource(second.getPath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        // Tapping another row releases the first player, which the shadow reports as END.
        list.listView.performItemClick(null, 0, 0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(first.getPath()), shadowOf(list.mediaPlayer).getDataSource());
        assertTrue(list.mediaPlayer.isPlaying());
    }

    @Test
    public void aRenameRenamesTheFileInItsFolder() {
        rename(1, "tune.m4a");
        assertFalse(second.exists());
        assertTrue(new File(second.getParentFile(), "tune.m4a").exists());
        // tune.m4a stays in old, so it keeps position 1 after the reload.
        assertEquals("tune.m4a", list.adapter.getItem(1));
    }

    @Test
    public void aFailingRenameChangesNothing() {
        // "old" is the name of the subfolder beside a.m4a.
        for (String name : Arrays.asList("", "old")) {
            // The empty name fails the emptiness check, and old collides with the existing
            // subfolder. Each time, the toast names the original file, both files remain and the
            // list is unchanged.
            rename(0, name);
            assertEquals("Can't rename a.m4a", ShadowToast.getTextOfLatestToast());
            assertTrue(first.exists() && second.exists());
            assertEquals("a.m4a", list.adapter.getItem(0));
        }
    }
}
