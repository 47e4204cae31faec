/*
 * Given the posted message's type and the message itself, returns the keys whose subscribers
 * should receive it.
 */
package com.ss.android.messagebus.matchpolicy;

import com.ss.android.messagebus.MessageType;

import java.util.List;

/**
 * Decides which subscribed message types a posted message reaches.
 */
public interface MatchPolicy {
    List<MessageType> findMatchMessageTypes(MessageType messageType, Object message);
}
