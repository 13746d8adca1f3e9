/*
 * Holds a status code and a data block of office, diqu and doctor lists in private fields reached
 * through getters and setters. Several accessor names differ from the field they wrap, so callers
 * must go by which field each one touches rather than by its name.
 */
package com.galbeza.strawberryser.doctor.model;

import java.util.List;

public class FindDocModel {

	private int status;

	private FindDocData data;

	/**
	 * Reads and writes the status field despite the state name.
	 */
	public int getState() {
		return status;
	}

	public void setState(int status) {
		this.status = status;
	}

	public FindDocData getData() {
		return data;
	}

	public void setData(FindDocData data) {
		this.data = data;
	}

	public class FindDocData {

		private List<Office> office_list;

		/**
		 * The liketeamlist accessors wrap office_list.
		 */
		public List<Office> getLiketeamlist() {
			return this.office_list;
		}

		public void setLiketeamlist(List<Office> liketeamlist) {
			this.office_list = liketeamlist;
		}

		private List<FilterDiqu> diqu;

		/**
		 * The feedbacks accessors wrap the diqu list.
		 */
		public List<FilterDiqu> getFeedbacks() {
			return this.diqu;
		}

		public void setFeedbacks(List<FilterDiqu> feedbacks) {
			this.diqu = feedbacks;
		}

		private List<DocList> docinfo;

		/**
		 * The partnerteamlist accessors wrap docinfo, the doctor list.
		 */
		public List<DocList> getPartnerteamlist() {
			return docinfo;
		}

		public void setPartnerteamlist(List<DocList> partnerteamlist) {
			this.docinfo = partnerteamlist;
		}

		/**
		 * One doctor entry of thirteen string fields, each with a getter and setter. Compared with
		 * DocoterPagerModel.DocList it has no auth_type, ys_attribute or service field.
		 */
		public class DocList {

			private String uid;

			public String getUid() {
				return uid;
			}

			public void setUid(String uid) {
				this.uid = uid;
			}

			private String docid;

			private String userid;

			private String name;

			private String answers;

			private String headimg;

			private String office_id;

			private String office_name;

			private String good_at;

			private String desc;

			private String jobs;

			private String hos_name;

			private String reg_id;

			public String getDocid() {
				return docid;
			}

			public void setDocid(String docid) {
				this.docid = docid;
			}

			public String getUserid() {
				return userid;
			}

			public void setUserid(String userid) {
				this.userid = userid;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getAnswers() {
				return answers;
			}

			public void setAnswers(String answers) {
				this.answers = answers;
			}

			public String getHeadimg() {
				return headimg;
			}

			public void setHeadimg(String headimg) {
				this.headimg = headimg;
			}

			public String getOffice_id() {
				return office_id;
			}

			public void setOffice_id(String office_id) {
				this.office_id = office_id;
			}

			public String getOffice_name() {
				return office_name;
			}

			public void setOffice_name(String office_name) {
				this.office_name = office_name;
			}

			public String getGood_at() {
				return good_at;
			}

			public void setGood_at(String good_at) {
				this.good_at = good_at;
			}

			public String getDesc() {
				return desc;
			}

			public void setDesc(String desc) {
				this.desc = desc;
			}

			public String getJobs() {
				return jobs;
			}

			public void setJobs(String jobs) {
				this.jobs = jobs;
			}

			public String getHos_name() {
				return hos_name;
			}

			public void setHos_name(String hos_name) {
				this.hos_name = hos_name;
			}

			public String getReg_id() {
				return reg_id;
			}

			public void setReg_id(String reg_id) {
				this.reg_id = reg_id;
			}
		}
	}

}
