/*
 * Callbacks, per their docs, for finished password input, a request to set the password, and
 * closing the dialog.
 */
package com.dravitec.coach.view;

public interface OnPasswordInputFinish {
    /**
     * 密码输入完成
     */
    void inputFinish();

    /**
     * 设置密码
     */
    void setPassword();

    /**
     * 关闭弹框
     */
    void onClose();
}
