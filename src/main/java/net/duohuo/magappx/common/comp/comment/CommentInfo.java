/*
 * Holds a content item's comment and applaud settings as mutable fields filled by setters. Of
 * these, only the comment count and the two comment-applaud urls have getters. CommentDataView
 * reads those urls from an instance stored under the adapter key "commenttag" to add or cancel an
 * applaud on a single comment.
 */
package net.duohuo.magappx.common.comp.comment;

import java.util.HashMap;
import java.util.Map;

/** How a content's comments are posted and applauded; the comment rows read the comment applaud urls. */
public class CommentInfo {
    private String commentUrl;
    /**
     * Extra fields sent along when posting a comment. A repeated key replaces its earlier value.
     */
    private final Map<String, String> commentExtra = new HashMap<>();
    /**
     * These two urls are for applauding the content itself; the comment-applaud urls below target
     * a single comment.
     */
    private String applaudAddUrl;
    private String applaudCancelUrl;
    private boolean applaud;
    private String applaudKey;
    private String applaudValue;
    private String shareUrl;
    private int applaudCount;
    private int commentCount;
    /**
     * CommentDataView picks the add url when the comment is not yet applauded and the cancel url
     * otherwise, sending comment_id as the parameter.
     */
    private String commentApplaudAddUrl;
    private String commentApplaudCancelUrl;

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public void addCommentExtra(String key, String value) {
        commentExtra.put(key, value);
    }

    public void setApplaudAddUrl(String applaudAddUrl) {
        this.applaudAddUrl = applaudAddUrl;
    }

    public void setApplaudCancelUrl(String applaudCancelUrl) {
        this.applaudCancelUrl = applaudCancelUrl;
    }

    public void setApplaud(boolean applaud) {
        this.applaud = applaud;
    }

    public void setApplaudKey(String applaudKey) {
        this.applaudKey = applaudKey;
    }

    public void setApplaudValue(String applaudValue) {
        this.applaudValue = applaudValue;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setApplaudCount(int applaudCount) {
        this.applaudCount = applaudCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getCommentApplaudAddUrl() {
        return commentApplaudAddUrl;
    }

    public void setCommentApplaudAddUrl(String commentApplaudAddUrl) {
        this.commentApplaudAddUrl = commentApplaudAddUrl;
    }

    public String getCommentApplaudCancelUrl() {
        return commentApplaudCancelUrl;
    }

    public void setCommentApplaudCancelUrl(String commentApplaudCancelUrl) {
        this.commentApplaudCancelUrl = commentApplaudCancelUrl;
    }
}
