package com.galbeza.strawberryser.baike.model;

import java.util.List;

/**
 * Response for the encyclopedia's category groups; the groups sit in data.data.
 */
public class CategoryModel {
	/**
	 * Filled from JSON by field name, so the names must stay as the keys. Here status is an int.
	 */
	private int status;
	private CategoryData data;

	public int getStatus() {
		return status;
	}

	public CategoryData getData() {
		return data;
	}

	public static class CategoryData {
		private List<ParentEntity> data;

		public List<ParentEntity> getData() {
			return data;
		}
	}
}
