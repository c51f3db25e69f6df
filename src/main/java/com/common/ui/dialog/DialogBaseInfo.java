/*
 * Package-private base of the alert and progress info classes, holding the header and body data
 * that the dialogs apply in onActivityCreated. It keeps an icon and a title resource ID, where 0
 * means unset, a message string and an optional view that replaces the dialog's content area.
 */
package com.common.ui.dialog;

import android.view.View;

/**
 * 窗口信息.
 * 
 */
class DialogBaseInfo {
    /** 图标 */
    private int icon = 0;
    /** 标题资源ID */
    private int titleId = 0;
    /** 消息文本 */
    private String message;
    /** 对话框的内容视图 */
    private View contentView;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }
}
