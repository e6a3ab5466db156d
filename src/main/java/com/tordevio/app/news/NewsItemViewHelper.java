package com.tordevio.app.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tordevio.app.R;
import com.tordevio.sdk.messaging.dao.NewsItem;

/**
 * Shows one news item in a row (the news list, or the dashboard's news card) and opens its detail.
 */
public final class NewsItemViewHelper {

  /** Where the item is shown. */
  public enum Display {
    DASHBOARD,
    LIST
  }

  /** The views of a news row (layout list_item_news). */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    final TextView mTitle;
    final TextView mDate;
    final TextView mSummary;
    final View mUnread;

    ViewHolder(View root) {
      super(root);
      mTitle = root.findViewById(R.id.news_item_title);
      mDate = root.findViewById(R.id.news_item_date);
      mSummary = root.findViewById(R.id.news_item_summary);
      mUnread = root.findViewById(R.id.news_item_unread);
    }
  }

  private NewsItemViewHelper() {}

  public static ViewHolder createViewHolder(View root) {
    return new ViewHolder(root);
  }

  /** Fills the row: title (bold and marked while unread), date and the start of the body. */
  public static void bind(Context context, NewsItem item, ViewHolder holder, String clientKey,
      String slug, Display display) {
    final boolean unread = item.getReadAt() == null;
    holder.mTitle.setText(item.getTitle());
    holder.mTitle.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
    holder.mUnread.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
    holder.mDate.setText(item.getPublishedAt() == null ? ""
        : DateFormat.getDateFormat(context).format(item.getPublishedAt()));
    holder.mSummary.setText(item.getBody());
    holder.mSummary.setMaxLines(display == Display.DASHBOARD ? 2 : 3);
  }

  /**
   * Opens the item: in the list's detail pane on a tablet, else in its own screen.
   */
  public static void launchDetails(Context context, NewsItem item, String slug, boolean autoPlay,
      Display display) {
    if (display == Display.LIST && context.getResources().getBoolean(R.bool.is_tablet)) {
      ((FragmentActivity) context).getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.news_detail_container,
              NewsDetailFragment.newInstance(slug, item.getId(), autoPlay))
          .commit();
    } else {
      context.startActivity(new Intent(context, NewsDetailActivity.class)
          .putExtra(NewsListActivity.ARG_NEWS_FEED_SLUG, slug)
          .putExtra(NewsListActivity.ARG_NEWS_ITEM_ID, (long) item.getId())
          .putExtra(NewsListActivity.ARG_NEWS_AUTO_PLAY, autoPlay));
    }
  }
}
