/*
 * Holds one report's id, link and origin, which Gson maps to the JSON keys _id, link and origin.
 */
package com.example.inkavideoplayer;

import com.google.gson.annotations.SerializedName;

public class Report {

    @SerializedName("_id")
    private String id;

    @SerializedName("link")
    private String link;

    @SerializedName("origin")
    private String origin;

    public Report(String id, String link, String origin) {
        this.id = id;
        this.link = link;
        this.origin = origin;
    }
}
