/*
 * Renders one subject row: a title prefixed with a scaled tag image, a cover picture, and a tap
 * handler that opens the row's link. bindView reads name and pic_url from the row JSON, and
 * onClick reads link from the data that was last bound.
 */
package net.duohuo.magappx.info.dataview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.ImageUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.view.span.CenteredImageSpan;

public class AllSubjectDataView extends DataView<JSONObject> {

    @BindView(R.id.pic)
    FrescoImageView picV;
    @BindView(R.id.title)
    TextView nameV;

    public AllSubjectDataView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_allsubject_list_item,null);
        setView(view);
    }

    @Override
    public void bindView(JSONObject data) {
        // The tag drawable is turned into a bitmap and scaled to 32 by 20 dp on every bind; at
        // density 2 that is 64 by 40 px.
        Bitmap img = ImageUtil.drawableToBitmap(ContextCompat.getDrawable(Ioc.getApplicationContext(), R.drawable.special_tag));
        img = ImageUtil.zoomBitmap(img,
                IUtil.dip2px(Ioc.getApplicationContext(), 32),
                IUtil.dip2px(Ioc.getApplicationContext(), 20));
        CenteredImageSpan imageSpan = new CenteredImageSpan(Ioc.getApplicationContext(), img);
        SpannableString spannableString = new SpannableString("专题 " + SafeJsonUtil.getString(data, "name"));
        // The span covers indices 0 to 2, the two prefix characters, so they show as the tag
        // image. The following space still separates the image from the name.
        spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameV.setText(spannableString);
        picV.loadView(SafeJsonUtil.getString(data,"pic_url"), R.color.image_def);
    }

    @OnClick(R.id.layout)
    public void onClick() {
        UrlScheme.toUrl(getContext(), SafeJsonUtil.getString(getData(), "link"));
    }
}
