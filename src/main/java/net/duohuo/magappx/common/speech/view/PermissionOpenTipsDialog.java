/*
 * Builds its whole content in the constructor: the layout, the tip text and the two button
 * handlers, and the callback runs only from confirm.
 */
package net.duohuo.magappx.common.speech.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.duohuo.magapp.R;

/** Says why a permission is needed before the system asks; confirm goes on, cancel closes. */
public class PermissionOpenTipsDialog extends Dialog {
    public interface PermissionOpenTipsCallback {
        void callback();
    }

    public PermissionOpenTipsDialog(Context context, String tip, final PermissionOpenTipsCallback callback) {
        super(context);
        setContentView(R.layout.dialog_permission_tips);
        ((TextView) findViewById(R.id.tip)).setText(tip);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog is gone before the callback, which goes on to the
                // permission request, runs.
                dismiss();
                callback.callback();
            }
        });
    }
}
