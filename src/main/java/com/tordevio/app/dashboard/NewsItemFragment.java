package com.tordevio.app.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.android.volley.toolbox.ImageLoader;
import com.tordevio.app.R;
import com.tordevio.app.analytics.Analytics;
import com.tordevio.app.news.NewsItemViewHelper;
import com.tordevio.app.news.NewsListActivity;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.messaging.dao.NewsFeed;
import com.tordevio.sdk.messaging.dao.NewsItem;
import com.tordevio.sdk.messaging.event.SynchronizeFailedEvent;
import com.tordevio.sdk.messaging.event.SynchronizeSucceededEvent;
import com.tordevio.sdk.messaging.event.UnreadNewsCountLoadedEvent;
import com.tordevio.sdk.util.DashboardItem;
import com.tordevio.sdk.util.inject.InjectingApplication;

import javax.inject.Inject;

public class NewsItemFragment extends DashboardFragment implements LoaderManager.LoaderCallbacks<NewsFeed> {
  private static final String LOG_TAG = NewsItemFragment.class.getName();

  protected NewsFeed mNewsFeed;
  protected String mNewsFeedSlug;

  @Inject
  protected ConversationManager mConversationManager;
  @Inject
  protected ImageLoader mImageLoader;

  protected boolean mIsTablet;

  protected int mLoaderId;
  protected ProgressBar mProgress;
  protected View mNewsView;
  protected View mEmptyMessage;
  protected View mErrorMessage;
  protected View mDivider;
  protected View mFooter;
  protected Integer mUnreadCount;
  protected SyncState mSyncState = SyncState.NONE;

  public static NewsItemFragment newInstance(DashboardItem item, int position) {
    NewsItemFragment f = new NewsItemFragment();

    Bundle args = new Bundle();

    args.putParcelable(ARG_DASHBOARD_ITEM, item);
    args.putInt("ARG_ITEM_POSITION", position);
    f.setArguments(args);

    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    InjectingApplication app = (InjectingApplication)getActivity().getApplicationContext();
    app.getAppComponent().inject(this);

    mNewsFeedSlug = mDashboardItem.getNewsFeed();

    if (getArguments().containsKey("ARG_ITEM_POSITION")) {
      // Unique loader id for the given position.
      mLoaderId = getArguments().getInt("ARG_ITEM_POSITION") + 18;
    } else {
      Log.e(LOG_TAG, "No Item Position specified.");
    }

    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup v = (ViewGroup)inflater.inflate(R.layout.dashboard_card_news, container, false);
    setRootView(v);

    updateHeader(v);

    mIsTablet = getResources().getBoolean(R.bool.is_tablet);

    mProgress = v.findViewById(R.id.progress);
    mNewsView = v.findViewById(R.id.layout_news_item);
    mEmptyMessage = v.findViewById(R.id.layout_empty_inbox);
    mErrorMessage = v.findViewById(R.id.layout_error);
    mDivider = v.findViewById(R.id.divider);
    mFooter = v.findViewById(R.id.layout_dashboard_footer_action);

    mFooter.setOnClickListener(view -> viewNewsList(view, null));
    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    refresh();
  }

  protected void showProgress() {
    mProgress.setVisibility(View.VISIBLE);
    mNewsView.setVisibility(View.GONE);
    mEmptyMessage.setVisibility(View.GONE);
    mErrorMessage.setVisibility(View.GONE);
    toggleFooter(false);
  }

  protected void showNews() {
    mProgress.setVisibility(View.GONE);
    mNewsView.setVisibility(View.VISIBLE);
    mEmptyMessage.setVisibility(View.GONE);
    mErrorMessage.setVisibility(View.GONE);
  }

  protected void showEmptyInboxMessage() {
    mProgress.setVisibility(View.GONE);
    mNewsView.setVisibility(View.GONE);
    mEmptyMessage.setVisibility(View.VISIBLE);
    mErrorMessage.setVisibility(View.GONE);
    toggleFooter(false);
  }

  protected void showErrorMessage() {
    mProgress.setVisibility(View.GONE);
    mNewsView.setVisibility(View.GONE);
    mEmptyMessage.setVisibility(View.GONE);
    mErrorMessage.setVisibility(View.VISIBLE);
    toggleFooter(false);
  }

  protected void toggleFooter(boolean display) {
    if (display == true) {
      mDivider.setVisibility(View.VISIBLE);
      mFooter.setVisibility(View.VISIBLE);
    } else {
      mDivider.setVisibility(View.GONE);
      mFooter.setVisibility(View.GONE);
    }
  }

