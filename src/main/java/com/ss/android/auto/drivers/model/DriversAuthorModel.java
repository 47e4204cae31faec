/*
 * Holds a post author's id, name, avatar URL and user_schema, plus whether a verified car is
 * attached and that car's info.
 */
package com.ss.android.auto.drivers.model;

public class DriversAuthorModel {


    public long user_id;
    public String user_name;
    public String avatar_url;
    public String user_schema;
    public boolean has_verified_car;
    public String car_info;

    public DriversAuthorModel() {
    }

    public DriversAuthorModel(long user_id, String user_name, String avatar_url, String user_schema) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.avatar_url = avatar_url;
        this.user_schema = user_schema;
    }

    /**
     * Delegates the first four fields to the shorter constructor, then sets the car fields. The
     * shorter constructor alone leaves has_verified_car false and car_info null.
     */
    public DriversAuthorModel(long user_id, String user_name, String avatar_url, String user_schema, boolean has_verified_car, String car_info) {
        this(user_id, user_name, avatar_url, user_schema);
        this.has_verified_car = has_verified_car;
        this.car_info = car_info;
    }
}
