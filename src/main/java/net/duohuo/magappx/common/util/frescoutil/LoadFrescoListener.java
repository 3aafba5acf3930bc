/*
 * Callback for a bitmap load: onSuccess receives the bitmap, onFail carries no detail.
 */
package net.duohuo.magappx.common.util.frescoutil;

import android.graphics.Bitmap;

public interface LoadFrescoListener {
    void onSuccess(Bitmap bitmap);

    void onFail();
}
