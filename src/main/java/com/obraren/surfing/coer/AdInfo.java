/*
 * A plain mutable bean: each setter overwrites one field with no checks, and each getter returns
 * the field as stored, so a null name or a negative price passes through unchanged.
 */
package com.obraren.surfing.coer;

/**
 * Holder for an ad's name, type and price. Fields stay null or 0 until set.
 */
public class AdInfo {

    private String name;

    private String type;

    private double price;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
