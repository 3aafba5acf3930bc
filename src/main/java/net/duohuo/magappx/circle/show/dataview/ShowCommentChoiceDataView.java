/*
 * Builds the comment list's filter header from a layout and wires its three toggles (poster, hot,
 * order) to one callback. Each tap flips the view's selected state first and then reports the new
 * state. With no callback set, the toggle still flips but nothing is reported. bindView is empty,
 * so the data passed in does not change the view.
 */
package net.duohuo.magappx.circle.show.dataview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magapp.R;

/** The comment list's header: only the poster, hot, and the order; each toggle flips and reports its state. */
public class ShowCommentChoiceDataView extends DataView<String> {
    private CommentChoiceCallback commentChoiceCallback;

    public interface CommentChoiceCallback {
        void isPoster(boolean isChecked);

        void isHot(boolean isChecked);

        void order(boolean isChecked);
    }

    public ShowCommentChoiceDataView(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.view_comment_choice, null));
        // The id is final so each click listener knows which toggle it belongs to.
        for (final int id : new int[]{R.id.poster, R.id.hot, R.id.order}) {
            getRootView().findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                    // This early return also skips the order toggle's label update. Without a
                    // callback its selected state changes while its text stays as it was.
                    if (commentChoiceCallback == null) return;
                    if (id == R.id.poster) commentChoiceCallback.isPoster(v.isSelected());
                    else if (id == R.id.hot) commentChoiceCallback.isHot(v.isSelected());
                    else {
                        ((TextView) v).setText(v.isSelected() ? "正序" : "倒序");
                        // The label is set just before reporting: selected shows "正序" and
                        // unselected shows "倒序".
                        commentChoiceCallback.order(v.isSelected());
                    }
                }
            });
        }
    }

    public void setCommentChoiceCallback(CommentChoiceCallback commentChoiceCallback) {
        this.commentChoiceCallback = commentChoiceCallback;
    }

    @Override
    public void bindView(String data) {
    }
}
