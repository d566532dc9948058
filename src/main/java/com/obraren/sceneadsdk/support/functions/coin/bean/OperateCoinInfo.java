/*
 * Lombok @Data supplies accessors, equals, hashCode and toString; the numeric fields stay 0 until
 * set.
 */
package com.obraren.sceneadsdk.support.functions.coin.bean;

import lombok.Data;

/**
 * The result of adding or subtracting coins: the amount and the balance after it.
 */
@Data
public class OperateCoinInfo {

    private long requestNo;

    private String sysCode;

    private int coinCode;

    private double coinCount;

    private double balance;
}
