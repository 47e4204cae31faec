// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker;

import java.io.Serializable;
import java.util.List;

public class GraphicInfo implements Serializable {
    public String content;
    public List<String> localImageList;
    public String series_id;
    public String series_name;
    public String motor_id;
    public String activity_id;
}
