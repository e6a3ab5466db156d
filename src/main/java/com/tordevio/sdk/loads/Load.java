package com.tordevio.sdk.loads;

import java.util.List;

/**
 * A load as the backend sends it. The titles are the carrier's own labels and may be null, in
 * which case the screens show their defaults.
 */
public class Load {
    public static final String STOP_TYPE_PICKUP = "PICKUP";
    public static final String STOP_TYPE_DROPOFF = "DROPOFF";

    private String id;
    private boolean active;
    private String orderNumber;
    private String customerName;
    private String displayIdentifier;
    private String displayIdentifierTitle;
    private String loadStatusLabel;
    private String loadStatusTitle;
    private String pickupTitle;
    private boolean current;
    private boolean tripPlannerEnabled;
    private List<Stop> stops;
    private List<String> stickers;

    public String getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDisplayIdentifier() {
        return displayIdentifier;
    }

    public String getDisplayIdentifierTitle() {
        return displayIdentifierTitle;
    }

    public String getLoadStatusLabel() {
        return loadStatusLabel;
    }

    public String getLoadStatusTitle() {
        return loadStatusTitle;
    }

    public String getPickupTitle() {
        return pickupTitle;
    }

    public boolean getCurrent() {
        return current;
    }

    public boolean isTripPlannerEnabled() {
        return tripPlannerEnabled;
    }

    public List<Stop> getStops() {
        return stops;
    }

    /** The carrier's short labels on the load, such as "Hazmat"; may be null. */
    public List<String> getStickers() {
        return stickers;
    }

    /** The first pickup, or null. */
    public Stop getShipper() {
        if (stops != null) {
            for (Stop stop : stops) {
                if (STOP_TYPE_PICKUP.equals(stop.getStopType())) {
                    return stop;
                }
            }
        }
        return null;
    }

    /** The last delivery, or null. */
    public Stop getConsignee() {
        Stop consignee = null;
        if (stops != null) {
            for (Stop stop : stops) {
                if (STOP_TYPE_DROPOFF.equals(stop.getStopType())) {
                    consignee = stop;
                }
            }
        }
        return consignee;
    }

    /** The stop the driver is working on, or null. */
    public Stop getCurrentStop() {
        if (stops != null) {
            for (Stop stop : stops) {
                if (stop.isCurrent()) {
                    return stop;
                }
            }
        }
        return null;
    }
}
