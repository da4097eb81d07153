/*
 * Shows a static about screen by reusing the helpful-hints layout and its text view, filling the
 * text from R.string.about under an "About" title, with the toolbar's up arrow leading back.
 */
package com.welnerex.rightwrench.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.welnerex.rightwrench.R;

public class AboutActivity extends AppCompatActivity {
    private static final String TAG = "AboutActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpful_hints);

        // Setup the toolbar.
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("About");
        TextView textView = findViewById(R.id.hints_textview);
        textView.setText(R.string.about);
    }

    // Makes the navigation up button work.
    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled as back, so the user returns to whichever screen opened this one;
        // returning true marks the event handled.
        onBackPressed();
        return true;
    }
}
