// Stand-in for AndroidEventBus's org.simple.eventbus.EventBus: a small working event bus.
// register() collects the @Subcriber methods of an object (and its superclasses); post(event[, tag])
// calls every registered method whose tag and parameter type match the event; unregister() stops that.
// As in the library's default mode, subscribers run on the main thread: directly when posting there,
// otherwise queued and handed on through the main looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    static final String DEFAULT_TAG = "default_tag";
    private static final String TAG = "EventBus";
    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();
    /** Deliveries posted off the main thread that the main looper has not handed on yet. */
    private final Queue<Delivery> eventQueue = new ConcurrentLinkedQueue<Delivery>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.target == subscriber) {
                    return; // already registered
                }
            }
            List<String> seen = new ArrayList<String>();
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                String name = c.getName();
                if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                    break;
                }
                for (Method m : c.getDeclaredMethods()) {
                    Subcriber ann = m.getAnnotation(Subcriber.class);
                    Class<?>[] params = m.getParameterTypes();
                    if (ann == null || params.length != 1) {
                        continue;
                    }
                    String key = m.getName() + "(" + params[0].getName() + ")";
                    if (seen.contains(key)) {
                        continue; // overridden in a subclass already taken
                    }
                    seen.add(key);
                    m.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, m, wrap(params[0]), ann.tag()));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.target == subscriber) {
                    s.active = false;
                    subscriptions.remove(s);
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (Subscription s : subscriptions) {
            if (!s.tag.equals(tag) || !s.paramType.isInstance(event)) {
                continue;
            }
            // Every matching subscriber runs on the main thread here, because only ann.tag() is
            // read from the annotation; the library's Subcriber also takes a thread mode, and a
            // method marked for the posting thread or an async thread runs there instead.
            if (onMain) {
                s.invoke(event);
            } else {
                eventQueue.add(new Delivery(s, event));
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Delivery d = eventQueue.poll();
                        if (d != null) {
                            d.subscription.invoke(d.event);
                        }
                    }
                });
            }
        }
    }

    /** The deliveries still waiting for the main thread; clearing it drops them. */
    public Queue<?> getEventQueue() {
        return eventQueue;
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    private static final class Subscription {
        final Object target;
        final Method method;
        final Class<?> paramType;
        final String tag;
        volatile boolean active = true;

        Subscription(Object target, Method method, Class<?> paramType, String tag) {
            this.target = target;
            this.method = method;
            this.paramType = paramType;
            this.tag = tag;
        }

        void invoke(Object event) {
            if (!active) {
                return;
            }
            try {
                method.invoke(target, event);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "subscriber " + method + " failed", e.getCause());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "subscriber " + method + " not reachable", e);
            }
        }
    }

    private static final class Delivery {
        final Subscription subscription;
        final Object event;

        Delivery(Subscription subscription, Object event) {
            this.subscription = subscription;
            this.event = event;
        }
    }
}
