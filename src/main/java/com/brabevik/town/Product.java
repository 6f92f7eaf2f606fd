package com.brabevik.town;

/**
 * One row of the products table, as the lists read it.
 */
public class Product {

	private final String title;

	public Product(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
