/*
 * Shows the settings screen from the activity_settings layout, with its toolbar used as the action
 * bar, and offers the same main menu as the app's other screens.
 */
package com.example.cgpager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the toolbar lookup, because findViewById searches this content
        // view.
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    //Menu for the app
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each known item starts its screen and returns true; picking Settings here calls
        // startActivity again for this same class.
        switch (item.getItemId()) {

            case R.id.action_home:
                startActivity(new Intent(this, MainActivity.class));
                return true;

            case R.id.action_most_recent_summary:
                startActivity(new Intent(this, SummaryActivity.class));
                return true;

            case R.id.action_most_recent_intermediate:
                startActivity(new Intent(this, IntermediateActivity.class));
                return true;

            case R.id.action_most_recent_tasking:
                startActivity(new Intent(this, AlertActivity.class));
                return true;

            case R.id.action_help:
                startActivity(new Intent(this, HelpActivity.class));
                return true;


            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;

            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;

            // Ids not listed fall through to the superclass, which decides whether they count as
            // handled.
            default:
                return super.onOptionsItemSelected(item);

        }
    }

}