  protected void sync() {
    mConversationManager.sync(false);
    showProgress();
  }

  protected void refresh() {
    if (getActivity() != null) {
      getActivity().getSupportLoaderManager().restartLoader(mLoaderId, null, this);
    }
  }

  public void viewNewsList(View view, Long itemId) {
    Intent newsList = new Intent(getActivity(), NewsListActivity.class);
    newsList.putExtra(NewsListActivity.ARG_NEWS_TITLE, mDashboardItem.getHeader());
    if (mNewsFeedSlug != null) {
      newsList.putExtra(NewsListActivity.ARG_NEWS_FEED_SLUG, mNewsFeedSlug);
    }

    if (itemId != null) {
      newsList.putExtra(NewsListActivity.ARG_NEWS_ITEM_ID, itemId);
    }

    Analytics.logEvent(Analytics.DashboardEvent.DASHBOARD_NEWS_LIST);
    getActivity().startActivity(newsList);
    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
  }

  protected void onLoadComplete(NewsFeed data) {
    if (data == null) {
      switch (mSyncState) {
      case NONE:
        sync();
        break;
      case SUCCESS:
        showEmptyInboxMessage();
        break;
      case FAILURE:
        showErrorMessage();
        break;
      }
    } else {
      if (data.getNewsItems().size() > 0) {
        mConversationManager.loadUnreadNewsCount(mNewsFeedSlug);
        int unreadCount = 0;
        for (NewsItem item : data.getNewsItems()) {
          if (item.getReadAt() == null && item.getDeletedAt() == null) {
            unreadCount++;
          }
        }
        mUnreadCount = unreadCount;
        final NewsItem item = data.getSortedNewsItems().get(0);
        NewsItemViewHelper.ViewHolder vh = NewsItemViewHelper.createViewHolder(mNewsView);
        NewsItemViewHelper.bind(getActivity(), item, vh, mConfig.getClientKey(),
                                mNewsFeedSlug, NewsItemViewHelper.Display.DASHBOARD);
        showNews();
        updateUnreadCount(mUnreadCount);
        mNewsView.setOnClickListener(view -> {
          if (mIsTablet) {
            viewNewsList(view, item.getId());
          } else {
            NewsItemViewHelper.launchDetails(getContext(), item, mNewsFeedSlug, false,
                                             NewsItemViewHelper.Display.DASHBOARD);
          }
        });
        toggleFooter(true);
      } else {
        updateUnreadCount(0);
        showEmptyInboxMessage();
      }
    }
  }

  protected void updateUnreadCount(Integer unread) {
    TextView label = mFooter.findViewById(R.id.label_view_all);

    if (unread != null && unread == 0) {
      mNewsView.setVisibility(View.GONE);
    } else {
      mNewsView.setVisibility(View.VISIBLE);
    }

    if (unread != null && unread > 0) {
      label.setText(getString(R.string.label_view_all_news_count, unread));
    } else {
      label.setText(getString(R.string.label_view_all_news));
    }
  }

  public void onEventMainThread(SynchronizeSucceededEvent event) {
    mSyncState = SyncState.SUCCESS;
    refresh();
  }

  public void onEventMainThread(SynchronizeFailedEvent event) {
    mSyncState = SyncState.FAILURE;
    refresh();
  }

  public void onEvent(UnreadNewsCountLoadedEvent event) {
    if ((event.getSlug() == null && mNewsFeedSlug == null) ||
        (mNewsFeedSlug != null) && mNewsFeedSlug.equals(event.getSlug())) {
      Integer unread = event.getCount();
      mUnreadCount = unread;
      updateUnreadCount(unread);
    }
  }

  @Override
  public AsyncTaskLoader<NewsFeed> onCreateLoader(int id, Bundle args) {
    if (mLoaderId == id) {
      return mConversationManager.createNewsFeedLoader(mNewsFeedSlug);
    }

    return null;
  }

  @Override
  public void onLoadFinished(Loader<NewsFeed> loader, NewsFeed data) {
    if (mLoaderId == loader.getId()) {
      try {
        mNewsFeed = data;
        onLoadComplete(data);
      } catch (Exception e) {
        Log.w(LOG_TAG, "Error loading displaying news feed: ", e);
      }
    }
  }

  @Override
  public void onLoaderReset(Loader<NewsFeed> loader) {
  }

  public enum SyncState {
    SUCCESS, FAILURE, NONE
  }
}
