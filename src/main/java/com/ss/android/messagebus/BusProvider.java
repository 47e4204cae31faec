/*
 * A static message bus keyed by MessageType. register scans a subscriber's class chain for
 * Subscriber methods and files each one under its parameter class with the default tag. post asks
 * the match policy which types a message reaches, collects their subscriptions, and delivers on
 * the main thread. register, unregister and post all hold the map's own lock, but delivery runs
 * after the lock is released, over a private copy of the targets.
 */
package com.ss.android.messagebus;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.messagebus.matchpolicy.DefaultMatchPolicy;
import com.ss.android.messagebus.matchpolicy.MatchPolicy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's message bus: register an object and its {@link Subscriber} methods get the messages
 * posted for their parameter type, as the match policy finds them, on the main thread.
 */
public class BusProvider {

    /**
     * Lists are created on first use and never removed, even after unregister empties them.
     */
    private static final Map<MessageType, List<Subscription>> sSubscriptions = new HashMap<>();
    private static final MatchPolicy sMatchPolicy = new DefaultMatchPolicy();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static class Subscription {
        final Object target;
        final Method method;

        Subscription(Object target, Method method) {
            this.target = target;
            this.method = method;
        }
    }

    public static void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (sSubscriptions) {
            // Stops before Object, so its methods are never scanned; annotated methods that do not
            // take exactly one parameter are skipped.
            for (Class<?> clz = subscriber.getClass(); clz != null && clz != Object.class; clz = clz.getSuperclass()) {
                for (Method method : clz.getDeclaredMethods()) {
                    if (!method.isAnnotationPresent(Subscriber.class) || method.getParameterTypes().length != 1) {
                        continue;
                    }
                    method.setAccessible(true);
                    MessageType type = new MessageType(method.getParameterTypes()[0], Subscriber.DEFAULT_TAG);
                    List<Subscription> list = sSubscriptions.get(type);
                    if (list == null) {
                        list = new ArrayList<>();
                        sSubscriptions.put(type, list);
                    }
                    // Registering the same object twice adds no second subscription for a method.
                    if (!contains(list, subscriber, method)) {
                        list.add(new Subscription(subscriber, method));
                    }
                }
            }
        }
    }

    public static void unregister(Object subscriber) {
        synchronized (sSubscriptions) {
            for (List<Subscription> list : sSubscriptions.values()) {
                Iterator<Subscription> iterator = list.iterator();
                while (iterator.hasNext()) {
                    // Matched by identity, so an equal but distinct object keeps its
                    // subscriptions.
                    if (iterator.next().target == subscriber) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    public static void post(final Object message) {
        if (message == null) {
            return;
        }
        final List<Subscription> targets = new ArrayList<>();
        synchronized (sSubscriptions) {
            for (MessageType type : sMatchPolicy.findMatchMessageTypes(new MessageType(message.getClass(), Subscriber.DEFAULT_TAG), message)) {
                List<Subscription> list = sSubscriptions.get(type);
                if (list != null) {
                    for (Subscription subscription : list) {
                        // A subscription found under several matched types is delivered only once
                        // per post.
                        if (!contains(targets, subscription.target, subscription.method)) {
                            targets.add(subscription);
                        }
                    }
                }
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (Subscription subscription : targets) {
                    try {
                        // A failing subscriber is logged and skipped, so the rest still receive
                        // the message.
                        subscription.method.invoke(subscription.target, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // On the main thread delivery is synchronous and finishes before post returns; from other
        // threads it is queued to the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            sMainHandler.post(deliver);
        }
    }

    /**
     * Compares the target by identity and the method by equals.
     */
    private static boolean contains(List<Subscription> list, Object target, Method method) {
        for (Subscription subscription : list) {
            if (subscription.target == target && subscription.method.equals(method)) {
                return true;
            }
        }
        return false;
    }
}
