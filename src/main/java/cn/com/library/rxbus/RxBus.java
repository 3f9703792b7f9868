/*
 * Routes posted events through one serialized PublishSubject. register reflects over a
 * subscriber's public methods, subscribes a filtered stream for each annotated handler and keeps
 * the disposables under that subscriber; unregister disposes them.
 */
package cn.com.library.rxbus;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus. Events are (code, payload) pairs; they are not sticky. A registered
 * object receives an event in each public {@link RxSubscribe} method (inherited ones included)
 * whose code matches and whose single parameter type accepts the payload, on the main thread.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    /**
     * toSerialized lets post be called from several threads at once. A PublishSubject replays
     * nothing, so events posted before register are missed.
     */
    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public void post(int code, Object event) {
        bus.onNext(new Event(code, event));
    }

    public void register(Object subscriber) {
        CompositeDisposable disposables = new CompositeDisposable();
        for (Method method : subscriber.getClass().getMethods()) {
            RxSubscribe annotation = method.getAnnotation(RxSubscribe.class);
            if (annotation == null || method.getParameterTypes().length != 1) {
                continue;
            }
            // Worked case: @RxSubscribe(tag = 5) leaves code at -1, so 5 is used. With neither
            // element set, the handler listens for code -1.
            int code = annotation.code() != -1 ? annotation.code() : annotation.tag();
            Class<?> type = method.getParameterTypes()[0];
            // A null payload matches no handler, and a primitive parameter type never matches,
            // because isInstance is false for both; subclass payloads do match.
            disposables.add(bus.filter(e -> e.code == code && type.isInstance(e.payload))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(e -> method.invoke(subscriber, e.payload)));
        }
        // Registering the same object again replaces its handlers and disposes the old ones, so
        // events are not delivered twice.
        CompositeDisposable previous = subscriptions.put(subscriber, disposables);
        if (previous != null) {
            previous.dispose();
        }
    }

    public void unregister(Object subscriber) {
        CompositeDisposable disposables = subscriptions.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private static class Event {
        final int code;
        final Object payload;

        Event(int code, Object payload) {
            this.code = code;
            this.payload = payload;
        }
    }
}
