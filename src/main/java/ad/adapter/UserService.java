/*
 * Logs the device in to the account server and keeps the user id and country code that the server
 * answered, so the getters can return them later. init must run before loginByAdHead, because init
 * builds the OverseasAccountService that the login goes through. On success the callback parses
 * the server data into UserLoginResult, stores both fields and only then hands the result to the
 * listener. A missing payload or a missing account goes to the error listener instead.
 */
package ad.adapter;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.beans.wx.UserLoginResult;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.app.ApplicationAwareService;

import org.json.JSONObject;

/**
 * IUserService over the account server: logs in through OverseasAccountService and keeps the
 * account it answers.
 */
public class UserService extends ApplicationAwareService implements IUserService {

    private OverseasAccountService accountService;

    /**
     * Volatile so a value that the login callback writes is seen by readers on other threads. It
     * stays null until a login succeeds.
     */
    private volatile String userId;

    private volatile String countryCode;

    @Override
    public void init(Application application) {
        super.init(application);
        accountService = new OverseasAccountService(application);
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void loginByAdHead(JSONObject loginData, Response.Listener<UserLoginResult> listener,
                              Response.ErrorListener errorListener) {
        accountService.requestLogin(loginData, data -> {
            // A null payload and an answer without accountDto both count as failure, and userId
            // and countryCode then keep their old values.
            UserLoginResult result = data == null ? null : JSON.parseObject(data.toString(), UserLoginResult.class);
            if (result == null || result.getAccountDto() == null) {
                errorListener.onErrorResponse(new ParseError());
                return;
            }
            // The server's long id is stored as text, e.g. 12345 becomes "12345".
            userId = String.valueOf(result.getAccountDto().getUserId());
            countryCode = result.getAccountDto().getCountryCode();
            listener.onResponse(result);
        }, errorListener);
    }
}
