package net.duohuo.magappx.common.model;

import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.common.service.ConfigService;

import java.util.List;

/** The bottom tabs and the typefaces of the settings file. */
public class TabConfig {
    private static TabConfig instance;
    private final JSONObject config;

    private TabConfig() {
        config = Ioc.get(ConfigService.class).getConfig();
    }

    public static synchronized TabConfig getInstance() {
        if (instance == null) instance = new TabConfig();
        return instance;
    }

    public List<TabBean> getTabs() {
        return config.getJSONArray("tabs").toJavaList(TabBean.class);
    }

    public List<TypeFace> getTypefaceList() {
        return config.getJSONArray("typefaces").toJavaList(TypeFace.class);
    }

    public int getDefaultTypeFaceIndex() {
        return config.getIntValue("default_typeface");
    }

    public static class TabBean {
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
