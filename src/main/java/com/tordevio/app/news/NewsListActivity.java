package com.tordevio.app.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.tordevio.app.InjectingActionBarDrawerActivity;
import com.tordevio.app.R;
import com.tordevio.sdk.messaging.dao.NewsFeed;
import com.tordevio.sdk.messaging.dao.NewsItem;
import com.tordevio.sdk.messaging.event.MarkedAsReadCompletedEvent;
import com.tordevio.sdk.messaging.event.SynchronizeFailedEvent;
import com.tordevio.sdk.messaging.event.SynchronizeSucceededEvent;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.inject.InjectingApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows the items of one news feed, loaded through a loader and refreshed on sync events. The feed
 * comes from the slug extra, which is null if absent.
 */
public class NewsListActivity extends InjectingActionBarDrawerActivity
    implements LoaderManager.LoaderCallbacks {

  private static final String LOG_TAG = NewsListActivity.class.getName();

  public static final String ARG_NEWS_FEED_SLUG = "ARG_NEWS_FEED_SLUG";
  public static final String ARG_NEWS_TITLE = "ARG_NEWS_TITLE";
  public static final String ARG_NEWS_ITEM_ID = "ARG_NEWS_ITEM_ID";
  public static final String ARG_NEWS_AUTO_PLAY = "ARG_NEWS_AUTO_PLAY";

  public static final String TAG_NEWS_LIST_FRAGMENT = "TAG_NEWS_LIST_FRAGMENT";

  public static final String READ_ALL_DIALOG_KEY = "READ_ALL_DIALOG_KEY";

  @Inject protected IConfig mConfig;

  protected NewsFeed mNewsFeed;
  protected boolean mDialogShowing;

  /**
   * Stays NONE until a sync event arrives. onLoadComplete uses it to choose what to show when no
   * feed has been loaded.
   */
  protected SyncState mSyncState = SyncState.NONE;

  private String mNewsFeedSlug;
  /**
   * An item id to select once, after the first load that has items. 0 means none, and it is reset
   * to 0 once applied.
   */
  private long mSelectedItemId;

  public enum SyncState {
    SUCCESS,
    FAILURE,
    NONE
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
    setContentView(R.layout.activity_news_list);

    if (getIntent().hasExtra(ARG_NEWS_FEED_SLUG)) {
      mNewsFeedSlug = getIntent().getStringExtra(ARG_NEWS_FEED_SLUG);
    }

    if (getIntent().hasExtra(ARG_NEWS_TITLE)) {
      String title = getIntent().getStringExtra(ARG_NEWS_TITLE);
      getSupportActionBar().setTitle(title);
    }

    // Runs only on a fresh start. After recreation the fragment manager restores both fragments
    // itself, so adding them again would stack duplicates. The item-id extra is not re-read then,
    // so mSelectedItemId stays 0.
    if (savedInstanceState == null) {
      setupNavigationDrawer();

      NewsRecyclerFragment frag = NewsRecyclerFragment.newInstance();
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.news_container, frag, TAG_NEWS_LIST_FRAGMENT)
          .commit();

      if (getIntent().hasExtra(ARG_NEWS_ITEM_ID)) {
        mSelectedItemId = getIntent().getLongExtra(ARG_NEWS_ITEM_ID, 0);
        boolean autoPlay = getIntent().getBooleanExtra(ARG_NEWS_AUTO_PLAY, false);
        // Navigate directly to detail view
        NewsDetailFragment detailFragment =
            NewsDetailFragment.newInstance(mNewsFeedSlug, mSelectedItemId, autoPlay);

        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.news_detail_container, detailFragment)
            .commit();
      }

      // Syncs only on a fresh start, so a configuration change does not trigger another sync.
      mConversationManager.sync(false);
    }
  }

  protected void refresh() {
    Log.d(LOG_TAG, "Starting news database loader " + 8);
    // Uses restartLoader, not initLoader, so every call discards the old result and reloads. The
    // id must match the cases in onCreateLoader and onLoadFinished.
    getSupportLoaderManager().restartLoader(8, null, this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    refresh();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The dialog itself is not saved. This flag lets onRestoreInstanceState show it again.
    outState.putBoolean(READ_ALL_DIALOG_KEY, mDialogShowing);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

    mDialogShowing = savedInstanceState.getBoolean(READ_ALL_DIALOG_KEY);

    // The dialog is not cancelable, so only its two buttons clear this flag.
    if (mDialogShowing) {
      showReadAllDialog();
    }
  }

  @Override
  protected DrawerLayout getDrawerLayoutView() {
    return findViewById(R.id.drawer_layout);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.news_list, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    switch (id) {
      case R.id.menu_action_edit:
        showReadAllDialog();
        break;

      default:
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  private void showReadAllDialog() {
    // Set before show() so that a state save while the dialog is open records it.
    mDialogShowing = true;

    new AlertDialog.Builder(this)
        .setTitle(getString(R.string.read_all_dialog_title))
        .setPositiveButton(
            getString(R.string.read_all_dialog_positive),
            (dialogInterface, which) -> {
              mDialogShowing = false;
              List<NewsItem> items = new ArrayList<>();

              // Marks items read locally first, so the redraw below shows them read at once. Only
              // unread items are collected, so already-read ones are not sent again. If none are
              // unread, or the feed has no item list, an empty list is still sent.
              if (mNewsFeed != null && mNewsFeed.getNewsItems() != null) {
                for (NewsItem item : mNewsFeed.getNewsItems()) {
                  if (item.getReadAt() == null) {
                    items.add(item);
                    item.setReadAt(new Date());
                  }
                }
              }

              onLoadComplete();

              mConversationManager.markNewsAsRead(items, mNewsFeedSlug);
              mConversationManager.sync(true);
            })
        .setNegativeButton(
            getString(R.string.read_all_dialog_negative),
            (dialogInterface, which) -> {
              mDialogShowing = false;
            })
        .setCancelable(false)
        .show();
  }

  protected NewsRecyclerFragment getListFragment() {
    return (NewsRecyclerFragment)
        getSupportFragmentManager().findFragmentByTag(TAG_NEWS_LIST_FRAGMENT);
  }

  /**
   * Decides between a message and the list. With no feed, FAILURE shows the error and SUCCESS
   * shows the empty text. NONE starts a sync and returns early, skipping the menu refresh; a later
   * sync event calls back in here.
   */
  private void onLoadComplete() {
    if (mNewsFeed == null) {
      Log.d(LOG_TAG, "NewsFeed is null: " + mSyncState);

      switch (mSyncState) {
        case FAILURE:
          String error = getString(R.string.news_feed_error);
          getListFragment().setMessage(error);
          break;

        case NONE:
          mConversationManager.sync(false);

          return;

        case SUCCESS:
          String empty = getString(R.string.dashboard_news_empty);
          getListFragment().setMessage(empty);
          break;
      }
    } else {
      if (mNewsFeed.getNewsItems() == null || mNewsFeed.getNewsItems().isEmpty()) {
        if (mNewsFeed.getName() != null && mNewsFeed.getName().length() > 0) {
          getSupportActionBar().setTitle(mNewsFeed.getName());
        }

        Log.d(LOG_TAG, "NewsFeed list is empty");
        String msg = getString(R.string.news_feed_empty);
        getListFragment().setAdapter(new NewsRecyclerAdapter(this, mNewsFeed, mConfig.getClientKey()));
        getListFragment().setMessage(msg);
      } else {
        // Keeps the selected item's id rather than its position, so the selection survives the
        // adapter swap even if items move.
        long selectedId = getListFragment().getSelectedItemId();
        Log.d(LOG_TAG, "Selection before update: " + selectedId);

        if (mNewsFeed.getName() != null && mNewsFeed.getName().length() > 0) {
          getSupportActionBar().setTitle(mNewsFeed.getName());
        }

        getListFragment()
            .setAdapter(new NewsRecyclerAdapter(this, mNewsFeed, mConfig.getClientKey()));

        // A selection from the intent wins over the previous one and is then cleared, so it
        // applies only once.
        if (mSelectedItemId > 0) {
          getListFragment().setSelected(mSelectedItemId);
          mSelectedItemId = 0;
        } else {
          getListFragment().setSelected(selectedId);
        }
      }
    }

    invalidateOptionsMenu();
  }

  public void onEvent(MarkedAsReadCompletedEvent event) {
    refresh();
  }

  public void onEventMainThread(SynchronizeSucceededEvent e) {
    mSyncState = SyncState.SUCCESS;
    refresh();
  }

  /**
   * A failed sync does not reload. It redraws from the feed already held, so the error text
   * appears only when no feed has loaded.
   */
  public void onEventMainThread(SynchronizeFailedEvent event) {
    Log.d(LOG_TAG, "Sync failed.");
    mSyncState = SyncState.FAILURE;
    onLoadComplete();
  }

  @Override
  public AsyncTaskLoader<NewsFeed> onCreateLoader(int id, Bundle args) {
    switch (id) {
      case 8:
        Log.d(mConfig.getTag(), "Initialized NewsListActivity loader");
        return mConversationManager.createNewsFeedLoader(mNewsFeedSlug);
    }
    // Any other id gets no loader.
    return null;
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    switch (loader.getId()) {
      case 8:
        mNewsFeed = (NewsFeed) data;
        Log.d(LOG_TAG, "NewsListActivity loader finished.");
        onLoadComplete();
        break;
    }
  }

  @Override
  public void onLoaderReset(Loader loader) {}

  /**
   * Two intents match when they share a non-null component and the same slug extra; both null
   * counts as equal. Other extras, such as the item id, are ignored.
   */
  public static boolean compareIntents(Intent x, Intent y) {

    if (x.getComponent() == null
        || y.getComponent() == null
        || !x.getComponent().equals(y.getComponent())) {

      return false;
    }

    String xSlug = x.getStringExtra(ARG_NEWS_FEED_SLUG);
    String ySlug = y.getStringExtra(ARG_NEWS_FEED_SLUG);

    return (xSlug == null && ySlug == null)
        || (xSlug != null && xSlug.equals(ySlug));
  }
}
