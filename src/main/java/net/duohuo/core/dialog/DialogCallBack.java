package net.duohuo.core.dialog;

/**
 * Told which button of an IDialog dialog was pressed.
 */
public interface DialogCallBack {
    /** which: DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2). */
    void onClick(int which);
}
