/*
 * Reads the site section of the app configuration into public fields, and applies a shared card
 * style to views.
 */
package net.duohuo.magappx;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.service.ConfigService;

/** The site flags of the settings file (section "site"). */
public class SiteConfig {
    public String index_background_cover;
    public int is_open_index_multi_column;
    public int home_column_text_color;
    public String seekUrl;

    public SiteConfig() {
        // The constructor needs ConfigService from Ioc, so it only works after start-up. Each
        // SiteConfig reads the config as it is at construction time.
        JSONObject site = Ioc.get(ConfigService.class).getConfig().getJSONObject("site");
        index_background_cover = site.getString("index_background_cover");
        // getIntValue gives 0 when the key is missing.
        is_open_index_multi_column = site.getIntValue("is_open_index_multi_column");
        home_column_text_color = site.getIntValue("home_column_text_color");
        seekUrl = site.getString("seekUrl");
    }

    /** The global card look: a rounded white background with side margins. */
    public void buildGlobalCompCardStyleForInfo(View view) {
        view.setBackgroundResource(R.drawable.bg_global_card_round);
        // Margins are only set for layout params that support them; other views get just the
        // background.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            int margin = IUtil.dip2px(view.getContext(), 12);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            // Setting the params back makes the view request a new layout, so the 12dp side
            // margins take effect.
            view.setLayoutParams(lp);
        }
    }
}
