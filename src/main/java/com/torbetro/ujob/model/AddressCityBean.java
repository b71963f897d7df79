/*
 * Holds cities inside two nested holders and filters them by province id.
 */
package com.torbetro.ujob.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示地址相关model
 *
 */
public class AddressCityBean {

	public RecordBean RECORDS;

	public static class RecordBean {
		public List<CityBean> RECORD;
	}

	public static class CityBean implements Serializable {
		public String id;
		public String city;
		public String cityid;
		public String provinceid;// 省份id
		public boolean isSelcet;
	}

	/**
	 * Keeps, in list order, each city whose provinceid equals pid, so the list and each provinceid
	 * must be non-null; provinceids "1","2","2" with pid "2" give a new list holding the last two
	 * same objects, and no match gives an empty list.
	 */
	public static List<CityBean> getCityByPid(List<CityBean> list, String pid) {
		List<CityBean> result_list = new ArrayList<CityBean>();
		for (int i = 0; i < list.size(); i++) {
			CityBean city_bean = list.get(i);
			if (city_bean.provinceid.equals(pid)) {
				result_list.add(city_bean);
			}

		}
		return result_list;
	}

}
