/*
 * Robolectric tests of the settings screen. The five preference keys must exist, and choosing a
 * tone for pagerSound or summarySound must preview it on the ring stream at a fifth of maximum
 * volume in normal mode, then restore the volume and ringer mode the user had. Each test starts
 * from volume max - 1 in vibrate mode, so a restore shows as a return to exactly those values.
 */
package com.example.cgpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = app.getSystemService(AudioManager.class);
    /**
     * Expected volumes are derived from this value: for example, (int) (max * 0.2) is 1 when max
     * is 7.
     */
    private final int max = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
    private ActivityController<SettingsActivity> screen;
    private SettingsFragment settings;

    @Before
    public void openSettings() {
        screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = (SettingsFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.settings);
        Uri tone = Uri.parse("android.resource://com.example.cgpager/raw/pager2");
        // Registers a 300 ms length with no preparation delay for the tone, so the shadow media
        // player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(300, 0));
        audio.setStreamVolume(AudioManager.STREAM_RING, max - 1, 0);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    private void awaitRestore() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Idling covers work the main looper has due within 2 s. The real-time poll then waits up
        // to about 5 s, in 50 ms steps, for the mode to read vibrate again, and stops as soon as
        // it does.
        for (int waited = 0; audio.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE && waited < 5000; waited += 50) {
            Thread.sleep(50);
        }
    }

    @Test
    public void settingsHoldTheFivePreferences() {
        for (String key : new String[]{"pagerSound", "summarySound", "partner", "partner_phone", "partner_textmessage"}) {
            assertNotNull(key, settings.findPreference(key));
        }
    }

    @Test
    public void choosingAToneRingsItSoftlyThenPutsVolumeAndModeBack() throws Exception {
        // SharedPreferences holds its listeners weakly: they must outlive a collection
        System.gc();

        for (String key : new String[]{"pagerSound", "summarySound"}) {
            // Reset before each tone, so the second key starts from the same volume and mode as
            // the first.
            audio.setStreamVolume(AudioManager.STREAM_RING, max - 1, 0);
            audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            ((ListPreference) settings.findPreference(key)).setValue("pager2");
            assertEquals(key, (int) (max * 0.2), audio.getStreamVolume(AudioManager.STREAM_RING));
            assertEquals(key, AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

            awaitRestore();
            assertEquals(key, max - 1, audio.getStreamVolume(AudioManager.STREAM_RING));
            assertEquals(key, AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        }
    }

    @Test
    public void tonesChosenInQuickSuccessionStillPutBackTheUsersVolumeAndMode() throws Exception {
        ((ListPreference) settings.findPreference("pagerSound")).setValue("pager2");
        ((ListPreference) settings.findPreference("summarySound")).setValue("pager2");
        // Both restores are due within 3 s
        Thread.sleep(4000);
        // The main looper is not idled here, so these values must come back within real time
        // alone.
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }

    @Test
    public void closedSettingsNoLongerPreviewTones() {
        // After destroy the screen must no longer react: a direct preference write leaves the ring
        // volume at max - 1.
        screen.pause().stop().destroy();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pagerSound", "pager2").commit();
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_RING));
    }
}
