/*
 * Base screen for the app. Subclasses call showText to lay out a toolbar and one text view, or
 * showPage to take a page from their intent or from a private file. Every subclass shares the
 * options menu, whose items each start their screen, so any text screen can reach all the others.
 */
package com.example.cgpager;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Scanner;

/**
 * A screen that shows one text under its toolbar, with the menu of every screen.
 */
public class TextActivity extends AppCompatActivity {

    //Show the text under the toolbar
    protected void showText(CharSequence text) {
        // Each call replaces the whole layout and makes its new toolbar the action bar, so
        // showText must run after super.onCreate.
        setContentView(R.layout.activity_text);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView tv = findViewById(R.id.text);
        tv.setText(text);
    }

    //Show the page handed on under key, kept in the private file if keep is set, or else the page kept there
    protected void showPage(String key, String file, boolean keep) {
        String page = getIntent().getStringExtra(key);
        if (page == null) {
            page = "";
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token. An empty file has no token and leaves the page empty.
            try (Scanner in = new Scanner(openFileInput(file)).useDelimiter("\\A")) {
                if (in.hasNext()) {
                    page = in.next();
                }
            } catch (IOException e) {
                // Nothing kept yet: the screen opens empty
            }
        } else if (keep) {
            // MODE_PRIVATE overwrites, so the file only ever holds the latest kept page. An empty
            // extra is still non-null and is written too.
            try (FileOutputStream fos = openFileOutput(file, MODE_PRIVATE)) {
                fos.write(page.getBytes());
            } catch (IOException e) {
                // A failed write is only logged, and the page is still shown.
                e.printStackTrace();
            }
        }
        showText(page);
    }

    //Menu for the app
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen;
        switch (item.getItemId()) {
            case R.id.action_home:
                screen = MainActivity.class;
                break;
            case R.id.action_most_recent_summary:
                screen = SummaryActivity.class;
                break;
            case R.id.action_most_recent_intermediate:
                screen = IntermediateActivity.class;
                break;
            case R.id.action_most_recent_tasking:
                screen = AlertActivity.class;
                break;
            case R.id.action_help:
                screen = HelpActivity.class;
                break;
            case R.id.action_settings:
                screen = SettingsActivity.class;
                break;
            case R.id.action_about:
                screen = AboutActivity.class;
                break;
            default:
                // Any other item id goes to the default handling.
                return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }
}
