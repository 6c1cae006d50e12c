/*
 * Receives location fixes from the Baidu location SDK: each callback builds a multi-line text
 * report of the fix and saves part of it through PrefUtils. Latitude and longitude are stored only
 * for successful fix types, while the province under "local" is written only when no value is
 * stored yet. Both writes go through BaseApplication.appContext rather than the held application
 * field.
 */
package com.ixnetor.xiangyuehui.base;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import java.util.List;

public class LocationLogListener implements BDLocationListener {
    final BaseApplication application;

    public LocationLogListener(BaseApplication baseApplication) {
        this.application = baseApplication;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The report starts with capacity 256 and grows as needed; time, type code, coordinates
        // and radius come first for every fix type.
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        // Each fix type appends its own lines: GPS adds speed, satellite count, altitude,
        // direction and address; network adds address and operators; offline, server-error,
        // network-exception and criteria-exception add only a fixed describe line; any other type
        // adds none.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\nheight : ");
            sb.append(location.getAltitude());
            sb.append("\ndirection : ");
            sb.append(location.getDirection());
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\ndescribe : ");
            sb.append("gps\u5b9a\u4f4d\u6210\u529f");
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            // \u8fd0\u8425\u5546\u4fe1\u606f
            sb.append("\noperationers : ");
            sb.append(location.getOperators());
            sb.append("\ndescribe : ");
            sb.append("\u7f51\u7edc\u5b9a\u4f4d\u6210\u529f");
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            sb.append("\ndescribe : ");
            sb.append("\u79bb\u7ebf\u5b9a\u4f4d\u6210\u529f\uff0c\u79bb\u7ebf\u5b9a\u4f4d\u7ed3\u679c\u4e5f\u662f\u6709\u6548\u7684");
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            sb.append("\ndescribe : ");
            sb.append("\u670d\u52a1\u7aef\u7f51\u7edc\u5b9a\u4f4d\u5931\u8d25\uff0c\u53ef\u4ee5\u53cd\u9988IMEI\u53f7\u548c\u5927\u4f53\u5b9a\u4f4d\u65f6\u95f4\u5230loc-bugs@baidu.com\uff0c\u4f1a\u6709\u4eba\u8ffd\u67e5\u539f\u56e0");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            sb.append("\ndescribe : ");
            sb.append("\u7f51\u7edc\u4e0d\u540c\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u901a\u7545");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            sb.append("\ndescribe : ");
            sb.append("\u65e0\u6cd5\u83b7\u53d6\u6709\u6548\u5b9a\u4f4d\u4f9d\u636e\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u4e00\u822c\u662f\u7531\u4e8e\u624b\u673a\u7684\u539f\u56e0\uff0c\u5904\u4e8e\u98de\u884c\u6a21\u5f0f\u4e0b\u4e00\u822c\u4f1a\u9020\u6210\u8fd9\u79cd\u7ed3\u679c\uff0c\u53ef\u4ee5\u8bd5\u7740\u91cd\u542f\u624b\u673a");
        }
        // The location description and POI lines follow for every fix type, whatever its outcome.
        sb.append("\nlocationdescribe : ");
        sb.append(location.getLocationDescribe());// \u4f4d\u7f6e\u8bed\u4e49\u5316\u63cf\u8ff0
        List<Poi> list = location.getPoiList();// POI\u6570\u636e
        // A null POI list adds no POI lines; an empty list adds only the size line, showing 0.
        if (list != null) {
            sb.append("\npoilist size = : ");
            sb.append(list.size());
            for (Poi p : list) {
                sb.append("\npoi= : ");
                sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
            }
        }

        // Coordinates are saved only for a successful fix (GPS, network or offline) and overwrite
        // the previous values; a failed fix keeps the last good position. Double-to-string
        // concatenation turns 31.23 into "31.23".
        if (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation) {
            PrefUtils.putString(BaseApplication.appContext, "Latitude", location.getLatitude() + "");
            PrefUtils.putString(BaseApplication.appContext, "Longitude", location.getLongitude() + "");
        }
        // The empty default makes a missing key count as unset, and once a province is stored it
        // is never replaced. This write sits outside the success check, so a first callback with a
        // network-exception type still stores whatever getProvince returns.
        String local_result = PrefUtils.getString(BaseApplication.appContext, "local", "");
        if (TextUtils.isEmpty(local_result)) {
            PrefUtils.putString(BaseApplication.appContext, "local", location.getProvince());
        }

    }

}
