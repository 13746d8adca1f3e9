/*
 * Flat record of nine string fields for one doctor, with a getter and setter per field.
 */
package com.galbeza.strawberryser.doctor.model;

public class HospitalDoc {
	private String uid;
	private String docid;
	private String name;
	private String headimg;
	private String jobs;
	private String good_at;
	private String hos_name;
	private String office_name;
	private String answers;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getDocid() {
		return docid;
	}
	public void setDocid(String docid) {
		this.docid = docid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getJobs() {
		return jobs;
	}
	public void setJobs(String jobs) {
		this.jobs = jobs;
	}
	public String getGood_at() {
		return good_at;
	}
	public void setGood_at(String good_at) {
		this.good_at = good_at;
	}
	public String getHos_name() {
		return hos_name;
	}
	public void setHos_name(String hos_name) {
		this.hos_name = hos_name;
	}
	public String getOffice_name() {
		return office_name;
	}
	public void setOffice_name(String office_name) {
		this.office_name = office_name;
	}
	public String getAnswers() {
		return answers;
	}
	public void setAnswers(String answers) {
		this.answers = answers;
	}
	/**
	 * Leaves every field null, for code that fills the record through the setters.
	 */
	public HospitalDoc() {
		super();
	}
	/**
	 * Sets all nine fields in declaration order. Every parameter is a String, so swapping two
	 * arguments still compiles and stores the values under the wrong fields.
	 */
	public HospitalDoc(String uid, String docid, String name, String headimg, String jobs, String good_at,
			String hos_name, String office_name, String answers) {
		super();
		this.uid = uid;
		this.docid = docid;
		this.name = name;
		this.headimg = headimg;
		this.jobs = jobs;
		this.good_at = good_at;
		this.hos_name = hos_name;
		this.office_name = office_name;
		this.answers = answers;
	}
	@Override
	public String toString() {
		// Lists every field as name=value in declaration order. The label reads JsonBean rather
		// than the class name, so log lines for this record appear under that label.
		return "JsonBean [uid=" + uid + ", docid=" + docid + ", name=" + name + ", headimg=" + headimg + ", jobs="
				+ jobs + ", good_at=" + good_at + ", hos_name=" + hos_name + ", office_name=" + office_name
				+ ", answers=" + answers + "]";
	}
	
}
