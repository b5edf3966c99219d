/*
 * Serializable holder for a single int amount, which stays 0 until set.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class DiamondInfo implements Serializable {
    private int amount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
