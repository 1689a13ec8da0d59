/*
 * Robolectric tests of the screens' shared navigation: the requests MainActivity makes on first
 * launch, the target of every menu item from three different screens, and the recent-tasking file
 * that AlertActivity keeps and reads back.
 */
package com.example.cgpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void homeAsksForWhatPagesNeed() {
        ShadowActivity home = shadowOf(Robolectric.setupActivity(MainActivity.class));
        assertEquals(Manifest.permission.RECEIVE_SMS, home.getLastRequestedPermission().requestedPermissions[0]);
        // getNextStartedActivity takes the most recent intent first, so the SMS request is
        // discarded before the overlay settings screen, which onCreate started earlier, is
        // reached.
        home.getNextStartedActivity(); // the permission request, the latest
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, home.getNextStartedActivity().getAction());
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        // With drawing over apps already allowed, MainActivity starts no overlay screen, so at
        // most one intent, the SMS request, comes before the menu clicks.
        ShadowSettings.setCanDrawOverlays(true);
        int[] items = {R.id.action_home, R.id.action_most_recent_summary, R.id.action_most_recent_intermediate,
                R.id.action_most_recent_tasking, R.id.action_help, R.id.action_settings, R.id.action_about};
        Class<?>[] screens = {MainActivity.class, SummaryActivity.class, IntermediateActivity.class,
                AlertActivity.class, HelpActivity.class, SettingsActivity.class, AboutActivity.class};
        // Each screen is opened fresh and must offer all seven items, each leading to the screen
        // at the same index in screens.
        for (Class<? extends Activity> from : new Class[]{MainActivity.class, SettingsActivity.class, SendResponseActivity.class}) {
            ShadowActivity screen = shadowOf(Robolectric.setupActivity(from));
            screen.getNextStartedActivity(); // a permission request, if any
            for (int i = 0; i < items.length; i++) {
                screen.clickMenuItem(items[i]);
                assertEquals(from.getSimpleName(), screens[i].getName(), screen.getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void mostRecentTaskingShowsWhatWasKept() {
        // With no extra and nothing in recent_tasking, showPage falls back to an empty text.
        assertEquals("", text(Robolectric.setupActivity(AlertActivity.class)));
        Intent tasking = new Intent(RuntimeEnvironment.getApplication(), AlertActivity.class)
                .putExtra(SendResponseActivity.MESSAGE, "Respond to the flood");
        // Opening with the extra writes recent_tasking, and the next plain launch reads it back.
        Robolectric.buildActivity(AlertActivity.class, tasking).setup();
        assertEquals("Respond to the flood", text(Robolectric.setupActivity(AlertActivity.class)));
    }

    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.text)).getText().toString();
    }
}
