// Plain stand-in for Google Maps' Marker: a title and a snippet.
package com.google.android.gms.maps.model;

public class Marker {
    private String title;
    private String snippet;

    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
}
