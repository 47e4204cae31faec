/*
 * Holds two full endpoint URLs, each built once by UrlHostConstant.auto from a path when the
 * interface is initialized.
 */
package com.ss.android.auto.drivers.retrofit;

import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;

/**
 * 车友会
 */
public interface IDriverServices {

    String API_GROUP_ADD_LIST = UrlHostConstant.auto("/motor/cheyou_community/api/get_community/");
    String API_TIWEN_SERVICE = UrlHostConstant.auto("/motor/discuss_ugc/wenda/pub_wenan/v1/");
}
