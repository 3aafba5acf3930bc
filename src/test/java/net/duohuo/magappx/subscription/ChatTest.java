/*
 * Covers the subscription chat, SubscriptionChatActivity, and the notification list,
 * SubsriptionMsgNotifyActivity, which both read and write CommunityDbBean rows through DhDB.
 * openChat launches the chat for an account id, waits until the RecyclerView holds the expected
 * count, and then idles the looper so rows get view holders. The chat tests add rows to the Server
 * rule's "chats" array and reopen a chat to check that fetched messages are stored locally and
 * that deletions stay deleted. The notification test fills the database directly and checks order,
 * paging and the read flag.
 */
package net.duohuo.magappx.subscription;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.adapter.DbBeanAdapter;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.subscription.activity.SubscriptionChatActivity;
import net.duohuo.magappx.subscription.activity.SubsriptionMsgNotifyActivity;

import net.duohuo.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static net.duohuo.TestSupport.waitFor;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    SubscriptionChatActivity chat;
    RecyclerView list;

    private void openChat(String id, int count) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionChatActivity.class).putExtra("name", "城市日报").putExtra("id", id);
        chat = Robolectric.buildActivity(SubscriptionChatActivity.class, intent).setup().get();
        list = chat.findViewById(R.id.chat_list);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        // Idling for 100 ms lets the RecyclerView lay out its rows. row() depends on this, because
        // only laid-out positions have a view holder.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private View row(int i) {
        // This works only for positions that have been laid out, which is why openChat idles
        // before returning.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void chatShowsBothSidesWithTimeLabelsAMinuteApart() throws Exception {
        openChat("1", 3);
        assertEquals("城市日报", ((TextView) chat.findViewById(R.id.navi_title)).getText().toString());
        assertEquals("欢迎订阅城市日报", ((TextView) row(0).findViewById(R.id.chat_tv_other)).getText().toString());
        assertEquals(View.GONE, shown(row(0), R.id.mail_me_ll));
        // Rows 0 and 2 show a time label, while row 1, which follows row 0 within a minute, shows
        // none.
        assertEquals(View.VISIBLE, shown(row(0), R.id.chat_time));
        // Row 1 is a picture message, so the picture is shown and the text bubble is hidden.
        assertEquals(View.VISIBLE, shown(row(1), R.id.chat_pic_other));
        assertEquals(View.GONE, shown(row(1), R.id.chat_ll_other));
        assertEquals(View.GONE, shown(row(1), R.id.chat_time));
        assertEquals(View.VISIBLE, shown(row(2), R.id.mail_me_ll));
        assertEquals("今天有什么新闻？", ((TextView) row(2).findViewById(R.id.chat_tv_me)).getText().toString());
        assertEquals(View.VISIBLE, shown(row(2), R.id.chat_time));
        // All three messages of account 1 are also stored in the local database.
        assertEquals(3, Ioc.get(DhDB.class).queryList(CommunityDbBean.class, "department_id = ?", "1").size());

        // The 24 added messages for account 2, with ids 102 to 125, together with any it already
        // has, must total 25 rows, and the last one reads 交通消息25.
        for (int i = 2; i <= 25; i++) server.api.data.getJSONArray("chats").add(chatRow(100 + i, "2", "交通消息" + i));
        openChat("2", 25);
        assertEquals("交通消息25", ((TextView) row(24).findViewById(R.id.chat_tv_other)).getText().toString());
    }

    private static com.alibaba.fastjson.JSONObject chatRow(int id, String department, String content) {
        com.alibaba.fastjson.JSONObject row = new com.alibaba.fastjson.JSONObject();
        row.put("id", id);
        row.put("department_id", department);
        row.put("content", content);
        // Each step of one in id moves create_time by 1000, so messages made by this helper are
        // spaced far apart in time.
        row.put("create_time", 1765000000L + id * 1000);
        return row;
    }

    @Test
    public void sendsATypedMessageButNotAnEmptyOne() throws Exception {
        openChat("1", 3);
        EditText input = chat.findViewById(R.id.chat_input);
        // A blank message is ignored, so only "你好" adds the fourth row and clears the input.
        input.setText("  ");
        chat.findViewById(R.id.chat_send).performClick();
        input.setText("你好");
        chat.findViewById(R.id.chat_send).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("", input.getText().toString());
        // The newest local row for account 1, ordered by id, is the sent message, marked as the
        // user's own with is_own 1.
        CommunityDbBean sent = Ioc.get(DhDB.class).queryList(CommunityDbBean.class, "department_id = ? order by id desc", "1").get(0);
        assertEquals("你好", sent.content);
        assertEquals(1, sent.is_own);
        // The sent message's id must not appear among the server's notices entries.
        for (Object notice : server.api.data.getJSONArray("notices")) assertNotEquals(sent.id, ((com.alibaba.fastjson.JSONObject) notice).getIntValue("id"));
        // Sending adds one entry to the server's chats array.
        assertEquals(5, server.api.data.getJSONArray("chats").size());
    }

    @Test
    public void aLongPressDeletesAMessageAfterConfirmation() throws Exception {
        openChat("1", 3);
        row(1).findViewById(R.id.chat_pic_other).performLongClick();
        // The negative button cancels, so the list still holds 3 rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getAdapter().getItemCount());
        row(1).findViewById(R.id.chat_pic_other).performLongClick();
        // Confirming removes row 1, which has id 2, from both the list and the database.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Ioc.get(DhDB.class).queryList(CommunityDbBean.class, "id = 2").isEmpty());

        // Reopening fetches again with a new message, id 5. The deleted id 2 must not come back,
        // so the chat shows 3 rows with 新消息 last.
        server.api.data.getJSONArray("chats").add(chatRow(5, "1", "新消息"));
        openChat("1", 3);
        assertEquals("新消息", ((TextView) row(2).findViewById(R.id.chat_tv_other)).getText().toString());
        assertTrue(Ioc.get(DhDB.class).queryList(CommunityDbBean.class, "id = 2").isEmpty());
    }

    @Test
    public void notificationsShowUnreadNewestFirstMarkReadAndPageTheHistory() {
        DhDB db = Ioc.get(DhDB.class);
        // Adds 25 notices for assistant 7, with later times for higher numbers. Only numbers 23,
        // 24 and 25 are unread.
        for (int i = 1; i <= 25; i++) {
            CommunityDbBean bean = new CommunityDbBean();
            bean.assistant_id = "7";
            bean.content = "通知" + i;
            bean.create_time = 1765000000L + i * 100;
            bean.is_read = i > 22 ? 0 : 1;
            db.save(bean);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubsriptionMsgNotifyActivity.class).putExtra("subcriptionId", "7");
        org.robolectric.android.controller.ActivityController<SubsriptionMsgNotifyActivity> controller = Robolectric.buildActivity(SubsriptionMsgNotifyActivity.class, intent).setup();
        SubsriptionMsgNotifyActivity activity = controller.get();
        ListView listView = activity.findViewById(R.id.listview);
        DbBeanAdapter adapter = (DbBeanAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        // The screen first shows only the unread notices, newest first: 通知25 down to 通知23.
        assertEquals(3, adapter.getCount());
        assertEquals("通知25", ((CommunityDbBean) adapter.getItem(0)).content);
        assertEquals("通知23", ((CommunityDbBean) adapter.getItem(2)).content);

        ((View) activity.findViewById(R.id.more).getParent()).performClick();
        // Clicking the parent of the more view loads the first 10 of the history and hides more.
        assertEquals(10, adapter.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.more).getVisibility());
        // Each scroll to the last item loads 10 more, going from 10 to 20 and then to 25. A
        // further scroll leaves 25 and shows nomore.
        for (int expected : new int[]{20, 25, 25}) {
            listView.setSelection(listView.getCount() - 1);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertEquals(expected, adapter.getCount());
        }
        assertEquals("通知1", ((CommunityDbBean) adapter.getItem(24)).content);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nomore).getVisibility());
        // The three unread rows stay unread while the screen is open and are marked read only once
        // the finishing activity is paused.
        assertEquals(3, db.queryList(CommunityDbBean.class, "is_read = 0").size());
        activity.finish();
        controller.pause();
        assertTrue(db.queryList(CommunityDbBean.class, "is_read = 0").isEmpty());
    }
}
