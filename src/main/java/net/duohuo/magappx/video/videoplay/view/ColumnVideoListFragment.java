/*
 * Shows a paged, swipeable list of column videos inside VideoPlayActivity, whose reward timer and
 * network listeners it drives. lazyLoad wires the listeners and fetches the first page. The list
 * view's refresh and load-more callbacks then reset or advance paging through a weakly held
 * listener and call getDatas again. Each response is handed to the player view, and every video
 * URL is registered under a fresh UUID recorded in a position-to-UUID table. contentId moves to
 * the last item's id, and page one's totalList is kept to filter later requests. Lifecycle and
 * visibility callbacks move the player between foreground and background.
 */
package net.duohuo.magappx.video.videoplay.view;

import android.location.Location;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.aliyun.player.aliyunplayer.util.NetWatchdog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.LogUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.comp.share.Share;
import net.duohuo.magappx.common.comp.share.ShareConfig;
import net.duohuo.magappx.common.comp.share.ShareDynamicPopWindow;
import net.duohuo.magappx.common.dataview.model.Topic;
import net.duohuo.magappx.common.model.MAG_SHARE;
import net.duohuo.magappx.common.util.FilterUtil;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.main.indextab.TabFragment;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.video.adapter.AliyunRecyclerViewAdapter;
import net.duohuo.magappx.video.model.ColumnVideoListItem;
import net.duohuo.magappx.video.model.VideoItem;
import net.duohuo.magappx.video.videoplay.VideoPlayActivity;

public class ColumnVideoListFragment extends TabFragment {

    /**
     * Bound by ButterKnife in onCreateView; every later use assumes the layout contains this view.
     */
    @BindView(R.id.list_video_player_view) AliyunListPlayerView mListPlayerView;
    /**
     * Holds only the most recent page; each response replaces it rather than appending.
     */
    private ArrayList<ColumnVideoListItem> mItemList = new ArrayList<>();
    /**
     * Chooses between replacing the list with setData and appending with addMoreData when a
     * response arrives.
     */
    private boolean mIsLoadMore = false;
    /**
     * Incremented before each request, so the first request asks for page 1; a failed request
     * rolls it back.
     */
    private int page = 0;
    private boolean hasNext= true;

    /**
     * Captured from page one's "totalList" and passed with the page number to FilterUtil when
     * later pages are requested.
     */
    JSONArray totalArray;

    String type ;
    /**
     * Sent as the request anchor; the text "0" means the parameter is omitted.
     */
    String contentId;

    /**
     * 网络状态对话框(移动网络提醒)
     */
    private NetWatchdog mNetWatchDog;

    /** 定位 */
    Location bdLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_column_video,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A missing argument gives 0, which becomes the text "0", so the first request carries no
        // contentId parameter.
        contentId = getArguments().getInt("contentId", 0)+"";
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 此处使用可见判断是向处处于可见状态的页面继续播放
        if (mListPlayerView != null && getUserVisibleHint()) {
            // Resumes playback only for the visible page; hidden pages stay in the background.
            mListPlayerView.setOnBackground(false);
            ((VideoPlayActivity)getActivity()).getSingleTimeRewardHelper().timeStart(mListPlayerView.getContentId(currentPosition));
            if (mNetWatchDog != null) {
                mNetWatchDog.startWatch();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike onStart, this runs whether or not the page is visible, so both the player and the
        // timer always stop together.
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(true);
        }
        if (mNetWatchDog != null) {
            mNetWatchDog.stopWatch();
        }
        ((VideoPlayActivity)getActivity()).getSingleTimeRewardHelper().timeEnd();
    }

