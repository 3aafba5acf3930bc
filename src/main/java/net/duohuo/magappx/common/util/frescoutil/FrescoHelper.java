/*
 * Loads one picture through Fresco's image pipeline at a requested size and reports success or
 * failure to the listener on the main thread.
 */
package net.duohuo.magappx.common.util.frescoutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import net.duohuo.core.net.Net;

import java.util.Collections;

public class FrescoHelper {
    /** Fetches and decodes the picture; the listener gets a copy of the bitmap on the main thread. */
    public static void getFrescoImg(Context context, String url, int width, int height, final LoadFrescoListener listener) {
        if (TextUtils.isEmpty(url)) {
            // An empty or null url fails at once, synchronously, without any fetch.
            listener.onFail();
            return;
        }
        Uri uri = Uri.parse(Net.fullUrl(url, Collections.<String, Object>emptyMap()));
        // ResizeOptions lets the pipeline downsample the decode toward width by height instead of
        // the full size.
        DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline().fetchDecodedImage(
                ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).build(), context);
        // The UI-thread executor runs the callbacks on the main thread, immediately when already
        // there.
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The copy is needed because the pipeline's bitmap is only valid during this
                // callback and may be recycled afterwards.
                if (bitmap == null) listener.onFail();
                else listener.onSuccess(bitmap.copy(Bitmap.Config.ARGB_8888, false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                listener.onFail();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
