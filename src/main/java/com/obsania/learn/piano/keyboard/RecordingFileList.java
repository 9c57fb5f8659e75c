/*
 * Lists every file under the recordings folder, which is external storage plus the path
 * MyPreferences gives. It walks subfolders depth first in sorted path order. The recordings list
 * and the adapter are rebuilt together, so a row's position indexes its File. A tap plays that
 * file through a single MediaPlayer, releasing any earlier one first. A long tap opens a rename
 * dialog, and a successful rename reloads the whole list from disk. onDestroy releases the player.
 */
package com.obsania.learn.piano.keyboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The saved recordings, one row a file of the recordings folder and its subfolders. A tap plays
 * one, and a long tap renames it.
 */
public class RecordingFileList extends AppCompatActivity implements OnDatabaseChangedListener {

    public ListView listView;
    public ArrayAdapter<String> adapter;
    /**
     * Row i of the adapter shows recordings.get(i).getName(), so both must always be refilled
     * together or a click would open the wrong file.
     */
    public List<File> recordings = new ArrayList<>();

    /**
     * Null when nothing has been started or after stopPlaying; at most one player exists at a
     * time.
     */
    public MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordings);

        listView = findViewById(R.id.lvRecordings);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(playClickListener);
        listView.setOnItemLongClickListener(renameClickListener);

        loadRecordings();
    }

    /**
     * Clears and refills both lists from disk, so calling it after a rename shows the new name.
     * Only names are shown, so two files with the same name in different subfolders give identical
     * rows. For example, a.m4a plus old/b.m4a gives the rows a.m4a and b.m4a.
     */
    public void loadRecordings() {
        recordings.clear();
        MyPreferences myPreferences = (MyPreferences) getApplicationContext();
        addFiles(new File(Environment.getExternalStorageDirectory() + myPreferences.getRecPath()));
        adapter.clear();
        for (File file : recordings) {
            adapter.add(file.getName());
        }
    }

    /**
     * Adds the files of a folder and its subfolders, the ones that List_Pianos.getFilesCount counts.
     */
    public void addFiles(File folder) {
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty instead of failing.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // File sorts by path string, so a subfolder's files appear where the subfolder's name
        // sorts: with a.m4a, old/ and z.m4a the order is a.m4a, the files of old, then z.m4a.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addFiles(file);
            } else {
                recordings.add(file);
            }
        }
    }

    public AdapterView.OnItemClickListener playClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            play(recordings.get(position));
        }
    };

    public AdapterView.OnItemLongClickListener renameClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            renameDialog(recordings.get(position));
            return true;
        }
    };

    /**
     * Stops the recording that still plays, if any, then plays this one.
     */
    public void play(File file) {
        // Releasing first keeps two recordings from playing at once and frees the earlier player.
        stopPlaying();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // On failure mediaPlayer stays set to the unprepared player; the next play or
            // onDestroy releases it.
            Toast.makeText(this, getString(R.string.play_failed, file.getName()), Toast.LENGTH_SHORT).show();
        }
    }

    public void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void renameDialog(final File file) {
        final EditText nameEdit = new EditText(this);
        nameEdit.setText(file.getName());

        new AlertDialog.Builder(this)
                .setTitle(R.string.rename)
                .setView(nameEdit)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming turns a name of only spaces into an empty one, which rename
                        // refuses.
                        rename(file, nameEdit.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Renames the file in its own folder. An empty name, or one that another file there has,
     * changes nothing.
     */
    public void rename(File file, String name) {
        File renamed = new File(file.getParentFile(), name);
        // The checks short-circuit, so renameTo runs only for a non-empty name that nothing in the
        // folder uses, including a subfolder; renameTo reports failure by returning false rather
        // than throwing.
        if (name.isEmpty() || renamed.exists() || !file.renameTo(renamed)) {
            Toast.makeText(this, getString(R.string.rename_failed, file.getName()), Toast.LENGTH_SHORT).show();
        } else {
            // Routing through the listener method reuses the same reload that other changes
            // trigger.
            onDatabaseEntryRenamed();
        }
    }

    @Override
    public void onNewDatabaseEntryAdded() {
        // Both callbacks rebuild the list from disk rather than patching a single row.
        loadRecordings();
    }

    @Override
    public void onDatabaseEntryRenamed() {
        loadRecordings();
    }

    @Override
    public void onDestroy() {
        // Without the release, a playing recording would keep sounding after the screen is gone.
        stopPlaying();
        super.onDestroy();
    }
}
