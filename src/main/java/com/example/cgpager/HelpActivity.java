/*
 * Shows the help text from resources under the shared toolbar, with the menu every TextActivity
 * offers.
 */
package com.example.cgpager;

import android.os.Bundle;

/**
 * How pages, responses and settings work.
 */
public class HelpActivity extends TextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(getText(R.string.help_text));
    }
}
