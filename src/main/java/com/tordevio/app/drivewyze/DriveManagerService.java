/*
 * Runs the DriveManager bypass engine inside a foreground service, driven by start and stop
 * actions from DrivewyzeHelper and by EventBus events. A start action, when the engine is not
 * already running, checks fine location permission, posts an ongoing notification with a cancel
 * action, builds EntityInfo from the stored identity, starts the manager and registers for events.
 * stopDriveManager resets the running flags and the registration and removes the notification, but
 * keeps the manager for reuse until onDestroy or onTaskRemoved closes it. Status reaches the
 * dashboard through saved alert cards: a failure or missing permission saves a not-running alert,
 * and the bypassReady property clears alerts. A RefreshDashboardEvent is posted only when that
 * changes whether any alert is saved.
 */
package com.tordevio.app.drivewyze;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.drivewyze.DriveException;
import com.drivewyze.DriveManager;
import com.drivewyze.LocationProvider;
import com.drivewyze.entities.CredentialEntity;
import com.drivewyze.entities.DriverEntity;
import com.drivewyze.entities.EntityInfo;
import com.drivewyze.entities.ResellerEntity;
import com.drivewyze.entities.VehicleEntity;
import com.drivewyze.model.Location;
import com.drivewyze.providers.ExceptionReceiver;
import com.tordevio.app.Application;
import com.tordevio.app.Prefs;
import com.tordevio.app.R;
import com.tordevio.app.analytics.Analytics;
import com.tordevio.app.drivewyze.event.DrivewyzeDashboardEvent;
import com.tordevio.app.drivewyze.event.PauseDrivewyzeEvent;
import com.tordevio.app.drivewyze.event.RecallDrivewyzeEvent;
import com.tordevio.app.drivewyze.event.RefreshDashboardEvent;
import com.tordevio.sdk.auth.Authentication;
import com.tordevio.sdk.util.DashboardItem;
import com.tordevio.sdk.util.IconSet;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DriveManagerService extends Service {
    public static final int DRIVEWYZE_SERVICE_ID = 20000;
    public static final String DRIVEWYZE_CHANNEL_ID = "DrivewyzeChannel";

    /**
     * getProperty results are compared to these strings with equals, so they must match the
     * library's property names and values exactly.
     */
    private static final String DW_TRUE = "true";
    private static final String DW_FALSE = "false";
    private static final String STARTED = "started";
    private static final String READY = "ready";

    private static final String LOG_TAG = DriveManagerService.class.getCanonicalName();

    private DriveManager driveManager = null;
    private EntityInfo entityInfo = null;
    /**
     * Running state shared by the start path, the event handlers and stopDriveManager;
     * stopDriveManager resets all three flags but leaves driveManager in place, so a later start
     * reuses it.
     */
    private boolean isDriveManagerRunning = false;
    private boolean useGpxFile = false;
    /**
     * Set by the first DriveException the receiver handles; stopDriveManager clears it again.
     */
    private boolean gotException = false;
    private static final ExtractAndroidAsset assetExtractor = new ExtractAndroidAsset();

    /**
     * Builds a fresh EntityInfo from the stored identity's bypass data and returns its server URL.
     * Without a reseller id, the vehicle and driver get internal ids. With one, a reseller entity
     * is added, and the vehicle and driver get external ids instead. Any exception is only logged:
     * entityInfo is then a new object that may lack some entities, and the returned URL may be
     * null.
     */
    @Nullable
    public String setupEntityInfo() {
        String serverUrl = null;
        entityInfo = new EntityInfo();
        VehicleEntity vehicleEntity = new VehicleEntity();
        DriverEntity driverEntity = new DriverEntity();
        CredentialEntity credentialEntity = new CredentialEntity();
        ResellerEntity resellerEntity = null;
        try {
            Authentication auth = Prefs.getIdentity(this);
            credentialEntity.setToken(auth.getBypass().credentialToken);
            serverUrl = auth.getBypass().serverUrl;
            credentialEntity.setId(auth.getBypass().credentialId);
            if (auth.getBypass().resellerId == null) {
                vehicleEntity.setId(auth.getBypass().vehicleId);
                driverEntity.setId(auth.getBypass().driverId);
            } else {
                resellerEntity = new ResellerEntity();
                resellerEntity.setExternalId(auth.getBypass().resellerId);
                vehicleEntity.setExternalId(auth.getBypass().externalVehicleId);
                driverEntity.setExternalId(auth.getBypass().externalDriverId);
            }
            entityInfo.setCredential(credentialEntity);
            entityInfo.setVehicle(vehicleEntity);
            entityInfo.setDriver(driverEntity);
            if (resellerEntity != null) {
                entityInfo.setReseller(resellerEntity);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
        return serverUrl;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is driven by start intents and EventBus events.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopDriveManager();
        try {
            driveManager.close();
        } catch (Exception e) {
            Log.w(LOG_TAG, "Error closing DriveManager: " + e.getMessage());
        }
        stopSelf();
    }

    private PendingIntent buildIntentForReceiver() {
        // Tapping the notification broadcasts to DrivewyzeDashboardReceiver. Request code 1
        // differs from the cancel action's 0, and a mutability flag is needed for PendingIntents
        // on API level 31 and above.
        Intent intent = new Intent(getBaseContext(), DrivewyzeDashboardReceiver.class);
        return PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Handles the start and stop actions sent to this service. If the intent or its action is
     * missing, the service is not restarted.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.d(LOG_TAG, "onStartCommand()");
        if (intent == null) {
            Log.w(LOG_TAG, "Could not start service, intent is null...");
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        // make sure our action isn't null
        if (action == null) {
            Log.w(LOG_TAG, "Could not start service, action is null...");
            return START_NOT_STICKY;
        }
        if (action.equals(DrivewyzeHelper.ACTION_START_DRIVEMANAGER_SERVICE)) {
            // A repeated start while running is ignored, so the GPX choice of the first start
            // holds until a stop.
            if (!isDriveManagerRunning) {
                useGpxFile = intent.getBooleanExtra(DrivewyzeHelper.KEY_USE_GPX, false);
                startDriveManagerAsForegroundService();
                // EventBus throws if the same subscriber registers twice, hence the check.
                if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
            }
        } else if (action.equals(DrivewyzeHelper.ACTION_STOP_DRIVEMANAGER_SERVICE)) {
            // Only stops the engine and its foreground state; the service itself keeps running.
            stopDriveManager();
        }
        // START_STICKY asks the system to recreate the service after it is killed; such a restart
        // can deliver a null intent, which the check above answers with START_NOT_STICKY.
        return START_STICKY;
    }

    private void createNotificationChannel() {
        // Runs on every start; re-creating an existing channel id does not reset the user's
        // settings for it, and IMPORTANCE_LOW keeps the notification silent.
        NotificationChannel notificationChannel = new NotificationChannel(DRIVEWYZE_CHANNEL_ID, "Drivewyze Service", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationChannel.setShowBadge(false);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
    }

    /**
     * Start the service as a foreground service by showing an icon & notification to the user
     */
    private void startDriveManagerAsForegroundService() {
        // Without fine location permission, a not-running alert card is saved, and the dashboard
        // is refreshed only if no alert was saved before. The service then ends without ever
        // calling startForeground.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!saveAlertDashboardCard(getString(R.string.drivewyze_not_running))) {
                EventBus.getDefault().post(new RefreshDashboardEvent());
            }
            stopSelf();
            return;
        }

        createNotificationChannel();

        // startDriveManager foreground service
        String message;
        Resources res = getResources();
        if (useGpxFile) {
            message = res.getString(R.string.drivewyze_running_gpx);
        } else {
            message = res.getString(R.string.drivewyze_running);
        }

        String contentTitle = res.getString(R.string.notification_title);

        // PRIORITY_MIN applies on versions without channels; on newer ones the channel's
        // importance governs.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, DRIVEWYZE_CHANNEL_ID)
                .setContentTitle(contentTitle)
                .setContentText(message)
                .setContentIntent(buildIntentForReceiver())
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setSmallIcon(R.drawable.ic_notification)
                // From Android docs:
                // "If set, this notification is in reference to something
                // that is ongoing, like a phone call. It should not be
                // set if this notification is in reference to something
                // that happened at a particular point in time, like a
                // missed call."
                .setOngoing(true);

        Intent cancelIntent = new Intent(this, CancelDrivewyzeReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.drivewyze_notification_cancel), pendingIntent);

        Notification notification = builder.build();
        // The service enters the foreground before the engine starts; if starting fails,
        // stopDriveManager removes the notification again.
        startForeground(DRIVEWYZE_SERVICE_ID, notification);
        startDriveManager();
    }

    /**
     * Builds the entity info, creates the DriveManager only on the first start, and then restarts
     * it with that entity info. setOption for the GPX path is called only when the manager is
     * created, not on later starts.
     */
    private void startDriveManager() {
        String serverUrl = setupEntityInfo();

        if (driveManager == null) {
            Log.d(LOG_TAG, "DriveManager is null, starting...");
            driveManager = new DriveManager(serverUrl, getApplicationContext());
            if (useGpxFile) {
                final String gpxFileName = assetExtractor.extractGpxFile(getApplicationContext());
                driveManager.setOption("gpxFilePath", gpxFileName);
            }
        } else {
            Log.d(LOG_TAG, "DriveManager is not null");
        }

        try {
            // Stopping first means a manager left started by an earlier run begins again with the
            // fresh entity info.
            driveManager.stop();
            driveManager.start(entityInfo);
            isDriveManagerRunning = true;

            // Each update from the library's location provider is copied field by field (time,
            // position, speed, bearing, accuracy, quality) into a new Location and handed back
            // through setLocation; debug travel events are ignored.
            LocationProvider.LocationListener locationListener = new LocationProvider.LocationListener() {
                @Override
                public void onLocationChange(Location location) {

                    Location relayed = new Location
                            (location.getTime(), location.getLatitude(), location.getLongitude(),
                                    location.getSpeed(), location.getBearing(), location.getAccuracy(), location.getQuality());

                    driveManager.setLocation(relayed);
                }

                @Override
                public void notifyDebugTravelEvent(String zoneId, String description) {
                }
            };

            driveManager.getLocationProvider().setListener(locationListener);

            // Of all property changes, only bypassReady becoming "true" acts. It marks the
            // application's driver service as running, clears dashboard alerts, refreshing the
            // dashboard only if there were any, and requests entityInfo with an empty callback.
            driveManager.setPropertyChangedObserver((property, oldValue, newValue) -> {
                Log.d(LOG_TAG, "Property changed: " + property + " from " + oldValue + " to " + newValue);

                if ("bypassReady".equals(property) && DW_TRUE.equals(newValue)) {
                    ((Application) getApplication()).setDriverServiceRunning(true);
                    if (clearDashboardAlerts()) {
                        EventBus.getDefault().post(new RefreshDashboardEvent());
                    }
                    driveManager.getData("entityInfo", (s, o) -> {
                    });
                }
            });

            // The receiver detaches itself, saves a not-running alert, stops the engine and
            // reports to analytics. gotException turns any call while the flag is set into a log
            // line only.
            driveManager.setExceptionReceiver(new ExceptionReceiver() {
                @Override
                public void receiveException(DriveException driveException) {
                    super.receiveException(driveException);
                    if (!gotException) {
                        gotException = true;
                        Log.w(LOG_TAG, "Received DriveException: " + driveException.getExceptionType());

                        String alertText = null;
                        // Every type gets the "not running" alert text.
                        switch (driveException.getExceptionType()) {
                            case "HTTP":
                                alertText = getString(R.string.drivewyze_not_running);
                                break;
                            case "identFail":
                            default:
                                alertText = getString(R.string.drivewyze_not_running);
                                break;
                        }
                        driveManager.setExceptionReceiver(null);
                        if (!saveAlertDashboardCard(alertText)) {
                            EventBus.getDefault().post(new RefreshDashboardEvent());
                        }
                        stopDriveManager();
                        Analytics.logException(new Exception(driveException.getMessage()));
                    } else {
                        Log.d(LOG_TAG, "Already got exception...");
                    }
                }
            });
        } catch (Exception e) {
            // A failure during start or listener setup takes the same route as a DriveException:
            // detach, alert, stop and report. isDriveManagerRunning may already be true here, and
            // stopDriveManager resets it.
            Log.e(LOG_TAG, e.toString());
            driveManager.setExceptionReceiver(null);
            if (!saveAlertDashboardCard(getString(R.string.drivewyze_not_running))) {
                EventBus.getDefault().post(new RefreshDashboardEvent());
            }
            stopDriveManager();
            Analytics.logException(e);
        }

        Log.i(LOG_TAG, "startDriveManager: " + isDriveManagerRunning);
    }

    @SuppressWarnings("unused")
    public void diagnostics() {
        if (driveManager != null) {
            Log.d(LOG_TAG, "Ready: " + driveManager.getProperty(READY));
            Log.d(LOG_TAG, "Started: " + driveManager.getProperty(STARTED));
            Log.d(LOG_TAG, "Location Provider: " + driveManager.getLocationProvider().getClass().getCanonicalName());
        } else {
            Log.e(LOG_TAG, "DriveManager is null");
        }
    }

    /**
     * EventBus 2 finds handlers by the onEvent name, so renaming them stops delivery; they run
     * only while registered, between a start and stopDriveManager. A screen opens only when the
     * ready property is "true"; otherwise a toast says the service is not running.
     */
    public void onEvent(RecallDrivewyzeEvent event) {
        Log.d(LOG_TAG, "RecallDrivewyzeEvent()");
        if (driveManager != null && DW_TRUE.equals(driveManager.getProperty(READY))) {
            driveManager.showScreen("recall", "recall");
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.drivewyze_not_running), Toast.LENGTH_LONG).show();
        }
    }

    public void onEvent(DrivewyzeDashboardEvent event) {
        Log.d(LOG_TAG, "DrivewyzeDashboardEvent()");
        if (driveManager != null && DW_TRUE.equals(driveManager.getProperty(READY))) {
            driveManager.showScreen("dashboard", "dashboard");
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.drivewyze_not_running), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Pausing stops the engine and unregisters, but keeps the service and its DriveManager for a
     * later start action.
     */
    public void onEvent(PauseDrivewyzeEvent event) {
        Log.d(LOG_TAG, "PauseDrivewyzeEvent()");
        stopDriveManager();
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "onDestroy()");
        stopDriveManager();
        try {
            driveManager.close();
        } catch (Exception e) {
            Log.w(LOG_TAG, "Error closing DriveManager: " + e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Calls stop only when the started property reads "true", then clears the application's
     * running mark, resets the flags, unregisters and removes the notification. It never ends the
     * service or closes the manager, so it can run repeatedly and from inside the exception
     * receiver.
     */
    private void stopDriveManager() {
        Log.d(LOG_TAG, "stopDriverManager()");
        if (driveManager != null && DW_TRUE.equals(driveManager.getProperty(STARTED))) {
            driveManager.stop();
        }
        ((Application) getApplication()).setDriverServiceRunning(false);
        isDriveManagerRunning = false;
        useGpxFile = false;
        gotException = false;
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        stopForeground(true);
    }

    /**
     * Replaces all saved dashboard alerts with a single INFO card that holds alertText and a
     * warning icon, and returns whether alerts existed beforehand. Callers post a
     * RefreshDashboardEvent only when this returns false, that is, when no alert was saved before.
     */
    private boolean saveAlertDashboardCard(@Nullable String alertText) {
        Log.d(LOG_TAG, "saveAlertDashboardCard()");

        boolean previouslyHadDashboardAlert = Prefs.hasDashboardAlerts(this);

        DashboardItem alertDashboardItem = new DashboardItem();
        alertDashboardItem.setType(DashboardItem.Type.INFO);
        alertDashboardItem.setHeader("Alert");
        IconSet iconSet = new IconSet();
        iconSet.setIconRef("ic_warning");
        alertDashboardItem.setIcon(iconSet);
        JsonObject properties = new JsonObject();
        properties.add("text", new JsonPrimitive(alertText));
        alertDashboardItem.setProperties(properties);
        List<DashboardItem> alerts = new ArrayList<>();
        alerts.add(0, alertDashboardItem);
        Prefs.setDashboardAlerts(getApplicationContext(), alerts);
        Log.d(LOG_TAG, "Dashboard alerts saved to prefs");

        return previouslyHadDashboardAlert;
    }

    /**
     * Returns whether alerts existed before clearing, so callers refresh the dashboard only when
     * something was actually removed.
     */
    private boolean clearDashboardAlerts() {
        Log.d(LOG_TAG, "clearDashboardAlerts()");
        boolean previouslyHadDashboardAlert = Prefs.hasDashboardAlerts(this);
        //pass null clears them
        Prefs.setDashboardAlerts(getApplicationContext(), null);

        return previouslyHadDashboardAlert;
    }
}
