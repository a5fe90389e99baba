// Stand-in for the Firebase Cloud Messaging client's topic API: there is no push service here, so
// subscribing only records the topic in this process, where a test can read it back.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /** The topics subscribed so far, in subscription order (a copy). */
    public synchronized Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
    }
}
