package com.galbeza.strawberryser.baike.model;

import java.util.List;

/**
 * One category group of the encyclopedia list (read by AdapterCateParent): the group's name and
 * the diseases in it; a disease's name opens its entry.
 */
public class ParentEntity {
	private String name;
	/**
	 * Filled from the JSON key "child"; when the key is absent it stays null.
	 */
	private List<ChildEntity> child;

	public String getName() {
		return name;
	}

	/**
	 * The diseases of this group; null when the group has none.
	 */
	public List<ChildEntity> getChild() {
		return child;
	}

	/**
	 * One disease of a group.
	 */
	public static class ChildEntity {
		private String name;

		public String getName() {
			return name;
		}
	}
}
