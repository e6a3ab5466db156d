package com.tordevio.app.loads;

import com.tordevio.sdk.loads.Load;
import com.tordevio.sdk.scanning.RescanRequest;

/**
 * A row of the loads list: a load with its rescan request, if any, or the link to the history.
 */
public class LoadListItem {
    public enum ItemType { LOAD, HISTORY_LINK }

    private final ItemType mItemType;
    private final Load mLoad;
    private final RescanRequest mRescanRequest;

    private LoadListItem(ItemType itemType, Load load, RescanRequest rescanRequest) {
        mItemType = itemType;
        mLoad = load;
        mRescanRequest = rescanRequest;
    }

    public static LoadListItem load(Load load, RescanRequest rescanRequest) {
        return new LoadListItem(ItemType.LOAD, load, rescanRequest);
    }

    public static LoadListItem historyLink() {
        return new LoadListItem(ItemType.HISTORY_LINK, null, null);
    }

    public ItemType getItemType() {
        return mItemType;
    }

    /** The load, or null for the history link. */
    public Load getLoad() {
        return mLoad;
    }

    public RescanRequest getRescanRequest() {
        return mRescanRequest;
    }
}
