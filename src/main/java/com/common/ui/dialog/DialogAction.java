package com.common.ui.dialog;

/**
 * 抽象按钮的行为.
 *
 */
public interface DialogAction {

    /**
     * 点击触发事件.
     */
    void execute();

}
