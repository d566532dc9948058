package com.obraren.sceneadsdk.base.services.app;

import android.app.Application;

/**
 * 功能描述：Application生命周期依赖接口，需要使用application context作为生命周期的类，
 * 应该实现该接口来完成initialize以及其他操作。
 */
public interface ApplicationInitializer {
    /**
     * @param application Application object
     */
    void init(Application application);
}
