package com.obsania.learn.piano.keyboard;

import androidx.appcompat.app.AppCompatActivity;

public class RecordingFileList extends AppCompatActivity {
}
