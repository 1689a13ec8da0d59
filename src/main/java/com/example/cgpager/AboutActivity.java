/*
 * Shows the about text under the shared toolbar, with the menu every TextActivity offers.
 */
package com.example.cgpager;

import android.os.Bundle;

/**
 * What the app is.
 */
public class AboutActivity extends TextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(getText(R.string.about_text));
    }
}
