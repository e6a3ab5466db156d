/*
 * Binds each video of a library to a title row and, on tap, starts VideoActivity through the
 * hosting activity, so the result arrives in that activity's onActivityResult.
 */
package com.tordevio.app.videos;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordevio.app.R;
import com.tordevio.sdk.messaging.dao.Video;
import com.tordevio.sdk.messaging.dao.VideoLibrary;

import java.util.List;

/**
 * The rows of a video library. A tap plays the video in VideoActivity, whose result (complete or
 * partial) comes back to the library screen under VIDEO_ACTIVITY_REQUEST_CODE.
 */
public class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerAdapter.ViewHolder> {
    private final Activity mActivity;
    private final List<Video> mVideos;

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;

        ViewHolder(View root) {
            super(root);
            mTitle = root.findViewById(R.id.video_title);
        }
    }

    public VideoRecyclerAdapter(Activity activity, VideoLibrary library) {
        mActivity = activity;
        mVideos = library.getVideos();
    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.list_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Video video = mVideos.get(position);
        holder.mTitle.setText(video.getTitle());
        // The listener is set again on every bind, so a recycled row opens the video now at its
        // position, not the one it showed before.
        holder.itemView.setOnClickListener(v -> {
            final Intent intent = new Intent(mActivity, VideoActivity.class)
                    .putExtra(VideoActivity.VIDEO_ID, (long) video.getId());
            // A video with a URL is played by its adaptive URL, and only one without is sent by
            // handle, so exactly one of the two extras is set.
            if (video.getVideoUrl() != null) {
                intent.putExtra(VideoActivity.ADAPTIVE_VIDEO_URL_EXTRA, video.getVideoUrl());
            } else {
                intent.putExtra(VideoActivity.VIDEO_HANDLE, video.getHandle());
            }
            mActivity.startActivityForResult(intent, VideoLibraryActivity.VIDEO_ACTIVITY_REQUEST_CODE);
        });
    }
}
