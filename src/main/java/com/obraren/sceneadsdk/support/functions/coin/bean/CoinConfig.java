/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for these three fields.
 */
package com.obraren.sceneadsdk.support.functions.coin.bean;

import lombok.Data;

/**
 * A coin the coin server keeps: its system code, coin code and name.
 */
@Data
public class CoinConfig {

    private String sysCode;

    private int coinCode;

    private String coinName;
}
