/*
 * Shows the home text, then, on every onCreate, opens the system screen that lets this app draw
 * over others if that is not yet allowed, and asks at runtime for RECEIVE_SMS if it is not
 * granted. Both requests can start in the same onCreate, and MenuTest relies on the overlay screen
 * starting first and the SMS request last.
 */
package com.example.cgpager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * The launcher and home screen. It asks for what pages need to reach the screen while it is missing.
 */
public class MainActivity extends TextActivity {
    //Check permission to receive SMS
    private static final int MY_PERMISSIONS_REQUEST_SMS_RECEIVE = 10;
    //Overriding permission
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showText(getText(R.string.home_text));

        //Permission to draw over other apps, so that a page can open from the background
        if (!Settings.canDrawOverlays(this)) {
            // The package: URI opens the overlay setting for this app itself rather than a list of
            // all apps.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
        }
        //Permission to receive the pages
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, MY_PERMISSIONS_REQUEST_SMS_RECEIVE);
        }
    }
}
