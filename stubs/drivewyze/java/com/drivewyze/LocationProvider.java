package com.drivewyze;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.drivewyze.model.Location;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bypass SDK's location provider (the SDK can't be had here). Once the manager
 * starts it, it hands each location to the listener that is set: the fixes of the platform's GPS,
 * or, given a GPX file, the file's track points one a second, as a drive along them would.
 */
public class LocationProvider {
    /** Gets the locations; the debug travel events are never sent by this stand-in. */
    public interface LocationListener {
        void onLocationChange(Location location);

        void notifyDebugTravelEvent(String zoneId, String description);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationListener mListener;
    private android.location.LocationListener mGpsListener;

    LocationProvider(Context context) {
        mContext = context;
    }

    public void setListener(LocationListener listener) {
        mListener = listener;
    }

    /** Replays the GPX file, or listens to the GPS when there is none. */
    void start(String gpxFile) throws DriveException {
        if (gpxFile != null) {
            final List<Location> track = readTrack(gpxFile);
            for (int i = 0; i < track.size(); i++) {
                final Location point = track.get(i);
                mHandler.postDelayed(() -> relay(point), i * 1000L);
            }
            return;
        }
        final LocationManager manager = mContext.getSystemService(LocationManager.class);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            throw new DriveException("gpsDisabled", "GPS is off");
        }
        mGpsListener = fix -> relay(new Location(fix.getTime(), fix.getLatitude(), fix.getLongitude(),
                fix.getSpeed(), fix.getBearing(), fix.getAccuracy(), 1));
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mGpsListener, Looper.getMainLooper());
    }

    void stop() {
        mHandler.removeCallbacksAndMessages(null);
        if (mGpsListener != null) {
            mContext.getSystemService(LocationManager.class).removeUpdates(mGpsListener);
            mGpsListener = null;
        }
    }

    private void relay(Location location) {
        if (mListener != null) {
            mListener.onLocationChange(location);
        }
    }

    /** The track points of a GPX file, timed a second apart, each heading for the next. */
    private static List<Location> readTrack(String gpxFile) throws DriveException {
        final List<double[]> points = new ArrayList<>();
        try (InputStream in = new FileInputStream(gpxFile)) {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && "trkpt".equals(parser.getName())) {
                    points.add(new double[]{Double.parseDouble(parser.getAttributeValue(null, "lat")),
                            Double.parseDouble(parser.getAttributeValue(null, "lon"))});
                }
            }
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            throw new DriveException("gpx", gpxFile + ": " + e.getMessage());
        }
        if (points.isEmpty()) {
            throw new DriveException("gpx", gpxFile + " has no track points");
        }
        final long start = System.currentTimeMillis();
        final List<Location> track = new ArrayList<>();
        final float[] leg = new float[2];
        for (int i = 0; i < points.size(); i++) {
            final double[] p = points.get(i);
            final double[] next = points.get(Math.min(i + 1, points.size() - 1));
            android.location.Location.distanceBetween(p[0], p[1], next[0], next[1], leg);
            track.add(new Location(start + i * 1000L, p[0], p[1], leg[0], leg[1], 5f, 0));
        }
        return track;
    }
}
