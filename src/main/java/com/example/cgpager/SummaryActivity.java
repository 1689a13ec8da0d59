/*
 * Shows the summary handed on under ReceiveSummaryActivity.EXTRA_MESSAGE without keeping it, or
 * else the summary in recent_summary, which ReceiveSummaryActivity writes.
 */
package com.example.cgpager;

import android.os.Bundle;

/**
 * A summary page: the one handed on by ReceiveSummaryActivity, or else the most recent one that it kept.
 */
public class SummaryActivity extends TextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(ReceiveSummaryActivity.EXTRA_MESSAGE, "recent_summary", false);
    }
}
