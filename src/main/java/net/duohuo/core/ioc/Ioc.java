/*
 * Holds the application context and the current activity, and works as a per-class singleton
 * cache. get looks up a cached instance by the requested class. If none exists, it picks the bound
 * implementation or the class itself, tries a public (Context) constructor and falls back to a
 * public no-arg one, then caches the result. init must run first, or (Context) constructors
 * receive null. init also clears the cache.
 */
package net.duohuo.core.ioc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import net.duohuo.core.dialog.AlertDialogImpl;
import net.duohuo.core.dialog.IDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * One lazily made instance per class, made with its (Context) or no-arg constructor.
 */
public final class Ioc {
    private static Context context;
    private static Activity currentActivity;
    /**
     * Keyed by the requested class, not the implementation. Asking for IDialog and for
     * AlertDialogImpl therefore gives two separate instances.
     */
    private static final Map<Class<?>, Object> instances = new HashMap<>();
    /**
     * Maps an interface to the class to construct. Classes not listed here are built as
     * themselves.
     */
    private static final Map<Class<?>, Class<?>> bindings = new HashMap<>();

    static {
        bindings.put(IDialog.class, AlertDialogImpl.class);
    }

    private Ioc() {
    }

    public static void init(Application application) {
        context = application;
        synchronized (instances) {
            instances.clear();
        }
        // Tracks the foreground activity: it is set on create and on resume.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) {
                currentActivity = activity;
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the tracked one. A new activity that
                // resumed earlier is kept.
                if (currentActivity == activity) currentActivity = null;
            }
        });
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The context argument is ignored; the application context from init is used.
     */
    public static <T> T get(Context context, Class<T> clazz) {
        return get(clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        // Construction happens inside the lock, so two threads never build the same class twice.
        // Because the lock is reentrant, a constructor may call get for another class.
        synchronized (instances) {
            Object o = instances.get(clazz);
            if (o == null) {
                Class<?> impl = bindings.containsKey(clazz) ? bindings.get(clazz) : clazz;
                try {
                    try {
                        // Only a missing (Context) constructor falls back to the no-arg one. Any
                        // failure while constructing, including a missing no-arg constructor,
                        // becomes an IllegalStateException.
                        o = impl.getConstructor(Context.class).newInstance(context);
                    } catch (NoSuchMethodException e) {
                        o = impl.getConstructor().newInstance();
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("Ioc can't make " + impl.getName(), e);
                }
                instances.put(clazz, o);
            }
            return (T) o;
        }
    }
}
