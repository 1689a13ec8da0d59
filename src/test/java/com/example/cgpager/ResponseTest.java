/*
 * Robolectric tests of the response buttons on a tasking screen, observed only through their
 * effects: the SMS the shadow SmsManager last records, the screen started next, and the latest
 * toast.
 */
package com.example.cgpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.telephony.SmsManager;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResponseTest {
    private static final String TASKING = "Respond to the flood at the bridge";
    private final Application app = RuntimeEnvironment.getApplication();
    private SendResponseActivity activity;

    @Before
    public void openTasking() {
        // SEND_SMS is granted before the screen is built, so the tests exercise sending rather
        // than a missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        Intent intent = new Intent(app, SendResponseActivity.class).putExtra(SendResponseActivity.MESSAGE, TASKING);
        activity = Robolectric.buildActivity(SendResponseActivity.class, intent).setup().get();
    }

    private TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    private void partner(String phone) {
        // commit writes synchronously, so the next click already sees the partner settings. These
        // are the same keys SettingsTest looks up.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("partner", true).putString("partner_phone", phone).putString("partner_textmessage", "On my way").commit();
    }

    @Test
    public void responseTextsTheDigitAndThePartnerThenShowsTheTasking() {
        activity.findViewById(R.id.respond_3).performClick();
        assertEquals(app.getString(R.string.at_number), lastSms().getDestinationAddress());
        assertEquals("3", lastSms().getText());
        // A successful response hands the same tasking on to AlertActivity, which keeps it as the
        // most recent.
        Intent alert = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals(TASKING, alert.getStringExtra(SendResponseActivity.MESSAGE));
        assertEquals(app.getString(R.string.r_sent), ShadowToast.getTextOfLatestToast());

        partner("+15555550123");
        activity.findViewById(R.id.respond_1).performClick();
        // Only the last SMS is checked, so when a partner is set, the partner's message is
        // expected to go out after the digit sent to the service.
        assertEquals("+15555550123", lastSms().getDestinationAddress());
        assertEquals("On my way", lastSms().getText());
    }

    @Test
    public void responseFailsWhenThePartnerHasNoNumber() {
        partner("");
        activity.findViewById(R.id.respond_2).performClick();
        assertEquals(app.getString(R.string.r_failed), ShadowToast.getTextOfLatestToast());
        // No screen starts when sending fails, so the tasking is not passed on.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
