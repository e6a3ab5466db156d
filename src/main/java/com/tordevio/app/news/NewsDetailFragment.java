/*
 * Shows the title, date and body of one news item and marks the item read when its read time is
 * null. The item comes from a loader that ConversationManager creates from the item id in the
 * fragment's arguments. Arguments are set only through newInstance. onCreate injects the manager,
 * onCreateView binds the three text views, and onViewCreated starts the loader, so the load
 * callbacks find both the manager and the views ready. The feed slug is used only as the second
 * argument to markNewsAsRead.
 */
package com.tordevio.app.news;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.tordevio.app.R;
import com.tordevio.sdk.messaging.ConversationManager;
import com.tordevio.sdk.messaging.dao.NewsItem;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.tordevio.sdk.util.inject.InjectingFragment;

import java.util.Collections;

import javax.inject.Inject;

/**
 * One news item in full. Opening an unread item marks it read.
 */
public class NewsDetailFragment extends InjectingFragment
    implements LoaderManager.LoaderCallbacks<NewsItem> {
  /**
   * Bundle keys private to this fragment; callers supply the values through newInstance.
   */
  private static final String ARG_SLUG = "ARG_SLUG";
  private static final String ARG_ITEM_ID = "ARG_ITEM_ID";
  private static final String ARG_AUTO_PLAY = "ARG_AUTO_PLAY";

  @Inject ConversationManager mConversationManager;

  private TextView mTitle;
  private TextView mDate;
  private TextView mBody;

  public static NewsDetailFragment newInstance(String slug, long itemId, boolean autoPlay) {
    final Bundle args = new Bundle();
    args.putString(ARG_SLUG, slug);
    args.putLong(ARG_ITEM_ID, itemId);
    args.putBoolean(ARG_AUTO_PLAY, autoPlay);
    final NewsDetailFragment fragment = new NewsDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((InjectingApplication) requireContext().getApplicationContext()).getAppComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.fragment_news_detail, container, false);
    mTitle = root.findViewById(R.id.news_detail_title);
    mDate = root.findViewById(R.id.news_detail_date);
    mBody = root.findViewById(R.id.news_detail_body);
    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Loader id 0 with no args, because onCreateLoader reads the item id from the fragment
    // arguments. initLoader reuses an existing loader with this id, so a view recreated on the
    // same fragment gets the last result again.
    LoaderManager.getInstance(this).initLoader(0, null, this);
  }

  @Override
  public Loader<NewsItem> onCreateLoader(int id, Bundle args) {
    return mConversationManager.createNewsItemLoader(getArguments().getLong(ARG_ITEM_ID));
  }

  @Override
  public void onLoadFinished(Loader<NewsItem> loader, NewsItem item) {
    // A null result shows a not-found message in the title and leaves the date and body as they
    // were.
    if (item == null) {
      mTitle.setText(R.string.news_item_not_found);
      return;
    }
    mTitle.setText(item.getTitle());
    // A missing publish date shows as empty text; otherwise the date follows the device's date
    // format.
    mDate.setText(item.getPublishedAt() == null ? ""
        : DateFormat.getDateFormat(getContext()).format(item.getPublishedAt()));
    mBody.setText(item.getBody());
    // Only items whose read time is null are marked. The item goes to the manager as a one-item
    // list together with the slug from the arguments.
    if (item.getReadAt() == null) {
      mConversationManager.markNewsAsRead(Collections.singletonList(item),
          getArguments().getString(ARG_SLUG));
    }
  }

  @Override
  public void onLoaderReset(Loader<NewsItem> loader) {}
}
