package net.duohuo.core;

import android.content.Context;

/**
 * The per-Activity injector (X$$Proxy): fills extras and Ioc fields, and hooks events.
 */
public interface IProxy<T> {
    void inject(Context context, T target);

    void injectEvent(T target);

    /**
     * Undoes what injectEvent hooked on the same target.
     */
    void unInjectEvent(T target);
}
