/*
 * Shows the tasking handed on under SendResponseActivity.MESSAGE and keeps it in recent_tasking,
 * or else shows the tasking last kept there.
 */
package com.example.cgpager;

import android.os.Bundle;

/**
 * A tasking: the one handed on by SendResponseActivity, kept as the most recent, or else the most recent.
 */
public class AlertActivity extends TextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(SendResponseActivity.MESSAGE, "recent_tasking", true);
    }
}
