/*
 * Lists notifications for one subscription from the local database, ten rows per page. It first
 * shows only unread rows. Tapping the "more" footer switches the adapter to every row for that
 * subscription and reloads. An empty page in that history mode reveals the "no more" footer. When
 * the screen is finishing, every unread row for the subscription is marked as read.
 */
package net.duohuo.magappx.subscription.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Iterator;
import java.util.List;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.db.DhDB;
import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.adapter.DbBeanAdapter;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.chat.util.DbDataPage;
import net.duohuo.magappx.chat.view.DataBdListView;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.subscription.dataview.SubscriptionNotifyDataView;

public class SubsriptionMsgNotifyActivity extends MagBaseActivity {

    @BindView(R.id.listview)
    DataBdListView listView;

    @BindView(R.id.empty_box)
    ViewStub stub;

    @Extra
    String subcriptionId;

    DhDB db;

    UserPreference userPreference;

    ImageView imageView;

    TextView textView;

    DbBeanAdapter adapter;

    /**
     * Set once by the "more" footer. Only in this mode does an empty page show the "no more"
     * footer.
     */
    boolean isHistoryMsgMode = false;

    View emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_subscription_msg_notify);
        this.setTitle("通知");
        // The stub is inflated once here, and the resulting view is handed to the list as its
        // empty view.
        emptyView = stub.inflate();
        imageView = emptyView.findViewById(R.id.list_empty_image);
        textView = emptyView.findViewById(R.id.list_empty_text);
        imageView.setImageResource(R.drawable.exception_empty);
        textView.setText("暂无新消息");
        listView.setEmptyView(emptyView);

        final View moreFooterV = LayoutInflater.from(getActivity()).inflate(R.layout.footer_more_msg, null);
        moreFooterV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreFooterV.findViewById(R.id.more).setVisibility(View.GONE);
                isHistoryMsgMode = true;
                // Drops the is_read filter, so both read and unread rows are listed. Single quotes
                // are doubled so the id stays inside the SQL literal: a'b becomes 'a''b'. The ?
                // after LIMIT is the row offset, with 10 rows per page.
                adapter.setQueryNextSql(" assistant_id = '" +subcriptionId.replace("'", "''")+ "' ORDER BY create_time desc LIMIT ? ,10");
                adapter.refresh();
            }
        });

        final View nomoreFooterV = LayoutInflater.from(getActivity()).inflate(R.layout.footer_nomore_msg, null);
        final View nomoreV = nomoreFooterV.findViewById(R.id.nomore);
        nomoreV.setVisibility(View.GONE);

        listView.addFooterView(moreFooterV);
        listView.addFooterView(nomoreFooterV);

        // Pull-to-refresh is off; rows load only through next and refresh.
        listView.isRefreshAble(false);

        adapter = new DbBeanAdapter(getActivity(), CommunityDbBean.class, SubscriptionNotifyDataView.class);
        adapter.setQueryNextSql("is_read = 0 and assistant_id = '" +subcriptionId.replace("'", "''")+ "' ORDER BY create_time desc LIMIT ? ,10");
        adapter.addOnLoadSuccessCallBack(new DbDataPage.OnLoadSuccessCallBack() {
            @Override
            public void onLoadSuccess(List list) {
                // An empty unread page leaves the "no more" footer hidden, so the "more" footer
                // remains the way into history.
                if(list.size()==0){
                    if(isHistoryMsgMode){
                        nomoreV.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        // Loads the first page of unread rows.
        adapter.next();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing limits the update to leaving the screen, not to every pause such as
        // switching apps.
        if (isFinishing()) {
            updateDb();
        }
    }

    // Marks all unread notifications of this subscription as read, once the screen is left
    private void updateDb() {
        // Passes the id as a bound parameter instead of escaping it. Each row is then saved with
        // its own update call.
        List<CommunityDbBean> msgList = db.queryList(CommunityDbBean.class, "is_read = 0 and assistant_id = ? order by create_time desc ", subcriptionId);
        if (msgList != null && msgList.size() != 0) {
            Iterator<CommunityDbBean> ms = msgList.iterator();
            while (ms.hasNext()) {
                CommunityDbBean dbBean = ms.next();
                dbBean.is_read = 1;
                db.update(dbBean);
            }
        }
    }
}
