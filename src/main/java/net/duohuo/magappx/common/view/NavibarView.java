package net.duohuo.magappx.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import net.duohuo.magappx.common.model.TabConfig;

/** The title bar of a bottom tab: its name on its colour. */
public class NavibarView extends TextView {
    public NavibarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * homePosition indexes TabConfig's tab list. The navi colour must be a string Color.parseColor
     * accepts, such as "#RRGGBB".
     */
    public void setData(int homePosition) {
        TabConfig.TabBean tab = TabConfig.getInstance().getTabs().get(homePosition);
        setText(tab.name);
        setBackgroundColor(Color.parseColor(tab.getNavi_color()));
    }
}
