/*
 * Shows stored community and service messages in a RecyclerView, choosing a row layout for each
 * message. getItemViewType parses a row's JSON content to map its type string to one of five card
 * layouts, or picks the service-chat layout for plain rows. onCreateViewHolder inflates that
 * layout into a holder whose views ButterKnife binds, and onBindViewHolder fills service-chat rows
 * through serviceBindView. The shared mList is changed by addAll (prepend), by add (append) and by
 * the long-press delete prompts, which also delete the row from the database and refresh the whole
 * list. Chat text links go through a custom touch listener that maps a touch point to a clickable
 * span and turns a long press into the delete prompt.
 */
package net.duohuo.magappx.subscription.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.chat.bean.AssistantContentBean;
import net.duohuo.magappx.chat.bean.CommunityDbBean;
import net.duohuo.magappx.chat.bean.ServiceChatBean;
import net.duohuo.magappx.chat.util.DimenUtils;
import net.duohuo.magappx.chat.util.TimeStampUtil;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.subscription.bean.DepartmentSharedPreferences;

public class SubscriptionChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     * TYPE_ACTIVITY is 0, which is also the base adapter's default type.
     */
    private static final int TYPE_ACTIVITY = 0;
    private static final int TYPE_PAY = 1;
    private static final int TYPE_COUPON = 2;
    private static final int TYPE_SINGLE_PIC_BIG = 3;
    private static final int TYPE_THREE_PIC = 4;
    private static final int TYPE_SERVICE_CHAT = 5;

    /**
     * Null until setOnItemClickListener is called. While it is null, setOnClickListener attaches
     * no tap or long-press handler, so pictures bound before then get none.
     */
    private OnItemClickListener mOnItemClickListener;

    private Context context;

    /**
     * Positions into this list are captured by click handlers and by view tags, so every removal
     * is followed by a full refresh.
     */
    private List<CommunityDbBean> mList;

    private int displayWidth;
    public SubscriptionChatAdapter(Context context, List mList) {
        super();
        this.context = context;
        this.mList = mList;
        // Screen width is read once here, and SinglePicBigHolder sizes its picture from it.
        this.displayWidth = IUtil.getDisplayWidth();
    }

    @Override
    public int getItemViewType(int position) {
        // Content is parsed again on every call. onBindViewHolder also calls this method, so a
        // JSON row is parsed at least twice per bind.
        CommunityDbBean item = mList.get(position);
        // Only rows flagged is_json == 1 carry a typed card. Every other row is a plain
        // service-chat message.
        if (item.is_json == 1) {
            AssistantContentBean contentBean = JSON.parseObject(item.content, AssistantContentBean.class);
            switch (contentBean.getType()) {
                case "activity":
                    return TYPE_ACTIVITY;
                case "pay":
                    return TYPE_PAY;
                case "card":
                    return TYPE_COUPON;
                case "pic":
                    return TYPE_SINGLE_PIC_BIG;
                case "pics":
                    return TYPE_THREE_PIC;
                default:
                    // The base adapter returns 0 here, which equals TYPE_ACTIVITY, so an
                    // unrecognised type string is inflated as an activity card.
                    return super.getItemViewType(position);
            }
        } else {
            return TYPE_SERVICE_CHAT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This would stay null only for a code outside the six, and getItemViewType returns none.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ACTIVITY: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_community_active, parent, false);
                holder = new ActivityHolder(view);
                break;
            }
            case TYPE_PAY: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_community_pay, parent, false);
                holder = new PayHolder(view);
                break;
            }
            case TYPE_COUPON: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_community_single_pic_small_coupon, parent, false);
                holder = new CouponHolder(view);
                break;
            }
            case TYPE_SINGLE_PIC_BIG: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_community_single_pic_big, parent, false);
                holder = new SinglePicBigHolder(view);
                break;
            }
            case TYPE_THREE_PIC: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_community_three_pic, parent, false);
                holder = new ManyPicHolder(view);
                break;
            }
            case TYPE_SERVICE_CHAT:{
                View view = LayoutInflater.from(context).inflate(R.layout.item_service_chat, parent, false);
                holder = new ServiceChatHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is recomputed from the data rather than read from the holder, so the
        // holder cast below relies on both agreeing.
        int viewType = getItemViewType(position);
        CommunityDbBean item = mList.get(position);
        AssistantContentBean contentBean = null;

        // TYPE_SERVICE_CHAT comes only from rows with is_json != 1, so contentBean is always null
        // when serviceBindView is reached.
        if (item.is_json == 1) {
            contentBean = JSON.parseObject(item.content, AssistantContentBean.class);
            Spanned des;
            if (contentBean.getDes() != null) {
                des = convertHtmlToString(contentBean.getDes());
                if (TextUtils.isEmpty(des.toString())) {
                }
            }
        }
        switch (viewType) {
            case TYPE_SERVICE_CHAT:{
                serviceBindView((ServiceChatHolder) holder, item, position, contentBean);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Null input becomes an empty string, so the result is never null.
     */
    private Spanned convertHtmlToString(String source) {
        if (source == null) {
            source = "";
        }

        Spanned spanned;
        // The one-argument fromHtml used below API 24 behaves like the legacy flag, so both
        // branches parse the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 24
            // FROM_HTML_MODE_LEGACY是常规
            spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(source);
        }

        return spanned;
    }

    /**
     * Builds an HTML string of "key: val" lines from extra_info after dropping entries with an
     * empty key. With no extra_info it returns the plain description, which may be null.
     */
    private String assembleString(AssistantContentBean contentBean) {
        List<AssistantContentBean.ExtraInfoBean> extra_info = contentBean.getExtra_info();

        String tem = "";

        if (extra_info != null) {
            List<AssistantContentBean.ExtraInfoBean> beanList = convertList(extra_info, new ArrayList<AssistantContentBean.ExtraInfoBean>());
            if (beanList != null) {
                for (int i = 0; i < beanList.size(); i++) {
                    tem += beanList.get(i).getKey() + ": " + beanList.get(i).getVal();
                    if (i == beanList.size() - 1) {

                    } else {
                        // A <br/> follows an entry only if its value is non-empty and it is not
                        // the last. For example, [a:1, b:"", c:3] gives "a: 1<br/>b: c: 3", with b
                        // and c on one line.
                        if (!TextUtils.isEmpty(beanList.get(i).getVal())) {
                            tem += "<br/>";
                        }
                    }
                }
            }
        } else {
            tem = contentBean.getDes();
        }
        return tem;
    }

    /**
     * Appends to tem each entry whose key is non-empty, in order, and returns tem itself. An empty
     * input returns tem unchanged.
     */
    public List convertList(List<AssistantContentBean.ExtraInfoBean> list, List<AssistantContentBean.ExtraInfoBean> tem) {
        for (AssistantContentBean.ExtraInfoBean item : list) {
            if (!TextUtils.isEmpty(item.getKey())) {
                tem.add(item);
            }
        }
        return tem;
    }

    /**
     * Joins entries the same way as assembleString but keeps entries with empty keys. It returns
     * an empty string, not the description, when extra_info is null.
     */
    private String assembleStringForCoupon(AssistantContentBean contentBean) {
        List<AssistantContentBean.ExtraInfoBean> extra_info = contentBean.getExtra_info();
        String tem = "";
        if (extra_info != null) {
            for (int i = 0; i < extra_info.size(); i++) {
                tem += extra_info.get(i).getKey() + ": " + extra_info.get(i).getVal();
                if (i == extra_info.size() - 1) {

                } else {
                    if (!TextUtils.isEmpty(extra_info.get(i).getVal())) {
                        tem += "<br/>";
                    }
                }
            }
        }
        return tem;
    }

    /**
     * A tap forwards the url, position and type to the item listener with both view arguments
     * null, and a long press asks to delete the message. position is fixed when the row is bound,
     * so it holds only until the next rebind.
     */
    private void setOnClickListener(View v, String url, final int position, final int type) {
        if (mOnItemClickListener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, null, null, url, position, type);
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Ioc.get(IDialog.class).showDialog(context, "提示", "删除这条消息？", "取消", "确定", new DialogCallBack() {
                        @Override
                        public void onClick(int result) {
                            if (result == Dialog.BUTTON_POSITIVE) {
                                // The stored row is deleted first and then dropped from the list.
                                CommunityDbBean item = mList.get(position);
                                if (item != null) {
                                    Ioc.get(DhDB.class).delete(item);
                                }
                                mList.remove(position);
                                // A full refresh rebinds every row, so the positions captured by
                                // the remaining handlers and tags match the shortened list.
                                notifyDataSetChanged();
                            }
                        }
                    });
                    return true;
                }
            });
        }
    }

    /**
     * Inserts the whole batch at the front in its own order, so it appears above the existing
     * rows. A null batch is ignored.
     */
    public void addAll(List<CommunityDbBean> list) {
        if (list == null) {
            return;
        }
        // Only the list change is held under the adapter's monitor; the refresh runs after it is
        // released.
        synchronized (this) {
            mList.addAll(0, list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends one message at the bottom. Null is ignored.
     */
    public void add(CommunityDbBean info) {
        if (info == null) {
            return;
        }
        synchronized (this) {
            mList.add(info);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Callback for picture taps. The only call here passes null for both imageView and v.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ImageView imageView, View v, String url, int position, int type);
    }

    /**
     * Shows the time header above a row unless the row was created within a minute of the row
     * above it. create_time is in seconds and is multiplied by 1000 for TimeStampUtil.
     */
    private void showTime(CommunityDbBean item, TextView timeV, int position, LinearLayout timeLayoutV) {
        CommunityDbBean currentModel = mList.get(position);
        if (timeV == null) {
            return;
        }
        // The first row has no predecessor, so it always shows its header.
        if (position == 0) {
            timeV.setText(TimeStampUtil.getTime(currentModel.create_time * 1000L));
            timeLayoutV.setVisibility(View.VISIBLE);
            return;
        }
        CommunityDbBean priorModel = mList.get(position - 1);

        // A null predecessor counts as not close, so the header is shown.
        if (priorModel != null && isCloseEnough(item.create_time, priorModel.create_time)) {
            timeLayoutV.setVisibility(View.GONE);
        } else {
            timeV.setText(TimeStampUtil.getTime(item.create_time * 1000L));
            timeLayoutV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One instance serves every chat text view, and it finds the row to act on from the touched
     * view's tag.
     */
    ClickMovementMethod clickMovementMethod = new ClickMovementMethod();

    /**
     * Fills a service-chat row: the time header first, then one of two mirrored sides. is_own == 1
     * shows the "me" bubble and anything else shows the "other" bubble. Each side shows either a
     * picture (is_pic == 1) or linked text.
     */
    public void serviceBindView(ServiceChatHolder vh, CommunityDbBean item, int position, AssistantContentBean contentBean) {
        if (item == null) {
            return;
        }

        showTime(item, vh.chatTimeV, position, vh.chatTimeLayoutV);

        boolean isMy = item.is_own == 1;
        boolean isPic = item.is_pic == 1;
        if (isMy) {
            vh.mailMeLl.setVisibility(View.VISIBLE);
            vh.mailOtherLl.setVisibility(View.GONE);
            vh.assistantSinglePicBoxV.setVisibility(View.GONE);

            vh.chatPicMeV.setVisibility(isPic ? View.VISIBLE : View.GONE);
            vh.chatLlMe.setVisibility(isPic ? View.GONE : View.VISIBLE);

            vh.chatAvatarMe.setImageURI(item.head);
            if(isPic){
                // Pictures default to a 120dp square. A pic that parses to null returns early,
                // before any sizing, loading or listener setup.
                int defaultWidth = DimenUtils.dip2px(context, 120);
                int defaultHeight = DimenUtils.dip2px(context, 120);
                ServiceChatBean.PicBean picBean = JSON.parseObject(item.pic, ServiceChatBean.PicBean.class);
                if(picBean == null){
                    return;
                }
                if(picBean.getWidth() > 0 && picBean.getHeight() > 0){
                    //默认宽度是120,计算相应高度，重新设定布局
                    defaultHeight = picBean.getHeight() * defaultWidth / picBean.getWidth();
                    // Height keeps the picture's aspect ratio at the fixed width. At 3x density
                    // the width is 360px, so a 600x300 picture gives 300*360/600 = 180px. A very
                    // wide one, such as 1000x1, gives 0 and falls back to 120dp.
                    if(defaultHeight < 1){
                        defaultHeight = DimenUtils.dip2px(context, 120);
                    }
                    ViewGroup.LayoutParams layoutParams = vh.chatPicMeV.getLayoutParams();
                    layoutParams.width = defaultWidth;
                    layoutParams.height = defaultHeight;
                    vh.chatPicMeV.setLayoutParams(layoutParams);
                }
                // The size is passed to the image view whether or not the layout params changed,
                // so it receives the 120dp default when the picture has no positive dimensions.
                vh.chatPicMeV.setWidthAndHeight(defaultWidth, defaultHeight);
                vh.chatPicMeV.loadView(picBean.getTburl(), picBean.getUrl(), R.color.grey_light);
                setOnClickListener(vh.chatPicMeV, picBean.getUrl(), position, TYPE_SERVICE_CHAT);
            }else{
                vh.chatTvMe.setText(TextFaceUtil.chatParseFaceLink(item.content));
                TextFaceUtil.addLinks(vh.chatTvMe);
                // Links are added in passes: face and link parsing through TextFaceUtil, then
                // Linkify for the URL pattern, with the app_code resource plus "://" given as
                // Linkify's scheme argument. stripUnderlines runs after both passes.
                String scheme = context.getResources().getString(R.string.app_code) + "://";
                Pattern app_url = Pattern.compile("[a-zA-z]+://[^\\s]*");
                Linkify.addLinks(vh.chatTvMe, app_url, scheme);
                TextFaceUtil.stripUnderlines(vh.chatTvMe);
                // A touch listener is consulted before the view's own touch handling, so this one
                // can consume touches on links and long presses. The position tag set below is how
                // it finds the row to delete.
                vh.chatTvMe.setOnTouchListener(clickMovementMethod);
                vh.chatTvMe.setMovementMethod(LinkMovementMethod.getInstance());//链接处理
                vh.chatTvMe.setTag(position);
            }
        } else {
            vh.mailMeLl.setVisibility(View.GONE);
            vh.assistantSinglePicBoxV.setVisibility(View.GONE);
            vh.mailOtherLl.setVisibility(View.VISIBLE);
            vh.chatPicOtherV.setVisibility(isPic ? View.VISIBLE : View.GONE);
            vh.chatLlOther.setVisibility(isPic ? View.GONE : View.VISIBLE);

            // This side's avatar is the stored picture for the message's department_id, not
            // item.head.
            vh.chatAvatarOther.setImageURI(Ioc.get(DepartmentSharedPreferences.class).getdeparmentPic(item.department_id));
            if(isPic){
                int defaultWidth = DimenUtils.dip2px(context, 120);
                int defaultHeight = DimenUtils.dip2px(context, 120);

                ServiceChatBean.PicBean picBean = JSON.parseObject(item.pic, ServiceChatBean.PicBean.class);
                if(picBean == null){
                    return;
                }
                if(picBean.getWidth() > 0 && picBean.getHeight() > 0){
                    //默认宽度是120,计算相应高度，重新设定布局
                    defaultHeight = picBean.getHeight() * defaultWidth / picBean.getWidth();
                    if(defaultHeight < 1){
                        defaultHeight = DimenUtils.dip2px(context, 120);
                    }
                    ViewGroup.LayoutParams layoutParams = vh.chatPicOtherV.getLayoutParams();
                    layoutParams.width = defaultWidth;
                    layoutParams.height = defaultHeight;
                    vh.chatPicOtherV.setLayoutParams(layoutParams);
                }
                vh.chatPicOtherV.setWidthAndHeight(defaultWidth, defaultHeight);
                vh.chatPicOtherV.loadView(picBean.getTburl(), picBean.getUrl(), R.color.grey_light);
                setOnClickListener(vh.chatPicOtherV, picBean.getUrl(), position, TYPE_SERVICE_CHAT);
            }else{
                if(!TextUtils.isEmpty(item.content)){
                    // Incoming text is parsed as HTML, so newlines become <br/> first. Empty
                    // content clears the view so a recycled row shows no old text.
                    vh.chatTvOther.setText(TextFaceUtil.getClickableHtml(item.content.replace("\n", "<br/>")), TextView.BufferType.SPANNABLE);
                }else {
                    vh.chatTvOther.setText("");
                }
                TextFaceUtil.addLinks(vh.chatTvOther);
                String scheme = context.getResources().getString(R.string.app_code) + "://";
                Pattern app_url = Pattern.compile("[a-zA-z]+://[^\\s]*");
                Linkify.addLinks(vh.chatTvOther, app_url, scheme);

                TextFaceUtil.stripUnderlines(vh.chatTvOther);
                vh.chatTvOther.setOnTouchListener(clickMovementMethod);
                vh.chatTvOther.setMovementMethod(LinkMovementMethod.getInstance());//链接处理
                vh.chatTvOther.setTag(position);
            }
        }
    }

    /**
     * Compares two create_time values in seconds by their absolute difference. For example, 1000
     * and 1059 differ by 59 and count as close, while 1000 and 1060 do not.
     */
    private boolean isCloseEnough(long time1, long time2) {
        long difference = time1 - time2;
        if (difference < 0) {
            difference = -difference;
        }
        return difference < 60;
    }

    /**
     * Holder for one card layout. ButterKnife fills its annotated fields from the inflated row in
     * the constructor, and a missing id fails there.
     */
    class ActivityHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tag)
        TextView tagV;
        @BindView(butterknife.R.id.time)
        TextView timeV;
        @BindView(butterknife.R.id.title)
        TextView titleV;
        @BindView(R.id.des)
        TextView desV;
        @BindView(R.id.keyValue)
        TextView keyValueV;
        @BindView(R.id.chat_time_tv)
        TextView chatTimeV;

        public ActivityHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class PayHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tag)
        TextView tagV;

        @BindView(butterknife.R.id.time)
        TextView timeV;

        @BindView(butterknife.R.id.title)
        TextView titleV;

        @BindView(R.id.subtitle)
        TextView subtitleV;

        @BindView(R.id.keyValue)
        TextView keyValueV;

        @BindView(R.id.chat_time_tv)
        TextView chatTimeV;

        public PayHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class CouponHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tag)
        TextView tagV;
        @BindView(butterknife.R.id.time)
        TextView timeV;
        @BindView(butterknife.R.id.title)
        TextView titleV;
        @BindView(R.id.pic)
        FrescoImageView picV;
        @BindView(R.id.des)
        TextView desV;
        @BindView(R.id.keyValue)
        TextView keyValueV;
        @BindView(R.id.chat_time_tv)
        TextView chatTimeV;

        public CouponHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class SinglePicBigHolder extends RecyclerView.ViewHolder {

        @BindView(butterknife.R.id.time)
        TextView timeV;

        @BindView(butterknife.R.id.title)
        TextView titleV;

        @BindView(R.id.pic)
        FrescoImageView picV;

        @BindView(R.id.keyValue)
        TextView keyValueV;

        @BindView(R.id.chat_time_tv)
        TextView chatTimeV;

        public SinglePicBigHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Sizes the big picture to the screen width less 40dp at a 2:1 ratio. For example,
            // 1080px at 3x density gives 1080 - 120 = 960 by 480. The cast requires the picture's
            // parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) picV.getLayoutParams();
            layoutParams.width = displayWidth - IUtil.dip2px(context,40);
            layoutParams.height = layoutParams.width / 2;
            picV.setWidthAndHeight(layoutParams.width, layoutParams.height);
            picV.setLayoutParams(layoutParams);
        }
    }

    class ManyPicHolder extends RecyclerView.ViewHolder {
        @BindView(butterknife.R.id.title)
        TextView titleV;

        @BindView(R.id.pic_first)
        FrescoImageView picV;

        @BindView(R.id.small_pic_box)
        LinearLayout smallPicBoxV;

        @BindView(R.id.pic_box)
        View picBoxV;

        @BindView(R.id.chat_time_tv)
        TextView chatTimeV;

        public ManyPicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds both the incoming ("other") and outgoing ("me") bubbles in one row. serviceBindView
     * shows one side and hides the other.
     */
    class ServiceChatHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_avatar_other)
        SimpleDraweeView chatAvatarOther;

        @BindView(R.id.chat_pic_other)
        FrescoImageView chatPicOtherV;

        @BindView(R.id.chat_tv_other)
        TextView chatTvOther;

        @BindView(R.id.chat_ll_other)
        LinearLayout chatLlOther;

        @BindView(R.id.mail_other_ll)
        LinearLayout mailOtherLl;

        @BindView(R.id.chat_time_tv)
        TextView chatTimeV;

        @BindView(R.id.chat_time)
        LinearLayout chatTimeLayoutV;

        @BindView(R.id.chat_avatar_me)
        SimpleDraweeView chatAvatarMe;

        @BindView(R.id.chat_pic_me)
        FrescoImageView chatPicMeV;

        @BindView(R.id.chat_tv_me)
        TextView chatTvMe;

        @BindView(R.id.chat_ll_me)
        LinearLayout chatLlMe;

        @BindView(R.id.mail_me_ll)
        LinearLayout mailMeLl;

        @BindView(R.id.assistant_single_pic_box)
        View assistantSinglePicBoxV;

        @BindView(R.id.assistant_single_pic)
        FrescoImageView assistantSinglePicV;


        public ServiceChatHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Touch handler for chat text. A press held longer than the long-press timeout opens the
     * delete prompt on release, and a short press on a ClickableSpan fires that span directly.
     */
    class ClickMovementMethod implements View.OnTouchListener{
        /**
         * Time of the last ACTION_DOWN in milliseconds, which the following ACTION_UP compares
         * against.
         */
        long downTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView chatTvV = (TextView) v;
            CharSequence text = chatTvV.getText();
            // Wraps the shown text as a Spannable so its ClickableSpans can be queried by offset.
            Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
            boolean ret = false;
            int action = event.getAction();
            // Only DOWN and UP are handled. Any other action, such as MOVE or CANCEL, returns
            // false.
            if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN){
                if(action == MotionEvent.ACTION_DOWN){
                    downTime = System.currentTimeMillis();
                }
                if(action == MotionEvent.ACTION_UP){
                    // Elapsed time longer than the timeout counts as a long press; for example,
                    // 600ms against a 500ms timeout. The event is then consumed and no link fires.
                    if(System.currentTimeMillis() - downTime > ViewConfiguration.getLongPressTimeout()){
                        Ioc.get(IDialog.class).showDialog(Ioc.getCurrentActivity(), "提示", "删除这条消息？", "取消", "确定", new DialogCallBack() {
                            @Override
                            public void onClick(int result) {
                                if(result == Dialog.BUTTON_POSITIVE){
                                    // The row comes from the tag set at bind time. After the
                                    // delete, the refresh rebinds rows so every tag matches the
                                    // new positions.
                                    int position = (int) v.getTag();
                                    CommunityDbBean item = mList.get(position);
                                    if(item != null){
                                        Ioc.get(DhDB.class).delete(item);
                                    }
                                    mList.remove(position);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        return true;
                    }
                }
                // Maps the touch point into text coordinates: remove the padding around the text,
                // add the scroll offset, then find the line and the character offset under the
                // point.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= chatTvV.getTotalPaddingLeft();
                y -= chatTvV.getTotalPaddingTop();

                x += chatTvV.getScrollX();
                y += chatTvV.getScrollY();

                Layout layout = chatTvV.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width query returns the spans that cover that character offset.
                ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);

                // A link consumes both DOWN and UP so the view does not also process them, but
                // only UP fires the first span's onClick.
                if (link.length != 0){
                    if(action == MotionEvent.ACTION_UP){
                        link[0].onClick(chatTvV);
                    }
                    ret = true;
                }
            }
            return ret;
        }
    }
}
