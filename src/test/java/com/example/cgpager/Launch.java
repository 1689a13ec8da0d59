/*
 * Runs the manifest's launcher screen under Robolectric and reports, without asserting, the text
 * of every visible text view and then the titles of the toolbar menu.
 */
package com.example.cgpager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host here, Robolectric standing in for the phone: launches the manifest's
 * launcher activity as Android would and prints what the home screen shows. Not one of the tests:
 * mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent only names the class, so it is loaded by name and narrowed to Activity
        // for Robolectric to build whichever activity the manifest marks as launcher.
        Class<? extends Activity> home = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(home, launcher).setup().get();
        // Runs anything the activity posted to the main looper during setup, so the printed views
        // are in their final state.
        shadowOf(Looper.getMainLooper()).idle();

        print(activity.getWindow().getDecorView());
        // The options menu is inflated into this toolbar once it is the support action bar, so its
        // items can be read from the toolbar.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
    }

    private static void print(View view) {
        // isShown also requires every ancestor to be visible, so text inside a hidden group is
        // skipped. TextView subclasses such as buttons print too.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
