package com.obraren.surfing;

/**
 *【模块视图接口】
 **/
public interface RewardedAdView extends Playable {

    /**
     * 展示海报视图
     */
    void startAd();

    /**
     * 设置海报展示类型
     *
     * @param displayType 展示类型
     */
    void setDisplayType(int displayType);

    /**
     * 设置缓存状态回调
     */
    void setBufferingListener(VideoPlayerView.BufferingListener listener);

    /**
     * 加载 icon
     */
    void loadIcon(String url);

    /**
     * 设置视频播放结束回调
     */
    void setCompletionListener(VideoPlayerView.CompletionListener listener);

    /**
     * 设置海报图片
     */
    void setPosterImage(String imageUrl);

    /**
     * 添加广告行为回调
     */
    void setAdListener(AdListener listener);

    /**
     * 设置视频地址
     */
    void setVideoUrl(String videoUrl);

    /**
     * 设置准备监听
     */
    void setPreparedListener(VideoPlayerView.PreparedListener listener);

    /**
     * 设置 apk 名字
     */
    void setPosterText(String title);

    /**
     * 设置异步加载
     */
    void prepareAsync();

    /**
     * 设置进度监听
     */
    void setProgressListener(VideoPlayerView.ProgressListener listener);

    /**
     * 设置报错监听
     */
    void setErrorListener(VideoPlayerView.ErrorListener listener);

    /**
     * 广告是否准备好
     */
    boolean isAdReady();
}
