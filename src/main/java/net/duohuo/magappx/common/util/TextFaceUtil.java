package net.duohuo.magappx.common.util;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import net.duohuo.magappx.UrlScheme;

public class TextFaceUtil {
    public static CharSequence parseTopicLink(String text) {
        return new SpannableString(text == null ? "" : text);
    }

    public static CharSequence chatParseFaceLink(String text) {
        return new SpannableString(text == null ? "" : text);
    }

    /** The html with its links opened through UrlScheme. */
    public static CharSequence getClickableHtml(String html) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html);
        SpannableString text = new SpannableString(spanned);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new SchemeSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Makes the web links in the text clickable, keeping its other links. */
    public static void addLinks(TextView textView) {
        SpannableString text = new SpannableString(textView.getText());
        Linkify.addLinks(text, Linkify.WEB_URLS);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void stripUnderlines(TextView textView) {
        if (!(textView.getText() instanceof Spannable)) return;
        Spannable text = (Spannable) textView.getText();
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new SchemeSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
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
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
