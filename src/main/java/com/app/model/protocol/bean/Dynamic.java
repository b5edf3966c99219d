/*
 * Serializable item held in User's feeds list. It has a string id, an int like count, a boolean
 * liked flag and a content string, all reached through plain accessors.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Dynamic implements Serializable {
    private String id;
    private int like_num;
    private boolean is_like;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    /**
     * The field is named is_like, so under the is-prefix convention the boolean getter becomes
     * isIs_like.
     */
    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
