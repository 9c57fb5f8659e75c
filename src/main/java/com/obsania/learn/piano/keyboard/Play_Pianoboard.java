package com.obsania.learn.piano.keyboard;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * The piano: one octave from middle C, or all 88 keys in a horizontal scroll, as MyPreferences
 * says when the screen opens. Each key sounds its own synthesized note, and Record saves the
 * microphone to the recordings folder.
 */
public class Play_Pianoboard extends AppCompatActivity {

    /** Key 1 is A0, so names start at A. Key 40 is middle C (C4), key 49 is A4 and key 88 is C8. */
    public static final String[] noteNames = {"A", "A#", "B", "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#"};

    public MyPreferences myPreferences;

    public LinearLayout keysLayout;
    public Button recordButton;

    public MediaRecorder recorder;
    public File recordFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piano);

        myPreferences = (MyPreferences) getApplicationContext();

        keysLayout = findViewById(R.id.ll_keys);
        recordButton = findViewById(R.id.btnRecord);
        recordButton.setOnClickListener(recordClickListener);

        boolean full = myPreferences.getPFullEnabled();
        for (int key = full ? 1 : 40; key <= (full ? 88 : 51); key++) {
            addKey(key, full);
        }
    }

    public void addKey(final int key, boolean full) {
        String name = noteNames[(key - 1) % 12];
        boolean black = name.endsWith("#");
        boolean theme2 = myPreferences.getPianoTheme() == 2;

        TextView keyView = new TextView(this);
        keyView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        if (myPreferences.getSubtitle()) {
            // Octave numbers change at C, so A0, A#0 and B0 come before C1.
            keyView.setText(name + (key + 8) / 12);
        }
        keyView.setTextColor(getResources().getColor(black ? R.color.key_white : R.color.key_black));
        keyView.setBackgroundColor(getResources().getColor(black
                ? (theme2 ? R.color.key_black_2 : R.color.key_black)
                : (theme2 ? R.color.key_white_2 : R.color.key_white)));

        // One octave shares the screen's width; the full piano has fixed widths and scrolls.
        LinearLayout.LayoutParams params = full
                ? new LinearLayout.LayoutParams((int) (40 * getResources().getDisplayMetrics().density),
                        LinearLayout.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(1, 0, 1, 0);
        keysLayout.addView(keyView, params);

        keyView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    playNote(key);
                }
                return true;
            }
        });
    }

    /**
     * Plays a one second fading tone in equal temperament from A4 (key 49) = 440 Hz, at 44100 Hz
     * with the high quality setting and 22050 Hz without it.
     */
    public void playNote(int key) {
        int rate = MyPreferences.getPrefHighQuality(this) ? 44100 : 22050;
        double frequency = 440 * Math.pow(2, (key - 49) / 12.0);

        // 16-bit little-endian PCM.
        byte[] pcm = new byte[rate * 2];
        for (int i = 0; i < rate; i++) {
            short sample = (short) (Short.MAX_VALUE / 2 * Math.exp(-4.0 * i / rate)
                    * Math.sin(2 * Math.PI * frequency * i / rate));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }

        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
        track.write(pcm, 0, pcm.length);
        track.setNotificationMarkerPosition(rate);
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            public void onMarkerReached(AudioTrack track) {
                track.release();
            }

            public void onPeriodicNotification(AudioTrack track) {
            }
        });
        track.play();
    }

    public View.OnClickListener recordClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (recorder == null) {
                startRecording();
            } else {
                stopRecording();
            }
        }
    };

    /**
     * Records the microphone into a new file in the recordings folder, which List_Pianos counts
     * and RecordingFileList lists.
     */
    public void startRecording() {
        File folder = new File(Environment.getExternalStorageDirectory() + myPreferences.getRecPath());
        folder.mkdirs();
        recordFile = new File(folder, "Piano_" + System.currentTimeMillis() + ".m4a");

        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getPath());
            recorder.prepare();
            recorder.start();
            recordButton.setText(R.string.stop);
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            Toast.makeText(this, R.string.record_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public void stopRecording() {
        recorder.stop();
        recorder.release();
        recorder = null;
        recordButton.setText(R.string.record);
        Toast.makeText(this, getString(R.string.record_saved, recordFile.getName()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        // Leaving the screen stops and saves a running recording.
        if (recorder != null) {
            stopRecording();
        }
        super.onPause();
    }
}
