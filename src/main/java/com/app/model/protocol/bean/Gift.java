/*
 * Describes a gift on top of BaseProtocol: int id, price and count, a name, image_url and svga_url
 * strings, and the receiving User. GiftChatup wraps one of these as gift_history, and User keeps a
 * list of them.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Gift extends BaseProtocol {
    private int id;
    private int price;
    private String name;
    /**
     * The count is stored apart from the per-gift price, and nothing here multiplies them into a
     * total.
     */
    private int num;
    private String image_url;
    private String svga_url;
    /**
     * May be null; the setter stores the given reference without copying it.
     */
    private User receiver;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** Diamonds one gift costs. */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }
}
