/*
 * Holds the listeners DataPageAdapter calls when a page starts loading and when it has arrived.
 */
package net.duohuo.core.adapter;

import net.duohuo.core.net.Task;

public class DataPage {
    public interface OnLoadPageListener {
        /** Page p starts loading. */
        void onLoadPageListener(int p);
    }

    public interface OnLoadSuccessCallBack {
        void onLoadSuccess(Task task, int p);
    }
}
