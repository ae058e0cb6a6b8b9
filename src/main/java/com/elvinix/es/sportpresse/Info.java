package com.elvinix.es.sportpresse;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Info screen opened from the main menu's info button. It shows the app's info text.
 */
public class Info extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }
}
