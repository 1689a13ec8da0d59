/*
 * Passes on only SMS broadcasts from the paging service, joins the parts of a multipart message
 * into one text, and starts the screen that the text's first word selects, with the whole text as
 * an extra.
 */
package com.example.cgpager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;

/**
 * Hands each page from the paging service (R.string.at_number) to its screen. The text's first word
 * tells the kind: Summary, Intermediate, or else a tasking.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        //Other texts are left alone
        if (!PhoneNumberUtils.compare(parts[0].getOriginatingAddress(), context.getString(R.string.at_number))) {
            return;
        }
        //Join the parts of a long SMS
        StringBuilder text = new StringBuilder();
        for (SmsMessage part : parts) {
            text.append(part.getMessageBody());
        }
        String page = text.toString();
        // The text is trimmed and then cut at its first non-word character: "summary: fire at 5
        // Main St" gives "summary", which matches Summary because case is ignored; an empty text
        // gives an empty word and is treated as a tasking.
        String kind = page.trim().split("\\W", 2)[0];

        Intent screen;
        if (kind.equalsIgnoreCase("Summary")) {
            screen = new Intent(context, ReceiveSummaryActivity.class).putExtra("com.example.cgpager.MESSAGE", page);
        } else if (kind.equalsIgnoreCase("Intermediate")) {
            screen = new Intent(context, IntermediateActivity.class).putExtra("com.example.cgpager.MESSAGE", page);
        } else {
            screen = new Intent(context, SendResponseActivity.class).putExtra(SendResponseActivity.MESSAGE, page);
        }
        //A receiver has no task of its own
        screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(screen);
    }
}
