/*
 * Hosts LiveCommentFragment in a plain FragmentActivity and checks its comment list: rows with
 * replies, the list after recreation, the poster, hot and order toggles, the empty state, applaud
 * counts kept by the server, and adding a comment. show() must run first, and loaded() waits for
 * the adapter to finish a request after each launch or toggle. Content "1" yields three comments
 * and content "2" yields none. Rows are built directly from the adapter, so their texts can be
 * read without scrolling the ListView.
 */
package net.duohuo.magappx.live.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import net.duohuo.magapp.R;
import net.duohuo.magappx.common.dataview.DataViewUtil;
import net.duohuo.magappx.common.dataview.model.Comment;
import net.duohuo.magappx.common.util.CacheUtils;

import net.duohuo.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static net.duohuo.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LiveCommentTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    org.robolectric.android.controller.ActivityController<FragmentActivity> controller;
    LiveCommentFragment fragment;
    ListView list;

    private void show(String contentId) throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new LiveCommentFragment(contentId);
        // commitNow creates the fragment's views synchronously, so listview and adapter can be
        // read on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.listview;
        loaded();
    }

    private void loaded() throws Exception {
        // page >= 1 with no load in flight means at least one page has arrived and no request is
        // still running.
        waitFor(() -> fragment.adapter.getPage() >= 1 && !fragment.adapter.isLoading());
    }

    private View row(int i) {
        // Each row is a fresh view from the adapter, passed through TestSupport's layout(), and is
        // not taken from the ListView's children.
        return layout(fragment.adapter.getView(i, null, list));
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        // Collects each row's content text in adapter order.
        for (int i = 0; i < fragment.adapter.getCount(); i++) texts.add(((TextView) row(i).findViewById(R.id.content)).getText().toString());
        return texts;
    }

    private void toggle(int id) throws Exception {
        list.findViewById(id).performClick();
        loaded();
    }

    @Test
    public void listsTheContentsCommentsWithReplies() throws Exception {
        show("1");
        assertEquals(Arrays.asList("最新的评论", "最热的评论", "第一条评论"), texts());
        assertEquals("用户1：赞同", ((TextView) ((android.view.ViewGroup) row(2).findViewById(R.id.replies)).getChildAt(0)).getText().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.replies).getVisibility());

        // recreate() destroys and rebuilds the activity. The old fragment reference is then stale,
        // so the fragment is found again by its container id and waited on before the list is
        // compared.
        controller.recreate();
        fragment = (LiveCommentFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        list = fragment.listview;
        loaded();
        assertEquals(Arrays.asList("最新的评论", "最热的评论", "第一条评论"), texts());
    }

    @Test
    public void eachToggleReloadsInItsOrderOrFilter() throws Exception {
        show("1");
        // The poster filter leaves one comment and is toggled again to switch it off before hot is
        // tried.
        toggle(R.id.poster);
        assertEquals(Arrays.asList("第一条评论"), texts());
        toggle(R.id.poster);
        toggle(R.id.hot);
        // The hot ordering puts 最热的评论 first. Turning hot off restores newest first.
        assertEquals(Arrays.asList("最热的评论", "第一条评论", "最新的评论"), texts());
        toggle(R.id.hot);
        assertEquals("最新的评论", texts().get(0));
        toggle(R.id.order);
        // The default order is newest first, and toggling order gives oldest first.
        assertEquals(Arrays.asList("第一条评论", "最热的评论", "最新的评论"), texts());
    }

    @Test
    public void noCommentsShowsTheEmptyHintWithItsPicture() throws Exception {
        show("2");
        // With no comments, the adapter holds one item, the empty hint with its text and picture.
        assertEquals(1, fragment.adapter.getCount());
        View empty = fragment.adapter.getView(0, null, list);
        assertEquals("暂无回复", ((TextView) empty.findViewById(R.id.list_empty_text)).getText().toString());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.list_empty_image).getVisibility());
    }

    @Test
    public void applaudCountsUpAndCancelCountsDownThroughTheServer() throws Exception {
        show("1");
        final View row = row(0);
        row.findViewById(R.id.applaud).performClick();
        waitFor(() -> "1".equals(((TextView) row.findViewById(R.id.applaud)).getText().toString()));
        // Row 0, the newest comment, matches index 2 of the server's comments array. Its
        // is_applaud changes to 1 and then back, with applaud_count returning to 0.
        assertEquals(1, server.api.data.getJSONArray("comments").getJSONObject(2).getIntValue("is_applaud"));
        row.findViewById(R.id.applaud).performClick();
        waitFor(() -> "0".equals(((TextView) row.findViewById(R.id.applaud)).getText().toString()));
        assertEquals(0, server.api.data.getJSONArray("comments").getJSONObject(2).getIntValue("applaud_count"));

        android.widget.LinearLayout cards = new android.widget.LinearLayout(fragment.getActivity());
        // A comment card built by DataViewUtil outside the fragment still shows 3 immediately
        // after its applaud button is clicked.
        DataViewUtil.addView(cards, com.alibaba.fastjson.JSON.parseArray("[{\"_type\":\"comment\",\"id\":9,\"applaud_count\":3}]"));
        cards.getChildAt(0).findViewById(R.id.applaud).performClick();
        assertEquals("3", ((TextView) cards.getChildAt(0).findViewById(R.id.applaud)).getText().toString());
    }

    @Test
    public void addCommentAppendsClearsTheDraftAndCountsOneMore() throws Exception {
        show("1");
        Context context = fragment.getActivity();
        // A draft is stored under commentKey first, so the test can see addComment clear it.
        CacheUtils.putString(context, CacheUtils.commentKey, "草稿");
        Comment comment = new Comment();
        comment.content = "新评论";
        fragment.addComment(comment);
        // The new comment is appended after the three loaded ones, at index 3.
        assertEquals("新评论", texts().get(3));
        // addComment empties the draft to "" and resets the mentioned users to "[]" in the "cache"
        // preferences.
        assertEquals("", context.getSharedPreferences("cache", 0).getString(CacheUtils.commentKey, null));
        assertEquals("[]", context.getSharedPreferences("cache", 0).getString(CacheUtils.commentAtUsers, null));
        assertEquals(1, fragment.commentInfo.getCommentCount());
    }
}
