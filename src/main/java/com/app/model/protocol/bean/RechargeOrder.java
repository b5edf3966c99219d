/*
 * Serializable wrapper around one nested Balance, which pairs a type string with an int amount.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class RechargeOrder implements Serializable {
    private Balance balance;

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    /**
     * Static, so a Balance needs no enclosing RechargeOrder. It implements Serializable itself
     * because a non-serializable field would make serializing RechargeOrder fail.
     */
    public static class Balance implements Serializable {
        private String type;
        private int amount;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
