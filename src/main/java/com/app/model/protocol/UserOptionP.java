package com.app.model.protocol;

import java.util.List;

public class UserOptionP extends BaseProtocol {
    // The prices that can be chosen for the option.
    private List<Price> options;

    public List<Price> getOptions() {
        return options;
    }

    public void setOptions(List<Price> options) {
        this.options = options;
    }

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
