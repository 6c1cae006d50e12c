/*
 * Three-level list of named places, each level nesting the next one's list.
 */
package com.ixnetor.xiangyuehui.doMain;

import java.util.List;

/**
 * 省市区 from city/area.txt: provinces, their cities, and the districts of each city.
 */
public class Citys {

	public List<City> citys;

	/**
	 * A City holds its CityItem list, and each CityItem holds its Item list.
	 */
	public static class City {
		public String name;
		public List<CityItem> cityList;

		public static class CityItem {
			public String name;
			public List<Item> areaList;

			public static class Item {
				public String name;
			}
		}
	}
}
