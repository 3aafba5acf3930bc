/*
 * Builds a font settings screen with a row that opens the text-size preview screen and, when
 * TabConfig has typefaces, one tappable row per typeface in typeface_layout. Tapping a typeface
 * row shows a confirmation dialog. On the positive button the row's position is saved in
 * AppPreference with hasChangedFont set, a "setting_font" event is fired through EventBus, and the
 * screen closes two seconds later. With an empty typeface list the typeface section and its title
 * are hidden. removeFileExtension strips the last extension from each typeface title before it is
 * shown.
 */
package net.duohuo.magappx.main.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.activity.TextSizeShowActivity;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.model.TabConfig;
import net.duohuo.magappx.common.util.AppPreference;

public class FontSettingActivity extends MagBaseActivity {

    @BindView(R.id.typeface_layout)
    LinearLayout typeface_layout;

    @BindView(R.id.typeface_title)
    TextView typeface_title;

    /**
     * Set from Ioc in onCreate; the save path in the dialog callback fetches its own AppPreference
     * from Ioc instead of reading this field.
     */
    AppPreference appPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_setting);

        getNavigator().setTitle("字体设置");

        appPreference = Ioc.get(AppPreference.class);



        findViewById(R.id.setting_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),TextSizeShowActivity.class);
                startActivity(intent);
            }
        });

        // An empty typeface list takes the else branch, which hides both the list container and
        // its title.
        if(TabConfig.getInstance().getTypefaceList().size()>0){

            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            // Rows are inflated and added in list order, so a row's child index equals the
            // position of its typeface in getTypefaceList.
            for(int i=0;i<TabConfig.getInstance().getTypefaceList().size();i++){
                TabConfig.TypeFace typeFace = TabConfig.getInstance().getTypefaceList().get(i);

                View item = layoutInflater.inflate(R.layout.item_font_typeface, null);
                typeface_layout.addView(item);
                final TextView name_tv = item.findViewById(R.id.name);
                // Only the title without its extension is displayed, e.g. "Song.ttf" shows as
                // "Song".
                name_tv.setText(removeFileExtension(typeFace.title));
            }

            // Click listeners are attached in a second pass over the layout's children, after
            // every row has been added.
            for(int i=0;i<typeface_layout.getChildCount();i++){
                final View child = typeface_layout.getChildAt(i);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ioc.get(IDialog.class).showDialog(getActivity(), "提示", "切换字体需要重启应用，是否切换？", new DialogCallBack() {
                            @Override
                            public void onClick(int i) {
                                if(DialogInterface.BUTTON_POSITIVE==i){
                                    AppPreference preference = Ioc.get(AppPreference.class);
                                    preference.hasChangedFont = true;
                                    // v is the tapped row, and its index in the layout becomes
                                    // fontIndex, so tapping the third row saves 2.
                                    int index = typeface_layout.indexOfChild(v);
                                    preference.fontIndex = index;
                                    // hasChangedFont and fontIndex are committed before the event
                                    // is fired.
                                    preference.commit();

                                    Ioc.get(EventBus.class).fireEvent("setting_font");

                                    // finish runs 2 * 1000 = 2000 ms later on this Handler's
                                    // looper, the main thread here; the dialog's other buttons do
                                    // nothing.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 2*1000);
                                }
                            }
                        });
                    }
                });
            }
            // The row whose select icon is made visible is picked by
            // TabConfig.getDefaultTypeFaceIndex(), not by the stored fontIndex.
            View childAt = typeface_layout.getChildAt(TabConfig.getInstance().getDefaultTypeFaceIndex());
            View select_icon = childAt.findViewById(R.id.select);
            select_icon.setVisibility(View.VISIBLE);
        }else{
            typeface_layout.setVisibility(View.GONE);
            typeface_title.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the text before the last dot: "a.b.ttf" gives "a.b" and ".ttf" gives an empty
     * string, while null, empty or dotless input comes back unchanged.
     */
    public static String removeFileExtension(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }

        int lastDotIndex = path.lastIndexOf('.');
        if (lastDotIndex == -1) {
            return path; // 没有后缀名
        }

        return path.substring(0, lastDotIndex);
    }
}
