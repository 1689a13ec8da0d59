/*
 * Robolectric tests of ReceiveSummaryActivity, the alarm a summary page raises. On opening, it
 * shows the page, vibrates, plays the ringtone at full ring volume in normal mode and keeps the
 * page in recent_summary; the got-it button, or leaving the screen, stops the alarm. setUpHost
 * gives every test a locked phone with overlay and RECEIVE_SMS allowed. page() opens the screen
 * the way SmsReceiver does, with the text under the literal message key.
 */
package com.example.cgpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {
    private static final String PAGE = "Summary: fire at 5 Main St";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpHost() {
        // A page comes to a locked phone that has granted what pages need, and the tone is known
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        Uri tone = Uri.parse("android.resource://com.example.cgpager/raw/pager1");
        // The tone must be registered with the shadow media player, 300 ms long and ready at once,
        // for the ringtone to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private ActivityController<ReceiveSummaryActivity> page() {
        Intent intent = new Intent(app, ReceiveSummaryActivity.class).putExtra("com.example.cgpager.MESSAGE", PAGE);
        // setup runs create, start and resume, so each test sees the alarm already raised.
        return Robolectric.buildActivity(ReceiveSummaryActivity.class, intent).setup();
    }

    private Vibrator vibrator() {
        return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void summaryPageRingsAtFullVolumeAndIsKept() throws Exception {
        ReceiveSummaryActivity activity = page().get();

        assertEquals(PAGE, ((TextView) activity.findViewById(R.id.receivedSummary)).getText().toString());
        assertTrue(shadowOf(vibrator()).isVibrating());
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertTrue(activity.ringtone.isPlaying());
        assertEquals(PAGE, new String(Files.readAllBytes(app.getFileStreamPath("recent_summary").toPath())));
    }

    @Test
    public void gotItStopsTheAlarmAndShowsTheSummary() {
        ReceiveSummaryActivity activity = page().get();
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.receivedSummary).getParent();
        // The got-it button is found as the last child of the text's parent, not by id.
        screen.getChildAt(screen.getChildCount() - 1).performClick();

        assertFalse(shadowOf(vibrator()).isVibrating());
        assertFalse(activity.ringtone.isPlaying());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), next.getComponent().getClassName());
        // Building SummaryActivity from the very intent that was started proves the summary
        // reaches it, either as an extra or through the kept file.
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, next).setup().get();
        assertEquals(PAGE, ((TextView) summary.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void leavingThePageWithoutGotItStopsTheAlarm() {
        ActivityController<ReceiveSummaryActivity> page = page();
        // Leaving by pause, stop and destroy, without got-it, must still silence both vibration
        // and tone.
        page.pause().stop().destroy();

        assertFalse(shadowOf(vibrator()).isVibrating());
        assertFalse(page.get().ringtone.isPlaying());
    }

    @Test
    public void pageWithoutTextOpensAndIsAcknowledged() {
        ReceiveSummaryActivity activity = Robolectric.buildActivity(ReceiveSummaryActivity.class, new Intent(app, ReceiveSummaryActivity.class)).setup().get();
        // gotit is called directly with a null view, so it must not depend on the clicked view.
        activity.gotit(null);

        // With no text there is nothing to keep, so no recent_summary file is created.
        assertFalse(app.getFileStreamPath("recent_summary").exists());
        assertEquals(SummaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
