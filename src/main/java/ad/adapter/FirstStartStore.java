/*
 * Persists a first-start flag under KEY_FIRST_START in the shared SENSORS_DATA_CONST preferences.
 */
package ad.adapter;

import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.util.prefs.PreferenceHelper;

public class FirstStartStore {
    private final PreferenceHelper store;

    public FirstStartStore() {
        store = new PreferenceHelper(SdkConfig.getContext(), "SENSORS_DATA_CONST");
    }

    public void setFirstStart(boolean isFirstStart) {
        store.putBoolean("KEY_FIRST_START", isFirstStart);
    }

    public boolean isFirstStart() {
        // Defaults to true when nothing is stored, so the flag reads as a first start until
        // setFirstStart(false) is called.
        return store.getBoolean("KEY_FIRST_START", true);
    }

}
