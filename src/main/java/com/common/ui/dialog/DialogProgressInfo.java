/*
 * Adds to the shared dialog info one action that FragmentProgressDialogBase runs when the dialog
 * is cancelled.
 */
package com.common.ui.dialog;

public class DialogProgressInfo extends DialogBaseInfo {

    /** 取消事件 */
    private DialogAction cancelListener;

    public DialogAction getOnCancelListener() {
        return cancelListener;
    }

    public void setOnCancelListener(DialogAction listener) {
        this.cancelListener = listener;
    }

}