    /**
     * 不可见时播放器转入后台状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView binds the view, so the null check skips that
        // case.
        if (mListPlayerView != null) {
            mListPlayerView.setOnBackground(!isVisibleToUser);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListPlayerView != null) {
            // Releases the player when the fragment is destroyed.
            mListPlayerView.destroy();
        }
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        LogUtil.i("zmhkkkkk","type:"+type);
        // Listeners are attached before the first request, so refresh, load-more and share
        // callbacks are ready when data appears.
        initListener();
        getDatas();
    }

    private void onRefresh() {
        mIsLoadMore = false;
        // Page 0 makes getDatas' increment request page 1, and contentId is reset to the argument
        // so the list restarts from the original item.
        page = 0;
        contentId = getArguments().getInt("contentId", 0)+"";
        getDatas();
    }

    private void onLoadMore() {
        // Page and contentId are left as the previous response set them, so the next request
        // continues after the last loaded item.
        mIsLoadMore = true;
        getDatas();
    }

    private void getDatas() {
        // Example: a refresh moves page from 0 to 1; a failure at 277 moves it back to 0.
        page ++;
        Net net = Net.url(API.Show.getVideoList);
        if(!"0".equals(contentId)){
            net.param("contentId",contentId);
        }
        // Later pages send ids filtered from totalArray, which is only set once page one has
        // succeeded.
        if(page>1){
            net.param("videoIds", FilterUtil.filterVideoIds(page,totalArray));
        }
        net.param("p",page);
        // Requests ten items per page.
        net.param("step",10);
        net.showProgress(false);
        net.get(new Task<Result>() {
            private SparseArray<String> mSparseArray;
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    JSONArray jsonArray = result.getList();
                    if (jsonArray==null || result.getList().isEmpty()) {
                        // Processing continues after the toast, so an empty first page still
                        // reaches setData and clears the list.
                        Toast.makeText(getActivity(),R.string.list_no_more, Toast.LENGTH_SHORT).show();
                    }
                    mItemList = (ArrayList<ColumnVideoListItem>)SafeJsonUtil.parseList(result.getList(),ColumnVideoListItem.class);

                    if (!mIsLoadMore) {
                        // A refresh starts a fresh table; load-more reuses the existing one so the
                        // keys continue.
                        mSparseArray = new SparseArray<>();
                        mListPlayerView.setData(mItemList);
                    } else {
                        // 加载更多时沿用已有的对应表
                        mSparseArray = mListPlayerView.getCorrelationTable();
                        mListPlayerView.addMoreData(mItemList);
                    }

                    // Offset for the new keys. Example: after a first page of 10 items, size is 10
                    // and the next page's items are stored at keys 10 to 19.
                    int size = mSparseArray.size();

                    for (int i = 0; i<mItemList.size(); i++){
                        ColumnVideoListItem item = mItemList.get(i);
                        // Each URL is registered with the player under a random UUID, and the same
                        // UUID is stored in the table to link the item's position to its player
                        // source.
                        String uuid = UUID.randomUUID().toString();
                        mListPlayerView.addUrl(item.getVideo_url(), uuid);
                        mSparseArray.put(i + size, uuid);
                    }

                    if (!mItemList.isEmpty()) {
                        // The last item's id becomes the anchor for the next request; an empty
                        // page leaves the anchor unchanged.
                        contentId = mItemList.get(mItemList.size()-1).getVideo_content_id()+"";
                    }
                    // Written back on both paths, so the player view sees the keys added for this
                    // page.
                    mListPlayerView.setCorrelationTable(mSparseArray);

                    if(page==1 && result.success()){
                        // Kept only from page one and reused by the filtering at 234 for every
                        // later page.
                        totalArray = (JSONArray) result.get("totalList");
                    }
                } else {
                    // Rolling back means the same page is requested again next time.
                    page --;
                }
                // Runs on success and failure alike, so the refresh indicator always stops.
                mListPlayerView.hideRefresh();
                // Re-registered after every response. Repeated reports of the same index are
                // ignored; a new index updates currentPosition and restarts the reward timer for
                // that item's content id.
                mListPlayerView.setOnPageListener(index->{

                    if (currentPosition == index) {
                        return;
                    }
                    currentPosition = index;
                    ((VideoPlayActivity)getActivity()).getSingleTimeRewardHelper().timeStart(mListPlayerView.getContentId(index));

                });

            }
        });
    }

    /**
     * -1 means no page has been selected yet.
     */
    int currentPosition = -1;

