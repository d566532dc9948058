/*
 * Caches an app-paused timestamp stored under app_paused_time in the SENSORS_DATA_CONST
 * preferences. Each write updates both storage and memory.
 */
package ad.adapter;

import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.util.prefs.PreferenceHelper;

public class AppPausedTimeStore {

    private final PreferenceHelper store;
    private long pausedTime = 0l;

    public AppPausedTimeStore() {
        store = new PreferenceHelper(SdkConfig.getContext(), "SENSORS_DATA_CONST");
    }

    /**
     * The 30-second window is measured from the cached timestamp itself. At now minus 10 s the
     * cache is returned; at now minus 40 s, or at the initial 0, storage is read again.
     */
    public long getAppPausedTime() {
        // 30 秒内直接使用内存中的值，超过后重新从存储读取
        if (System.currentTimeMillis() - pausedTime > 30 * 1000l) {
            pausedTime = store.getLong("app_paused_time");
        }
        return pausedTime;
    }

    public void setAppPausedTime(long pausedTime) {
        store.putLong("app_paused_time", pausedTime);
        this.pausedTime = pausedTime;
    }

}
