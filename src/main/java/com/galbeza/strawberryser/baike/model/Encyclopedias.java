/*
 * Holds one response: an int status and a data payload with two lists, recommended questions and
 * recommended doctors. These are the same model types the two recommendation adapters display.
 * Fields are public and also reachable through plain getters and setters.
 */
package com.galbeza.strawberryser.baike.model;

import java.util.List;

public class Encyclopedias {
	public int status;
	public EncyclopediasData data;
	
	/**
	 * 获取状态值
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * 设置状态值
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * 获取data
	 */
	public EncyclopediasData getData() {
		return data;
	}
	/**
	 * 设置data
	 */
	public void setData(EncyclopediasData data) {
		this.data = data;
	}
	
	/**
	 * data实体类
	 */
	public class EncyclopediasData{
		/**
		 * Either list stays null if never set, and the adapters treat a null list as empty.
		 */
		public List<RecommondQuestionModel> question;
		public List<RecommondDoctorModel> doctor;
		
		/**
		 * 获取问题推荐列表
		 */
		public List<RecommondQuestionModel> getQuestion() {
			return question;
		}
		/**
		 * 设置问题列表数据
		 * @param question
		 */
		public void setQuestion(List<RecommondQuestionModel> question) {
			this.question = question;
		}
		/**
		 * 获取专家推荐列表
		 */
		public List<RecommondDoctorModel> getDoctor() {
			return doctor;
		}
		/**
		 * 设置专家列表数据
		 * @param doctor
		 */
		public void setDoctor(List<RecommondDoctorModel> doctor) {
			this.doctor = doctor;
		}
	}
	
}