    private void initListener() {

        // Created here, so the null checks in onStart and onStop skip the watchdog until lazyLoad
        // has run.
        mNetWatchDog = new NetWatchdog(getContext());
        mNetWatchDog.setNetChangeListener(new VideoPlayActivity.MyNetChangeListener(((VideoPlayActivity) getActivity())));
        mNetWatchDog.setNetConnectedListener(new VideoPlayActivity.MyNetConnectedListener(((VideoPlayActivity) getActivity())));

        // The listener holds this fragment only weakly; see MyOnRefreshListener.
        mListPlayerView.setOnRefreshDataListener(new MyOnRefreshListener(this));

        // 设置分享回调
        if (mListPlayerView.getmRecyclerViewAdapter() != null){
            mListPlayerView.getmRecyclerViewAdapter().setLoadListener(new AliyunRecyclerViewAdapter.LoadListener() {

                @Override
                public void close() {

                }

                @Override
                public void onClickContent(String contentMd5, List<Topic> mTopicList, int contentId, int userId,String lastId) {
                    // The popup is shown before the text view is filled; the parsed topic text
                    // gets clickable links with their underlines removed.
                    View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
                    VideoPopupWindow videoPopupWindow = new VideoPopupWindow(getActivity(), view);
                    videoPopupWindow.show(getActivity());
                    TextView tvDetail = view.findViewById(R.id.tv_content_detail);
                    tvDetail.setText(TextFaceUtil.parseTopicDigestAndTop(contentMd5, mTopicList, contentId, userId, lastId));
                    tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
                    TextFaceUtil.addLinks(tvDetail);
                    TextFaceUtil.stripUnderlines(tvDetail);

                }

                @Override
                public void onClickPraise() {

                }

                @Override
                public void onClickComment(String s, String s1) {

                }

                @Override
                public void onClickCommentDetail(String s, String s1, String s2) {

                }

                @Override
                public void onLoadNextPage(String s) {

                }

                @Override
                public void onFullScreen() {

                }

                @Override
                public void onShare(ColumnVideoListItem dyContent) {
                    // A null item means the data has not loaded yet, so the user is asked to retry
                    // instead of the share panel opening.
                    if (dyContent==null){
                        Toast.makeText(getActivity(), "数据加载中，请稍后再试...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    boolean isSelf = false;

                    // The item counts as the user's own when its bound user id equals the
                    // logged-in user's id.
                    if(dyContent.getBandUser() != null && dyContent.getBandUser().getUser_id() == Ioc.get(UserPreference.class).userId){
                        isSelf = true;
                    }

                    Share share = new Share();
                    // getShareInfo() and its getWxapplet() are read without checks, so items
                    // reaching this point must carry both.
                    share.pic = dyContent.getShareInfo().getShare_pic();
                    share.url = dyContent.getShareInfo().getShare_url();
                    share.description = dyContent.getShareInfo().getDes();
                    share.title = dyContent.getShareInfo().getTitle();
                    share.wxapplet = share.new Wxapplet();
                    share.wxapplet.ghId = dyContent.getShareInfo().getWxapplet().getGh_id();
                    share.wxapplet.path = dyContent.getShareInfo().getWxapplet().getPath();
                    // The blacklist option is appended only for a logged-in user viewing someone
                    // else's item, and blackId is null when the item has no bound user.
                    ShareConfig shareConfig = ShareConfig.newBuilder(getActivity())
                            .setShare(share)
                            .setType(ShareConfig.TYPE_SHOW)
                            .isSelf(isSelf)
                            .setShareType(1)
                            .setTypeValue(dyContent.getVideo_content_id()+"")
                            .setCommentCount(dyContent.getComment_num())
                            .setApplaudCount(dyContent.getPraise_num())
                            .setShareLinkTag("show").setBlackId(dyContent.getBandUser()==null?null:(dyContent.getBandUser().getUser_id()+""))
                            .appendPlatItems(ShareConfig.platsExcludeLetter)
                            .appendOtherItem(UserApi.checkLogin() && !isSelf ? MAG_SHARE.BLACKLIST: null)
                            .appendOtherItems(MAG_SHARE.DETAIL).build();
                    ShareDynamicPopWindow popWindow = new ShareDynamicPopWindow(getActivity(), shareConfig);
                    popWindow.setOnDetailListener(new ShareDynamicPopWindow.OnDetailListener() {
                        @Override
                        public void onDetailListener() {
                            // The detail option opens the video content page for this item's id
                            // through the URL scheme.
                            UrlSchemeProxy.videoContent(getContext()).contentId(dyContent.getVideo_content_id() + "").go();
                        }
                    });
                    popWindow.setCallBack(new ShareDynamicPopWindow.CallBack() {
                        @Override
                        public void onRefresh() {

                        }

                        @Override
                        public void onReport() {

                        }
                    });
                    popWindow.show(getActivity());
                }

                @Override
                public void onShare(VideoItem dyContent) {

                }
            });
        }
    }

    /**
     * Forwards refresh and load-more to the fragment through a weak reference. This keeps the list
     * view's listener from holding the fragment alive; once the fragment has been collected, both
     * callbacks do nothing.
     */
    private static class MyOnRefreshListener implements AliyunListPlayerView.OnRefreshDataListener {

        private WeakReference<ColumnVideoListFragment> weakReference;

        public MyOnRefreshListener(ColumnVideoListFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onRefresh() {
            ColumnVideoListFragment fragment = weakReference.get();
            if (fragment != null) {
                fragment.onRefresh();
            }
        }

        @Override
        public void onLoadMore() {
            ColumnVideoListFragment fragment = weakReference.get();
            if (fragment != null) {
                fragment.onLoadMore();
            }
        }
    }
}
