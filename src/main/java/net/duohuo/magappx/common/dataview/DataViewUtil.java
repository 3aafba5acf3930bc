/*
 * Maps server "_type" strings to card views and their bean classes, then turns a JSON array of
 * components into views added to a container in array order. addView finds only the types that
 * registerTypes has already put into TypeBean's registry, and it skips components whose type has
 * no view.
 */
package net.duohuo.magappx.common.dataview;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.magappx.common.dataview.model.Comment;
import net.duohuo.magappx.common.dataview.model.LineRecommonderBean;
import net.duohuo.magappx.common.dataview.model.RecommendSubscribeItem;
import net.duohuo.magappx.common.dataview.model.RecommendUserItem;

/** Builds the cards (cnmp components) of server page data by their "_type". */
public final class DataViewUtil {
    /** The one type registry, shared with the typeless DataPageAdapter. */
    public static void registerTypes() {
        TypeBean.register("recommend_subscribe", RecommendSubscribeDataView.class, RecommendSubscribeItem.class);
        TypeBean.register("recommend_subscribe_vertical", RecommendSubcribeVerticalDataView.class, RecommendSubscribeItem.class);
        TypeBean.register("recommend_subscribe_simple", RecommendSubscribeSimpleDataView.class, RecommendSubscribeItem.class);
        TypeBean.register("recommend_user_simple", RecommendUserSimpleDataView.class, RecommendUserItem.class);
        TypeBean.register("horizontal_recommend", HorizontalRecommendDataView.class, LineRecommonderBean.class);
        TypeBean.register("comment", CommentDataView.class, Comment.class);
    }

    @SuppressWarnings("unchecked")
    public static void addView(ViewGroup container, JSONArray cnmps) {
        // A null array adds nothing.
        if (cnmps == null) return;
        for (int i = 0; i < cnmps.size(); i++) {
            JSONObject cnmp = cnmps.getJSONObject(i);
            String type = cnmp == null ? null : cnmp.getString("_type");
            Class<? extends DataView> view = TypeBean.viewOf(type);
            // Components without a registered view are skipped and the loop goes on.
            if (view == null) continue;
            try {
                // Each view class needs a public constructor that takes only a Context.
                DataView dataView = view.getConstructor(Context.class).newInstance(container.getContext());
                // The JSON object is converted into the bean class registered for the same type
                // before being bound.
                dataView.setData(cnmp.toJavaObject(TypeBean.beanOf(type)));
                container.addView(dataView.getRootView());
            } catch (Exception e) {
                // A failure to build or bind a card is rethrown with the type as its message, so
                // one bad component stops the rest of the loop.
                throw new IllegalStateException(type, e);
            }
        }
    }
}
