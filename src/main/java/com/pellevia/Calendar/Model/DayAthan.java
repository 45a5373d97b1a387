package com.pellevia.Calendar.Model;

import java.util.Calendar;

/**
 * One row of the monthly calendar: the day ("dd/MM") and five prayer times as text, the day's
 * date, and a tag ("header" for the title row).
 */
public class DayAthan {

	private String day;
	private String sobh;
	private String dohr;
	private String asr;
	private String maghrib;
	private String isha;
	private String tag;
	private Calendar date;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getSobh() {
		return sobh;
	}

	public void setSobh(String sobh) {
		this.sobh = sobh;
	}

	public String getDohr() {
		return dohr;
	}

	public void setDohr(String dohr) {
		this.dohr = dohr;
	}

	public String getAsr() {
		return asr;
	}

	public void setAsr(String asr) {
		this.asr = asr;
	}

	public String getMaghrib() {
		return maghrib;
	}

	public void setMaghrib(String maghrib) {
		this.maghrib = maghrib;
	}

	public String getIsha() {
		return isha;
	}

	public void setIsha(String isha) {
		this.isha = isha;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}
}
