package com.app.model.protocol;

public class UserOptionP extends BaseProtocol {
    public static class Price {
        private int price;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
