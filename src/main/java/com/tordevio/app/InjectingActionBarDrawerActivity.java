/*
 * Shared base for screens with a navigation drawer. A subclass supplies its DrawerLayout and calls
 * setupNavigationDrawer after setting its content view. The ActionBarDrawerToggle made there then
 * follows the activity's post-create, configuration and menu callbacks; each of these skips it
 * while it is still null. The drawer's row titles and mDrawerTargets are filled in the same order,
 * so a tapped row's position indexes the screen it opens. Tapping the current screen's row only
 * closes the drawer.
 */
package com.tordevio.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tordevio.app.dashboard.DashboardActivity;
import com.tordevio.app.documents.DocumentListActivity;
import com.tordevio.app.drivewyze.DrivewyzeActivity;
import com.tordevio.app.loads.LoadListActivity;
import com.tordevio.app.messaging.ConversationListActivity;
import com.tordevio.app.news.NewsListActivity;
import com.tordevio.app.videos.VideoLibraryActivity;
import com.tordevio.app.settings.SettingsActivity;
import com.tordevio.sdk.auth.SessionManager;
import com.tordevio.sdk.auth.event.VerifyFailedEvent;
import com.tordevio.sdk.auth.event.VerifySucceededEvent;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.res.ResourceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Base of the top-level screens: a navigation drawer ({@code R.id.left_drawer} inside the layout's
 * DrawerLayout) that links every screen of the app.
 */
public abstract class InjectingActionBarDrawerActivity extends InjectingActionBarMotionActivity {
    /**
     * Filled by the subclass's own inject call in its onCreate, as in DashboardActivity, not by
     * this class.
     */
    @Inject protected SessionManager mSessionManager;
    @Inject protected IConfig mConfig;
    @Inject protected EventBus mEventBus;
    @Inject protected ResourceManager mResourceManager;

    /**
     * Read once in onCreate from the R.bool.is_tablet resource, so it follows the resource
     * qualifiers of the current configuration.
     */
    protected boolean mIsTablet;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Screen classes in drawer row order; position n of the ListView opens mDrawerTargets.get(n).
     */
    private final List<Class<?>> mDrawerTargets = new ArrayList<>();

    /**
     * Each use below calls it again rather than caching it; onResume also tolerates a null result.
     */
    protected abstract DrawerLayout getDrawerLayoutView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsTablet = getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * Needs the content view already set, since the DrawerLayout and R.id.left_drawer are looked
     * up in it; until this runs, mDrawerToggle stays null.
     */
    protected void setupNavigationDrawer() {
        final DrawerLayout drawer = getDrawerLayoutView();
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(mDrawerToggle);
        if (getSupportActionBar() != null) {
            // The Up indicator becomes the drawer toggle; onOptionsItemSelected gives the toggle
            // first claim on it.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        final ListView list = drawer.findViewById(R.id.left_drawer);
        list.setOnItemClickListener((parent, view, position, id) -> {
            drawer.closeDrawer(GravityCompat.START);
            // Relies on populateNavigationDrawer having filled the targets in the same order as
            // the titles.
            final Class<?> target = mDrawerTargets.get(position);
            if (!target.equals(getClass())) {
                // CLEAR_TOP means that if the target is already in the task, the activities above
                // it are finished rather than a new copy being stacked on top.
                startActivity(new Intent(this, target).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        // Can be called again later; it rebuilds both lists.
        populateNavigationDrawer();
    }

    /** Fills the drawer with a row for each screen of the app. */
    protected void populateNavigationDrawer() {
        final List<String> titles = new ArrayList<>();
        // Cleared so a repeat call does not append a second copy of the targets and push the
        // positions out of step with the titles.
        mDrawerTargets.clear();
        // Eight rows in fixed pairs; for example, position 2 is the documents title and opens
        // DocumentListActivity.
        titles.add(getString(R.string.title_dashboard));
        mDrawerTargets.add(DashboardActivity.class);
        titles.add(getString(R.string.title_loads));
        mDrawerTargets.add(LoadListActivity.class);
        titles.add(getString(R.string.title_documents));
        mDrawerTargets.add(DocumentListActivity.class);
        titles.add(getString(R.string.drivewyze_title));
        mDrawerTargets.add(DrivewyzeActivity.class);
        titles.add(getString(R.string.title_conversations));
        mDrawerTargets.add(ConversationListActivity.class);
        titles.add(getString(R.string.title_news));
        mDrawerTargets.add(NewsListActivity.class);
        titles.add(getString(R.string.title_videos));
        mDrawerTargets.add(VideoLibraryActivity.class);
        titles.add(getString(R.string.title_activity_settings));
        mDrawerTargets.add(SettingsActivity.class);
        final ListView list = getDrawerLayoutView().findViewById(R.id.left_drawer);
        // Each title becomes one row with the list_item_drawer layout, in insertion order.
        list.setAdapter(new ArrayAdapter<>(this, R.layout.list_item_drawer, titles));
    }

    /** Whether the drawer is closed when the screen comes back from the scan flow. */
    protected boolean shouldCloseDrawerForScanFlow() {
        // Defaults to false; a subclass returns true to have onResume shut the drawer.
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            // syncState runs after the state is restored, so the indicator matches whether the
            // drawer came back open or closed.
            mDrawerToggle.syncState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldCloseDrawerForScanFlow() && getDrawerLayoutView() != null) {
            // The false argument closes the drawer without animation, so it is already shut when
            // the screen appears.
            getDrawerLayoutView().closeDrawer(GravityCompat.START, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            // The toggle updates itself for the new configuration.
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle must see android.R.id.home first; otherwise the superclass treats home as Up
        // and finishes the screen.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The stored identity was refused by the backend; the screen that verifies it reacts. */
    public void onEvent(VerifyFailedEvent e) {
    }

    /** The backend answered the stored identity again; the screens that show it react. */
    public void onEvent(VerifySucceededEvent e) {
    }
}
