/*
 * Shows the piano settings stored through the application object and saves each change the moment
 * the user makes it. onCreate finds the three checkboxes and the theme group and sets each from
 * its stored value. It then attaches one listener per control, and each listener writes the new
 * value back. Play_Pianoboard reads the same values when it builds its keys, so a change shows the
 * next time the piano opens.
 */
package com.obsania.learn.piano.keyboard;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The piano's settings. Each control shows the value that MyPreferences holds and stores a change
 * at once; the piano reads them when it opens.
 */
public class Activity_Settings extends AppCompatActivity {

    public MyPreferences myPreferences;

    /**
     * Activity_SettingsTest reads these fields directly to click the controls and check their
     * state.
     */
    public CheckBox subtitleCheck, fullPianoCheck, highQualityCheck;
    public RadioGroup themeGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The cast works only when the application object is a MyPreferences; any other
        // application class makes onCreate throw ClassCastException.
        myPreferences = (MyPreferences) getApplicationContext();

        subtitleCheck = findViewById(R.id.cbSubtitle);
        fullPianoCheck = findViewById(R.id.cbFullPiano);
        highQualityCheck = findViewById(R.id.cbHighQuality);
        themeGroup = findViewById(R.id.rgTheme);

        // The stored values are shown before the listeners are set, so showing them stores nothing.
        subtitleCheck.setChecked(myPreferences.getSubtitle());
        fullPianoCheck.setChecked(myPreferences.getPFullEnabled());
        highQualityCheck.setChecked(MyPreferences.getPrefHighQuality(this));
        // Any stored theme other than 2, such as 0 or 3, is shown as theme 1.
        themeGroup.check(myPreferences.getPianoTheme() == 2 ? R.id.rbTheme2 : R.id.rbTheme1);

        subtitleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myPreferences.setSubtitle(isChecked);
            }
        });
        fullPianoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myPreferences.setPFullEnabled(isChecked);
            }
        });
        highQualityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Inside the anonymous listener, this would be the listener itself, so the
                // activity is named to supply the Context.
                MyPreferences.setPrefHighQuality(Activity_Settings.this, isChecked);
            }
        });
        themeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every checked id other than rbTheme2 stores 1, so this listener only ever writes
                // 1 or 2.
                myPreferences.setPianoTheme(checkedId == R.id.rbTheme2 ? 2 : 1);
            }
        });
    }
}
