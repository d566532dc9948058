/*
 * Reads and writes one string under KEY_FIRST_DAY in the SENSORS_DATA_CONST preferences, the file
 * the other stores here share. No format is enforced on the value.
 */
package ad.adapter;

import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.util.prefs.PreferenceHelper;

public class FirstDayStore {
    private final PreferenceHelper store;

    public FirstDayStore() {
        store = new PreferenceHelper(SdkConfig.getContext(), "SENSORS_DATA_CONST");
    }

    public String getFirstDay() {
        return store.getString("KEY_FIRST_DAY");
    }

    public void setFirstDay(String firstDay) {
        store.putString("KEY_FIRST_DAY", firstDay);
    }

}
