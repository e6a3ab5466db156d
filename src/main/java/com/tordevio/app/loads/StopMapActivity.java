/*
 * Shows a map centred on a stop whose coordinates and labels arrive as intent extras, plus markers
 * for the points of interest (POIs) delivered to onEvent. The map comes asynchronously from a
 * MapFragment. On a fresh start, setUpMap places the stop marker, installs a camera listener and
 * starts a PoiManager search around the stop. Each POI becomes a marker, tracked in mPois, whose
 * icon handlePoiState swaps between a full pin or downloaded image, a small dot, or hidden as the
 * zoom crosses fixed bands. Menu items toggle satellite view and a camera framing of stop plus
 * device location, and the device-location layer follows onResume/onPause and the runtime
 * coarse-location permission.
 */
package com.tordevio.app.loads;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.tordevio.app.InjectingActionBarMotionActivity;
import com.tordevio.app.R;
import com.tordevio.app.search.Poi;
import com.tordevio.app.search.PoiManager;
import com.tordevio.app.search.event.PoiListReceivedEvent;
import com.tordevio.sdk.util.ImageUtil;
import com.tordevio.sdk.util.inject.InjectingApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class StopMapActivity extends InjectingActionBarMotionActivity implements
		OnRequestPermissionsResultCallback {
	private static final String LOG_TAG = StopMapActivity.class.getCanonicalName();
	/**
	 * Passed unchanged as the radius argument of PoiManager.execute, after the stop's latitude and
	 * longitude.
	 */
	public static float DEFAULT_SEARCH_RADIUS = 50000;
	private static final int REQUEST_LOCATION_PERMISSION = 102;

	public static final String LATITUDE_EXTRA = "LATITUDE";
	public static final String LONGITUDE_EXTRA = "LONGITUDE";
	public static final String LABEL_EXTRA = "LABEL";
	public static final String STOP_TYPE_LABEL = "STOP_TYPE_LABEL";
	public static final String SHOW_CURRENT_LOCATION = "SHOW_CURRENT_LOCATION";

	/**
	 * Multiplied by screen density in zoomToFit to get the bounds padding in pixels.
	 */
	private static int MAP_POI_PADDING = 20;
	/**
	 * Zoom bands for POI markers: below 6 hidden, from 6 up to below 10 small dots, 10 and above
	 * full icons.
	 */
	public static int POI_ZOOM_NONE = 6;
	public static int POI_ZOOM_SMALL = 10;
	private static int DEFAULT_ZOOM_LEVEL = 13;

	/**
	 * Stays 1.0 until onCreate reads the display metrics; requestIconFromServer passes it with
	 * each icon URL.
	 */
	private float density = 1.0f;

	private GoogleMap mMap;
	private LatLng mLocation;
	/**
	 * True while the camera frames both the stop and the device location; selects the my-location
	 * menu icon and what the next tap on that item does.
	 */
	private boolean mIncludeMyLocation = false;

	@Inject
	protected RequestQueue mRequestQueue;

	public enum MarkerZoomState {
		FULL, SMALL, HIDDEN
	}

	private Bitmap mSmallIcon;
	/**
	 * Null until setUpMap runs, so handlePoiState ignores camera changes before then.
	 */
	private List<PoiMarker> mPois;
	/**
	 * Starts as FULL, the band of DEFAULT_ZOOM_LEVEL 13, so the first camera change at that zoom
	 * finds no band change and leaves the markers alone.
	 */
	private MarkerZoomState mPoiState = MarkerZoomState.FULL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "onCreate(): " + (savedInstanceState == null));
		((InjectingApplication) getApplicationContext()).getAppComponent()
				.inject(this);

		setContentView(R.layout.activity_stop_map);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Missing extras fall back to 0.0, giving a stop at latitude 0, longitude 0.
		double lat = getIntent().getDoubleExtra(LATITUDE_EXTRA, 0.0);
		double lng = getIntent().getDoubleExtra(LONGITUDE_EXTRA, 0.0);
		mLocation = new LatLng(lat, lng);

		// Passes true only on a fresh start; after recreation the map callback skips setUpMap.
		setUpMapIfNeeded(savedInstanceState == null);

		density = getResources().getDisplayMetrics().density;

		String label = getIntent().getStringExtra(STOP_TYPE_LABEL);
		if (label != null) {
			this.setTitle(label + " Map");
		}

		// Dot bitmap shared by all POI markers in the SMALL band; onDestroy recycles it and
		// handlePoiState rebuilds it if it is null.
		mSmallIcon = createSmallIcon(getResources().getDrawable(R.drawable.poi_circle));

		checkAndRequestPermissions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(LOG_TAG, "onResume()");
		// Has no effect until the map has arrived; onMapReady or setUpMap turns the layer on in
		// that case.
		this.enableMyLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.disableMyLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSmallIcon != null) {
			mSmallIcon.recycle();
			mSmallIcon = null;
		}
	}

	private void setUpMapIfNeeded(final boolean initialize) {
		if (mMap == null) {
			Log.d(LOG_TAG, "Map is null, try getting from fragment.");
			// Try to obtain the map from the MapFragment.
			MapFragment fm = (MapFragment) getFragmentManager()
					.findFragmentById(R.id.map);
			// The map is delivered later on a callback, so mMap is null until onMapReady runs and
			// every other method checks it or runs only after that point.
			fm.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap map) {
					mMap = map;
					// Check if we were successful in obtaining the map.
					if (mMap != null && initialize) {
						setUpMap();
					} else if (mMap != null) {
						enableMyLocation();
					}
				}
			});
		} else {
			Log.d(LOG_TAG, "Found map");
		}
	}

	private void setUpMap() {
		Log.d(LOG_TAG, "setUpMap()");

		// The stop marker uses an azure pin titled with LABEL_EXTRA, and its info window is opened
		// once setup is done.
		Marker stopMarker = mMap.addMarker(new MarkerOptions().position(mLocation)
				.title(getIntent().getStringExtra(LABEL_EXTRA))
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLocation, DEFAULT_ZOOM_LEVEL));
		mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		mMap.getUiSettings().setMapToolbarEnabled(false);
		mMap.getUiSettings().setMyLocationButtonEnabled(false);
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			mMap.setMyLocationEnabled(true);
		}

		stopMarker.showInfoWindow();

		// Every camera move passes the new zoom to handlePoiState, which only acts when the zoom
		// crosses into a different band.
		mMap.setOnCameraChangeListener(new OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition position) {
				handlePoiState(position.zoom);
			}
		});

		mPois = new ArrayList<>();

		Log.d(LOG_TAG, "fetchPois()");
		PoiManager pm = new PoiManager(this.getApplication());
		// The search is centred on the stop.
		pm.execute(mLocation.latitude, mLocation.longitude, DEFAULT_SEARCH_RADIUS);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.stop_map, menu);

		MenuItem mapTypeItem = menu.findItem(R.id.menu_action_map_type);
		// Before the map arrives mMap is null, so the item offers "Show Satellite" by default; the
		// title names the type the next tap will switch to.
		if (mMap != null && mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
			mapTypeItem.setTitle("Show Roads");
			mapTypeItem.setIcon(getResources().getDrawable(R.drawable.ic_map));
		} else {
			mapTypeItem.setTitle("Show Satellite");
			mapTypeItem.setIcon(getResources().getDrawable(R.drawable.ic_satellite));
		}

		MenuItem myLocationItem = menu.findItem(R.id.menu_my_location);
		if (mIncludeMyLocation) {
			myLocationItem.setIcon(getResources().getDrawable(R.drawable.ic_my_location));
		} else {
			myLocationItem.setIcon(getResources().getDrawable(R.drawable.ic_my_location_disabled));
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			return true;
		case R.id.menu_action_map_type:
			if (mMap != null) {
				if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
					mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				} else {
					mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				}
			}
			supportInvalidateOptionsMenu();
			return true;
		case R.id.menu_my_location:
			// A second tap returns to the stop at the default zoom. zoomToFit returns false when
			// there is no device location, so the flag stays off in that case.
			if (mIncludeMyLocation) {
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLocation,
						DEFAULT_ZOOM_LEVEL));
				mIncludeMyLocation = false;
			} else {
				if (zoomToFit()) {
					mIncludeMyLocation = true;
				}
			}
			// Rebuilds the menu so onCreateOptionsMenu picks the icon that matches the new flag.
			supportInvalidateOptionsMenu();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void addPoiToMap(Poi poi) {
		Marker poiMarker;
		LatLng poiLatLng = new LatLng(poi.getLat(), poi.getLng());
		// A POI with a non-empty icon URL gets a centred red pin, which an http URL replaces with
		// the downloaded image once it arrives; a POI without a URL gets an azure pin with the
		// default anchor.
		if (poi.getIcon_url() != null && poi.getIcon_url().length() > 0) {
			poiMarker = mMap.addMarker(new MarkerOptions()
					.position(poiLatLng)
					.title(poi.getName())
					.anchor(0.5f, 0.5f)
					.snippet(buildSnippet(poi))
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
			if (poi.getIcon_url().startsWith("http")) {
				requestIconFromServer(poiMarker, poi.getIcon_url());
			}
		} else {
			Log.d(LOG_TAG, "Poi does not have a url, use default.");
			poiMarker = mMap.addMarker(new MarkerOptions()
					.position(poiLatLng)
					.title(poi.getName())
					.snippet(buildSnippet(poi))
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
		}

		mPois.add(new PoiMarker(poiMarker, poi));
	}

	private void handlePoiState(float zoom) {
		if (mPois == null) {
			return;
		}

		MarkerZoomState newState = null;
		// Example: zoom 5.5 gives HIDDEN, 8 gives SMALL, 12 gives FULL.
		if (zoom < POI_ZOOM_NONE) {
			newState = MarkerZoomState.HIDDEN;
		} else if (zoom < POI_ZOOM_SMALL) {
			newState = MarkerZoomState.SMALL;
		} else {
			newState = MarkerZoomState.FULL;
		}

		// Markers are only restyled when the band changes, not on every camera move.
		if (newState == mPoiState) {
			return;
		}

		mPoiState = newState;

		Log.d(LOG_TAG, "Changing Marker Zoom State: " + newState);

		for (PoiMarker pm : mPois) {
			switch (mPoiState) {
			case FULL:
				pm.marker.setVisible(true);
				// Returning to FULL downloads the image again, because the SMALL band overwrote
				// the marker's icon.
				if (pm.poi.getIcon_url() != null && pm.poi.getIcon_url().startsWith("http")) {
					requestIconFromServer(pm.marker, pm.poi.getIcon_url());
				} else if (pm.poi.getIcon_url() != null && pm.poi.getIcon_url().length() > 0) {
					// The other pins of addPoiToMap replace the dot again.
					pm.marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
				} else {
					pm.marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
					pm.marker.setAnchor(0.5f, 1.0f);
				}
				break;
			case SMALL:
				if (mSmallIcon == null) {
					mSmallIcon = createSmallIcon(getResources().getDrawable(R.drawable.poi_circle));
				}
				pm.marker.setVisible(true);
				pm.marker.setIcon(BitmapDescriptorFactory.fromBitmap(mSmallIcon));
				pm.marker.setAnchor(0.5f, 0.5f);
				pm.marker.setInfoWindowAnchor(0.5f, 0);
				break;
			case HIDDEN:
				pm.marker.setVisible(false);
				break;
			}
		}
	}

	/**
	 * Joins the non-null address parts with ", ". For example, a null address with a city and
	 * state set gives "city, state" with no leading comma. An empty address string also adds no
	 * comma, because the builder length stays 0.
	 */
	public static String buildSnippet(Poi poi) {
		StringBuilder builder = new StringBuilder();
		if (poi.getAddress() != null) {
			builder.append(poi.getAddress());
		}

		if (poi.getCity() != null) {
			if (builder.length() > 0) {
				builder.append(", ");
			}
			builder.append(poi.getCity());
		}

		if (poi.getState() != null) {
			if (builder.length() > 0) {
				builder.append(", ");
			}
			builder.append(poi.getState());
		}

		if (poi.getZip() != null) {
			if (builder.length() > 0) {
				builder.append(", ");
			}
			builder.append(poi.getZip());
		}

		return builder.toString();
	}

	/**
	 * Draws the drawable scaled to a square of map_dot_marker_size pixels into a new ARGB_8888
	 * bitmap.
	 */
	private Bitmap createSmallIcon(Drawable d) {
		int markerSize = getResources().getDimensionPixelSize(R.dimen.map_dot_marker_size);
		Bitmap b = Bitmap.createBitmap(markerSize, markerSize, Config.ARGB_8888);
		Canvas c = new Canvas(b);
		d.setBounds(0, 0, b.getWidth(), b.getHeight());
		d.draw(c);
		return b;
	}

	private void requestIconFromServer(final Marker marker, String url) {
		// The screen density goes to ImageUtil.convertImageUrl along with the POI's URL.
		String imageUrl = ImageUtil.convertImageUrl(density, url);

		Listener<Bitmap> listener = new Listener<Bitmap>() {
			@Override
			public void onResponse(final Bitmap response) {
				// The downloaded image replaces the red pin. The anchors are centred so the icon
				// sits on the POI position. A response that comes after the zoom left the FULL band
				// is dropped; re-entering FULL requests the icon again.
				if (mPoiState == MarkerZoomState.FULL) {
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(response));
					marker.setAnchor(0.5f, 0.5f);
					marker.setInfoWindowAnchor(0.5f, 0);
				}
			}
		};

		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d(LOG_TAG, "Error requesting image from server.: "
						+ error.getMessage());
			}
		};

		// Max width and height of 0 tell Volley not to downscale the decoded bitmap. Errors are
		// only logged, so the marker keeps its current icon.
		ImageRequest request =
					new ImageRequest(imageUrl, listener, 0, 0, null, errorListener);
		mRequestQueue.add(request);
	}

	/**
	 * Adds one marker per POI in list order and appends each to mPois.
	 */
	public void onEvent(PoiListReceivedEvent event) {
		Log.d(LOG_TAG, "PoiListReceivedEvent");
		for (Poi poi : event.getPoiList()) {
			addPoiToMap(poi);
		}
	}

	private void enableMyLocation() {
		if (null != mMap) {
			// The built-in my-location button stays hidden; the menu item provides that action
			// instead.
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				mMap.setMyLocationEnabled(true);
				mMap.getUiSettings().setMyLocationButtonEnabled(false);
			}
		} else {
			Log.d(LOG_TAG, "Map is null, skipping enable");
		}
	}

	private void disableMyLocation() {
		if (null != mMap) {
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				mMap.setMyLocationEnabled(false);
			}
		}
	}

	private boolean zoomToFit() {
		Log.d(LOG_TAG, "Zoom to fit...");
		Location location = null;
		// Without the permission the location stays null, which leads to the toast and a false
		// result.
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			try {
				location = mMap.getMyLocation();
			} catch (Exception x) {
				Log.w(LOG_TAG, "Error getting location: " + x.getMessage());
			}
		} else {
			Log.d(LOG_TAG, "No location permission");
		}

		if (location != null) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			LatLng locationLatLng = new LatLng(lat, lng);

			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(mLocation);
			builder.include(locationLatLng);
			LatLngBounds bounds = builder.build();
			try {
				float density = getResources().getDisplayMetrics().density;
				// Example: density 2.0 gives 20 × 2 = 40 pixels of padding around the stop and
				// device location.
				CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds,
						(int) (MAP_POI_PADDING * density));
				mMap.animateCamera(update);
			} catch (Exception x) {
				Log.w(LOG_TAG, "Error moving camera: " + x.getMessage());
			}
			// Returns true once a location is known, even if moving the camera threw an exception.
			return true;
		} else {
			Toast.makeText(this, "Unable to find your location", Toast.LENGTH_LONG).show();
			return false;
		}
	}

	private boolean isGooglePlayServicesAvailable() {
		// On any status other than SUCCESS, shows the Play services error dialog with request code
		// 0 and returns false.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (status == ConnectionResult.SUCCESS) {
			return true;
		} else {
			GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
			return false;
		}
	}

	private boolean checkAndRequestPermissions() {
		int permissionLocation = ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);

		boolean shouldShowPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
				this,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);

		List<String> listPermissionsNeeded = new ArrayList<>();
		// The permission is also requested when it is granted but the rationale flag is set.
		if (permissionLocation != PackageManager.PERMISSION_GRANTED
				|| shouldShowPermissionRationale) {
			listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		Log.d(LOG_TAG, "Should show: " + shouldShowPermissionRationale + ", " + permissionLocation);
		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
					REQUEST_LOCATION_PERMISSION);
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
		switch (requestCode) {
		case REQUEST_LOCATION_PERMISSION:
			// Granted only when every result is PERMISSION_GRANTED. An empty grantResults leaves
			// this true, but enableMyLocation checks the permission again before acting.
			boolean granted = true;
			for (int permissionResult : grantResults) {
				if (permissionResult != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
			if (granted) {
		        enableMyLocation();
		    }
		}
	}
}
