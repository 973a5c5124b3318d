/*
 * Gson model of one named ad unit group: a list of AdUnitItem entries plus integer first and next
 * settings. Constructors that take no explicit values set first and next to 1. The no-argument
 * constructor also starts an empty list. Gson uses that constructor, so fields absent from the
 * JSON keep these defaults.
 */
package com.cyrorex.common.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdUnitCollection {

    @SerializedName("first")
    @Expose
    private Integer first;
    @SerializedName("next")
    @Expose
    private Integer next;
    @SerializedName("units")
    @Expose
    private List<AdUnitItem> units;

    public AdUnitCollection(Integer first, Integer next, List<AdUnitItem> units) {
        this.first = first;
        this.next = next;
        this.units = units;
    }

    public AdUnitCollection(List<AdUnitItem> units) {
        this.first = 1;
        this.next = 1;
        this.units = units;
    }

    public AdUnitCollection() {
        this.first = 1;
        this.next = 1;
        this.units = new ArrayList<>();
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    /**
     * Returns the stored list itself, so changes to it affect this collection.
     */
    public List<AdUnitItem> getUnits() {
        return units;
    }

    public void setUnits(List<AdUnitItem> units) {
        this.units = units;
    }
}
