package com.galbeza.strawberryser.doctor.model;

/**
 * One office (keshi) of the office filter in the doctor list. The list is queried by the office
 * name; the screen adds its own "全部科室" entry with id "0".
 */
public class Office {
	/**
	 * id can only be set, never read. Selection and queries go by name.
	 */
	private String id;
	private String name;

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
