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
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the action bar before the menu inflated below can show in it.
        setSupportActionBar(toolbar);
    }

    //Menu for the app
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No intent flags are set, so each pick adds an activity on top of this one. Choosing
        // settings here opens a second SettingsActivity.
        switch (item.getItemId()) {

            case R.id.action_home:
                Intent homeintent = new Intent(this, MainActivity.class);
                startActivity(homeintent);
                return true;

            case R.id.action_most_recent_summary:
                Intent secondintent = new Intent(this, SummaryActivity.class);
                startActivity(secondintent);
                return true;

            case R.id.action_most_recent_intermediate:
                Intent thirdintent = new Intent(this, IntermediateActivity.class);
                startActivity(thirdintent);
                return true;

            case R.id.action_most_recent_tasking:
                Intent tintent = new Intent(this, AlertActivity.class);
                startActivity(tintent);
                return true;

            case R.id.action_help:
                Intent helpintent = new Intent(this, HelpActivity.class);
                startActivity(helpintent);
                return true;


            case R.id.action_settings:
                Intent settingsintent = new Intent(this, SettingsActivity.class);
                startActivity(settingsintent);
                return true;

            case R.id.action_about:
                Intent iintent = new Intent(this, AboutActivity.class);
                startActivity(iintent);
                return true;

            default:
                // Ids not listed go to the superclass, which returns false for items it does not
                // handle.
                return super.onOptionsItemSelected(item);

        }
    }

}
