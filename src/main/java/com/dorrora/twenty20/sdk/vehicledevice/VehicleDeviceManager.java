/*
 * Fetches the current vehicle state from a content provider, preferring a mock provider when one
 * is installed and reports that mock mode is on. Each query runs a fresh VehicleInfoCursorVisitor.
 * Its visit builds a VehicleDeviceInfo from a row through fromCursor, its onException stores any
 * failure, and getOutput turns the result into a return value or an exception.
 * getVehicleDeviceInfoOrThrow passes that exception on, while getVehicleDeviceInfo swallows it and
 * returns a default object. Columns names the fields those rows carry.
 */
package com.dorrora.twenty20.sdk.vehicledevice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.dorrora.twenty20.sdk.db.CursorVisitorContentResolver;

/**
 * A manager for getting Zonar vehicle info. This is a helper class
 * for querying the Twenty20 SDK mobile app
 */
public class VehicleDeviceManager {

    public static final String TAG = "VehicleDeviceManager";
    public static final Uri URI_MOCK = Uri.parse("content://com.dorrora.twenty20.vehicle.mock/deviceInfo");
    public static final Uri URI = Uri.parse("content://com.dorrora.twenty20.vehicle/deviceInfo");

    private final Context context;
    private final PackageManager packageManager;


    public VehicleDeviceManager(final Context context) {
        // Keeps the application context, so a long-lived manager does not hold on to a
        // shorter-lived caller context.
        this.context = context.getApplicationContext();
        this.packageManager = this.context.getPackageManager();
    }

    public Context getContext() {
        return context;
    }

    public VehicleDeviceInfo getVehicleDeviceInfo() {
        VehicleDeviceInfo deviceInfo;
        try {
            deviceInfo = getVehicleDeviceInfoOrThrow();
        } catch (VehicleDeviceInfoUnavailableException e) {
            // The fallback has every field at its default: coordinates 0/0, GPS link down, bitmask
            // 0. So isLocationValid, isVehicleMoving and isConnected are all false on it.
            Log.w(TAG, "Returning dummy object due to exception.", e);
            // Return a dummy object if there's an exception
            deviceInfo = new VehicleDeviceInfo();
        }
        return deviceInfo;
    }


    /**
     * This should typically be reserved for when you really want the current data. For example:
     * Location acquisition.
     *
     * @return The latest VehicleDeviceInfo object from the VehicleDeviceManager.
     * @throws VehicleDeviceInfoUnavailableException if the info could not be read
     */
    public synchronized VehicleDeviceInfo getVehicleDeviceInfoOrThrow() throws VehicleDeviceInfoUnavailableException {
        VehicleInfoCursorVisitor infoVisitor = null;
        // resolveContentProvider is null when no provider with the mock authority is installed, so
        // the mock is queried only if it exists.
        if (packageManager.resolveContentProvider(URI_MOCK.getAuthority(), 0) != null) {
            infoVisitor = new VehicleInfoCursorVisitor();
            infoVisitor.execute(context, URI_MOCK);
        }

        // The real provider is used when there is no mock, or when the mock's row did not report
        // isMockOn as 1. That also covers a mock query that failed or returned no row, since
        // mockIsOn then stays false. Such a mock failure is dropped, because a new visitor
        // replaces the old one.
        if (infoVisitor == null || !infoVisitor.mockIsOn) {
            infoVisitor = new VehicleInfoCursorVisitor();
            infoVisitor.execute(context, URI);
        }

        // Returns the info from whichever query ran last, or throws its stored failure.
        return infoVisitor.getOutput();
    }


    /**
     * Returns 0 unless the position bitmask marks the odometer as engine-sourced, which includes
     * the fallback object with bitmask 0. For example, 16093 m on an engine-sourced odometer gives
     * round(9.99975) = 10 miles.
     */
    public long getOdometerMiles() {
        final VehicleDeviceInfo vehicleInfo = getVehicleDeviceInfo();
        if (vehicleInfo.isSpeedAndOdometerFromEngine()) {
            return vehicleInfo.getOdometerMiles();
        } else {
            return 0;
        }
    }

