/*
 * The dashboard screen. On create it injects itself, sets up the drawer, and asks the backend's
 * dashboard endpoint for items. The success path, the error path and each RefreshDashboardEvent
 * from the bus all end in showCards. showCards rebuilds every card from scratch: saved alerts from
 * Prefs first, then the last items fetched. Each card is a fragment chosen by the item's type and
 * placed in a fresh FrameLayout slot. mItems stays empty until a response parses, so a failed
 * fetch still shows the saved alerts.
 */
package com.tordevio.app.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tordevio.app.InjectingActionBarDrawerActivity;
import com.tordevio.app.Prefs;
import com.tordevio.app.R;
import com.tordevio.app.drivewyze.event.RefreshDashboardEvent;
import com.tordevio.app.todo.TodoManager;
import com.tordevio.sdk.loads.LoadManager;
import com.tordevio.sdk.util.DashboardItem;
import com.tordevio.sdk.util.FormRequest;
import com.tordevio.sdk.util.inject.InjectingApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The dashboard: a card for each alert that the app saved (Prefs) and for each item that the
 * backend sends, in order, by the item's type.
 */
public class DashboardActivity extends InjectingActionBarDrawerActivity {
    @Inject protected RequestQueue mRequestQueue;
    @Inject protected LoadManager mLoadManager;
    @Inject protected TodoManager mTodoManager;

    private LinearLayout mCards;
    private TextView mMessage;
    private List<DashboardItem> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
        setContentView(R.layout.activity_dashboard);
        mCards = findViewById(R.id.dashboard_cards);
        mMessage = findViewById(R.id.dashboard_message);
        setupNavigationDrawer();
        fetch();
    }

    @Override
    protected DrawerLayout getDrawerLayoutView() {
        return findViewById(R.id.drawer_layout);
    }

    private void fetch() {
        mMessage.setText(R.string.dashboard_loading);
        mRequestQueue.add(new FormRequest(Request.Method.GET, mConfig.getBaseUrl() + "dashboard", null,
                mLoadManager.createHeaders(),
                response -> {
                    try {
                        // On success, the loading message is hidden. The list from Arrays.asList
                        // is fixed-size, but showCards only copies it.
                        mItems = Arrays.asList(new Gson().fromJson(response, DashboardItem[].class));
                        mMessage.setVisibility(View.GONE);
                    } catch (JsonParseException e) {
                        // A body that fails to parse keeps the previous mItems and replaces the
                        // loading text with the error text.
                        mMessage.setText(R.string.dashboard_error);
                    }
                    showCards();
                },
                error -> {
                    mMessage.setText(R.string.dashboard_error);
                    // On a network error, the saved alerts are still shown.
                    showCards();
                }));
    }

    /**
     * The MainThread variant makes the bus deliver on the UI thread, which the view and fragment
     * changes need; the base class registers this screen in onPostCreate.
     */
    public void onEventMainThread(RefreshDashboardEvent event) {
        showCards();
    }

    /** Replaces the cards with the saved alerts' and the backend items'. */
    private void showCards() {
        // commitNow is not allowed once state is saved, so the rebuild is skipped; the next fetch
        // result or refresh event redraws.
        if (getSupportFragmentManager().isStateSaved() || isFinishing()) {
            return;
        }
        final FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // The old cards are removed in the same transaction that adds the new ones.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardFragment) {
                tx.remove(f);
            }
        }
        mCards.removeAllViews();
        // A fresh list, so adding the backend items never changes the list that Prefs returned.
        final List<DashboardItem> items = new ArrayList<>(Prefs.getDashboardAlerts(this));
        items.addAll(mItems);
        // Positions run across alerts and items together; with 2 saved alerts, the first backend
        // item gets position 2.
        for (int position = 0; position < items.size(); position++) {
            final Fragment card = createCard(items.get(position), position);
            // An item with no type, or one that yields no fragment, gets no slot.
            if (card != null) {
                final FrameLayout slot = new FrameLayout(this);
                // The slot gets a generated id and joins mCards before commitNow, so the
                // transaction can find its container.
                slot.setId(View.generateViewId());
                mCards.addView(slot);
                tx.add(slot.getId(), card);
            }
        }
        // Runs synchronously, so the cards exist when this method returns.
        tx.commitNow();
    }

    private Fragment createCard(DashboardItem item, int position) {
        if (item.getType() == null) {
            return null;
        }
        switch (item.getType()) {
        case NEWS:
            return NewsItemFragment.newInstance(item, position);
        case PAYROLL:
            return PayrollFragment.newInstance(item);
        case TODO:
            mTodoManager.setTodos(item.getProperties() == null ? null : item.getProperties().getAsJsonArray("todos"));
            return TodoItemFragment.newInstance(item);
        case TRUCK:
            return MyTruckFragment.newInstance(item);
        default:
            // Any other type gets a generic info card.
            return InfoCardFragment.newInstance(item);
        }
    }
}
