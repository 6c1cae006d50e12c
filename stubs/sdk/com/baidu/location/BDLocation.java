// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: a fix built from an Android
// Location (see LocationClient). Address, province, description, operators and POIs are not
// known here and stay empty.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final Location location;
    private final int locType;

    BDLocation(Location location) {
        this.location = location;
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            locType = TypeGpsLocation;
        } else if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            locType = TypeNetWorkLocation;
        } else {
            // Passive, fused and other providers land here; the Baidu SDK keeps 66 for its offline
            // result.
            locType = TypeOffLineLocation;
        }
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        // Android's WGS-84 value whatever coordinate type was set; the Baidu SDK converts to the
        // requested system, such as gcj02 or bd09ll.
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    /** In km/h, as the SDK reports it. */
    public float getSpeed() {
        return location.getSpeed() * 3.6f;
    }

    public int getSatelliteNumber() {
        return location.getExtras() != null ? location.getExtras().getInt("satellites", 0) : 0;
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getDirection() {
        return location.getBearing();
    }

    public String getAddrStr() {
        return null;
    }

    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return null;
    }

    public List<Poi> getPoiList() {
        return null;
    }

    public String getProvince() {
        return null;
    }
}
