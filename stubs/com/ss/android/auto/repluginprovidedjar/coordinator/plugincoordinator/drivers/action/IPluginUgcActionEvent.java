// Stands in for the host program's API handed to this plug-in.
package com.ss.android.auto.repluginprovidedjar.coordinator.plugincoordinator.drivers.action;

public interface IPluginUgcActionEvent {
    void handleDiggEvent(String threadId, int diggCount);
    void handleCommentEvent(String threadId, int commentCount);
}
