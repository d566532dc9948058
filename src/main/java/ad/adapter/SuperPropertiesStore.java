/*
 * Persists one JSON object of super properties as text under SUPER_PROPERTIES in the
 * SENSORS_DATA_CONST preferences, and parses it again on every read.
 */
package ad.adapter;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.sceneadsdk.base.util.prefs.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperPropertiesStore {
    private final PreferenceHelper store;

    public SuperPropertiesStore() {
        store = new PreferenceHelper(SdkConfig.getContext(), "SENSORS_DATA_CONST");
    }

    public JSONObject getSuperProperties() {
        JSONObject props;
        String json = store.getString("SUPER_PROPERTIES");
        // When nothing is stored, a fresh empty object is returned.
        if (TextUtils.isEmpty(json)) {
            props = new JSONObject();
        } else {
            try {
                props = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                // Stored text that fails to parse yields null, so callers must handle both an
                // empty object and null.
                props = null;
            }
        }
        return props;
    }

    public void setSuperProperties(JSONObject jsonObject) {
        // Replaces the whole stored set; a null argument throws on toString.
        store.putString("SUPER_PROPERTIES", jsonObject.toString());
    }

}
