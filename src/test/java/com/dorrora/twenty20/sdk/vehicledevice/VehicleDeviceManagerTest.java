/*
 * Tests vehicle reads through a VehicleInfoProvider set up under the shell's vehicle authority,
 * the switch to the mock provider, and the compass, distance unit and dock-state helpers. Tests
 * that need data insert one row before reading. The mock test reuses one manager to show the
 * source is chosen on each read.
 */
package com.dorrora.twenty20.sdk.vehicledevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.location.Location;

import com.dorrora.twenty20.receivers.VehicleInfoProvider;
import com.dorrora.twenty20.sdk.utils.HardwareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VehicleDeviceManagerTest {

    private Context mContext;
    private VehicleInfoProvider mVehicle;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mVehicle = Robolectric.setupContentProvider(VehicleInfoProvider.class, "com.dorrora.twenty20.vehicle");
    }

    /**
     * Sets every column to 0 first so the row is complete, then fills the fields under test; speed
     * is in mm/s and heading in hundredths of a degree.
     */
    private static ContentValues row(long speedMmPerSecond, int headingHundredths, long odometerMeters) {
        final ContentValues values = new ContentValues();
        for (String column : VehicleDeviceManager.Columns.ALL) {
            values.put(column, 0);
        }
        values.put(VehicleDeviceManager.Columns.COL_DEVICE_ID, 77L);
        values.put(VehicleDeviceManager.Columns.COL_LATITUDE_E7, 451234567);
        values.put(VehicleDeviceManager.Columns.COL_LONGITUDE_E7, -931234567);
        values.put(VehicleDeviceManager.Columns.COL_SPEED, speedMmPerSecond);
        values.put(VehicleDeviceManager.Columns.COL_HEADING, headingHundredths);
        values.put(VehicleDeviceManager.Columns.COL_ODOMETER_METERS, odometerMeters);
        // Both masks are ORed in; the first test expects this row to count as moving.
        values.put(VehicleDeviceManager.Columns.COL_POSITION_BITMASK,
                VehicleDeviceInfo.POWER_ON_MASK | VehicleDeviceInfo.SPEED_ODOMETER_SOURCE_MASK);
        return values;
    }

    @Test
    public void readsVehicleInfoFromTheShellProvider() throws Exception {
        // Speed 1999 mm/s, heading 9000 and odometer 160934 m feed the asserts below.
        mVehicle.insert(VehicleDeviceManager.URI, row(1999, 9000, 160934));

        final VehicleDeviceInfo info = new VehicleDeviceManager(mContext).getVehicleDeviceInfoOrThrow();

        assertEquals(77L, info.getDeviceId());
        // 9000 hundredths is 90 degrees, which is East.
        assertEquals(Bearing.East, info.getBearing());
        assertTrue(info.isVehicleMoving());
        // 160934 m is expected to read as 100 miles.
        assertEquals(100, new VehicleDeviceManager(mContext).getOdometerMiles());
        final Location location = info.toLocation();
        // 1999 mm/s becomes 1.999 m/s in the Location.
        assertEquals(1.999f, location.getSpeed(), 0.0001f);
        // 451234567 in E7 units is 45.1234567 degrees.
        assertEquals(45.12345, location.getLatitude(), 1e-4);
    }

    @Test
    public void mockProviderWinsWhenInstalledAndItsMockIsOn() throws Exception {
        mVehicle.insert(VehicleDeviceManager.URI, row(1000, 0, 0));
        final ContentValues mocked = row(2000, 0, 0);
        mocked.put(VehicleDeviceManager.Columns.COL_IS_MOCK_ON, 1);
        final String authority = VehicleDeviceManager.URI_MOCK.getAuthority();
        Robolectric.setupContentProvider(VehicleInfoProvider.class, authority).insert(VehicleDeviceManager.URI_MOCK, mocked);
        final VehicleDeviceManager manager = new VehicleDeviceManager(mContext);
        // Not yet known to the package manager, so the mock is not asked.
        assertEquals(1000, manager.getVehicleDeviceInfoOrThrow().getSpeed());

        // Registering the mock authority with the package manager makes the manager consult it,
        // and with its mock flag on its speed of 2000 wins.
        final ProviderInfo provider = new ProviderInfo();
        provider.authority = authority;
        provider.packageName = "com.dorrora.twenty20";
        provider.name = VehicleInfoProvider.class.getName();
        shadowOf(mContext.getPackageManager()).addOrUpdateProvider(provider);
        assertEquals(2000, manager.getVehicleDeviceInfoOrThrow().getSpeed());

        // Turning the flag off through the resolver sends reads back to the real provider's 1000,
        // on the same manager.
        mocked.put(VehicleDeviceManager.Columns.COL_IS_MOCK_ON, 0);
        mContext.getContentResolver().update(VehicleDeviceManager.URI_MOCK, mocked, null, null);
        assertEquals(1000, manager.getVehicleDeviceInfoOrThrow().getSpeed());
    }

    @Test
    public void unavailableProviderGivesTheEmptyInfo() {
        // Nothing was given to the provider, so its row has no columns, the read fails and the
        // all-zero object comes back.
        final VehicleDeviceInfo info = new VehicleDeviceManager(mContext).getVehicleDeviceInfo();
        assertEquals(0L, info.getDeviceId());
        assertFalse(info.isVehicleMoving());
    }

    @Test
    public void compassPointsCoverTheirSectors() {
        assertEquals(Bearing.North, CompassRose.getBearingForDefaultCompass(0f));
        assertEquals(Bearing.North, CompassRose.getBearingForDefaultCompass(355f));
        // 11.25 is already NNE and 348.7 still NNW, so North spans from about 348.75 up to just
        // under 11.25.
        assertEquals(Bearing.NorthNorthEast, CompassRose.getBearingForDefaultCompass(11.25f));
        assertEquals(Bearing.South, CompassRose.getBearingForDefaultCompass(180f));
        assertEquals(Bearing.NorthNorthWest, CompassRose.getBearingForDefaultCompass(348.7f));
        // Negative angles wrap: -90 reads as 270, West.
        assertEquals(Bearing.West, CompassRose.getBearingForDefaultCompass(-90f));
    }

    @Test
    public void distanceUnitsConvertAndTruncate() {
        // Results truncate: 10 mi is 16.09 km, giving 16; 5000 m is 3.11 mi, giving 3.
        assertEquals(16, DistanceUnits.Kilometers.fromMiles(10));
        assertEquals(3, DistanceUnits.Miles.fromMeters(5000));
        // fromString maps an abbreviation back to its unit.
        assertEquals(DistanceUnits.Kilometers, DistanceUnits.fromString(DistanceUnits.Kilometers.abbrev));
    }

    @Test
    public void dockedStateComesFromTheStickyBroadcast() {
        assertFalse(HardwareUtils.isDocked(mContext));
        // Sent sticky, so the state can still be read after the send, not only by receivers
        // registered at that moment.
        mContext.sendStickyBroadcast(new Intent(VehicleDeviceStatus.ACTION_TCU_CONNECTION_EVENT)
                .putExtra(VehicleDeviceStatus.EXTRA_TCU_CONNECTION_STATE, true));
        assertTrue(HardwareUtils.isDocked(mContext));
    }
}
