package ad.adapter;

import com.obraren.sceneadsdk.base.b.Setting;

/**
 * The int default is boxed to Integer and handed to Setting.
 */
public class IntSetting extends Setting<Integer> {

    public IntSetting(int defaultValue) {
        super(defaultValue);
    }
}
