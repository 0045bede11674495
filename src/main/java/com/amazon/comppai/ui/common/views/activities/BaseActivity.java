/*
 * Base activity that handles the up arrow and orientation changes for its subclasses. A subclass
 * turns on the arrow with isHomeUpEnabled; the arrow is hidden when isStandaloneScreen is true,
 * and tapping home acts as a back press. createOrientationHandler is called once in onCreate. The
 * handler it returns, if any, gets the starting configuration in onPostCreate and each new one in
 * onConfigurationChanged.
 */
package com.amazon.comppai.ui.common.views.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.amazon.comppai.ui.configuration.ConfigurationChangeHandler;

/**
 * Base of the app's activities. A screen with an up arrow ({@link #isHomeUpEnabled()}) closes like
 * a back press when it is tapped; a standalone screen ({@link #isStandaloneScreen()}) has no screen
 * above it to go up to. An activity's orientation handler, when it makes one, gets each
 * configuration change.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created once per activity instance and null when the subclass makes no handler.
     */
    private ConfigurationChangeHandler orientationHandler;

    protected boolean isHomeUpEnabled() {
        return false;
    }

    protected boolean isStandaloneScreen() {
        return false;
    }

    /**
     * @return the handler of orientation changes, or null for none
     */
    protected ConfigurationChangeHandler createOrientationHandler() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called during the subclass's super.onCreate, before the subclass's own onCreate code
        // runs, so the handler cannot use anything that code sets up.
        orientationHandler = createOrientationHandler();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (orientationHandler != null) {
            // Runs after the subclass's onCreate has finished, so the handler sees the finished
            // content with the starting configuration.
            orientationHandler.handle(this, getResources().getConfiguration());
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The arrow is shown only when home-up is on and the screen is not standalone.
            actionBar.setDisplayHomeAsUpEnabled(isHomeUpEnabled() && !isStandaloneScreen());
        }
    }

    /** Starts another screen; a subclass may add extras to the intent first. */
    public void launchActivity(Intent intent) {
        // The intent is started as given here.
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientationHandler != null) {
            // The handler runs after the framework has applied the new configuration.
            orientationHandler.handle(this, newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A home tap acts as back whenever home-up is on, even on a standalone screen whose arrow
        // is hidden; otherwise the item goes to the superclass.
        if (item.getItemId() == android.R.id.home && isHomeUpEnabled()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
