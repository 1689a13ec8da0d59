/*
 * Robolectric test of SmsReceiver fed real PDUs. receive builds one SMS-DELIVER PDU per part,
 * broadcasts them as the system does, and returns the activity the receiver started, or null when
 * it started none. The summary case splits its text in two to check that the parts are joined in
 * order.
 */
package com.example.cgpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
    private static final String MESSAGE = "com.example.cgpager.MESSAGE";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pagesFromTheServiceOpenTheirScreens() {
        String service = app.getString(R.string.at_number);

        // "summary" in lower case still leads to the summary screen, because the first word is
        // compared ignoring case.
        Intent summary = receive(service, "summary: fire at ", "5 Main St");
        assertEquals(ReceiveSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("summary: fire at 5 Main St", summary.getStringExtra(MESSAGE));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, summary.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent intermediate = receive(service, "Intermediate: crews on scene");
        assertEquals(IntermediateActivity.class.getName(), intermediate.getComponent().getClassName());
        assertEquals("Intermediate: crews on scene", intermediate.getStringExtra(MESSAGE));

        Intent tasking = receive(service, "Respond to the flood");
        assertEquals(SendResponseActivity.class.getName(), tasking.getComponent().getClassName());
        assertEquals("Respond to the flood", tasking.getStringExtra(SendResponseActivity.MESSAGE));

        // A sender other than the service starts nothing, even with a Summary text.
        assertNull(receive("+15555550199", "Summary: not from the service"));
    }

    //Delivers an SMS in parts to the app as Android would, and returns the screen that it opened
    private Intent receive(String from, String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pdus[i] = deliverPdu(from, parts[i]);
        }
        // The pdus and format extras are what Telephony.Sms.Intents.getMessagesFromIntent reads
        // back.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", pdus).putExtra("format", "3gpp"));
        // Broadcast delivery is queued on the main looper, so the looper must be idled before the
        // started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    //A 3GPP SMS-DELIVER PDU (TS 23.040) from an international number, its text in UCS-2
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.substring(1);
        pdu.write(0); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not octets, so it is written before any padding.
        pdu.write(digits.length());
        pdu.write(0x91);
        if (digits.length() % 2 == 1) {
            digits += "F";
        }
        // Digits are packed two per byte, low nibble first: "12345" becomes "12345F" and then the
        // bytes 0x21, 0x43, 0xF5.
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0); // protocol
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x61, 0x21, 0, 0, 0}); // 2026-12-16 12:00:00
        // For UCS-2 the user-data length counts bytes, two per character, so "Intermediate: crews
        // on scene" (28 characters) gives 56.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }
}
