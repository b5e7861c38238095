/*
 * Turns one task reply into indexed lists: the server packs every task's title, description, link,
 * start date and end date into single delimited strings. On first use, getcantTaks splits them
 * into arrays, and the indexed getters read slot i through isValidIndex.
 */
package com.lanbeza.freecryptotokenbtc.Rest.Response;

import com.google.gson.annotations.SerializedName;

public class TaskResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("link")
    private String link;

    @SerializedName("start_date")
    private String start_date;

    @SerializedName("end_date")
    private String end_date;

    /**
     * Title, description, link, start_date, end_date of each task
     *
     */

    private String[] titles,descriptions, links, start_dates, end_dates;

    /**
     * Stores the packed strings unsplit; splitting waits for getcantTaks.
     */
    public TaskResponse(String status, String title, String description, String link, String start_date, String end_date) {
    this.status = status;
    this.title = title;
    this.description = description;
    this.link = link;
    this.start_date = start_date;
    this.end_date = end_date;
    }


    /**
     * Accepts i below the task count and calls getcantTaks, so the first indexed read triggers the
     * split. For example, with title "A#B" the count is 2, so getTitle(2) gives "" and getTitle(1)
     * gives "B".
     */
    private boolean isValidIndex(int i) {
        return !( i >= getcantTaks() );
    }


    /**
     * The bound comes from titles alone. If descriptions split into fewer parts, a valid title
     * index can still throw ArrayIndexOutOfBoundsException here; the same holds for the other
     * indexed getters.
     */
    public String getDescription(int i) {
        return isValidIndex(i) ? descriptions[i] : "";
    }

    public String getEnd_date(int i) {
        return isValidIndex(i) ? end_dates[i] : "";
    }

    public String getLink(int i) {
        return isValidIndex(i) ? links[i] : "";
    }

    public String getStart_date(int i) {
        return isValidIndex(i) ? start_dates[i] : "";
    }

    public String getTitle(int i) {
        return isValidIndex(i) ? titles[i] : "";
    }

    public int getcantTaks() {
        // Split on first use, whether the constructor or Gson (which skips it) made this object.
        if (titles == null) {
            // String.split drops trailing empty parts, so "A#B#" gives 2 titles. An empty title
            // gives one empty entry, and a null title throws NullPointerException.
            this.titles = title.split("#");
            this.descriptions = description.split("#");
            // Links are split on "@" while the other four fields are split on "#".
            this.links = link.split("@");
            this.start_dates = start_date.split("#");
            this.end_dates = end_date.split("#");
        }
        return titles.length;
    }



}
