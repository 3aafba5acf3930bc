/*
 * Shows a full-screen popup from the popup_video_share layout and binds its views with ButterKnife
 * against the content view. Each platform handler forwards the share to ShareDynamicPopWindow.send
 * with its own item, so every platform ends at Android's share chooser. The download handler
 * renders the visible ViewPager page to a PNG in the app's external pictures folder, and the
 * layout handler closes the popup.
 */
package net.duohuo.magappx.common.comp.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.model.MAG_SHARE;

import java.io.File;
import java.io.FileOutputStream;

import butterknife.ButterKnife;

/** The video share sheet: share cards, the platform row, download of the current card, cancel. */
public class VideoShareContentPopwindow extends PopupWindow {
    ViewPager viewPager;
    View bottomBoxV;
    View circleFriendView;
    View wxFriendView;
    View qqView;
    View qqZoneView;
    View sinaView;
    FrescoImageView wxCircleIcon;
    FrescoImageView wxFriendIcon;
    FrescoImageView qqIcon;
    FrescoImageView qqQzoneIcon;
    FrescoImageView sinaIcon;
    private final Activity activity;
    private final Share share;

    public VideoShareContentPopwindow(Activity activity, Share share) {
        // MATCH_PARENT for both sizes lets the popup cover the whole window.
        super(activity.getLayoutInflater().inflate(R.layout.popup_video_share, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        this.share = share;
        // Binds after the super constructor has set the content view, so getContentView already
        // returns the inflated layout.
        ButterKnife.bind(this, getContentView());
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    void circleFriendClikc() {
        ShareDynamicPopWindow.send(activity, share, MAG_SHARE.WX_CIRCLE);
    }

    void wxFriendClikc() {
        ShareDynamicPopWindow.send(activity, share, MAG_SHARE.WX_FRIEND);
    }

    void qqClikc() {
        ShareDynamicPopWindow.send(activity, share, MAG_SHARE.QQ);
    }

    void qqQzoneClikc() {
        ShareDynamicPopWindow.send(activity, share, MAG_SHARE.QZONE);
    }

    void sinaClikc() {
        ShareDynamicPopWindow.send(activity, share, MAG_SHARE.SINA);
    }

    /** Saves the card shown now as a picture. */
    void downloadClick() {
        // Falls back to the whole ViewPager when no child matches the scroll position.
        View card = viewPager;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one in view. With
            // pages 1080px wide and scrollX 1080, the second child matches.
            if (viewPager.getChildAt(i).getLeft() == viewPager.getScrollX()) card = viewPager.getChildAt(i);
        }
        // Clamped to at least 1px because Bitmap.createBitmap rejects zero sizes, as with a view
        // not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, card.getWidth()), Math.max(1, card.getHeight()), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        // The timestamp in the name makes each save a new file.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream either way. Any exception, such as a failed write,
        // shows the failure toast instead of the path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(activity, "已保存到 " + file.getPath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tapping the layout closes the sheet.
     */
    void layoutClick() {
        dismiss();
    }
}
