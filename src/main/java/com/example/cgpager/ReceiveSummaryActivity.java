package com.example.cgpager;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ReceiveSummaryActivity extends AppCompatActivity {
    public String inc_summary;
    public Ringtone ringtone;
    public static final String EXTRA_MESSAGE = "";
    Vibrator vibrator;
    //Ringer volume and mode
    AudioManager mAudioManager;
    //Repeats the tone on older SDKs
    Timer timer;

    //Check permission to receive SMS
    private final int MY_PERMISSIONS_REQUEST_SMS_RECEIVE = 10;
    //Overriding permission
    private static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 30;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both prompts run before the layout, on every creation while access is missing.
        requestPermission();
        checkPermission();

//Display over lock screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        setShowWhenLocked(true);
        setTurnScreenOn(true);

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(android.content.Context.KEYGUARD_SERVICE);
        keyguardManager.requestDismissKeyguard(this, null);
    } else {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

        setContentView(R.layout.activity_receive_summary);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //retrieve message passed in the intent
        Bundle extras = getIntent().getExtras();

        //Vibrate
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        //Display message
        if (extras != null) {
            inc_summary = extras.getString("com.example.cgpager.MESSAGE");
            TextView tv = findViewById(R.id.receivedSummary);
            tv.setText(inc_summary);

            //Vibrate, repeating from the second entry of the pattern
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                long[] pattern = {400, 400, 400};
                // Timings alternate off and on in milliseconds, starting with off. With repeat
                // index 1 the motor waits 400 ms, buzzes 400 ms and pauses 400 ms, then keeps
                // looping 400 on and 400 off from the second entry until vibrator.cancel() in
                // gotit.
                vibrator.vibrate(VibrationEffect.createWaveform(pattern, 1));}
            else {
                // Below API 26 the phone buzzes once for 2000 ms and does not repeat.
                vibrator.vibrate(2000);
            }

        //Preferred settings of the user for the tone to play
            SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            String tone = getPrefs.getString("summarySound", "pager1");

            // The tone preference must name a file in res/raw. It defaults to pager1.
            Uri uri = Uri.parse("android.resource://com.example.cgpager/raw/" + tone);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);

            //Volume of the tone you want
            mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            double percent = 1.0;
            // percent is 1.0, so this is the full stream maximum, e.g. 7 of 7. The cast truncates,
            // so 0.7 of 7 would give 4, not 5.
            int fullVolume = (int) (maxVolume * percent);
            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, fullVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
            // The ringer mode is forced to normal after the volume is set, so a silent or vibrate
            // phone still sounds. The earlier volume and mode are not saved here.
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

            //Loop sound and break loop if button is clicked
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ringtone.setLooping(true);
                ringtone.play();

            } else { //For older SDK the tones will only repeat when it stops completely
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        if (!(ringtone.isPlaying())) {
                            ringtone.play();
                        }
                    }
                };
                //Play the sound indefinitely until "got it!" button is pressed
                timer.scheduleAtFixedRate(task, 1000, 100);
            }
        }

    //Save it as a file so it can be viewed later; a page without text keeps the last one
        if (inc_summary != null) {
            try (FileOutputStream fos = openFileOutput("recent_summary", Context.MODE_PRIVATE)) {
                fos.write(inc_summary.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //Stop the buzzing and the tone when the screen goes without "got it!"
    @Override
    protected void onDestroy() {
        super.onDestroy();
        vibrator.cancel();
        if (timer != null) {
            timer.cancel();
        }
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    //Activity to stop the buzzing and show the summary based on button click
    public void gotit (View view) {
        vibrator.cancel();
        //Stop repeating the tone
        if (timer != null) {
            // The timer is cancelled before the ringtone stops, so its task cannot start the tone
            // again. It is null on API 28 and above, where looping is used instead.
            timer.cancel();
        }
        //Stop ringtone, which a page without extras never started
        if (ringtone != null) {
            ringtone.stop();
        }
        //Display summary
        Intent intent = new Intent(this, SummaryActivity.class);
        // The receiving activity must read the extra with this same constant.
        intent.putExtra(EXTRA_MESSAGE, inc_summary);
        startActivity(intent);
    }

    //Menu for the app
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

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
            // Check if the receive SMS permission has been granted
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                // permission is not granted so request it
                requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, MY_PERMISSIONS_REQUEST_SMS_RECEIVE);
            }
    }
    //Permission to draw over other apps

    private void requestPermission() {
        if (!Settings.canDrawOverlays(this)) {
            // If the draw over permission is not available open the settings screen
            // to grant the permission.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
        }
    }
    }
