/*
 * Plain data holder for one picture's car, series, price, brand and dealer details, with no logic;
 * its public fields are filled from outside.
 */
package com.ss.android.model;

public class AtlasPicBean {
    //the pic res id
    public String id;
    public String car_id;
    public String car_name;
    public String series_name;
    public int series_id;
    public double official_price;
    public String price;
    public String year;
    public String brand_name;
    public String brand_id;
    public String dealer_name;
    public String dealer_phone;
    public String dealer_url;
    public String toutiaourl;
    public String toutiaothumburl;
}
