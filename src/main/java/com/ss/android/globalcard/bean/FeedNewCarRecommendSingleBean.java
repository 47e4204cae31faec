/*
 * String fields for one recommended new car series: name, id, price, cover, date and tags.
 */
package com.ss.android.globalcard.bean;

public class FeedNewCarRecommendSingleBean {
    public String open_url;
    public String series_name;
    public String series_id;
    public String price;
    public String cover_url;
    public String online_date;
    public String top_left_info_tag;
    public String date_sub_tag;
}
