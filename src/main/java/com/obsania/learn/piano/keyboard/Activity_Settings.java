package com.obsania.learn.piano.keyboard;

import androidx.appcompat.app.AppCompatActivity;

public class Activity_Settings extends AppCompatActivity {
}
