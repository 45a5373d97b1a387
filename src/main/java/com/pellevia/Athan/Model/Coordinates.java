package com.pellevia.Athan.Model;

/**
 * Latitude and longitude of a city, in decimal degrees (north and east positive).
 */
public class Coordinates {

    private double lat;
    private double lon;

    public Coordinates() {
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
