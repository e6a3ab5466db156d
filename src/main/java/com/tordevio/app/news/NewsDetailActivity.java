/*
 * Hosts one NewsDetailFragment on its own screen. The fragment is built from the feed slug, item
 * id and auto-play flag, which arrive as intent extras under NewsListActivity's keys. Injection
 * runs before the layout is set.
 */
package com.tordevio.app.news;

import android.os.Bundle;

import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.R;
import com.tordevio.sdk.util.inject.InjectingApplication;

/**
 * A news item on its own screen (phones), from the extras of NewsListActivity.
 */
public class NewsDetailActivity extends InjectingActionBarMotionActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((InjectingApplication) getApplicationContext()).getAppComponent().inject(this);
    setContentView(R.layout.activity_news_detail);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // On recreation the fragment manager restores the earlier fragment itself, so a replace here
    // would put a second, fresh fragment over it.
    if (savedInstanceState == null) {
      // A missing item id extra reaches the fragment as 0, and a missing auto-play flag reaches it
      // as false.
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.news_detail_container, NewsDetailFragment.newInstance(
              getIntent().getStringExtra(NewsListActivity.ARG_NEWS_FEED_SLUG),
              getIntent().getLongExtra(NewsListActivity.ARG_NEWS_ITEM_ID, 0),
              getIntent().getBooleanExtra(NewsListActivity.ARG_NEWS_AUTO_PLAY, false)))
          .commit();
    }
  }
}
