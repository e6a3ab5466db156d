package com.tordevio.app.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevio.app.R;
import com.tordevio.sdk.util.DashboardItem;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.inject.InjectingFragment;
import com.tordevio.sdk.util.res.ResourceManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

import javax.inject.Inject;

/**
 * Base of the dashboard's cards: the card's item comes in the arguments (ARG_DASHBOARD_ITEM), and
 * its header shows the item's header and icon. A card with onEvent methods is on the bus while it
 * is started.
 */
public abstract class DashboardFragment extends InjectingFragment {
    public static final String ARG_DASHBOARD_ITEM = "ARG_DASHBOARD_ITEM";

    @Inject protected IConfig mConfig;
    @Inject protected EventBus mEventBus;
    @Inject protected ResourceManager mResourceManager;

    protected DashboardItem mDashboardItem;
    protected View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDashboardItem = getArguments().getParcelable(ARG_DASHBOARD_ITEM);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mEventBus != null && hasEventMethods() && !mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    public void onStop() {
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
        super.onStop();
    }

    /** The bus refuses a subscriber without onEvent methods. */
    private boolean hasEventMethods() {
        for (Method m : getClass().getMethods()) {
            if (m.getName().startsWith("onEvent")) {
                return true;
            }
        }
        return false;
    }

    protected void setRootView(View v) {
        mRootView = v;
    }

    /** Shows the item's header and its icon (a drawable named by the icon's reference). */
    protected void updateHeader(View v) {
        ((TextView) v.findViewById(R.id.dashboard_header_title)).setText(mDashboardItem.getHeader());
        final ImageView icon = v.findViewById(R.id.dashboard_header_icon);
        final int res = mDashboardItem.getIcon() == null || mDashboardItem.getIcon().getIconRef() == null ? 0
                : getResources().getIdentifier(mDashboardItem.getIcon().getIconRef(), "drawable", requireContext().getPackageName());
        icon.setImageResource(res);
        icon.setVisibility(res == 0 ? View.GONE : View.VISIBLE);
    }
}
