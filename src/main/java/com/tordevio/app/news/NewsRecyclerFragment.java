package com.tordevio.app.news;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordevio.app.R;
import com.tordevio.sdk.messaging.dao.NewsItem;

/**
 * Shows either a progress bar, the list, or a message. The message may appear over a list that has
 * an adapter.
 */
public class NewsRecyclerFragment extends Fragment {
  private ProgressBar mProgress;
  private TextView mMessage;

  private static final String LOG_TAG = NewsRecyclerFragment.class.getName();

  private RecyclerView mRecyclerView;
  /**
   * Stays -1 until setSelected finds a matching item.
   */
  private int mCurrentPosition = -1;

  public static NewsRecyclerFragment newInstance() {
    return new NewsRecyclerFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_news_list, container, false);

    mProgress = root.findViewById(R.id.news_list_progress);
    mMessage = root.findViewById(R.id.news_list_message);
    mRecyclerView = root.findViewById(R.id.news_recycler);
    mRecyclerView.addItemDecoration(
        new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);

    super.onViewCreated(view, savedInstanceState);
    // Starts in the progress state until setAdapter or setMessage is called.
    showProgress();
  }

  public void showProgress() {
    mRecyclerView.setVisibility(View.GONE);
    mMessage.setVisibility(View.GONE);
    mProgress.setVisibility(View.VISIBLE);
  }

  public void setAdapter(RecyclerView.Adapter adapter) {
    // Saves the scroll state before swapping adapters and restores it afterwards, so the list does
    // not jump back to the top.
    Parcelable parcel = mRecyclerView.getLayoutManager().onSaveInstanceState();
    NewsRecyclerAdapter newsAdapter = (NewsRecyclerAdapter) adapter;
    NewsRecyclerAdapter oldAdapter = (NewsRecyclerAdapter) mRecyclerView.getAdapter();
    int selected = oldAdapter != null ? oldAdapter.getSelected() : -1;

    Log.d(LOG_TAG, "Selection before update: " + selected);

    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setVisibility(View.VISIBLE);
    mMessage.setVisibility(View.GONE);
    mProgress.setVisibility(View.GONE);

    mRecyclerView.getLayoutManager().onRestoreInstanceState(parcel);

    // -1 is no selection and is not reapplied.
    if (selected >= 0) {
      newsAdapter.setSelected(selected);
    }
  }

  public void setMessage(String message) {
    mMessage.setText(message);
    mMessage.setVisibility(View.VISIBLE);

    // If we didn't find any news items, it won't have an adapter.
    if (mRecyclerView.getAdapter() == null) {
      mRecyclerView.setVisibility(View.GONE);
    }

    mProgress.setVisibility(View.GONE);
  }

  /**
   * Returns an item id, not a position. Returns 0 when there is no adapter or no item at the
   * selected index.
   */
  public long getSelectedItemId() {
    NewsRecyclerAdapter adapter = (NewsRecyclerAdapter) mRecyclerView.getAdapter();
    if (adapter == null) {
      return 0;
    } else {
      NewsItem item = adapter.getItem(adapter.getSelected());
      return (item == null ? 0 : item.getId());
    }
  }

  /**
   * Takes an item id, and 0 is ignored. An adapter must already be set.
   * If no item matches, the old selection stays, but the list is still redrawn.
   */
  public void setSelected(long itemId) {
    if (itemId == 0) {
      return;
    }

    Log.d(LOG_TAG, "setSelected(): " + itemId);
    NewsRecyclerAdapter adapter = (NewsRecyclerAdapter) mRecyclerView.getAdapter();
    int itemCount = adapter.getItemCount();

    for (int i = 0; i < itemCount; i++) {
      NewsItem item = adapter.getItem(i);
      if (item != null && item.getId() == itemId) {
        Log.d(LOG_TAG, "Found selection: " + i);
        adapter.setSelected(i);
        mCurrentPosition = i;
        break;
      }
    }

    adapter.notifyDataSetChanged();
  }
}
