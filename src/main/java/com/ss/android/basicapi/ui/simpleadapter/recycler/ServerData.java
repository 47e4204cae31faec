/*
 * Accessors only: every server field is a read-write string except getKey, which is read-only, and
 * the duplicate flag, which is a read-write boolean.
 */
package com.ss.android.basicapi.ui.simpleadapter.recycler;

/**
 * What a list model carries from the server: its type, id, hot time and de-duplication state.
 */
public interface ServerData {
    String getServerId();

    void setServerId(String serverId);

    String getServerType();

    void setServerType(String serverType);

    String getHotTime();

    void setHotTime(String hotTime);

    String getKey();

    boolean isDuplicate();

    void setDuplicate(boolean duplicate);
}
