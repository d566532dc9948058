package com.obraren.debugtools.model.item;

/**
 * Each item class shown returns one fixed constant from getType.
 */
public enum ItemType {
    /** 复制控件 */
    COPY,
    /** 输入控件 */
    EDIT,
    /** Switch 控件 */
    SWITCH,
    /** 变更选择控件 */
    CHANGE,
    /** 按钮 */
    BUTTON,
    ;
}
