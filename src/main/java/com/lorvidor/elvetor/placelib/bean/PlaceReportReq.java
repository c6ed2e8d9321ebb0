/*
 * Gson-mapped request body of six values written under snake_case JSON keys, with plain getters
 * and setters and no checks.
 */
package com.lorvidor.elvetor.placelib.bean;

import com.google.gson.annotations.SerializedName;

public class PlaceReportReq {

    /**
     * String ids stay null until set; Gson's default output leaves null fields out.
     */
    @SerializedName("dispense_id")
    private String dispense_id;
    /**
     * Held as a long here, while SourceDowngradeInfo keeps its place_id as a String, so moving a
     * value between them needs conversion.
     */
    @SerializedName("place_id")
    private long place_id;
    /**
     * Primitive ints cannot be null, so an unset material_id or source_type is still written, as
     * 0.
     */
    @SerializedName("material_id")
    private int material_id;
    @SerializedName("source_type")
    private int source_type;
    @SerializedName("source_id")
    private String source_id;
    @SerializedName("source_data")
    private String source_data;

    public String getDispense_id() {
        return dispense_id;
    }

    public void setDispense_id(String dispense_id) {
        this.dispense_id = dispense_id;
    }

    public long getPlace_id() {
        return place_id;
    }

    public void setPlace_id(long place_id) {
        this.place_id = place_id;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getSource_data() {
        return source_data;
    }

    public void setSource_data(String source_data) {
        this.source_data = source_data;
    }
}
