package com.example.cgpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.ListPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingsFragment settings;

    @Before
    public void openSettings() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    @Test
    public void settingsHoldTheFivePreferences() {
        for (String key : new String[]{"pagerSound", "summarySound", "partner", "partner_phone", "partner_textmessage"}) {
            assertNotNull(key, settings.findPreference(key));
        }
    }

    @Test
    public void choosingAToneRingsItSoftlyThenPutsVolumeAndModeBack() throws Exception {
        Uri tone = Uri.parse("android.resource://com.example.cgpager/raw/pager2");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(300, 0));
        AudioManager audio = app.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
        // SharedPreferences holds its listeners weakly: they must outlive a collection
        System.gc();

        for (String key : new String[]{"pagerSound", "summarySound"}) {
            audio.setStreamVolume(AudioManager.STREAM_RING, max - 1, 0);
            audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            ((ListPreference) settings.findPreference(key)).setValue("pager2");
            assertEquals(key, (int) (max * 0.2), audio.getStreamVolume(AudioManager.STREAM_RING));
            assertEquals(key, AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            for (int waited = 0; audio.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE && waited < 5000; waited += 50) {
                Thread.sleep(50);
            }
            assertEquals(key, max - 1, audio.getStreamVolume(AudioManager.STREAM_RING));
            assertEquals(key, AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        }
    }
}
