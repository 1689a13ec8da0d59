/*
 * Lets the user answer a page by tapping one of five buttons, each sending a one-digit SMS to the
 * number held in the at_number string resource. Each tap runs its own sendSMS method; options 1 to
 * 4 also text a partner when the "partner" preference is on, and every option forwards the text
 * this screen was started with to AlertActivity under the MESSAGE key. onCreate checks and
 * requests the send permission before it binds the buttons, but the send methods never wait for
 * the answer, so a tap can still fail and land in their catch blocks.
 */
package com.example.cgpager;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

public class SendResponseActivity extends AppCompatActivity {
    /**
     * Extra key used both to read the text that started this screen and to pass it on to
     * AlertActivity, so the caller and the receiver must use this same key.
     */
    public static final String MESSAGE = "";

    //Buttons
    Button button_1;
    Button button_2;
    Button button_3;
    Button button_5;
    Button button_4;

    //Check permission to send SMS
    private final int MY_PERMISSIONS_REQUEST_SMS_SEND = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar and buttons are looked up below, because
        // findViewById searches this content view and would find nothing without it.
        setContentView(R.layout.activity_send_response);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Check permission to send SMS is granted
        checkPermission();

        //When button is clicked for option 1
        button_1 = findViewById(R.id.respond_1);
        // Each button calls its own method; the five methods differ only in the digit sent and,
        // for option 5, in having no partner message.
        button_1.setOnClickListener(view -> sendSMS1());
        //When button is clicked for option 2
        button_2 = findViewById(R.id.respond_2);
        button_2.setOnClickListener(view -> sendSMS2());
        //When button is clicked for option 3
        button_3 = findViewById(R.id.respond_3);
        button_3.setOnClickListener(view -> sendSMS3());
        //When button is clicked for option 4
        button_4 = findViewById(R.id.respond_4);
        button_4.setOnClickListener(view -> sendSMS4());
        //When button is clicked for option 5
        button_5 = findViewById(R.id.respond_5);
        button_5.setOnClickListener(view -> sendSMS5());
    }


    //Send SMS based on button clicked
    //Send an SMS when button is pressed
    protected void sendSMS1() {
        try {
            // The steps in this try run in order, and any exception stops them where it is thrown:
            // a failed reply sends no partner message and opens no AlertActivity, while a failed
            // partner message comes after the reply has already gone out yet still shows the
            // failure toast.
            SmsManager smsManager = SmsManager.getDefault();
            // The reply body is the option number as text, here "1"; the destination comes from
            // the at_number string resource, not from the page.
            smsManager.sendTextMessage(getString(R.string.at_number), null, "1", null, null);

            //Check if the user wants to send auto notification to his/her partner
            SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The partner message is sent only when the "partner" switch is on; the default of
            // false keeps it off for a user who never saved that setting.
            if(getPrefs.getBoolean("partner", false)){
                String text_message = getPrefs.getString("partner_textmessage", "");
                String partner_telno = getPrefs.getString("partner_phone", "");
                // An unset phone number or text reads back as an empty string, which SmsManager
                // rejects with an IllegalArgumentException, so this path then ends in the failure
                // toast after the reply was sent.
                smsManager.sendTextMessage(partner_telno, null, text_message, null, null);
            }


            //Pass the shout message on to AlertActivity
            Intent intent = getIntent();
            // getIntent returns the intent that started this activity, so the forwarded text is
            // whatever the caller stored under MESSAGE, or null if it stored nothing; a null is
            // passed on as it is.
            String shoutContent = intent.getStringExtra(SendResponseActivity.MESSAGE);
            Intent secondintent = new Intent(this, AlertActivity.class);
            secondintent.putExtra(MESSAGE, shoutContent);
            startActivity(secondintent);
            // The success toast is shown only after AlertActivity has been started, and it uses
            // the application context so it is not tied to this activity's window.
            Toast.makeText(getApplicationContext(), R.string.r_sent, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Failures are reported only by this toast and the stack trace; nothing is retried.
            Toast.makeText(getApplicationContext(), R.string.r_failed, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    /**
     * Same steps as sendSMS1, with reply body "2".
     */
    protected void sendSMS2() {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(getString(R.string.at_number), null, "2", null, null);

            //Check if the user wants to send auto notification to his/her partner
            SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            if(getPrefs.getBoolean("partner", false)){
                String text_message = getPrefs.getString("partner_textmessage", "");
                String partner_telno = getPrefs.getString("partner_phone", "");
                smsManager.sendTextMessage(partner_telno, null, text_message, null, null);
            }

            //Pass the shout message on to AlertActivity
            Intent intent = getIntent();
            String shoutContent = intent.getStringExtra(SendResponseActivity.MESSAGE);
            Intent secondintent = new Intent(this, AlertActivity.class);
            secondintent.putExtra(MESSAGE, shoutContent);
            startActivity(secondintent);
            Toast.makeText(getApplicationContext(), R.string.r_sent, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.r_failed, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }


    /**
     * Same steps as sendSMS1, with reply body "3".
     */
    protected void sendSMS3() {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(getString(R.string.at_number), null, "3", null, null);
            SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            if(getPrefs.getBoolean("partner", false)){
                String text_message = getPrefs.getString("partner_textmessage", "");
                String partner_telno = getPrefs.getString("partner_phone", "");
                smsManager.sendTextMessage(partner_telno, null, text_message, null, null);
            }

            //Pass the shout message on to AlertActivity
            Intent intent = getIntent();
            String shoutContent = intent.getStringExtra(SendResponseActivity.MESSAGE);
            Intent secondintent = new Intent(this, AlertActivity.class);
            secondintent.putExtra(MESSAGE, shoutContent);
            startActivity(secondintent);
            Toast.makeText(getApplicationContext(), R.string.r_sent, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.r_failed, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }
    /**
     * Same steps as sendSMS1, with reply body "4".
     */
    protected void sendSMS4() {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(getString(R.string.at_number), null, "4", null, null);
            SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            if(getPrefs.getBoolean("partner", false)){
                String text_message = getPrefs.getString("partner_textmessage", "");
                String partner_telno = getPrefs.getString("partner_phone", "");
                smsManager.sendTextMessage(partner_telno, null, text_message, null, null);
            }

            //Pass the shout message on to AlertActivity
            Intent intent = getIntent();
            String shoutContent = intent.getStringExtra(SendResponseActivity.MESSAGE);
            Intent secondintent = new Intent(this, AlertActivity.class);
            secondintent.putExtra(MESSAGE, shoutContent);
            startActivity(secondintent);
            Toast.makeText(getApplicationContext(), R.string.r_sent, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.r_failed, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }    protected void sendSMS5() {
        // Unlike options 1 to 4, option 5 sends no partner message, so its try holds only the
        // reply and the hand-off to AlertActivity.
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(getString(R.string.at_number), null, "5", null, null);

            //Pass the shout message on to AlertActivity
            Intent intent = getIntent();
            String shoutContent = intent.getStringExtra(SendResponseActivity.MESSAGE);
            Intent secondintent = new Intent(this, AlertActivity.class);
            secondintent.putExtra(MESSAGE, shoutContent);
            startActivity(secondintent);
            Toast.makeText(getApplicationContext(), R.string.r_sent, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.r_failed, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    //Menu for the app
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same menu_main used by the app's other screens; returning true lets the
        // menu be shown.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each known item starts its screen on top of this one and returns true to mark the click
        // as handled; any other id falls through to the superclass.
        switch (item.getItemId()) {

            case R.id.action_home:
                startActivity(new Intent(this, MainActivity.class));
                return true;

            case R.id.action_most_recent_summary:
                startActivity(new Intent(this, SummaryActivity.class));
                return true;

            case R.id.action_most_recent_intermediate:
                startActivity(new Intent(this, IntermediateActivity.class));
                return true;

            case R.id.action_most_recent_tasking:
                startActivity(new Intent(this, AlertActivity.class));
                return true;

            case R.id.action_help:
                startActivity(new Intent(this, HelpActivity.class));
                return true;


            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;

            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
    //Check permission

    public void checkPermission() {
            // Check if the send SMS permission is granted
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
               // permission is not granted so request it
                requestPermissions(new String[]{Manifest.permission.SEND_SMS}, MY_PERMISSIONS_REQUEST_SMS_SEND);
            }

        }

    }
