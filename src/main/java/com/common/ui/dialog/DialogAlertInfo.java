/*
 * Holds the settings of a two-button alert. On top of the shared icon, title, message and content
 * view, it keeps a title resource ID and a DialogAction for each of the negative and positive
 * buttons. FragmentAlertDialogSupport reads these settings when it builds its views.
 */
package com.common.ui.dialog;

/**
 * 警告窗口信息.
 * 
 */
public class DialogAlertInfo extends DialogBaseInfo {
    /**
     * A title ID of 0 means FragmentAlertDialogSupport leaves that button alone, so its area keeps
     * the visibility the layout gives it.
     */
    private int negativeTitleId = 0;
    private int positiveTitleId = 0;
    private DialogAction negativeListener;
    private DialogAction positiveListener;

    public int getNegativeTitleId() {
        return negativeTitleId;
    }

    public void setNegativeTitleId(int negativeTitleId) {
        this.negativeTitleId = negativeTitleId;
    }

    public int getPositiveTitleId() {
        return positiveTitleId;
    }

    public void setPositiveTitleId(int positiveTitleId) {
        this.positiveTitleId = positiveTitleId;
    }

    public DialogAction getOnNegativeClickListener() {
        return negativeListener;
    }

    public void setOnNegativeClickListener(DialogAction negativeListener) {
        this.negativeListener = negativeListener;
    }

    public DialogAction getOnPositiveClickListener() {
        return positiveListener;
    }

    public void setOnPositiveClickListener(DialogAction positiveListener) {
        this.positiveListener = positiveListener;
    }
}
