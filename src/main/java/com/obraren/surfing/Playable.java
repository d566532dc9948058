package com.obraren.surfing;

import android.view.View;

/**
 *【模块视图操作接口】
 **/
public interface Playable {
    /**
     * 准备播放
     */
    void prepare();
    /**
     * 暂停播放
     */
    void pause();
    /**
     * 获取视图
     *
     * @return 返回需要添加显示的视图
     */
    View getView();
    /**
     * 释放资源
     */
    void release();
    /**
     * 播放素材
     */
    void play();
}
