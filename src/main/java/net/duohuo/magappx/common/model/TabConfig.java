/*
 * Reads the bottom tabs and typefaces out of the settings parsed by ConfigService, turning JSON
 * arrays into TabBean and TypeFace lists on each call, and picks the typeface index from the
 * user's saved choice or the settings' default.
 */
package net.duohuo.magappx.common.model;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.common.service.ConfigService;
import net.duohuo.magappx.common.util.AppPreference;

import java.util.List;

/** The bottom tabs and the typefaces of the settings file. */
public class TabConfig {
    private static final TabConfig instance = new TabConfig();

    public static TabConfig getInstance() {
        return instance;
    }

    /**
     * Looked up on each call rather than cached, so every read goes to the ConfigService instance
     * held by Ioc.
     */
    private static JSONObject config() {
        return Ioc.get(ConfigService.class).getConfig();
    }

    public List<TabBean> getTabs() {
        return config().getJSONArray("tabs").toJavaList(TabBean.class);
    }

    public List<TypeFace> getTypefaceList() {
        return config().getJSONArray("typefaces").toJavaList(TypeFace.class);
    }

    /** The chosen typeface when one was chosen, else the settings' default. */
    public int getDefaultTypeFaceIndex() {
        AppPreference preference = Ioc.get(AppPreference.class);
        // E.g. hasChangedFont true with fontIndex 2 gives 2; with no saved change the settings'
        // default_typeface is used, and fastjson's getIntValue gives 0 when that key is missing.
        return preference.hasChangedFont ? preference.fontIndex : config().getIntValue("default_typeface");
    }

    public static class TabBean {
        public String name;
        public String navi_color;
        public int index_secondary_same_as_bar;

        public String getNavi_color() {
            return navi_color;
        }

        public int getIndex_secondary_same_as_bar() {
            return index_secondary_same_as_bar;
        }
    }

    public static class TypeFace {
        public String title;
    }
}
