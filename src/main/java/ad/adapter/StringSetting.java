/*
 * Setting of String values, made through a protected no-argument constructor.
 */
package ad.adapter;

import com.obraren.sceneadsdk.base.b.Setting;

public class StringSetting extends Setting<String> {

    protected StringSetting() {
        super(0);
    }
}
