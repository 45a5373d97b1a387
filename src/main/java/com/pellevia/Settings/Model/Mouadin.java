package com.pellevia.Settings.Model;

/**
 * A muezzin from the downloaded list: its name and the url of its athan sound.
 */
public class Mouadin {

    private String name;
    private String url;

    public Mouadin(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
