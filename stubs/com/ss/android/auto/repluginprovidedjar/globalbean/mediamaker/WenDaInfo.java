// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker;

import java.io.Serializable;
import java.util.List;

public class WenDaInfo implements Serializable {
    public String title;
    public List<String> localImageList;
    public List<String> inviteUserIds;
    public String series_id;
    public String motor_id;
    public int motor_tag;
    public String enter_from;
}
