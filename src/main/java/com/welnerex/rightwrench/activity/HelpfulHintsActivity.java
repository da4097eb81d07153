/*
 * Shows a static hints screen: the layout's toolbar becomes the action bar with an up arrow, and
 * its single text view is filled from R.string.helpful_hints.
 */
package com.welnerex.rightwrench.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.welnerex.rightwrench.R;

public class HelpfulHintsActivity extends AppCompatActivity {
    private static final String TAG = "HelpfulHintsActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpful_hints);

        // Setup the toolbar.
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Helpful Hints");
        TextView textView = findViewById(R.id.hints_textview);
        textView.setText(R.string.helpful_hints);
    }

    // Makes the navigation up button work.
    @Override
    public boolean onSupportNavigateUp() {
        // Up is treated as back, so the user returns to the screen that launched this one rather
        // than a fixed parent; true consumes the event.
        onBackPressed();
        return true;
    }
}
