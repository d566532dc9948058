/*
 * An AdError whose code and message start as a network error and are overwritten only through the
 * setters. The getters return the current field values.
 */
package com.obraren.surfing.coer;

import com.obraren.surfing.R;
import com.obraren.surfing.AdUtils;
import com.obraren.surfing.m.callback.AdError;

public class AdErrorImpl implements AdError {

    /**
     * Until the setters replace them, the defaults report a network error with code -2000. The
     * message string is resolved when the object is built.
     */
    private int code = -2000;

    /**
     * This initializer calls AdUtils.getString, so creating an instance depends on the context
     * that AdManagerImpl holds.
     */
    private String message = AdUtils.getString(R.string.SurfingAdSdk_net_work_error);

    @Override
    public String getMessage() {
        return message;
    }


    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }


}
