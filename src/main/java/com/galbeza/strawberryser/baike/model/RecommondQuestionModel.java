package com.galbeza.strawberryser.baike.model;

/**
 * A question recommended for a disease in the encyclopedia, with the answering doctor's name and
 * title; id is the ask id of the chat.
 */
public class RecommondQuestionModel {
	/**
	 * id is kept as text, and time is stored as sent, unparsed.
	 */
	private String id;
	private String title;
	private String message;
	private String time;
	private String docname;
	private String hyname;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}

	public String getDocname() {
		return docname;
	}

	/**
	 * 医生职称
	 */
	public String getHyname() {
		return hyname;
	}
}
