/*
 * Builds a bottom popup with one text row per share item, platform items first and other items
 * after, plus a cancel button. A tap closes the popup and then hands the item to onItem. Three
 * items go to listeners set by the caller, copy-link writes the share's url to the clipboard, and
 * every other item becomes an ACTION_SEND chooser. Listeners are read at tap time, so they may be
 * set after construction.
 */
package net.duohuo.magappx.common.comp.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.model.MAG_SHARE;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom share panel: the platform items hand the share to Android's share sheet (the platforms' SDKs are not here),
 * 复制链接 puts the link on the clipboard, the other items call their listeners.
 */
public class ShareDynamicPopWindow {
    private final Activity activity;
    private final ShareConfig config;
    private final PopupWindow popupWindow;
    private SharePopWindow.ShortcutCallBack shortcutCallBack;
    private OnDetailListener onDetailListener;
    private CallBack callBack;

    public interface OnDetailListener {
        void onDetailListener();
    }

    public interface CallBack {
        void onRefresh();

        void onReport();
    }

    public ShareDynamicPopWindow(Activity activity, ShareConfig config) {
        this.activity = activity;
        this.config = config;
        View view = activity.getLayoutInflater().inflate(R.layout.popup_share, null);
        // Full width, as tall as its rows, and focusable because of the last argument.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ViewGroup boxV = view.findViewById(R.id.share_items);
        // A copy, so appending the other items leaves the config's own platItems list unchanged.
        List<MAG_SHARE> items = new ArrayList<>(config.platItems);
        items.addAll(config.otherItems);
        for (final MAG_SHARE item : items) {
            TextView itemV = (TextView) activity.getLayoutInflater().inflate(R.layout.item_share, boxV, false);
            itemV.setText(item.label);
            itemV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the panel first so it is gone before a chooser or toast appears.
                    popupWindow.dismiss();
                    onItem(item);
                }
            });
            boxV.addView(itemV);
        }
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Each listener is null-checked, so a tap on an item with no listener set only closes the
     * panel.
     */
    private void onItem(MAG_SHARE item) {
        if (item == MAG_SHARE.ADD_DESKTOP) {
            if (shortcutCallBack != null) shortcutCallBack.callback();
        } else if (item == MAG_SHARE.DETAIL) {
            if (onDetailListener != null) onDetailListener.onDetailListener();
        } else if (item == MAG_SHARE.BLACKLIST) {
            if (callBack != null) callBack.onRefresh();
        } else if (item == MAG_SHARE.COPY_LINK) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The title becomes the clip's label and the url its text.
            clipboard.setPrimaryClip(ClipData.newPlainText(config.share.title, config.share.url));
            Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
        } else {
            send(activity, config.share, item);
        }
    }

    /** Hands the share to Android's share sheet (the platforms' SDKs are not here). */
    static void send(Activity activity, Share share, MAG_SHARE item) {
        // The text is the title and url joined by a space, each left out when null: title "A" with
        // url "u" gives "A u", and no title gives "u". The item's label only titles the chooser;
        // the user picks the target app.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, share.title)
                .putExtra(Intent.EXTRA_TEXT, (share.title == null ? "" : share.title + " ") + (share.url == null ? "" : share.url));
        activity.startActivity(Intent.createChooser(send, item.label));
    }

    public void setShortcutCallBack(SharePopWindow.ShortcutCallBack shortcutCallBack) {
        this.shortcutCallBack = shortcutCallBack;
    }

    public void setOnDetailListener(OnDetailListener onDetailListener) {
        this.onDetailListener = onDetailListener;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Anchors to the bottom of the decor view of the activity passed here, which need not be the
     * one given to the constructor.
     */
    public void show(Activity activity) {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
