/*
 * Holds provinces inside two nested holders shaped like the city model; each province carries id,
 * province and provinceid strings plus an isSelcet flag that starts false.
 */
package com.torbetro.ujob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 显示地址相关model
 *
 */
public class AddressProvinceBean {

	public RecordBean RECORDS;

	public static class RecordBean {
		public List<ProvinceBean> RECORD;
	}

	public static class ProvinceBean implements Serializable {
		public String id;
		public String province;
		public String provinceid;

		public boolean isSelcet;
	}

}
