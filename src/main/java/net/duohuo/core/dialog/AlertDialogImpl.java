/*
 * Shows a two-button system alert dialog and passes the pressed button to an optional callback.
 * The short overload supplies Chinese default button labels and delegates to the full overload,
 * which builds and shows the dialog at once.
 */
package net.duohuo.core.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** IDialog as Android's AlertDialog. */
public class AlertDialogImpl implements IDialog {
    @Override
    public void showDialog(Context context, String title, String msg, DialogCallBack callBack) {
        // The defaults go in the order the full overload expects: negative label first, then
        // positive label.
        showDialog(context, title, msg, "取消", "确定", callBack);
    }

    @Override
    public void showDialog(Context context, String title, String msg, String negativeText, String positiveText, final DialogCallBack callBack) {
        // One listener serves both buttons, so the callback tells them apart only by which. A null
        // callback still shows the dialog, but clicks are then ignored.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callBack != null) callBack.onClick(which);
            }
        };
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setNegativeButton(negativeText, listener)
                .setPositiveButton(positiveText, listener)
                .show();
    }
}
