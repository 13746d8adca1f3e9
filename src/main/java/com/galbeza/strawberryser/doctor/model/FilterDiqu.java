package com.galbeza.strawberryser.doctor.model;

/**
 * One region (id and name) of the region filter in the doctor and hospital lists. The screens
 * add their own "全部地区" entry with id "0".
 */
public class FilterDiqu {
	/**
	 * Compared as a string by the region pickers. A null id never matches the chosen region.
	 */
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
