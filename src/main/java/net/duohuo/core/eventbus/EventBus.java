/*
 * Dispatches named events to listeners on the main thread. Listeners are stored per event name and
 * then per tag. Registering, unregistering and taking a snapshot for firing all lock the bus.
 * Delivery itself runs outside the lock.
 */
package net.duohuo.core.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named events; a listener is kept under (event, tag), and registering a tag again replaces the old one.
 */
public class EventBus {
    /**
     * LinkedHashMap keeps registration order, and a fire calls listeners in that order.
     * Re-registering an existing tag swaps the listener but keeps its original position.
     */
    private final Map<String, Map<String, OnEventListener>> listeners = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void registerListener(String event, String tag, OnEventListener listener) {
        Map<String, OnEventListener> tags = listeners.get(event);
        if (tags == null) {
            tags = new LinkedHashMap<>();
            listeners.put(event, tags);
        }
        tags.put(tag, listener);
    }

    public synchronized void unregisterListener(String event, String tag) {
        Map<String, OnEventListener> tags = listeners.get(event);
        if (tags != null) tags.remove(tag);
    }

    /**
     * Firing an event that has no registrations returns at once, and no Event is made.
     */
    public void fireEvent(String event, Object... params) {
        final ArrayList<OnEventListener> targets;
        synchronized (this) {
            Map<String, OnEventListener> tags = listeners.get(event);
            if (tags == null) return;
            // Listeners are copied under the lock. A listener may therefore register or unregister
            // during dispatch without disturbing the loop, and such changes only affect later
            // fires.
            targets = new ArrayList<>(tags.values());
        }
        final Event e = new Event(params);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                for (OnEventListener listener : targets) {
                    listener.doInUI(e);
                }
            }
        };
        // On the main thread listeners run before fireEvent returns. From other threads they are
        // posted and run later. The doInUI return value is ignored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            handler.post(run);
        }
    }
}
