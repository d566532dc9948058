/*
 * Base for services that need the Application: init stores the given Application, and both getters
 * return that same object, which is null until init has run.
 */
package com.obraren.sceneadsdk.base.services.app;

import android.app.Application;
import android.content.Context;

/**
 * 功能描述：带有Application Context的Abstract ApplicationInitializer实现
 */
public abstract class ApplicationAwareService implements ApplicationInitializer {

    protected Application mApplication;

    public Application getApplication() {
        return mApplication;
    }

    public Context getApplicationContext() {
        return mApplication;
    }

    @Override
    public void init(Application application) {
        mApplication = application;
    }
}
