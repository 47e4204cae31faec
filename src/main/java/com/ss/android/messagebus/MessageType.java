/*
 * A value key for the bus map: two instances are equal when they hold the same class object and
 * equal tags, or tags that are both null.
 */
package com.ss.android.messagebus;

/**
 * The key a message is delivered by: the class of the message and a tag.
 */
public class MessageType {
    public Class<?> paramClass;
    public String tag;

    public MessageType(Class<?> paramClass, String tag) {
        this.paramClass = paramClass;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MessageType)) {
            return false;
        }
        MessageType other = (MessageType) obj;
        return paramClass == other.paramClass && (tag == null ? other.tag == null : tag.equals(other.tag));
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, with null counted as 0, so equal keys
        // share a hash.
        return 31 * (paramClass == null ? 0 : paramClass.hashCode()) + (tag == null ? 0 : tag.hashCode());
    }
}
