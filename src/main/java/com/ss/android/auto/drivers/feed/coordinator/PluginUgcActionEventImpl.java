/*
 * Turns plugin callbacks about likes and comments on a thread into UgcDiggEvent and
 * UgcCommentEvent objects and posts them on BusProvider for feed subscribers; each call builds one
 * new event and posts it at once.
 */
package com.ss.android.auto.drivers.feed.coordinator;

import com.ss.android.auto.drivers.feed.event.UgcCommentEvent;
import com.ss.android.auto.drivers.feed.event.UgcDiggEvent;
import com.ss.android.auto.repluginprovidedjar.coordinator.plugincoordinator.drivers.action.IPluginUgcActionEvent;
import com.ss.android.messagebus.BusProvider;

public class PluginUgcActionEventImpl implements IPluginUgcActionEvent {
    @Override
    public void handleDiggEvent(String threadId, int diggCount) {
        UgcDiggEvent event = new UgcDiggEvent(threadId, diggCount);
        BusProvider.post(event);
    }

    @Override
    public void handleCommentEvent(String threadId, int commentCount) {
        UgcCommentEvent event = new UgcCommentEvent(threadId, commentCount);
        BusProvider.post(event);
    }
}
