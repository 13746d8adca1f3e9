package com.galbeza.strawberryser.baike.model;

import java.util.List;

/**
 * 疾病简介: response for one disease of the encyclopedia, with its header (description and
 * image) and its themes (articles). The status is read as a String.
 */
public class DiseaseIntroduce {
	/**
	 * This status is a String, so compare it with equals on text, not as a number.
	 */
	private String status;
	private DiseaseIntroduceData data;

	public String getStatus() {
		return status;
	}

	public DiseaseIntroduceData getData() {
		return data;
	}

	public static class DiseaseIntroduceData {
		private Header header;
		/**
		 * Read from the JSON key "theme"; its order is the grid's order in TitleAdapter.
		 */
		private List<Theme> theme;

		public Header getHeader() {
			return header;
		}

		public List<Theme> getTheme() {
			return theme;
		}
	}

	/**
	 * images is a path relative to the server root.
	 */
	public static class Header {
		private String describe;
		private String images;

		public String getDescribe() {
			return describe;
		}

		public String getImages() {
			return images;
		}
	}

	/**
	 * One theme of the disease: its title, and article_id, which opens its article page.
	 */
	public static class Theme {
		/**
		 * Named as the JSON key, so the underscore stays.
		 */
		private String article_id;
		private String title;

		/**
		 * The theme's title, shown in the grid of the entry.
		 */
		public String getTitle() {
			return title;
		}

		public String getArticle_id() {
			return article_id;
		}
	}
}
