/*
 * Binds LoadListItem entries to list rows: one row per load, plus an optional history link as the
 * last row. fromLoads builds the items, pairing each load with the rescan request whose client
 * load id matches the load id. getView chooses a view by item type. Load rows reuse views through
 * a ViewHolder kept in the view tag, and the mSelected index highlights one row on tablets only.
 */
package com.tordevio.app.loads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevio.app.R;
import com.tordevio.sdk.loads.Load;
import com.tordevio.sdk.loads.Stop;
import com.tordevio.sdk.scanning.RescanRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class LoadListAdapter extends ArrayAdapter<LoadListItem> {
    protected final List<LoadListItem> mListItems;
    protected Context mContext;
    /**
     * -1 means no selection. It is only compared with the row position in getLoadView, and only on
     * tablets.
     */
    protected int mSelected = -1;

    public LoadListAdapter(Context context, List<LoadListItem> loads) {
        super(context, R.layout.list_item_load, loads);
        mContext = context;
        // The same list object is handed to ArrayAdapter, so mListItems and getItem/getCount see
        // the same items.
        mListItems = loads;
    }

    public static LoadListAdapter fromLoads(
            Context context, List<Load> loads, List<RescanRequest> rescanRequests, boolean showHistory) {
        LinkedList<LoadListItem> listItems = new LinkedList<LoadListItem>();

        // Keyed by client load id. If two requests share an id, the later one in the list replaces
        // the earlier.
        Map<String, RescanRequest> rescanMap = new HashMap<String, RescanRequest>();

        // Both lists must be non-null; an empty list just yields no rescan matches or no load
        // rows.
        for (RescanRequest request : rescanRequests) {
            rescanMap.put(request.getClientLoadId(), request);
        }

        for (Load load : loads) {
            LoadListItem item =
                    LoadListItem.load(load, rescanMap.containsKey(load.getId()) ? rescanMap.get(load.getId()) : null);
            listItems.add(item);
        }

        if (showHistory) {
            // The history link is always the last item, after every load.
            listItems.addLast(LoadListItem.historyLink());
        }

        return new LoadListAdapter(context, listItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoadListItem item = mListItems.get(position);

        switch (item.getItemType()) {
            case LOAD:
                return getLoadView(position, item.getLoad(), item.getRescanRequest() != null, convertView);
            case HISTORY_LINK:
                return getHistoryLinkView();
            default:
                // Any item type other than LOAD or HISTORY_LINK fails fast instead of drawing a
                // blank row.
                throw new RuntimeException("Invalid LoadListItem Type");
        }
    }

    protected View getHistoryLinkView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The history view is inflated fresh each time and given no tag, so it is never reused as
        // a load row.
        return layoutInflater.inflate(R.layout.list_item_history_link, null);
    }

    protected View getLoadView(int position, Load load, boolean rescanRequested, View convertView) {
        ViewHolder holder;
        // A recycled view without a tag, such as a history link row, is replaced by a newly
        // inflated one, so a holder always exists below.
        if (convertView == null || convertView.getTag() == null) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item_load, null);
            holder = new ViewHolder();
            holder.customerName = convertView.findViewById(R.id.customer_name);
            holder.shipper = convertView.findViewById(R.id.short_shipper);
            holder.consignee = convertView.findViewById(R.id.short_consignee);
            holder.loadNumber = convertView.findViewById(R.id.load_number);
            holder.displayIdentifierTitle = convertView.findViewById(R.id.display_identifier_title);
            holder.pickup = convertView.findViewById(R.id.pickup);
            holder.pickupTitle = convertView.findViewById(R.id.pickup_title);
            holder.status = convertView.findViewById(R.id.status);
            holder.loadStatusTitle = convertView.findViewById(R.id.load_status_title);
            holder.rescanRequestIcon = convertView.findViewById(R.id.rescan_request);
            holder.currentIndicator = convertView.findViewById(R.id.current_indicator);
            convertView.setTag(holder);
        }
        // The background is set on every bind because a recycled view may still carry the
        // highlight from another position.
        boolean isTablet = convertView.getResources().getBoolean(R.bool.is_tablet);
        if (position == mSelected && isTablet) {
            convertView.setBackgroundColor(
                    convertView.getResources().getColor(R.color.list_selected_gray));
        } else {
            convertView.setBackgroundColor(
                    convertView.getResources().getColor(android.R.color.transparent));
        }
        holder = (ViewHolder) convertView.getTag();
        if (load.getCustomerName() != null) {
            holder.customerName.setVisibility(View.VISIBLE);
            holder.customerName.setText(load.getCustomerName());
        } else {
            holder.customerName.setVisibility(View.GONE);
        }

        if (load.getShipper() != null) {
            holder.shipper.setVisibility(View.VISIBLE);
            holder.shipper.setText(load.getShipper().getCityState());
        } else {
            holder.shipper.setVisibility(View.GONE);
        }

        if (load.getConsignee() != null) {
            holder.consignee.setVisibility(View.VISIBLE);
            holder.consignee.setText(load.getConsignee().getCityState());
        } else {
            holder.consignee.setVisibility(View.GONE);
        }

        holder.loadNumber.setText(load.getDisplayIdentifier());
        holder.status.setText(load.getLoadStatusLabel());

        // INVISIBLE rather than GONE keeps the indicator's space, so rows line up whether or not a
        // load is current.
        holder.currentIndicator.setVisibility(load.getCurrent() ? View.VISIBLE
                                                                : View.INVISIBLE);
        // Missing titles fall back to built-in labels, so reused rows never keep another load's
        // title.
        if (load.getLoadStatusTitle() != null) {
            holder.loadStatusTitle.setText(load.getLoadStatusTitle());
        } else {
            holder.loadStatusTitle.setText(convertView.getResources().getString(R.string.label_status));
        }
        if (load.getDisplayIdentifierTitle() != null) {
            holder.displayIdentifierTitle.setText(load.getDisplayIdentifierTitle());
        } else {
            holder.displayIdentifierTitle.setText(
                    convertView.getResources().getString(R.string.label_load_number));
        }

        Stop currentStop = load.getCurrentStop();
        if (currentStop != null) {
            String stopType = currentStop.getStopType();
            String stopTypeLabel = currentStop.getStopTypeLabel();

            // A non-blank label replaces the stop type. For example, type "X" with label "  "
            // still shows "X", because the label is blank after trimming.
            if (stopTypeLabel != null && stopTypeLabel.trim().length() > 0) {
                stopType = stopTypeLabel;
            }
            holder.pickupTitle.setText(stopType);
        } else {
            if (load.getPickupTitle() != null) {
                holder.pickupTitle.setText(load.getPickupTitle());
            } else {
                holder.pickupTitle.setText(convertView.getResources().getString(R.string.label_pickup));
            }
        }
        if (rescanRequested) {
            holder.rescanRequestIcon.setVisibility(View.VISIBLE);
        } else {
            holder.rescanRequestIcon.setVisibility(View.GONE);
        }

        String pickupText = "";

        Date stopTimeDate = null;

        // The time comes from the current stop, or else from the shipper. Without either, a time
        // window or its start, the text stays empty, which also clears any old text on a reused
        // row.
        if (currentStop == null) {
            currentStop = load.getShipper();
        }
        if (currentStop != null && currentStop.getTimeWindow() != null) {
            stopTimeDate = currentStop.getTimeWindow().getFrom();
            if (stopTimeDate != null) {
                // The pattern gives month and day without leading zeros plus 24-hour time, and it
                // is set to UTC, so the shown time does not depend on the device's time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("M/d HH:mm");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                pickupText = formatter.format(stopTimeDate);
            }
        }

        holder.pickup.setText(pickupText);

        // The cast requires that the adapter's context is an Activity.
        StickerHandler.handleStickers((Activity) mContext, load, convertView, true);
        return convertView;
    }

    /**
     * Scans every row in order, skipping the history link, and returns the first load row whose id
     * matches, or -1. loadId must be non-null because equals is called on it.
     */
    public int getPosition(String loadId) {
        for (int i = 0; i < this.getCount(); i++) {
            LoadListItem item = this.getItem(i);
            if (item.getItemType() == LoadListItem.ItemType.LOAD && loadId.equals(item.getLoad().getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only stores the index; rows show the new highlight the next time getView runs for them.
     */
    public void setSelected(int idx) {
        mSelected = idx;
    }

    /**
     * Cached child views of one load row, stored as the row's tag so findViewById runs only when a
     * row is inflated.
     */
    static class ViewHolder {
        public TextView consignee;
        public View currentIndicator;
        public TextView customerName;
        public TextView displayIdentifierTitle;
        public TextView loadNumber;
        public TextView loadStatusTitle;
        public TextView pickup;
        public TextView pickupTitle;
        public ImageView rescanRequestIcon;
        public TextView shipper;
        public TextView status;
    }
}
