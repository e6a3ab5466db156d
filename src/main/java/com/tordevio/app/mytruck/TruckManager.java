/*
 * Keeps one Truck record in a local DAO-backed database in step with the remote "truck" endpoint
 * and exposes it through a loader. synchronize sends an authenticated GET through Volley. A
 * successful body is parsed and saved on an AsyncTask; then the in-memory truck, the ever-synced
 * flag and the last-sync time are updated and a TruckChangedEvent is posted. A network or parse
 * error posts TruckSynchronizeFailedEvent instead. The nested Loader reads the stored row and
 * hides it until a sync has run. Both preferences live in a SharedPreferences file named by the
 * config's client key.
 */
package com.tordevio.app.mytruck;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tordevio.app.mytruck.event.TruckChangedEvent;
import com.tordevio.app.mytruck.event.TruckSynchronizeFailedEvent;
import com.tordevio.sdk.auth.SessionManager;
import com.tordevio.sdk.loads.dao.DaoMaster;
import com.tordevio.sdk.loads.dao.LineItem;
import com.tordevio.sdk.loads.dao.Truck;
import com.tordevio.sdk.loads.dao.TruckDao;
import com.tordevio.sdk.util.FormRequest;
import com.tordevio.sdk.util.IConfig;
import com.tordevio.sdk.util.UserAgent;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class TruckManager {
  /**
   * TRUCK_LAST_SYNCED holds epoch milliseconds and HAS_SYNCED a boolean, both in the client-key
   * preferences file.
   */
  public static final String TRUCK_LAST_SYNCED = "TRUCK_LAST_SYNCED";
  protected static final String HAS_SYNCED = "HAS_SYNCED_MYTRUCK";

  private static final String LOG_TAG = TruckManager.class.getCanonicalName();
  private static final String SERVICE_PATH = "truck";
  /**
   * The per-attempt request timeout in milliseconds, used by the retry policy in fetch.
   */
  private static int SERVICE_TIMEOUT = 15000;

  @Inject protected SessionManager mSessionManager;
  @Inject protected RequestQueue mRequestQueue;
  @Inject protected EventBus mEventBus;
  @Inject protected IConfig mConfig;

  /**
   * Set by reset(). It stays null if the first open fails, and the Loader then returns null.
   */
  protected TruckDao mDao = null;
  protected Truck mTruck;

  // Formatted time of the last sync, or "Never"
  protected String mLastSynced = "Never";
  protected Application mApplication;

  public TruckManager(Application app){
    mApplication = app;
    ((InjectingApplication) app).getAppComponent().inject(this);

    // Injection must come first because reset and updateLastSynced use mConfig. Loading the stored
    // time makes getLastSynced correct before any sync runs.
    reset();

    updateLastSynced();
  }

  public void reset(){
    if (mDao != null) {
      // Closes the previous session's database before a new one is opened, so repeated resets do
      // not pile up open handles.
      mDao.getSession().getDatabase().close();
    }

    try {
      // Opens the "com.tordevio.sdk.loads" database. Any failure is logged and swallowed rather
      // than thrown to the caller.
      mDao = new DaoMaster(getDatabaseHelper().getWritableDatabase()).newSession().getTruckDao();
    } catch (Exception e) {
      Log.w(LOG_TAG, "Error in reset() for TruckManager: " + e.getMessage());
    }

  }

  public void synchronize(){
    fetch();
  }

  public AsyncTaskLoader createLoader(Context context, Long id) {
    // The loader shares this manager's DAO. An id above 0 selects that row; otherwise the first
    // row in the table is used.
    return new Loader(context, mConfig, mDao, id);
  }

  public void destroyEverything(){
    // Dropping and recreating the tables empties them. Clearing both preferences afterwards makes
    // the Loader hide data until the next sync.
    DaoMaster.dropAllTables(mDao.getDatabase(), true);
    DaoMaster.createAllTables(mDao.getDatabase(), true);

    deleteHasEverSynced(mApplication, mConfig);
    deleteLastSynced(mApplication, mConfig);
  }

  public boolean isLoaded(){
    return (mTruck != null);
  }

  public void setTruck(Truck truck) {
    mTruck = truck;
  }

  public String getLastSynced() {
    return mLastSynced;
  }

  protected void updateLastSynced(){

    Date dt = getLastSynced(mApplication, mConfig);
    // A stored value of 0 or a missing key gives a null date, which leaves the text as "Never".
    mLastSynced = "Never";

    if (dt!=null){
      // Formats the stored instant as a numeric date plus time for the device locale.
      mLastSynced = DateUtils.formatDateTime(mApplication, dt.getTime(),
          DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

  }

  protected void fetch() {
    Map<String,String> headers = UserAgent.createHeaders(mConfig);
    // This needs an authenticated session, since getAuthentication() is dereferenced here. The
    // header is sent as "Token token=" followed by the token.
    headers.put("Authorization", "Token token=" + mSessionManager.getAuthentication().getToken());
    headers.put("Accept", "application/json");

    // The base URL is joined to "truck" with no separator added. The form-parameter map is empty
    // for this GET.
    FormRequest r = new FormRequest(Request.Method.GET, mConfig.getBaseUrl() + SERVICE_PATH,
        new HashMap<String, String>(),
        headers,
        new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.d(LOG_TAG, "Truck service response: " + response);
        // Moves JSON parsing and the database write off the main thread that Volley delivers
        // responses on.
        new ResponseParser().execute(response);
      }
    },
    new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.i(LOG_TAG, "Error from truck service: " + error.getMessage());
        // Notify affected objects.
        mEventBus.post(new TruckSynchronizeFailedEvent());
      }
    });

    // With 1 retry and a multiplier of 1.0, Volley's policy makes the first attempt 15000 ms and
    // the retry 15000 + 15000 = 30000 ms before the error listener fires.
    r.setRetryPolicy(new DefaultRetryPolicy(SERVICE_TIMEOUT, 1, 1.0f));
    mRequestQueue.add(r);
  }

  protected DaoMaster.DevOpenHelper getDatabaseHelper() {
    return new DaoMaster.DevOpenHelper(mApplication, "com.tordevio.sdk.loads", null);
  }

  protected Truck parseResponse(String response) {
    // Uses the same Gson setup that saveTruck uses to serialise the location element.
    return LineItem.createGson().fromJson(response, Truck.class);
  }

  protected void saveTruck(Truck truck) {
    Gson g = LineItem.createGson();

    // Existing rows are updated in place, so their ids stay stable for loaders that select by id.
    List<Truck> savedTrucks = mDao.loadAll();

    if(savedTrucks != null && savedTrucks.size() > 0) {
      for(Truck t: savedTrucks) {
        // A null parse result, such as a body of "null", deletes every stored row.
        if(truck != null) {
          t.setSummary(truck.getSummary());
          t.setName(truck.getName());
          // Location is stored as a JSON string column. A missing or JSON-null location clears the
          // column.
          if(truck.getLocation() != null && !truck.getLocation().isJsonNull()) {
            t.setLocationStr(g.toJson(truck.getLocation()));
          } else {
            t.setLocationStr(null);
          }
          mDao.update(t);
          // unload evicts the row from the DAO's identity cache, so the next query reads the
          // updated values from the database.
          mDao.unload(t.getId());
        } else {
          mDao.delete(t);
        }
      }
    } else {
      // With no stored rows, the parsed truck is inserted as the first row.
      if(truck.getLocation() != null && !truck.getLocation().isJsonNull()) {
        truck.setLocationStr(g.toJson(truck.getLocation()));
      } else {
        truck.setLocationStr(null);
      }
      mDao.insert(truck);
    }
  }

  protected static boolean hasEverSynced(Context ctx, IConfig config) {
    SharedPreferences prefs = ctx
        .getSharedPreferences(config.getClientKey(), Context.MODE_PRIVATE);
    // Defaults to false when the key is absent, for example after destroyEverything.
    return prefs.getBoolean(HAS_SYNCED, false);
  }

  protected static void setHasEverSynced(Context ctx, IConfig config, boolean b) {
    SharedPreferences prefs = ctx
        .getSharedPreferences(config.getClientKey(), Context.MODE_PRIVATE);
    SharedPreferences.Editor e = prefs.edit();
    e.putBoolean(HAS_SYNCED, b);
    // commit writes synchronously. This method is called from both doInBackground and
    // onPostExecute in ResponseParser.
    e.commit();
  }

  protected static void deleteHasEverSynced(Context ctx, IConfig config) {
    SharedPreferences prefs = ctx
        .getSharedPreferences(config.getClientKey(), Context.MODE_PRIVATE);
    SharedPreferences.Editor e = prefs.edit();
    e.remove(HAS_SYNCED);

    e.commit();
  }

  private static void setLastSynced(Context ctx, IConfig config, Date lastSyncDate){
    SharedPreferences prefs = ctx
        .getSharedPreferences(config.getClientKey(), Context.MODE_PRIVATE);
    SharedPreferences.Editor e = prefs.edit();
    e.putLong(TRUCK_LAST_SYNCED, lastSyncDate.getTime());
    e.commit();
  }

  public static void deleteLastSynced(Context ctx, IConfig config){
    SharedPreferences prefs = ctx
        .getSharedPreferences(config.getClientKey(), Context.MODE_PRIVATE);
    SharedPreferences.Editor e = prefs.edit();
    e.remove(TRUCK_LAST_SYNCED);
    e.commit();

  }

  public static Date getLastSynced(Context ctx, IConfig config){
    SharedPreferences prefs = ctx
        .getSharedPreferences(config.getClientKey(), Context.MODE_PRIVATE);
    // A value of 0 is treated as "never synced", since real timestamps are positive.
    long lastSyncMil = prefs.getLong(TRUCK_LAST_SYNCED, 0);

    if (lastSyncMil > 0){
      return new Date(lastSyncMil);
    }

    return null;
  }

  /**
   * AsyncTask-powered parsing for the Truck response.
   */
  protected class ResponseParser extends AsyncTask<String, Void, Truck> {
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask runs these in that order, so
     * the flag is seen on the main thread.
     */
    private boolean mFailed;

    @Override
    protected Truck doInBackground(String... response) {

      Log.d(LOG_TAG, "Parsing Truck response: " + response);

      Truck result = null;

      try {
        // Only the first string passed to execute is parsed.
        result = parseResponse(response[0]);
        Log.d(LOG_TAG, "Truck parsed.");
        saveTruck(result);
      } catch (IllegalStateException e) {
        Log.e(LOG_TAG, "Encountered exception when saving Truck", e);
        mFailed = true;
      } catch (Exception e) {
        Log.e(LOG_TAG, "Error parsing or saving Truck.", e);
        mFailed = true;
      }

      // Runs whether or not parsing and saving succeeded.
      setHasEverSynced(mApplication, mConfig, true);
      return result;
    }

    @Override
    protected void onPostExecute(Truck result) {
      // Returning early leaves mTruck and the last-sync time unchanged, so the timestamp moves
      // only after a successful save.
      if (mFailed) {
        mEventBus.post(new TruckSynchronizeFailedEvent());
        return;
      }
      if (result != null) {
        Log.d(LOG_TAG, "Parsed Truck.");
      } else {
        Log.w(LOG_TAG, "Null Truck!");
      }

      // Notify affected objects.
      mTruck = result;
      setHasEverSynced(mApplication, mConfig, true);
      // Records the device time at completion, which updateLastSynced then formats.
      setLastSynced(mApplication, mConfig, new Date());
      updateLastSynced();
      mEventBus.post(new TruckChangedEvent());
    }
  }

  /**
   * Reads the stored truck on the loader's background thread and caches the last delivered value
   * for redelivery.
   */
  public static class Loader extends AsyncTaskLoader<Truck> {
    protected TruckDao mDao = null;
    protected IConfig mConfig = null;
    protected Truck mTruck = null;
    /**
     * Both fields are always assigned together in deliverResult.
     */
    protected Truck mLastLoaderResult = null;
    protected long mId;

    public Loader(Context ctx, IConfig config, TruckDao dao, long id) {
      super(ctx);
      mConfig = config;
      mDao = dao;
      mId = id;
    }

    @Override
    public Truck loadInBackground() {
      Log.d(LOG_TAG, "Reading saved Truck from the database...");

      if (mDao == null) {
        return null;
      }

      List<Truck> savedTrucks = null;

      try {
        // An id of 0 or less means "any row".
        if(mId > 0) {
          savedTrucks = mDao.queryBuilder().where(TruckDao.Properties.Id.eq(mId)).list();
        } else {
          savedTrucks = mDao.queryBuilder().list();
        }

      } catch (Exception e){
        // Query errors are logged and treated as no rows, so the loader delivers null.
        Log.e(LOG_TAG, "Error executing truck query: ", e);
      }

      Truck result = null;

      if (savedTrucks != null && savedTrucks.size() > 0 ){
        // Takes the first row in query order; any other rows are ignored.
        result = savedTrucks.get(0); //Just pick off the first one.
      }

      return result;
    }


    @Override
    public void deliverResult(Truck result) {

      // Before any sync has run, stored rows are hidden. For example, a leftover row with
      // HAS_SYNCED absent is delivered as null.
      if (!hasEverSynced(getContext(), mConfig) && result != null) {
        Log.d(LOG_TAG, "Have not synced Truck yet, returning null.");
        result = null;
      }
      mTruck = result;
      mLastLoaderResult = result;

      // The result is cached even while the loader is stopped, so onStartLoading can hand it out
      // on the next start.
      if (isStarted()) {
        super.deliverResult(result);
      }
    }

    @Override
    protected void onStartLoading() {
      // Shows the cached truck at once. forceLoad then re-reads the database on every start.
      if (mTruck != null && mLastLoaderResult != null) {
        deliverResult(mLastLoaderResult);
      }

      forceLoad();
    }
  }

}
