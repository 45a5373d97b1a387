package com.pellevia.Hadith.Model;

import java.util.List;

/**
 * Une catégorie de hadiths (un type) : son id (celui de son premier hadith), son nom et ses
 * hadiths.
 */
public class HadithCategory {
	private String			id;
	private String			name;
	private List<Hadith>	hadiths;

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

	public List<Hadith> getHadiths() {
		return hadiths;
	}

	public void setHadiths(List<Hadith> hadiths) {
		this.hadiths = hadiths;
	}
}
