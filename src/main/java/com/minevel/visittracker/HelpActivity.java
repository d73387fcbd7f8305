/*
 * Shows the help text in one padded TextView and closes the screen when Up is pressed.
 */
package com.minevel.visittracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Help screen: a help text, with Up going back.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // setPadding takes pixels, so the margin is 48 pixels whatever the screen density.
        text.setPadding(48, 48, 48, 48);
        text.setText(R.string.help_text);
        setContentView(text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whichever screen started this one.
        finish();
        return true;
    }
}
