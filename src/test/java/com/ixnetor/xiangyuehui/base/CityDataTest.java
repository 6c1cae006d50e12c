/*
 * Reads the city data that start-up left in the session and checks one province in depth: 湖北 must
 * be present, its first city must be 武汉市, and that city's districts must be a non-empty list of
 * Citys.City.CityItem.Item values.
 */
package com.ixnetor.xiangyuehui.base;

import static org.junit.Assert.*;

import com.ixnetor.xiangyuehui.doMain.Citys;
import com.ixnetor.xiangyuehui.session.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BaseApplication's start-up loads city/area.txt into the session; the pickers read it from there. */
@RunWith(RobolectricTestRunner.class)
public class CityDataTest {

    @Test
    public void startUpLoadsProvincesWithTheirCitiesAndDistricts() {
        Citys citys = AppSession.getInstance().getCitys();
        Citys.City hubei = null;
        // The loop keeps the last province with that name.
        for (Citys.City c : citys.citys) {
            if ("湖北".equals(c.name)) hubei = c;
        }
        assertNotNull(hubei);
        assertEquals("武汉市", hubei.cityList.get(0).name);
        assertFalse(hubei.cityList.get(0).areaList.isEmpty());
        assertTrue(hubei.cityList.get(0).areaList.get(0) instanceof Citys.City.CityItem.Item);
    }
}
