/*
 * Turns raw strings and HTML into spannable text whose links open through UrlScheme without
 * underlines: topic marks become SchemeSpans, and links from HTML or already on a TextView are
 * swapped for SchemeSpans by toSchemeSpans. Each method taking a String treats null as empty text.
 */
package net.duohuo.magappx.common.util;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.dataview.model.Topic;

import java.util.List;

public class TextFaceUtil {
    /**
     * Wraps the text unchanged, with no spans added.
     */
    public static CharSequence parseTopicLink(String text) {
        return new SpannableString(text == null ? "" : text);
    }

    /** The text with each #topic# of the topics linked to the topic. */
    public static CharSequence parseTopicDigestAndTop(String content, List<Topic> topics, int contentId, int userId, String lastId) {
        SpannableString text = new SpannableString(content == null ? "" : content);
        if (topics == null) return text;
        for (Topic topic : topics) {
            String mark = "#" + topic.name + "#";
            // The search resumes one past each match, so every occurrence is linked; e.g. "a #x# b
            // #x#" with topic x gets spans 2 to 5 and 8 to 11.
            for (int i = text.toString().indexOf(mark); i >= 0; i = text.toString().indexOf(mark, i + 1)) {
                text.setSpan(new SchemeSpan(topic.link), i, i + mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    public static CharSequence chatParseFaceLink(String text) {
        return new SpannableString(text == null ? "" : text);
    }

    /** The html with its links opened through UrlScheme. */
    public static CharSequence getClickableHtml(String html) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html);
        // Copied into a SpannableString so its spans can be removed and replaced.
        SpannableString text = new SpannableString(spanned);
        toSchemeSpans(text);
        return text;
    }

    /** Makes the web links in the text clickable, keeping its other links. */
    public static void addLinks(TextView textView) {
        SpannableString text = new SpannableString(textView.getText());
        // The new spans are plain URLSpans with the system's default click handling, not
        // SchemeSpans routed through UrlScheme.
        Linkify.addLinks(text, Patterns.WEB_URL, null);
        textView.setText(text);
        // Without a movement method, taps would not reach the spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void stripUnderlines(TextView textView) {
        // Plain unspanned text has no links to change, so it is left as is.
        if (!(textView.getText() instanceof Spannable)) return;
        Spannable text = (Spannable) textView.getText();
        toSchemeSpans(text);
        textView.setText(text);
    }

    /** Each link of the text opens through UrlScheme, without underline. */
    private static void toSchemeSpans(Spannable text) {
        // getSpans returns an array copy, so removing spans does not disturb the loop; SchemeSpans
        // are URLSpans too and are replaced by equal ones on a second pass.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new SchemeSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    static class SchemeSpan extends URLSpan {
        SchemeSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            UrlScheme.toUrl(widget.getContext(), getURL());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base call keeps the link colour; only the underline is turned off.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
