/*
 * Shows the intermediate page handed on under the key SmsReceiver uses and keeps it in
 * recent_intermediate; opened without one, it shows the page last kept there.
 */
package com.example.cgpager;

import android.os.Bundle;

/**
 * An intermediate page: the one handed on by SmsReceiver, kept as the most recent, or else the most recent.
 */
public class IntermediateActivity extends TextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage("com.example.cgpager.MESSAGE", "recent_intermediate", true);
    }
}
