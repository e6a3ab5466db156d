/*
 * Hosts a LoadDetailFragment, under an up-enabled action bar, for the load id and scroll flag
 * passed in the starting intent.
 */
package com.tordevio.app.loads;

import android.os.Bundle;

import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.R;
import com.tordevio.sdk.util.inject.InjectingApplication;

/**
 * One load on a phone (on a tablet the loads screen shows it beside the list).
 */
public class LoadDetailActivity extends InjectingActionBarMotionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        setContentView(R.layout.activity_load_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the fragment manager restores the fragment itself, so replacing only on a
        // first creation keeps a single instance with its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.load_detail_container, LoadDetailFragment.newInstance(
                            getIntent().getStringExtra(LoadDetailFragment.ARG_LOAD_ID),
                            getIntent().getBooleanExtra(LoadDetailFragment.ARG_SCROLL_TO_CURRENT, false)))
                    .commit();
        }
    }
}
