/*
 * One shared bus maps each event class to a list of subjects. register adds a subject, post pushes
 * an event into every subject for its class, and unregister removes one subject and completes it.
 * Subscribers see only the events posted after they subscribe.
 */
package com.seldetix.xgtools.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event bus on RxJava. Each register gets a Subject of its own, which post feeds; unregister takes
 * the same Observable instance back.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * Copy-on-write lists let post iterate while other threads register or unregister, without a
     * ConcurrentModificationException.
     */
    private final Map<Class<?>, List<Subject<Object>>> subjects = new ConcurrentHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Class<T> eventType) {
        // toSerialized serialises onNext calls made from several threads.
        Subject<Object> subject = PublishSubject.create().toSerialized();
        List<Subject<Object>> list = subjects.get(eventType);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(eventType, list);
        }
        list.add(subject);
        return (Observable<T>) subject;
    }

    public void unregister(Class<?> eventType, Observable<?> observable) {
        List<Subject<Object>> list = subjects.get(eventType);
        if (list != null && observable != null) {
            // The observable must be one that register returned, because it is cast back to
            // Subject; a list emptied here stays in the map.
            list.remove(observable);
            ((Subject<?>) observable).onComplete();
        }
    }

    /**
     * Delivers the event to every registration of its exact class.
     */
    public void post(Object event) {
        // A null event throws NullPointerException here.
        List<Subject<Object>> list = subjects.get(event.getClass());
        if (list != null) {
            for (Subject<Object> subject : list) {
                subject.onNext(event);
            }
        }
    }
}
