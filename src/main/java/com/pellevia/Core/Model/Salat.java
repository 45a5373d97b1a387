/*
 * Holds one prayer's display data and its time and remaining values as a Parcelable, so it can be
 * written to and rebuilt from a Parcel. AlertsDatabase.GetSalatByName fills the name and resource
 * fields, and getNextSalat sets the time. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order.
 */
package com.pellevia.Core.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Salat implements Parcelable{
    
    private long remaining;
    private String name;
    private int parts;
    private int textResource;
    private int imageResource;
    private int athanImageResource;
    /**
     * Epoch milliseconds, as set from Calendar.getTimeInMillis in getNextSalat.
     */
    private long time;
    private int menuBackgroundResource;
    
    public Salat(){}
    
    /**
     * Reads the fields in exactly the order writeToParcel writes them: a long, a String, four
     * ints, a long and an int. Adding or moving a field on only one side misreads every value
     * after it.
     */
    public Salat(Parcel in) {
    	remaining = in.readLong();
    	name = in.readString();
    	parts = in.readInt();
    	textResource = in.readInt();
    	imageResource = in.readInt();
    	athanImageResource = in.readInt();
    	time = in.readLong();
    	menuBackgroundResource = in.readInt();
    }
    
    public long getRemaining() {
        return remaining;
    }
    public void setRemaining(long remaining) {
        this.remaining = remaining;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getParts() {
        return parts;
    }
    public void setParts(int parts) {
        this.parts = parts;
    }
    public int getTextResource() {
        return textResource;
    }
    public void setTextResource(int textResource) {
        this.textResource = textResource;
    }
    public int getImageResource() {
        return imageResource;
    }
    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }
    public int getAthanImageResource() {
        return athanImageResource;
    }
    public void setAthanImageResource(int athanImageResource) {
        this.athanImageResource = athanImageResource;
    }
    public long getTime() {
        return time;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public int getMenuBackgroundResource() {
        return menuBackgroundResource;
    }
    public void setMenuBackgroundResource(int menuBackgroundResource) {
        this.menuBackgroundResource = menuBackgroundResource;
    }




    /**
     * Android looks up this static field by name to rebuild a Salat from a Parcel. newArray lets
     * typed Salat arrays be read as well.
     */
    public static final Parcelable.Creator<Salat> CREATOR = new Parcelable.Creator<Salat>() {
    	@Override
    	public Salat createFromParcel(Parcel in) {
    		return new Salat(in);
    	}
    	
    	@Override
    	public Salat[] newArray(int size) {
    		return new Salat[size];
    	}
    };
    
	@Override
	public int describeContents() {
		// Returns 0 because none of the written fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(remaining);
		parcel.writeString(name);
		parcel.writeInt(parts);
		parcel.writeInt(textResource);
		parcel.writeInt(imageResource);
		parcel.writeInt(athanImageResource);
		parcel.writeLong(time);
		parcel.writeInt(menuBackgroundResource);
	}

}
