package com.galbeza.strawberryser.baike.model;

/**
 * A doctor recommended for a disease in the encyclopedia; docid opens the doctor's home page.
 */
public class RecommondDoctorModel {
	/**
	 * All fields are text named as the JSON keys; docid stays a String even when it is numeric.
	 */
	private String docid;
	private String name;
	private String jobs;
	private String hos_name;
	private String office_name;
	private String good_at;
	private String headimg;

	public String getDocid() {
		return docid;
	}

	public String getName() {
		return name;
	}

	/**
	 * 医生职称
	 */
	public String getJobs() {
		return jobs;
	}

	public String getHos_name() {
		return hos_name;
	}

	public String getOffice_name() {
		return office_name;
	}

	/**
	 * 擅长
	 */
	public String getGood_at() {
		return good_at;
	}

	public String getHeadimg() {
		return headimg;
	}
}
