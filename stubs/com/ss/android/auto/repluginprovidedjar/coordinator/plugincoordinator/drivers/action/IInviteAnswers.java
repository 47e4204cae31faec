// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.plugincoordinator.drivers.action;

import java.util.List;

public interface IInviteAnswers {
    void inviteAnswers(List<String> uids) throws Throwable;
}
