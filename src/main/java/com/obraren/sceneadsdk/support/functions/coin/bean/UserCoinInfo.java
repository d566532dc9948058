/*
 * Lombok @Data generates accessors and value equality; balance is a double, so it can hold
 * fractional amounts.
 */
package com.obraren.sceneadsdk.support.functions.coin.bean;

import lombok.Data;

/**
 * The user's balance of one coin on the coin server.
 */
@Data
public class UserCoinInfo {

    private String userId;

    private String sysCode;

    private int coinCode;

    private String coinName;

    private double balance;
}
