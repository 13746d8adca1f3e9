package com.galbeza.strawberryser.doctor.model;

import java.util.List;

/**
 * Response for one page of the hospital list, with the regions for the region filter. As in
 * FindDocModel, getState reads the status field.
 */
public class FindHospital {

	/**
	 * Read through getState. There is no separate state field.
	 */
	private int status;

	private FindHospitalData data;

	public int getState() {
		return status;
	}

	public FindHospitalData getData() {
		return data;
	}

	/**
	 * The regions of the filter and the hospitals of the requested page.
	 */
	public static class FindHospitalData {

		/**
		 * The regions for the filter. They come with each page of hospitals.
		 */
		private List<FilterDiqu> diqulist;

		private List<HospitalList> hospitallist;

		public List<FilterDiqu> getDiqulist() {
			return diqulist;
		}

		public List<HospitalList> getHospitallist() {
			return hospitallist;
		}

		/**
		 * One hospital row; level is the hospital grade as text.
		 */
		public static class HospitalList {
			public String hospital_uid;
			public String name;
			public String headimg;
			public String address;
			/**
			 * Shown as plain text in the hospital row.
			 */
			public String level;
			public String desc;
		}
	}
}