    public static class VehicleDeviceInfoUnavailableException extends Exception {
        public VehicleDeviceInfoUnavailableException(final Throwable cause) {
            super(cause);
        }

        public VehicleDeviceInfoUnavailableException(final String message) {
            super(message);
        }
    }

    /**
     * Collects the outcome of one query, keeping the row data and any failure apart so getOutput
     * can decide between them.
     */
    private static class VehicleInfoCursorVisitor extends CursorVisitorContentResolver {

        private VehicleDeviceInfo info = null;
        private Exception exception = null;
        boolean mockIsOn = false;

        @Override
        protected void visit(final Cursor cursor) {
            // Each call overwrites the previous result, so if several rows are visited, the last
            // one wins.
            info = VehicleDeviceInfo.fromCursor(cursor);
            // The mock flag is not part of VehicleDeviceInfo, so it is read here rather than in
            // fromCursor.
            mockIsOn = cursor.getInt(cursor.getColumnIndex(Columns.COL_IS_MOCK_ON)) == 1;
        }

        @Override
        protected void onException(final Exception e) {
            this.exception = e;
        }

        public VehicleDeviceInfo getOutput() throws VehicleDeviceInfoUnavailableException {

            // The exception is checked first, so a failure wins even if a row was already read.
            if (exception != null) {
                throw new VehicleDeviceInfoUnavailableException(exception);
            }
            // No row was visited and no exception was recorded.
            if (this.info == null) {
                throw new VehicleDeviceInfoUnavailableException("Output was null");
            }

            return info;
        }
    }


    /**
     * Openly exposed as a public class is for use by extensions of this class
     * but other mechanisms should be preferred. This should only be used if the ContentProvider
     * must be accessed directly, otherwise the contents this class provides should be
     * queried directly
     */

    public interface Columns {
        /**
         * The names must match the provider's column names exactly, because fromCursor and visit
         * look columns up by these strings.
         */
        String COL_DEVICE_ID = "deviceId";
        String COL_LATITUDE_E7 = "latitudeE7";
        String COL_LONGITUDE_E7 = "longitudeE7";
        String COL_UTC_TIMESTAMP = "utcTimestamp";
        String COL_SPEED = "speed";
        String COL_HEADING = "heading";
        String COL_ODOMETER_METERS = "odometerMeters";
        String COL_POSITION_BITMASK = "positionBitmask";
        String COL_GPS_LAST_UPDATED_TIMESTAMP = "gpsLastUpdatedTimestamp";
        String COL_GPS_LINK_STATUS = "gpsLinkStatus";
        String COL_GSM_LAST_UPDATED_TIMESTAMP = "gsmLastUpdatedTimestamp";
        String COL_GSM_LINK_STATUS = "gsmLinkStatus";
        String COL_DEVICE_ID_LAST_UPDATED_TIMESTAMP = "deviceIdLastUpdatedTimestamp";
        String COL_IS_CONNECTED = "isConnected";
        String COL_IN_MOTION_SPEED_THRESHOLD = "inMotionSpeedThreshold";
        String COL_IS_MOCK_ON = "isMockOn";

        /**
         * Includes isMockOn, which fromCursor does not read.
         */
        String[] ALL = new String[]{
                COL_DEVICE_ID,
                COL_LATITUDE_E7,
                COL_LONGITUDE_E7,
                COL_UTC_TIMESTAMP,
                COL_SPEED,
                COL_HEADING,
                COL_ODOMETER_METERS,
                COL_POSITION_BITMASK,
                COL_GPS_LAST_UPDATED_TIMESTAMP,
                COL_GPS_LINK_STATUS,
                COL_GSM_LAST_UPDATED_TIMESTAMP,
                COL_GSM_LINK_STATUS,
                COL_DEVICE_ID_LAST_UPDATED_TIMESTAMP,
                COL_IS_CONNECTED,
                COL_IN_MOTION_SPEED_THRESHOLD,
                COL_IS_MOCK_ON
        };
    }
}
