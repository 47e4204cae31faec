/*
 * Builds the list of message types a posted message is delivered under: the message's runtime
 * class, each superclass up to Object, and interfaces found along the way, each paired with the
 * incoming tag.
 */
package com.ss.android.messagebus.matchpolicy;

import com.ss.android.messagebus.MessageType;

import java.util.LinkedList;
import java.util.List;

/**
 * Default MatchPolicy, which will notify the event is posted to super class or interface of the specified class.
 */
public class DefaultMatchPolicy implements MatchPolicy {

    public DefaultMatchPolicy() {
    }

    @Override
    public List<MessageType> findMatchMessageTypes(MessageType messageType, Object msg) {
        // The class comes from the message object itself; only the tag of messageType is used.
        Class<?> msgClz = msg.getClass();
        List<MessageType> result = new LinkedList<MessageType>();
        // Walks up until getSuperclass returns null after Object; for class B extends A the list
        // runs B, B's interfaces, A, A's interfaces, then Object.
        while (msgClz != null) {
            result.add(new MessageType(msgClz, messageType.tag));
            this.addInterfaces(result, msgClz, messageType.tag);
            msgClz = msgClz.getSuperclass();
        }
        return result;
    }

    private void addInterfaces(List<MessageType> messageTypes, Class<?> messageClz, String tag) {
        if (messageClz != null) {
            Class<?>[] interfacesClz = messageClz.getInterfaces();
            for (Class<?> clz : interfacesClz) {
                if (!messageTypes.contains(clz)) {
                    messageTypes.add(new MessageType(clz, tag));
                    addInterfaces(messageTypes, clz, tag);
                }
            }
        }
    }
}
