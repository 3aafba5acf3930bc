/*
 * Shows the messages of one account saved in DhDB, then pulls newer ones from the server into DhDB
 * and shows them again. Sending posts the text and pulls again, so the sent message appears once
 * the server returns it. A SharedPreferences file keeps, per department id, the highest message id
 * taken, which is where the next pull starts.
 */
package net.duohuo.magappx.subscription.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import net.duohuo.core.db.DhDB;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.subscription.adapter.SubscriptionChatAdapter;

import java.util.ArrayList;
import java.util.List;

/** The chat with a subscription account (extras name, id): kept in DhDB, refreshed from the server. */
public class SubscriptionChatActivity extends MagBaseActivity {
    private String departmentId;
    /**
     * Shared with the adapter; showSaved clears and refills it rather than replacing it, so the
     * adapter keeps seeing the same list.
     */
    private final List<CommunityDbBean> messages = new ArrayList<>();
    private SubscriptionChatAdapter adapter;
    private RecyclerView listV;
    private EditText inputV;
    /**
     * Per department id, the highest message id saved so far; 0 when nothing has been taken.
     */
    private SharedPreferences taken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_chat);
        setTitle(getIntent().getStringExtra("name"));
        departmentId = getIntent().getStringExtra("id");
        listV = findViewById(R.id.chat_list);
        inputV = findViewById(R.id.chat_input);
        listV.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubscriptionChatAdapter(this, messages);
        adapter.setOnItemClickListener(new SubscriptionChatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ImageView imageView, View v, String url, int position, int type) {
                UrlScheme.toUrl(getActivity(), url);
            }
        });
        listV.setAdapter(adapter);
        taken = getSharedPreferences("subscription_chat", MODE_PRIVATE);
        // Saved messages show before the server answers.
        showSaved();
        takeNew();
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(inputV.getText().toString().trim());
            }
        });
    }

    /** Takes the messages after the last one taken in, a page at a time, into DhDB: one deleted here is not taken again. */
    private void takeNew() {
        Net net = Net.url(API.Subscription.chatList);
        net.param("department_id", departmentId);
        // last_id is the highest id taken, so only later messages are asked for.
        net.param("last_id", taken.getInt(departmentId, 0));
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (!result.success()) return;
                List<CommunityDbBean> list = result.getList().toJavaList(CommunityDbBean.class);
                DhDB db = Ioc.get(DhDB.class);
                // Starts from the stored value so a page can only raise it: stored 10 and ids 11
                // to 30 store 30, and the next request sends last_id 30.
                int last = taken.getInt(departmentId, 0);
                for (CommunityDbBean bean : list) {
                    db.save(bean);
                    last = Math.max(last, bean.id);
                }
                taken.edit().putInt(departmentId, last).apply();
                showSaved();
                // Asks again until a page comes back empty; a failed request ends the loop with
                // nothing changed.
                if (!list.isEmpty()) takeNew();
            }
        });
    }

    private void showSaved() {
        messages.clear();
        // Only this department's messages with no assistant_id, oldest first; the scroll goes to
        // the last one, or to 0 for an empty list.
        messages.addAll(Ioc.get(DhDB.class).queryList(CommunityDbBean.class, "department_id = ? and assistant_id is null order by create_time asc", departmentId));
        adapter.notifyDataSetChanged();
        listV.scrollToPosition(Math.max(0, messages.size() - 1));
    }

    private void send(String text) {
        // Text that is empty after trimming is not sent; the input is cleared only on success, so
        // a failed send keeps it.
        if (TextUtils.isEmpty(text)) return;
        Net net = Net.url(API.Subscription.chatSend);
        net.param("department_id", departmentId);
        net.param("content", text);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (!result.success()) return;
                inputV.setText("");
                takeNew();
            }
        });
    }
}
