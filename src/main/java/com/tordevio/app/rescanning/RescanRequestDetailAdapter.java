/*
 * Adapts a list of rescan pages for a ListView. Each row shows a label formatted from the page
 * number and document type, plus a thumbnail fetched through the injected Volley ImageLoader.
 * Injection happens in the constructor, so the loader is set before any row is drawn.
 */
package com.tordevio.app.rescanning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.tordevio.app.R;
import com.tordevio.sdk.scanning.RescanDocumentPage;
import com.tordevio.sdk.util.inject.InjectingApplication;

import java.util.List;

import javax.inject.Inject;

/**
 * The pages that a rescan request asks for, each with its thumbnail.
 */
public class RescanRequestDetailAdapter extends ArrayAdapter<RescanDocumentPage> {
    @Inject ImageLoader mImageLoader;

    public RescanRequestDetailAdapter(Context context, List<RescanDocumentPage> pages) {
        super(context, R.layout.list_item_rescan_page, pages);
        ((InjectingApplication) context.getApplicationContext()).getAppComponent().inject(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one. Both the label and the thumbnail URL
        // are set again below, so a reused row no longer shows its earlier page.
        final View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_rescan_page, parent, false);
        final RescanDocumentPage page = getItem(position);
        ((TextView) row.findViewById(R.id.page_label)).setText(getContext().getString(
                R.string.rescan_page_label, page.getPageNumber(), page.getDocumentType()));
        ((NetworkImageView) row.findViewById(R.id.page_thumbnail)).setImageUrl(page.getThumbnailUrl(), mImageLoader);
        return row;
    }
}
