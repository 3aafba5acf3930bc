/*
 * Renders one comment row and lets the user toggle its applaud. Its settings come from the adapter
 * it sits in: a CommentInfo under "commenttag" supplies the applaud urls, and the value "1" under
 * "is_open_comment_lzl" turns on the reply lines. A tap sends a request and, only on success,
 * updates the comment object in place and redraws if this view still shows that comment.
 */
package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.util.TimeStampUtil;
import net.duohuo.magappx.common.comp.comment.CommentInfo;
import net.duohuo.magappx.common.dataview.model.Comment;
import net.duohuo.magappx.common.util.TextFaceUtil;

/** A comment row ("comment" type): avatar, name, time, text and applauds; replies when the adapter opens them. */
public class CommentDataView extends DataView<Comment> {
    private final FrescoImageView headV;
    private final TextView nameV;
    private final TextView timeV;
    private final TextView contentV;
    private final TextView applaudV;
    private final ViewGroup repliesV;

    public CommentDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.item_comment, null));
        headV = getRootView().findViewById(R.id.head);
        nameV = getRootView().findViewById(R.id.name);
        timeV = getRootView().findViewById(R.id.time);
        contentV = getRootView().findViewById(R.id.content);
        applaudV = getRootView().findViewById(R.id.applaud);
        repliesV = getRootView().findViewById(R.id.replies);
        applaudV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applaud();
            }
        });
    }

    private void applaud() {
        final Comment comment = getData();
        // Without an adapter or a stored CommentInfo, the tap does nothing.
        CommentInfo info = getAdapter() == null ? null : (CommentInfo) getAdapter().get("commenttag");
        if (info == null) return;
        // Any is_applaud other than 1 counts as not applauded, so the tap adds. From 0 it calls
        // the add url and, on success, sets 1 and raises the count by one.
        final boolean add = comment.is_applaud != 1;
        Net net = Net.url(add ? info.getCommentApplaudAddUrl() : info.getCommentApplaudCancelUrl());
        net.param("comment_id", comment.id);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (!result.success()) return;
                comment.is_applaud = add ? 1 : 0;
                comment.applaud_count += add ? 1 : -1;
                // The row may have been rebound to another comment while the request ran. The
                // object is still updated, but this row redraws only if it still shows that
                // comment.
                if (comment == getData()) bindView(comment);
            }
        });
    }

    @Override
    public void bindView(Comment comment) {
        headV.loadView(comment.user_head, R.color.image_def, true);
        nameV.setText(comment.user_name);
        // Seconds become milliseconds; the long literal keeps the product in long range.
        timeV.setText(TimeStampUtil.getTime(comment.create_time * 1000L));
        contentV.setText(TextFaceUtil.chatParseFaceLink(comment.content));
        applaudV.setText(String.valueOf(comment.applaud_count));
        applaudV.setSelected(comment.is_applaud == 1);
        // Cleared on every bind because the view is reused for other comments.
        repliesV.removeAllViews();
        // Only the exact string "1" turns replies on, and "1".equals also handles a missing value.
        boolean lzl = "1".equals(getAdapter() == null ? null : getAdapter().get("is_open_comment_lzl"));
        if (lzl && comment.replies != null) {
            for (Comment reply : comment.replies) {
                TextView replyV = new TextView(getContext());
                replyV.setText(reply.user_name + "：" + reply.content);
                repliesV.addView(replyV);
            }
        }
        // Hidden when no reply line was added, including when replies are turned off.
        repliesV.setVisibility(repliesV.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
