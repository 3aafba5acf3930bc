/*
 * Loads a remote image into a Fresco drawee view. Each load first resets the placeholder and
 * rounding. An empty url clears the controller, so only the placeholder shows. Otherwise a
 * controller is built from an optional low-resolution thumb request, the main request and the
 * autoplay flag. Size and autoplay settings are stored on the view and only take effect on the
 * next load call.
 */
package net.duohuo.core.fresco;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * A SimpleDraweeView with a colour placeholder, optional circle, resize and autoplay of animations.
 */
public class FrescoImageView extends SimpleDraweeView {
    /**
     * The decode size applied to every request; null means no resize.
     */
    private ResizeOptions resizeOptions;
    /**
     * Animated images autoplay unless this is turned off before loading.
     */
    private boolean anim = true;

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWidthAndHeight(int width, int height) {
        // Both sides must be positive, or resizing is switched off. For example, (300, 0) gives
        // null.
        resizeOptions = width > 0 && height > 0 ? new ResizeOptions(width, height) : null;
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    public void loadView(String url, int placeholderRes) {
        load(null, url, placeholderRes, false);
    }

    public void loadView(String url, int placeholderRes, boolean circle) {
        load(null, url, placeholderRes, circle);
    }

    public void loadView(String thumbUrl, String url, int placeholderRes) {
        load(thumbUrl, url, placeholderRes, false);
    }

    /**
     * Same as the three-argument loadView; circle still decides the rounding.
     */
    public void loadCircleView(String url, int placeholderRes, boolean circle) {
        load(null, url, placeholderRes, circle);
    }

    private ImageRequest request(String url) {
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(resizeOptions).build();
    }

    private void load(String thumbUrl, String url, int placeholderRes, boolean circle) {
        // The placeholder and rounding are set even for an empty url, so a reused view never keeps
        // the previous image's look.
        getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(getContext(), placeholderRes));
        getHierarchy().setRoundingParams(circle ? RoundingParams.asCircle() : null);
        if (TextUtils.isEmpty(url)) {
            setController(null);
            return;
        }
        // Passing the old controller lets Fresco reuse it, for example when a list row is rebound.
        // The thumb request is skipped when thumbUrl is empty.
        setController(Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(TextUtils.isEmpty(thumbUrl) ? null : request(thumbUrl))
                .setImageRequest(request(url))
                .setAutoPlayAnimations(anim)
                .setOldController(getController())
                .build());
    }
}
