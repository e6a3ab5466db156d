/*
 * Static helpers for a navigation screen, with no mutable state apart from constants. They turn
 * meters, meters per second and seconds into US-unit display strings. They build stop titles and
 * road labels from the routing SDK's maneuver road texts, and map maneuver actions both to
 * drawable resources and to string codes. They also convert between the SDK's coordinates and the
 * app's Stop/Coordinate types, do small geometry work on boxes and route shapes, and pick loading
 * messages. showRoadIcon is the one asynchronous path: it queues a Volley request, and that
 * request's callbacks set the ImageView's image and visibility later.
 */
package com.tordevio.app.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.tordevio.app.R;
import com.tordevio.app.routing.RouteManager;
import com.tordevio.app.search.Poi;
import com.tordevio.sdk.loads.Coordinate;
import com.tordevio.sdk.loads.Stop;
import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.LocalizedText;
import com.here.sdk.routing.Maneuver;
import com.here.sdk.routing.ManeuverAction;
import com.here.sdk.routing.RoadTexts;
import com.here.sdk.routing.RoadType;
import com.here.sdk.search.Address;
import com.here.sdk.search.Place;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NavigationUtil {

    private static final int DESTINATION_FLAG_ICON_ID = 43;

    /**
     * Multiply a weight in pounds by this to get metric tons, e.g. 2000 lb gives about 0.907 t.
     */
    public static final float POUNDS_TO_METRIC_TONS = 0.000453592f;

    public static final float FT_TO_METERS = 0.3048f;
    /**
     * Multiplying factor, e.g. 1000 m gives about 0.621 mi; formatDistance applies it before
     * choosing feet or miles.
     */
    private static final float METERS_TO_MILES = 0.000621371f;
    private static final float MILES_TO_FEET = 5280;
    /**
     * Meters per second to miles per hour, e.g. 13.4 m/s gives about 29.97 mph.
     */
    public static final float MS_TO_MPH = 2.23694f;

    private static final String LOG_TAG = NavigationUtil.class.getName();

    /**
     * Five seconds, expressed in milliseconds.
     */
    public static final int ROUTE_TIMER_INTERVAL = 5 * 1000;

    /**
     * Kilometres; offsetLongitude multiplies it by 1000 to work in meters.
     */
    public static final float EARTH_RADIUS = 6378.137f;

    // format a distance
    // smaller than 0.15 miles return feet
    // smaller than 10 miles show one decimal place
    // bigger than 10 miles rounded to one unit place
    public static String formatDistance(long meters) {
      // Worked cases: 200 m is about 0.124 mi, below 0.15, so it prints 656 ft; 5000 m is about
      // 3.107 mi, so "3.1 mi"; 20000 m is about 12.43 mi, so "12 mi". The 0.15 mi cut-off is about
      // 241 m. String.format uses the default locale, so the decimal separator can be a comma.
      double miles = meters * METERS_TO_MILES;
      StringBuilder builder = new StringBuilder();
      if (miles < 0.15) {
        builder.append(Math.round(miles * MILES_TO_FEET));
        builder.append(" ft");
      } else if (miles < 10) {
        builder.append(String.format("%.1f", miles));
        builder.append(" mi");
      } else {
        builder.append(Math.round(miles));
        builder.append(" mi");
      }
      return builder.toString();
    }

    /**
     * Same thresholds and output as the long overload, but fractional meters are kept, so an input
     * such as 241.4 m is classified before any rounding.
     */
    public static String formatDistance(double meters) {
      double miles = meters * METERS_TO_MILES;
      StringBuilder builder = new StringBuilder();
      if (miles < 0.15) {
        builder.append(Math.round(miles * MILES_TO_FEET));
        builder.append(" ft");
      } else if (miles < 10) {
        builder.append(String.format("%.1f", miles));
        builder.append(" mi");
      } else {
        builder.append(Math.round(miles));
        builder.append(" mi");
      }
      return builder.toString();
    }

    /**
     * A non-empty name is used alone; an empty name counts as missing. Otherwise the address, city
     * and state are joined: the city is preceded by a newline when multiline is set, and by ", "
     * otherwise. Postal code and then country are used only while nothing else has been written.
     * Example: address "12 Main St", city "Springfield", state "IL", not multiline, gives "12 Main
     * St, Springfield, IL"; with multiline the city goes on a second line.
     */
    public static String createTitle (Stop s, boolean multiline) {
        StringBuilder builder = new StringBuilder();
        if (s.getName() != null && s.getName().length() > 0) {
            builder.append(s.getName());
        } else {
            if (s.getAddress() != null) {
                if (builder.length() > 0) builder.append(" ");
                builder.append(s.getAddress());
            }
            if (s.getCity() != null) {
                if (builder.length() > 0 && multiline) {
                    builder.append("\n");
                }else if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(s.getCity());
            }
            if (s.getState() != null) {
                if (builder.length() > 0) builder.append(", ");
                builder.append(s.getState());
            }
            if (builder.length() == 0 && s.getPostalCode() != null)
                builder.append(s.getPostalCode());

            if (builder.length() == 0 && s.getCountry() != null)
                builder.append(s.getCountry());
        }
        return builder.toString();
    }

    /**
     * Converts a distance in meters to degrees of longitude at the point's latitude and adds it to
     * the point's longitude. One meter is 360 / (2π·6378137), about 8.98e-6 degrees at the
     * equator. The division by cos(latitude) widens this away from it: at latitude 60, 1000 m adds
     * about 0.018 degrees. The result is not wrapped into the ±180 range, and it grows without
     * bound as latitude nears ±90.
     */
    public static double offsetLongitude(GeoCoordinates coords, double distanceMeters) {
        // 360 degrees / meters in earth (i.e. its circumference)
        float metersToDegrees = (float) (360 / (2 * Math.PI * EARTH_RADIUS * 1000));
        return (distanceMeters * metersToDegrees / Math.cos(coords.latitude * (Math.PI / 180.0))) + coords.longitude;
    }

    /**
     * Rounds to whole miles per hour and adds no unit; 13.4 m/s gives "30".
     */
    public static String formatSpeed(double metersPerSecond) {
        return "" + Math.round(metersPerSecond * MS_TO_MPH);
    }

    /**
     * Float overload for speed limits with the same rounding as formatSpeed.
     */
    public static String formatSpeedLimit(float metersPerSecond) {
        return "" + Math.round(metersPerSecond * MS_TO_MPH);
    }

    /**
     * Above 60 minutes, rounded, the time is split into hours and leftover minutes, truncated. For
     * example, 3725 s gives "1 hr, 2 min" and 3630 s "1 hr, 0 min". Up to 60 minutes the time stays
     * in minutes and is rounded: 3600 s gives "60 min", and 89 s gives "1 min".
     */
    public static String formatDuration(long seconds) {
        long minutes = seconds / 60;
        // The branch test uses rounded minutes, but the shown hours and minutes come from
        // truncated division. The hour branch needs at least 3630 s, so hours is always 1 or more
        // here.
        if (Math.round((float)seconds/60) > 60) {
            long hours = minutes / 60;
            long m = minutes % 60;
            if (hours == 1) { // singular hour
                return "" + hours + " hr, " + m + " min";
            } else {
                return "" + hours + " hrs, " + m + " min";
            }
        } else {
            return "" + Math.round((float)seconds/60) + " min";
        }
    }

    /**
     * Logs each name, number and towards entry of the texts at debug level, each prefixed with
     * prefix.
     */
    private static final void dumpRoadTexts (String prefix, RoadTexts texts) {
        for (LocalizedText text : texts.names.items) {
            Log.d(LOG_TAG, prefix + " name: " + text.text);
        }
        for (LocalizedText text : texts.numbers.items) {
            Log.d(LOG_TAG, prefix + " number: " + text.text);
        }
        for (LocalizedText text : texts.towards.items) {
            Log.d(LOG_TAG, prefix + " towards: " + text.text);
        }
    }

    /**
     * Builds a label for the road after this maneuver, using English as the preferred locale. Any
     * exit sign text goes first, as "Exit X" and a newline. If the current road has towards
     * entries, they are appended, each preceded by a space once the builder is non-empty.
     * Otherwise the next road's number is used for highways and its name for other roads, each
     * falling back to the other. Example: exit "25B" with towards "Downtown" and "Airport" gives
     * "Exit 25B\n Downtown Airport". With no texts at all the result is "".
     */
    public static String getRoadName (Maneuver maneuver) {
        StringBuilder builder = new StringBuilder();

        RoadTexts from = maneuver.getRoadTexts();
        RoadTexts to = maneuver.getNextRoadTexts();

        Locale locale = new Locale("eng");
        List<Locale> locales = Arrays.asList(locale);

        String startName = from.names.getPreferredValueForLocales(locales);
        String startNumber = from.numbers.getPreferredValueForLocales(locales);

        String endName = to.names.getDefaultValue();
        String endNumber = to.numbers.getDefaultValue();

        // Any value set here is replaced in the else branch below, which is the only place
        // showName is read.
        String showName = endNumber;

        String exitText = maneuver.getExitSignTexts().getPreferredValueForLocales(locales);
        if (exitText != null && exitText.length() > 0) {
            Log.d(LOG_TAG, "Exit text: " + exitText);
            builder.append("Exit " + exitText + "\n");
        }

        if (from.towards != null && from.towards.items != null && from.towards.items.size() > 0) {
            for (LocalizedText towards : from.towards.items) {
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                builder.append(towards.text);
            }
        } else {
            if (maneuver.getNextRoadType() == RoadType.HIGHWAY) {
                showName = endNumber != null ? endNumber : endName;
            } else {
                showName = endName != null ? endName : endNumber;
            }
            if (showName != null) {
                builder.append(showName);
            }
        }
        String text = builder.toString();
        if (text != null) {
            // StringBuilder appends a null towards text as the four letters null, which this check
            // logs.
            if (text.equals("null")) Log.d(LOG_TAG, "Text is null string???");
        } else {
            text = " ";
        }
        return text;
    }

    /**
     * Returns the empty string whatever its arguments, so callers that fall back to it get "".
     */
    public static String getRoadNameForAction (Resources res, Maneuver maneuver) {
        return "";
    }

    /**
     * Reads the current road's default texts. Highways prefer the road number and other road types
     * the name, each falling back to the other, and "" is returned when both are null.
     */
    public static String getCurrentRoadName (Maneuver maneuver) {
        RoadTexts current = maneuver.getRoadTexts();
        String currentName = current.names.getDefaultValue();
        String currentNumber = current.numbers.getDefaultValue();
        String showName = currentName != null ? currentName : currentNumber;

        if (maneuver.getRoadType() == RoadType.HIGHWAY) {
            showName = currentNumber != null ? currentNumber : currentName;
        }

        return showName != null ? showName : "";
    }

    /**
     * Unlike the overload above, this takes the first name item, or else the first number item,
     * whatever its locale and whatever the road type. A names list with zero items moves on to
     * numbers. If no text is found, or the item's text is null, the result comes from
     * getRoadNameForAction, which gives "".
     */
    public static String getCurrentRoadName (Resources res, Maneuver maneuver) {
        RoadTexts current = maneuver.getRoadTexts();
        String name = null;
        if (current.names != null && current.names.items.size()>0) {
            name = current.names.items.get(0).text;
        } else if (current.numbers != null && current.numbers.items.size() > 0) {
            name = current.numbers.items.get(0).text;
        }
        if (name == null) {
            name = getRoadNameForAction(res, maneuver);
        }
        return name;
    }

    /**
     * For highway maneuvers the road sign image is fetched on the Volley queue and shown when it
     * arrives; any other road type, a highway without number text, or a failed request hides
     * the image view.
     */
    public static void showRoadIcon(Maneuver maneuver, final ImageView imageView, float density, final String accessToken, RequestQueue requestQueue) {
        if (maneuver.getNextRoadType() == RoadType.HIGHWAY) {
            // Null next-road texts or a null numbers list are treated the same as a missing
            // number, which hides the view below.
            String numberText = maneuver.getNextRoadTexts() == null || maneuver.getNextRoadTexts().numbers == null ? null :
                maneuver.getNextRoadTexts().numbers.getDefaultValue();
            if (numberText == null) {
                imageView.setVisibility(View.GONE);
                return;
            }
            // The image request names the maneuver's country code as region and the road number as
            // label. Uri.encode escapes the label, so spaces or slashes in road numbers cannot
            // break the query string.
            final String url = "https://image.maps.ls.hereapi.com/mia/1.6/roadsign?category=0"
                + "&region=" + maneuver.getCountryCode()
                + "&label=" + Uri.encode(numberText) + "&f=PNG&h=256&w=256";

            // 50 dp converted to pixels, e.g. density 2.0 gives 100 px. Volley scales the decoded
            // bitmap to fit within this width and height, and RGB_565 stores 2 bytes per pixel
            // with no alpha.
            int dimension = (int)(density * 50.0f);
            ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // A null bitmap hides the view rather than leaving an older image visible.
                        Log.d(LOG_TAG, "Loaded bitmap for url: " + url);
                        if (response != null) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageBitmap(response);
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                    }
                }, dimension, dimension, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, including an HTTP error or timeout, hides the view,
                        // so a missing sign never leaves a stale one on screen.
                        Log.e(LOG_TAG, "Failed to load bitmap: " + error.getMessage());
                        imageView.setVisibility(View.GONE);
                    }
                }) {
                    /**
                     * Passing some request headers
                     * */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Every attempt of this request carries the captured access token as a
                        // bearer Authorization header.
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorization", "Bearer " + accessToken);
                        return headers;
                    }
            };

            // add it to the RequestQueue
            requestQueue.add(request);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the place's position and address fields into a new Stop. The country field receives
     * the country code rather than a country name. No name is set, so createTitle builds this
     * stop's title from its address parts.
     */
    public static Stop createStopFromPlace (Place place) {
        Stop ret = new Stop();
        Address address = place.getAddress();
        ret.setLocation(new Coordinate(place.getGeoCoordinates().latitude,
            place.getGeoCoordinates().longitude));
        ret.setAddress(address.addressText);
        ret.setCity(address.city);
        ret.setState(address.state);
        ret.setPostalCode(address.postalCode);
        ret.setCountry(address.countryCode);
        return ret;
    }

    /**
     * Maps the POI onto a Stop: its id becomes the stop number, its zip the postal code and its
     * description the special notes. No country is set. A non-empty POI name makes createTitle
     * show only that name.
     */
    public static Stop createStopFromPoi (Poi poi) {
        Stop ret = new Stop();
        ret.setStopNumber(poi.getId());
        ret.setName(poi.getName());
        ret.setAddress(poi.getAddress());
        ret.setCity(poi.getCity());
        ret.setState(poi.getState());
        ret.setPostalCode(poi.getZip());
        ret.setSpecialNotes(poi.getDescription());
        ret.setLocation(new Coordinate(poi.getLat(), poi.getLng()));
        return ret;
    }

    /**
     * Gives null when the stop's location is null.
     */
    public static GeoCoordinates getGeoCoordinate (Stop stop) {
        return getGeoCoordinate(stop.getLocation());
    }

    /**
     * Altitude is fixed at 0.0. Any exception thrown while reading or building the coordinates is
     * logged at info level and turned into null, so a null result covers both a missing coordinate
     * and an unusable one.
     */
    public static GeoCoordinates getGeoCoordinate (Coordinate coordinate) {
        try {
            if (coordinate != null) {
                return new GeoCoordinates(coordinate.getLatitude(),
                    coordinate.getLongitude(), 0.0);
            }
            else {
                return null;
            }
        } catch (Exception ex) {
            Log.i(LOG_TAG, "Error parsing coordinate: " + ex.getMessage());
        }
        return null;
    }

    /**
     * Altitude is dropped; a null input gives null.
     */
    public static Coordinate getCoordinate (GeoCoordinates coords) {
        if (coords != null) {
            return new Coordinate(coords.latitude, coords.longitude);
        }
        return null;
    }

    /**
     * Union of two boxes, with corners compared as plain numbers. Example: boxes (10,20)-(12,22)
     * and (11,18)-(15,21) give (10,18)-(15,22). Both boxes must be non-null.
     */
    public static GeoBox merge (GeoBox a, GeoBox b) {
        double north = Math.max(a.northEastCorner.latitude, b.northEastCorner.latitude);
        double east = Math.max(a.northEastCorner.longitude, b.northEastCorner.longitude);
        double south = Math.min(a.southWestCorner.latitude, b.southWestCorner.latitude);
        double west = Math.min(a.southWestCorner.longitude, b.southWestCorner.longitude);
        return new GeoBox(new GeoCoordinates(south, west), new GeoCoordinates(north, east));
    }

    /**
     * The separator goes only between elements, so an empty collection gives "". Elements are
     * appended by their string value, so [a, b, c] with ", " gives "a, b, c", and a null element
     * appears as "null".
     */
    public static String join(Collection<?> collection, String separator) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iterator = collection.iterator();
        if (iterator.hasNext()) {
            builder.append(iterator.next());
            while (iterator.hasNext()) {
                builder.append(separator).append(iterator.next());
            }
        }
        return builder.toString();
    }

    /**
     * Resolves the icon by resource name at run time through getIdentifier, which returns 0 when
     * no drawable of that name exists in the package. Left-hand roundabout exits use the names
     * ending in _lh, and right-hand exits use the plain names.
     */
    public static int getManeuverIconResourceId (Context context, ManeuverAction action) {
        if (action != null) {
            String resourceName = null;
            String pkg = context.getPackageName();
            // The roundabout ENTER and PASS actions, which translateManeuverAction handles, have
            // no case here, so they resolve to 0.
            switch (action) {
                case ARRIVE:
                    resourceName = "ic_maneuver_icon_end";
                    break;

                case CONTINUE_ON:
                    resourceName = "ic_maneuver_icon_go_straight";
                    break;

                case DEPART:
                    resourceName = "ic_maneuver_icon_start";
                    break;

                case FERRY:
                    resourceName = "ic_maneuver_icon_ferry";
                    break;

                case LEFT_EXIT:
                    resourceName = "ic_maneuver_icon_leave_highway_left_lane";
                    break;

                case LEFT_FORK:
                    resourceName = "ic_maneuver_icon_keep_left";
                    break;

                case LEFT_RAMP:
                    resourceName = "ic_maneuver_icon_enter_highway_left_lane";
                    break;

                case LEFT_ROUNDABOUT_EXIT1:
                    resourceName = "ic_maneuver_icon_roundabout_1_lh";
                    break;

                case LEFT_ROUNDABOUT_EXIT2:
                    resourceName = "ic_maneuver_icon_roundabout_2_lh";
                    break;

                case LEFT_ROUNDABOUT_EXIT3:
                    resourceName = "ic_maneuver_icon_roundabout_3_lh";
                    break;

                case LEFT_ROUNDABOUT_EXIT4:
                    resourceName = "ic_maneuver_icon_roundabout_4_lh";
                    break;

                case LEFT_ROUNDABOUT_EXIT5:
                    resourceName = "ic_maneuver_icon_roundabout_5_lh";
                    break;

                case LEFT_ROUNDABOUT_EXIT6:
                    resourceName = "ic_maneuver_icon_roundabout_6_lh";
                    break;

                case LEFT_ROUNDABOUT_EXIT7:
                    resourceName = "ic_maneuver_icon_roundabout_7_lh";
                    break;

                case LEFT_ROUNDABOUT_EXIT8:
                    resourceName = "ic_maneuver_icon_roundabout_8_lh";
                    break;

                case LEFT_ROUNDABOUT_EXIT9:
                    resourceName = "ic_maneuver_icon_roundabout_9_lh";
                    break;

                case LEFT_ROUNDABOUT_EXIT10:
                    resourceName = "ic_maneuver_icon_roundabout_10_lh";
                    break;

                case LEFT_ROUNDABOUT_EXIT11:
                    resourceName = "ic_maneuver_icon_roundabout_11_lh";
                    break;

                case LEFT_ROUNDABOUT_EXIT12:
                    resourceName = "ic_maneuver_icon_roundabout_12_lh";
                    break;

                case LEFT_TURN:
                    resourceName = "ic_maneuver_icon_quite_left";
                    break;

                case LEFT_U_TURN:
                    resourceName = "ic_maneuver_icon_uturn_left";
                    break;

                case RIGHT_EXIT:
                    resourceName = "ic_maneuver_icon_leave_highway_right_lane";
                    break;

                case RIGHT_FORK:
                    resourceName = "ic_maneuver_icon_keep_right";
                    break;

                case RIGHT_RAMP:
                    resourceName = "ic_maneuver_icon_enter_highway_right_lane";
                    break;

                case RIGHT_ROUNDABOUT_EXIT1:
                    resourceName = "ic_maneuver_icon_roundabout_1";
                    break;

                case RIGHT_ROUNDABOUT_EXIT2:
                    resourceName = "ic_maneuver_icon_roundabout_2";
                    break;

                case RIGHT_ROUNDABOUT_EXIT3:
                    resourceName = "ic_maneuver_icon_roundabout_3";
                    break;

                case RIGHT_ROUNDABOUT_EXIT4:
                    resourceName = "ic_maneuver_icon_roundabout_4";
                    break;

                case RIGHT_ROUNDABOUT_EXIT5:
                    resourceName = "ic_maneuver_icon_roundabout_5";
                    break;

                case RIGHT_ROUNDABOUT_EXIT6:
                    resourceName = "ic_maneuver_icon_roundabout_6";
                    break;

                case RIGHT_ROUNDABOUT_EXIT7:
                    resourceName = "ic_maneuver_icon_roundabout_7";
                    break;

                case RIGHT_ROUNDABOUT_EXIT8:
                    resourceName = "ic_maneuver_icon_roundabout_8";
                    break;

                case RIGHT_ROUNDABOUT_EXIT9:
                    resourceName = "ic_maneuver_icon_roundabout_9";
                    break;

                case RIGHT_ROUNDABOUT_EXIT10:
                    resourceName = "ic_maneuver_icon_roundabout_10";
                    break;

                case RIGHT_ROUNDABOUT_EXIT11:
                    resourceName = "ic_maneuver_icon_roundabout_11";
                    break;

                case RIGHT_ROUNDABOUT_EXIT12:
                    resourceName = "ic_maneuver_icon_roundabout_12";
                    break;

                case RIGHT_TURN:
                    resourceName = "ic_maneuver_icon_quite_right";
                    break;

                case RIGHT_U_TURN:
                    resourceName = "ic_maneuver_icon_uturn_right";
                    break;

                case SHARP_LEFT_TURN:
                    resourceName = "ic_maneuver_icon_heavy_left";
                    break;

                case SHARP_RIGHT_TURN:
                    resourceName = "ic_maneuver_icon_heavy_right";
                    break;

                case SLIGHT_LEFT_TURN:
                    resourceName = "ic_maneuver_icon_light_left";
                    break;

                case SLIGHT_RIGHT_TURN:
                    resourceName = "ic_maneuver_icon_light_right";
                    break;


            }

            // Action values with no case above leave resourceName null and give 0, the same value
            // as for a null action, so callers must treat 0 as "no icon".
            return resourceName == null ? 0
                : context.getResources().getIdentifier(resourceName, "drawable", pkg);
        } else {
            // A null action is only logged and returns 0, the same value an unknown name gives.
            Log.d(LOG_TAG, "Maenuver action is null, no resource found.");
            return 0;
        }
    }

    /**
     * Plain average of the corners, e.g. (10,18)-(15,22) gives (12.5,20).
     */
    public static GeoCoordinates getCenterOfBoundingBox (GeoBox box) {
        double southLat = box.southWestCorner.latitude;
        double northLat = box.northEastCorner.latitude;
        double westLng = box.southWestCorner.longitude;
        double eastLng = box.northEastCorner.longitude;
        return new GeoCoordinates((southLat + northLat) / 2, (westLng + eastLng) / 2);
    }

    /**
     * Returns null for a null list or an index at or beyond its size. A negative stopNumber passes
     * the size check and reaches get, which throws IndexOutOfBoundsException.
     */
    public static RouteManager.RouteApiStop getRouteApiStop (List<RouteManager.RouteApiStop> stops, int stopNumber) {
        RouteManager.RouteApiStop ret = null;
        if (stops != null && stops.size() > stopNumber) {
            ret = stops.get(stopNumber);
        }
        return ret;
    }

    /**
     * Works in the default time zone, and Calendar carries overflow into minutes and hours, e.g.
     * 90 s added to 10:00:00 gives 10:01:30. The date passed in is left unchanged. The cast to int
     * keeps only the low 32 bits of seconds, so only offsets within about ±68 years add as given.
     */
    public static Date addSecondsToDate (Date date, long seconds) {
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTime(date);
        dateTime.add(Calendar.SECOND, (int)seconds);
        return dateTime.getTime();
    }

    /**
     * Maps each action to a string code. Actions not listed fall to default and return their own
     * enum name, e.g. CONTINUE_ON, LEFT_FORK and FERRY. A null action makes the switch throw
     * NullPointerException.
     */
    public static String translateManeuverAction (ManeuverAction action) {
        switch (action) {
            default:
                return action.name();

            case ARRIVE:
                return "END";
            case DEPART:
                return "UNDEFINED";

            case LEFT_TURN:
            case RIGHT_TURN:
            case SHARP_RIGHT_TURN:
            case SHARP_LEFT_TURN:
            case SLIGHT_LEFT_TURN:
            case SLIGHT_RIGHT_TURN:
                return "JUNCTION";

            case LEFT_U_TURN:
            case RIGHT_U_TURN:
                return "UTURN";

            case LEFT_EXIT:
            case RIGHT_EXIT:
                return "LEAVE_HIGHWAY";

            case LEFT_RAMP:
                return "ENTER_HIGHWAY_FROM_LEFT";
            case RIGHT_RAMP:
                return "ENTER_HIGHWAY_FROM_RIGHT";

            case LEFT_ROUNDABOUT_ENTER:
            case LEFT_ROUNDABOUT_EXIT1:
            case LEFT_ROUNDABOUT_EXIT2:
            case LEFT_ROUNDABOUT_EXIT3:
            case LEFT_ROUNDABOUT_EXIT4:
            case LEFT_ROUNDABOUT_EXIT5:
            case LEFT_ROUNDABOUT_EXIT6:
            case LEFT_ROUNDABOUT_EXIT7:
            case LEFT_ROUNDABOUT_EXIT8:
            case LEFT_ROUNDABOUT_EXIT9:
            case LEFT_ROUNDABOUT_EXIT10:
            case LEFT_ROUNDABOUT_EXIT11:
            case LEFT_ROUNDABOUT_EXIT12:
            case LEFT_ROUNDABOUT_PASS:
            case RIGHT_ROUNDABOUT_PASS:
            case RIGHT_ROUNDABOUT_ENTER:
            case RIGHT_ROUNDABOUT_EXIT1:
            case RIGHT_ROUNDABOUT_EXIT2:
            case RIGHT_ROUNDABOUT_EXIT3:
            case RIGHT_ROUNDABOUT_EXIT4:
            case RIGHT_ROUNDABOUT_EXIT5:
            case RIGHT_ROUNDABOUT_EXIT6:
            case RIGHT_ROUNDABOUT_EXIT7:
            case RIGHT_ROUNDABOUT_EXIT8:
            case RIGHT_ROUNDABOUT_EXIT9:
            case RIGHT_ROUNDABOUT_EXIT10:
            case RIGHT_ROUNDABOUT_EXIT11:
            case RIGHT_ROUNDABOUT_EXIT12:
                return "ROUNDABOUT";
        }
    }

    /**
     * Maps actions to turn-direction codes. Roundabout, exit, ramp and ferry actions reach default
     * and return their own enum name, e.g. LEFT_EXIT gives "LEFT_EXIT". Both U-turns give
     * "RETURN", and DEPART and ARRIVE give "UNDEFINED".
     */
    public static String translateManeuverTurn (ManeuverAction turn) {
        switch (turn) {
            default:
                return turn.name();
            case DEPART:
            case ARRIVE:
                return "UNDEFINED";

            case CONTINUE_ON:
                return "NO_TURN";

            case LEFT_TURN:
                return "QUITE_LEFT";
            case RIGHT_TURN:
                return "QUITE_RIGHT";
            case LEFT_U_TURN:
                return "RETURN";
            case RIGHT_U_TURN:
                return "RETURN";

            case LEFT_FORK:
                return "KEEP_LEFT";
            case RIGHT_FORK:
                return "KEEP_RIGHT";

            case SHARP_LEFT_TURN:
                return "HEAVY_LEFT";
            case SHARP_RIGHT_TURN:
                return "HEAVY_RIGHT";
            case SLIGHT_LEFT_TURN:
                return "LIGHT_LEFT";
            case SLIGHT_RIGHT_TURN:
                return "LIGHT_RIGHT";
        }
    }

    // returns the part of the shape that lies beyond the given distance along it
    public static List<GeoCoordinates> findShapeAfterDistance (Long distanceMeters, List<GeoCoordinates> shape) {
        // splitIndex counts the leading points whose running distance along the shape is at most
        // distanceMeters. Example: points at 0, 100, 250 and 400 m along the shape with
        // distanceMeters 200 count two points, then break at 250, so the result holds the 250 m
        // and 400 m points. distanceMeters is unboxed on comparison, so a null value throws once
        // the shape has a point.
        int splitIndex = 0;
        double distanceAlong = 0;
        GeoCoordinates last = null;
        for (GeoCoordinates here : shape) {
            if (last != null) {
                // Adds the straight-line distance between consecutive points; the first point adds
                // nothing.
                distanceAlong += here.distanceTo(last);
            }
            if (distanceAlong > distanceMeters) {
                break;
            }
            splitIndex++;
            last = here;
        }
        // Returns the points from the first one lying farther than distanceMeters along the shape
        // to the end; empty if the whole shape lies within the distance. The list returned is a
        // view backed by shape, not a copy.
        return shape.subList(splitIndex, shape.size());
    }

    /**
     * Chooses a message by the step index. Normal loading shows each of the first four messages
     * for two consecutive indices (0-1, 2-3, 4-5, 6-7). Index 8 or above, or a negative index,
     * gives the fifth message. Rerouting shows messages only at indices 0, 2 and 5, returns "" for
     * 1, 3, 4, 6 and 7, and gives its fourth message from index 8 or for a negative index.
     * Example: index 6 gives route message 4 normally and "" when rerouting.
     */
    public static String getLoadingMessage (Resources res, int index, boolean reroute) {
        String ret = "";

        if (!reroute) {
            switch (index) {
                case 0:
                case 1:
                    ret = res.getString(R.string.route_loading_message_1);
                    break;

                case 2:
                case 3:
                    ret = res.getString(R.string.route_loading_message_2);
                    break;

                case 4:
                case 5:
                    ret = res.getString(R.string.route_loading_message_3);
                    break;

                case 6:
                case 7:
                    ret = res.getString(R.string.route_loading_message_4);
                    break;

                default:
                    ret = res.getString(R.string.route_loading_message_5);
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    ret = res.getString(R.string.reroute_loading_message_1);
                    break;

                case 1:
                case 3:
                case 4:
                case 6:
                case 7:
                    ret = "";
                    break;

                case 2:
                    ret = res.getString(R.string.reroute_loading_message_2);
                    break;

                case 5:
                    ret = res.getString(R.string.reroute_loading_message_3);
                    break;

                default:
                    ret = res.getString(R.string.reroute_loading_message_4);
                    break;
            }
        }
        return ret;
    }
}
