/*
 * Main menu with two buttons, one opening the start screen and one the saved pictures; pressing
 * back opens the exit screen instead of leaving.
 */
package com.talrifen.photolab.funnyphoto.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.talrifen.photolab.funnyphoto.R;

/**
 * Main menu: the start screen and the gallery of saved pictures; back leads to the exit flow.
 */
public class SecondSplashActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Finishing after starting the exit screen removes this menu from the back stack, so back
        // from there does not return here.
        startActivity(new Intent(SecondSplashActivity.this, ExitActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_splash);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This menu stays open underneath, so back from the start screen returns here.
                startActivity(new Intent(SecondSplashActivity.this, StartActivity.class));
            }
        });
        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondSplashActivity.this, MyCreationActivity.class));
            }
        });
    }
}
