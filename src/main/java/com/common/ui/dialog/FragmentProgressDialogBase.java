package com.common.ui.dialog;

import android.content.DialogInterface;

/**
 * 进度对话框的基本类.
 * 
 */
abstract class FragmentProgressDialogBase extends
		FragmentDialogBaseSupport {
    protected DialogProgressInfo progressInfo;

    /**
     * The info is required because the subclasses read it in their lifecycle methods.
     */
    public FragmentProgressDialogBase(DialogProgressInfo progressInfo) {
        if (progressInfo == null) {
            throw new IllegalArgumentException("the DialogProgressInfo instance must not be null!");
        }

        this.progressInfo = progressInfo;
    }

    /**
     * For the FragmentManager's re-creation of a shown dialog: progressInfo stays null, and the
     * subclasses then close the dialog in onActivityCreated.
     */
    FragmentProgressDialogBase() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs before the base cancel handling, only on a cancel and not on other dismissals.
        DialogAction cancelAction = progressInfo.getOnCancelListener();
        if (cancelAction != null) {
            cancelAction.execute();
        }

        super.onCancel(dialog);
    }

}
