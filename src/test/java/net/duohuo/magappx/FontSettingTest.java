/*
 * Tests FontSettingActivity, which lists the configured typefaces by name and marks the stored
 * choice. Tapping another typeface opens a confirm dialog. Yes stores the index, fires the
 * setting_font event and closes the screen after a delay; no changes nothing. With an empty
 * typeface list the section and its title are hidden, and the size entry opens
 * TextSizeShowActivity. The event bus, preference and config are reached through Ioc.
 */
package net.duohuo.magappx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.eventbus.Event;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.eventbus.OnEventListener;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.activity.TextSizeShowActivity;
import net.duohuo.magappx.common.service.ConfigService;
import net.duohuo.magappx.common.util.AppPreference;
import net.duohuo.magappx.main.user.FontSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FontSettingTest {
    private FontSettingActivity start() {
        return Robolectric.buildActivity(FontSettingActivity.class).setup().get();
    }

    /**
     * A row counts as marked when its select view is visible.
     */
    private static boolean marked(LinearLayout box, int i) {
        return box.getChildAt(i).findViewById(R.id.select).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsTheTypefacesByNameWithTheCurrentOneMarked() {
        FontSettingActivity activity = start();
        assertEquals("字体设置", ((TextView) activity.findViewById(R.id.navi_title)).getText().toString());
        LinearLayout box = activity.findViewById(R.id.typeface_layout);
        // The configured list has three typefaces, one row each.
        assertEquals(3, box.getChildCount());
        assertEquals("songti", ((TextView) box.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // With no stored choice, the first typeface is marked.
        assertTrue(marked(box, 0));
        assertFalse(marked(box, 1));
    }

    @Test
    public void yesStoresTheChoiceFiresTheEventAndClosesNoChangesNothing() {
        final int[] fired = {0};
        // Counts each delivery of setting_font, so the test can show that only a confirmed choice
        // fires it.
        Ioc.get(EventBus.class).registerListener("setting_font", "test", new OnEventListener() {
            @Override
            public boolean doInUI(Event event) {
                fired[0]++;
                return false;
            }
        });
        FontSettingActivity activity = start();
        LinearLayout box = activity.findViewById(R.id.typeface_layout);
        // Choosing a typeface other than the current one first asks for confirmation.
        box.getChildAt(2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("切换字体需要重启应用，是否切换？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling leaves the changed-font flag unset and fires no event.
        assertFalse(Ioc.get(AppPreference.class).hasChangedFont);
        assertEquals(0, fired[0]);

        box.getChildAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, fired[0]);
        // A fresh AppPreference reads the stored index 2.
        assertEquals(2, new AppPreference(activity).fontIndex);
        // The screen is not closed at once; it finishes only after the clock moves about two
        // seconds.
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        // A new screen marks the stored choice, not the default.
        assertTrue(marked((LinearLayout) start().findViewById(R.id.typeface_layout), 2));
    }

    @Test
    public void withNoTypefacesTheSectionIsHidden() {
        // Clearing the configured list before the screen starts hides both the list and its title.
        Ioc.get(ConfigService.class).getConfig().put("typefaces", new JSONArray());
        FontSettingActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.typeface_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.typeface_title).getVisibility());
    }

    @Test
    public void theSizeEntryOpensTheTextSizeScreen() {
        FontSettingActivity activity = start();
        activity.findViewById(R.id.setting_font).performClick();
        assertEquals(TextSizeShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
