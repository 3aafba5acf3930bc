/*
 * Dialog contract; Ioc binds it to the AlertDialog implementation.
 */
package net.duohuo.core.dialog;

import android.content.Context;

public interface IDialog {
    void showDialog(Context context, String title, String msg, DialogCallBack callBack);

    void showDialog(Context context, String title, String msg, String negativeText, String positiveText, DialogCallBack callBack);
}
