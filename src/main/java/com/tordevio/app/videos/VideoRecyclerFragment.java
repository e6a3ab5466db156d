/*
 * Switches a library's video screen among a progress bar, the list and a message, as the host
 * calls the setters while loading proceeds.
 */
package com.tordevio.app.videos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordevio.app.R;
import com.tordevio.app.news.DividerItemDecoration;

/**
 * The videos of a library: a progress bar, the list, or a message (which may show over a list).
 */
public class VideoRecyclerFragment extends Fragment {
    private ProgressBar mProgress;
    private TextView mMessage;
    private RecyclerView mRecyclerView;

    public static VideoRecyclerFragment newInstance() {
        return new VideoRecyclerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are found here, so the setters below may be called only after onCreateView has
        // run; before that, the fields are null.
        final View root = inflater.inflate(R.layout.fragment_video_list, container, false);
        mProgress = root.findViewById(R.id.video_list_progress);
        mMessage = root.findViewById(R.id.video_list_message);
        mRecyclerView = root.findViewById(R.id.video_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        return root;
    }

    public void showProgress() {
        // Progress hides both the list and the message, even over a list already loaded.
        mRecyclerView.setVisibility(View.GONE);
        mMessage.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);
        mMessage.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
        // The list stays visible under the message only once an adapter was set, so a message
        // after loaded videos keeps them on screen; before any adapter, the message replaces the
        // list.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        mProgress.setVisibility(View.GONE);
    }
}
