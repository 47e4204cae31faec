// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.hostaction;

import java.util.HashMap;

public interface IHostSubcribeUtils {
    boolean userSubcribed(long userId);
    void updateSingleUserStatus(long userId, boolean isSubcribed);
    void updateListUserStatus(HashMap<Long, Boolean> statusMap);
}
