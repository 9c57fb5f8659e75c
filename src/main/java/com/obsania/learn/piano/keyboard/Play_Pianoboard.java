package com.obsania.learn.piano.keyboard;

import androidx.appcompat.app.AppCompatActivity;

public class Play_Pianoboard extends AppCompatActivity {
}
