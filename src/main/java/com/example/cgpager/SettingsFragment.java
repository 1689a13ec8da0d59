package com.example.cgpager;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Previews a newly chosen tone at a fifth of the ring volume. It then restores the volume and
 * ringer mode the user had before.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * This is shared by both listeners and overwritten on each change.
     */
    Uri uri;
    //Ringer volume and mode
    AudioManager mAudioManager;
    //SharedPreferences holds its listeners weakly, so the fragment keeps them
    SharedPreferences.OnSharedPreferenceChangeListener pagerSoundListener, summarySoundListener;
    //The pending restore of volume and ringer mode, shared by both listeners
    TimerTask restore;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_pref, rootKey);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    //When the pager sound state changes
        pagerSoundListener = (prefs, key) -> {
            // Every registered listener hears every change, so each one acts only on its own key.
            if (key.equals("pagerSound")) {
                String ringTone = prefs.getString("pagerSound", "");
                uri = Uri.parse("android.resource://com.example.cgpager/raw/" + ringTone);
                Ringtone selectedRingTone = RingtoneManager.getRingtone(getContext(), uri);

                //Volume before play
                mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                //A preview still pending puts back the user's volume and mode before they are read
                if (restore != null && restore.cancel()) {
                    restore.run();
                }
                int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                int defaultVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
                double percent = 0.2;
                // The cast truncates: a max of 7 gives 1 and a max of 15 gives 3, while a max of 4
                // gives 0.
                int twentyPercentVolume = (int) (maxVolume * percent);

                //Ringer mode before play
                int ringMode = mAudioManager.getRingerMode();

                //Set audiomanager to what we want
                mAudioManager.setStreamVolume(AudioManager.STREAM_RING, twentyPercentVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
                // This runs after the volume change, so a low or zero volume cannot leave the
                // ringer in vibrate or silent while the tone plays.
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                //Play the tone for 2s
                selectedRingTone.play();
                //Stop ringtone after 2 seconds
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedRingTone.stop();
                    }
                }, 2000);


                //Set volume back to original after 2 s
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, defaultVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
                        // Only vibrate and silent need restoring, because normal is what was set
                        // above.
                        if (ringMode == AudioManager.RINGER_MODE_VIBRATE)
                            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        if (ringMode == AudioManager.RINGER_MODE_SILENT)
                            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        //The timer's thread ends with its one task
                        timer.cancel();
                    }
                };
                timer.schedule(task, 2000);
                restore = task;
            }
        };
        //When the summary sound state changes
        summarySoundListener = (prefs, key) -> {
            if (key.equals("summarySound")) {
                String ringTone = prefs.getString("summarySound", "");
                uri = Uri.parse("android.resource://com.example.cgpager/raw/" + ringTone);
                Ringtone selectedRingTone = RingtoneManager.getRingtone(getContext(), uri);

                //Volume before play
                mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                //A preview still pending puts back the user's volume and mode before they are read
                if (restore != null && restore.cancel()) {
                    restore.run();
                }
                int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                int defaultVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);

                //Ringer mode before play
                int ringMode = mAudioManager.getRingerMode();

                //Set audiomanager to what we want
                double percent = 0.2;
                int twentyPercentVolume = (int) (maxVolume * percent);
                mAudioManager.setStreamVolume(AudioManager.STREAM_RING, twentyPercentVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                //Play the tone for 2s
                selectedRingTone.play();
                //Stop ringtone after 2 seconds
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectedRingTone.stop();
                    }
                }, 2000);


                //Set volume back to original after 3 s
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, defaultVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
                        if (ringMode == AudioManager.RINGER_MODE_VIBRATE)
                            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        if (ringMode == AudioManager.RINGER_MODE_SILENT)
                            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        //The timer's thread ends with its one task
                        timer.cancel();
                    }
                };
                // The restore runs one second after the 2000 ms stop, not at the same moment as in
                // pagerSoundListener.
                timer.schedule(task, 3000);
                restore = task;
            }
        };

        sharedPreferences.registerOnSharedPreferenceChangeListener(pagerSoundListener);
        sharedPreferences.registerOnSharedPreferenceChangeListener(summarySoundListener);
    }

    //No preview once the screen is gone
    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(pagerSoundListener);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(summarySoundListener);
    }
}
