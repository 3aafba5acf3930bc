/*
 * Shows the comment list for one live content item, with a header of filter toggles and the
 * settings the comment component uses to post comments and to applaud. onViewCreated builds the
 * adapter and CommentInfo. The header callback changes query params and reloads. addComment lets
 * the host append a newly posted comment without reloading.
 */
package net.duohuo.magappx.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;

import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.circle.show.dataview.ShowCommentChoiceDataView;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.common.comp.comment.CommentInfo;
import net.duohuo.magappx.common.dataview.model.Comment;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.main.indextab.TabFragment;

public class LiveCommentFragment extends TabFragment{

    @BindView(R.id.listview)
    MagListView listview;

    /**
     * The same instance is handed to the adapter under commenttag, so later changes here, as in
     * addComment, reach it without another set call.
     */
    CommentInfo commentInfo = new CommentInfo();
    boolean isApplaud = false;
    int commentCount = 0;
    int applaudCount = 0;
    IncludeEmptyAdapter adapter;
    ShowCommentChoiceDataView commentChoiceDataView;
    String contentId;

    public LiveCommentFragment(){
    }

    /**
     * Android uses the no-argument constructor when it recreates the fragment, so contentId must
     * also go into the arguments, where onViewCreated reads it.
     */
    public LiveCommentFragment(String contentId){
        this.contentId = contentId;
        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_live_comment, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentId = getArguments().getString("contentId");
        commentChoiceDataView = new ShowCommentChoiceDataView(getActivity());
        commentChoiceDataView.setData("live");
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        listview.addHeaderView(commentChoiceDataView.getRootView());
        adapter = new IncludeEmptyAdapter(getActivity(), API.Video.showCommentv2, "comment");
        adapter.param("content_id", contentId);
        listview.setAdapter(adapter);
        adapter.set("commenttag", commentInfo);
        adapter.set("is_open_comment_lzl", "1");
        adapter.set("EMPTY_KEY_HINT", "暂无回复");
        adapter.set("EMPTY_KEY_PIC", R.drawable.exception_no_comment);

        commentInfo.setCommentUrl(API.Video.contentAddComment);
        commentInfo.addCommentExtra("content_id",contentId);
        commentInfo.setApplaudAddUrl(API.Video.contentAddApplaud);
        commentInfo.setApplaudCancelUrl(API.Video.contentCancelApplaud);
        commentInfo.setApplaud(isApplaud);
        commentInfo.setApplaudKey("content_id");
        commentInfo.setApplaudValue(contentId);

        commentInfo.setShareUrl("http://baidu.com");
        commentInfo.setApplaudCount(applaudCount);
        commentInfo.setCommentCount(commentCount);
        commentInfo.setCommentApplaudAddUrl(API.Video.applaudComment);
        commentInfo.setCommentApplaudCancelUrl(API.Video.cancelApplaudComment);
        // Loading starts only after CommentInfo is fully configured and content_id is set as the
        // query param.
        adapter.refresh();

        commentChoiceDataView.setCommentChoiceCallback(new ShowCommentChoiceDataView.CommentChoiceCallback() {
            @Override
            public void isPoster(boolean isChecked) {
                adapter.param("poster", isChecked);
                adapter.refresh();
            }

            @Override
            public void isHot(boolean isChecked) {
                // isHot and order both write the sort param, so the last toggle wins. Unchecking
                // either falls back to desc; for example, turning hot on and then order off sends
                // sort=desc.
                adapter.param("sort", isChecked ? "hot" : "desc");
                adapter.refresh();
            }

            @Override
            public void order(boolean isChecked) {
                adapter.param("sort", isChecked ? "asc" : "desc");
                adapter.refresh();
            }
        });

    }

    public void addComment(Comment comment){
        adapter.add(comment);
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 100 ms delay lets the list lay out the new row before it scrolls to the last
                // position.
                listview.smoothScrollToPosition(listview.getCount() - 1);
            }
        }, 100);
        // The saved draft text is reset, and the at-users list is set to an empty JSON array, so
        // the next comment starts blank.
        CacheUtils.putString(getActivity(), CacheUtils.commentKey, "");
        CacheUtils.putString(getActivity(), CacheUtils.commentAtUsers, new JSONArray().toJSONString());
        // The count goes up by one, for example from 3 to 4, and notifyDataSetChanged redraws the
        // rows.
        commentInfo.setCommentCount(commentInfo.getCommentCount() + 1);
        adapter.notifyDataSetChanged();
    }
}
