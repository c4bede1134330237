package com.syvolia.tanasobandam;

/**
 * One article: its 1-based number in the list, title, text and image.
 */
public class ContentItem {
	/**
	 * 1-based: the first article is 1, one more than the index ContentRepository.getItem and
	 * FavoritesStore use.
	 */
	private final int number;
	private final String title;
	private final String description;
	private final int imageRes;

	public ContentItem(int number, String title, String description, int imageRes) {
		this.number = number;
		this.title = title;
		this.description = description;
		this.imageRes = imageRes;
	}

	public int getNumber() {
		return number;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getImageRes() {
		return imageRes;
	}
}
