/*
 * Feeds a RecyclerView with the items of one NewsFeed, taken once in the constructor from
 * getSortedNewsItems. Row creation, binding and opening are handed to NewsItemViewHelper in LIST
 * mode. The adapter tracks a single selected position, shown through each row's activated state. A
 * click moves the selection, and callers can read or set it.
 */
package com.tordevio.app.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tordevio.app.R;
import com.tordevio.sdk.messaging.dao.NewsFeed;
import com.tordevio.sdk.messaging.dao.NewsItem;

import java.util.List;

/**
 * The rows of a news feed, newest first. A tap selects the row and opens the item's detail.
 */
public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsItemViewHelper.ViewHolder> {
  private final Context mContext;
  private final NewsFeed mNewsFeed;
  private final List<NewsItem> mItems;
  private final String mClientKey;
  /**
   * -1 means no selection; no row position equals it, so no row is activated.
   */
  private int mSelected = -1;

  public NewsRecyclerAdapter(Context context, NewsFeed newsFeed, String clientKey) {
    mContext = context;
    mNewsFeed = newsFeed;
    mItems = newsFeed.getSortedNewsItems();
    mClientKey = clientKey;
  }

  public int getSelected() {
    return mSelected;
  }

  /**
   * Stores the position without notifying the adapter, so the caller must refresh the affected
   * rows for the activated state to show.
   */
  public void setSelected(int position) {
    mSelected = position;
  }

  /** The item at the position; null when the position is outside the list. */
  public NewsItem getItem(int position) {
    // Bounds check, so -1 (no selection) or a stale position gives null rather than an exception.
    return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
  }

  @Override
  public int getItemCount() {
    return mItems.size();
  }

  @Override
  public NewsItemViewHelper.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return NewsItemViewHelper.createViewHolder(
        LayoutInflater.from(mContext).inflate(R.layout.list_item_news, parent, false));
  }

  @Override
  public void onBindViewHolder(NewsItemViewHelper.ViewHolder holder, int position) {
    final NewsItem item = mItems.get(position);
    NewsItemViewHelper.bind(mContext, item, holder, mClientKey, mNewsFeed.getSlug(),
        NewsItemViewHelper.Display.LIST);
    holder.itemView.setActivated(position == mSelected);
    // The click reads holder.getAdapterPosition() rather than the bound position, because the
    // holder may have moved since it was bound. Both the previous row and the new row are
    // refreshed so that only the new one shows as activated.
    holder.itemView.setOnClickListener(v -> {
      final int previous = mSelected;
      mSelected = holder.getAdapterPosition();
      notifyItemChanged(previous);
      notifyItemChanged(mSelected);
      NewsItemViewHelper.launchDetails(mContext, item, mNewsFeed.getSlug(), false,
          NewsItemViewHelper.Display.LIST);
    });
  }
}
