/*
 * Serializable data holder for one user's profile card, with identity, avatar, sex, age,
 * verification flags, an intro text, dating preferences and location. Each field has a plain
 * getter and setter with no checks, so any value passes through unchanged, including a null
 * string.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class UserCard implements Serializable {
    private int id;
    private String nickname;
    private String avatar_url;
    private int sex;
    /**
     * Age is held as text rather than a number, so no arithmetic or range check applies to it.
     */
    private String age;
    /**
     * real_person_status and idcard_auth are ints whose values are not defined here; on a card
     * where they were never set they read 0, as sex does.
     */
    private int real_person_status;
    private String degree;
    private int idcard_auth;
    private String info_text;
    /**
     * dating, dating_purpose and cohabitation are free strings with no fixed set of values in this
     * class; when unset they are null.
     */
    private String dating;
    private String dating_purpose;
    private String cohabitation;
    /**
     * Location is a single string, not coordinates.
     */
    private String location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getReal_person_status() {
        return real_person_status;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public int getIdcard_auth() {
        return idcard_auth;
    }

    public void setIdcard_auth(int idcard_auth) {
        this.idcard_auth = idcard_auth;
    }

    public String getInfo_text() {
        return info_text;
    }

    public void setInfo_text(String info_text) {
        this.info_text = info_text;
    }

    public String getDating() {
        return dating;
    }

    public void setDating(String dating) {
        this.dating = dating;
    }

    public String getDating_purpose() {
        return dating_purpose;
    }

    public void setDating_purpose(String dating_purpose) {
        this.dating_purpose = dating_purpose;
    }

    public String getCohabitation() {
        return cohabitation;
    }

    public void setCohabitation(String cohabitation) {
        this.cohabitation = cohabitation;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
