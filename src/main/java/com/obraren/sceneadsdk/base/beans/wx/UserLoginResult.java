/*
 * Lombok's accessors let the JSON parser fill this from the login answer; accountDto stays null
 * when the answer has no account.
 */
package com.obraren.sceneadsdk.base.beans.wx;

import lombok.Data;

/**
 * The account server's login answer.
 */
@Data
public class UserLoginResult {

    private AccountDto accountDto;

    /**
     * The account the device is logged in as.
     */
    @Data
    public static class AccountDto {

        private long userId;

        private String countryCode;

        private String deviceId;
    }
}
