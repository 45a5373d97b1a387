/*
 * Holds one hadith or dhikr in plain fields filled through setters, and flattens it into a Parcel
 * so it can travel between activities. The parcel carries id, type, text and repetition in a fixed
 * order that the reading constructor mirrors.
 */
package com.pellevia.Hadith.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Un hadith ou dhikr lu depuis R.array.hadiths : id, catégorie (type), texte et nombre de
 * répétitions. Parcelable pour passer la liste à HadithDetailsActivity.
 */
public class Hadith implements Parcelable {
	private int		id;
	private String	type;
	private String	hadith;
	private int		repetition;

	public Hadith() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes (int, string, string, int). Reordering one
	 * side without the other would shift every later field.
	 */
	protected Hadith(Parcel in) {
		id = in.readInt();
		type = in.readString();
		hadith = in.readString();
		repetition = in.readInt();
	}

	/**
	 * Android finds this field by its name when rebuilding Hadith objects from a parcel, so it
	 * must stay public, static and named CREATOR.
	 */
	public static final Creator<Hadith> CREATOR = new Creator<Hadith>() {
		@Override
		public Hadith createFromParcel(Parcel in) {
			return new Hadith(in);
		}

		@Override
		public Hadith[] newArray(int size) {
			return new Hadith[size];
		}
	};

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHadith() {
		return hadith;
	}

	public void setHadith(String hadith) {
		this.hadith = hadith;
	}

	public int getRepetition() {
		return repetition;
	}

	public void setRepetition(int repetition) {
		this.repetition = repetition;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(type);
		dest.writeString(hadith);
		dest.writeInt(repetition);
	}
}
