// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker;

import java.io.Serializable;

public class VideoUploadInfo implements Serializable {
}
