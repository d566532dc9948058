/*
 * The contract for login and the logged-in user's data. loginByAdHead reports through Volley
 * listeners, and the getters return what the last successful login stored.
 */
package com.obraren.sceneadsdk.base.services;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.beans.wx.UserLoginResult;

import org.json.JSONObject;

/**
 * The logged-in user: the account server's login and the user's id and country from it.
 */
public interface IUserService {

    /**
     * Null before the first successful login.
     */
    String getUserId();

    /**
     * Null before the first successful login, like getUserId.
     */
    String getCountryCode();

    /**
     * Logs the device in with the given login data; the listeners run on the main thread.
     */
    void loginByAdHead(JSONObject loginData, Response.Listener<UserLoginResult> listener,
                       Response.ErrorListener errorListener);
}
