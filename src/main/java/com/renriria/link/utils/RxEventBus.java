/*
 * Event bus keyed by tag. register creates a new PublishSubject for each call and files it under
 * the tag. post sends a value to every subject under that tag, and unregister removes one subject,
 * dropping the tag once none are left. All three methods share one lock, so a post never sees a
 * list that is being changed.
 */
package com.renriria.link.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 按 tag 注册的事件总线
 */
public class RxEventBus {

    private static final RxEventBus instance = new RxEventBus();
    /**
     * One list per tag, because several receivers may register under the same tag and each gets
     * its own subject.
     */
    private final Map<Object, List<Subject>> subjects = new ConcurrentHashMap<>();

    public static RxEventBus getDefault() {
        return instance;
    }

    public synchronized <T> Observable<T> register(Object tag, Class<T> clazz) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(tag, list);
        }
        // A PublishSubject only delivers values posted after a subscriber attaches; earlier posts
        // are not replayed.
        Subject<T, T> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag, Observable observable) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            // Removal compares the exact object that register returned, so the caller must pass
            // that same observable back.
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized void post(Object tag, Object content) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            for (Subject subject : list) {
                subject.onNext(content);
            }
        }
    }
}
