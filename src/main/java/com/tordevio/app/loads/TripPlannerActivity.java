package com.tordevio.app.loads;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCoordinates;
import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.R;
import com.tordevio.app.databinding.ActivityLoadWorkBinding;
import com.tordevio.app.navigation.NavigationUtil;
import com.tordevio.sdk.loads.Load;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.loads.Stop;
import com.tordevio.sdk.util.inject.InjectingApplication;

import javax.inject.Inject;

/**
 * Working a load with trip planning: the load and its stops beside a HERE map that looks at the
 * middle of the stops. On a phone the button shows the map alone or beside the load.
 */
public class TripPlannerActivity extends InjectingActionBarMotionActivity {
    public static final String ARG_LOAD_ID = "ARG_LOAD_ID";
    public static final String ACTIVE_LOADS = "active-loads";

    @Inject protected LoadManager mLoadManager;

    private ActivityLoadWorkBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_load_work);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final String loadId = getIntent().getStringExtra(ARG_LOAD_ID);
        if (savedInstanceState == null) {
            // An active load scrolls to its current stop; a past one opens at the top.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.load_detail_container, LoadDetailFragment.newInstance(loadId,
                            getIntent().getBooleanExtra(ACTIVE_LOADS, true)))
                    .commit();
        }
        lookAtStops(mLoadManager.getLoad(loadId));

        if (mBinding.animationButton != null) {
            mBinding.animationButton.setOnClickListener(v -> mBinding.detailsLayer.setVisibility(
                    mBinding.detailsLayer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        }
    }

    /** Points the map at the middle of the box around the stops that have a location. */
    private void lookAtStops(Load load) {
        GeoBox box = null;
        if (load != null && load.getStops() != null) {
            for (Stop stop : load.getStops()) {
                final GeoCoordinates point = NavigationUtil.getGeoCoordinate(stop);
                if (point != null) {
                    final GeoBox around = new GeoBox(point, point);
                    box = box == null ? around : NavigationUtil.merge(box, around);
                }
            }
        }
        if (box != null) {
            mBinding.mapSection.mapView.getCamera().lookAt(NavigationUtil.getCenterOfBoundingBox(box));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
