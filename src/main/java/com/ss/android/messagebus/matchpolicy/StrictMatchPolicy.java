package com.ss.android.messagebus.matchpolicy;

import com.ss.android.messagebus.MessageType;

import java.util.LinkedList;
import java.util.List;

/**
 * Strict match policy: only the given message type itself matches, without its super classes or interfaces.
 */
public class StrictMatchPolicy implements MatchPolicy {

    /**
     * Returns the given type as is. The message object is never inspected, so its runtime class
     * has no effect.
     */
    @Override
    public List<MessageType> findMatchMessageTypes(MessageType messageType, Object message) {
        List<MessageType> result = new LinkedList<MessageType>();
        result.add(messageType);
        return result;
    }
}
