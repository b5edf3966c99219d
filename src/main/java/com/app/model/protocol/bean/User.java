/*
 * Describes a user profile as one flat object extending BaseProtocol. It covers identity and
 * display data, sex and age, VIP, noble and verification flags, a diamond count, relationship
 * flags, audio, video and chat prices with their texts, cover video data, and nested lists of
 * greetings, headlines, feeds, info entries, gifts and albums. Nearly every member is a plain
 * accessor with no checks. isMan and isRealAuthPerson are the only derived values, and each
 * compares one int field with 1. Chat's sender, Gift's receiver, GroupChat's featured users and
 * MemberGroup's user are all User instances.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import java.util.ArrayList;
import java.util.List;

public class User extends BaseProtocol {
    /**
     * An int id. Chat.isSelfSend compares it with ==, so two distinct User objects with equal ids
     * count as the same sender.
     */
    private int id;
    private String nickname;
    /**
     * The colour is kept as a string, and no format is checked.
     */
    private String nickname_color;
    /**
     * A single avatar URL; the Avatars bean holds a separate list form.
     */
    private String avatar_url;
    /**
     * An int code that only isMan reads.
     */
    private int sex;
    /**
     * Kept as a string rather than a number, so sorting or comparing ages needs parsing.
     */
    private String age;
    private boolean vip;
    /**
     * An int count on the user itself. diamond_info holds a separate amount, and nothing here
     * keeps the two in step.
     */
    private int diamond;
    /**
     * An int code that no helper in this class reads.
     */
    private int online_status;
    private int intimacy;
    /**
     * Only 1 passes isRealAuthPerson; any other code gives false.
     */
    private int real_person_status;
    private String degree;
    /**
     * An int flag that no helper here reads, unlike real_person_status.
     */
    private int idcard_auth;
    /**
     * info_text is a single string, while info_list holds UserInfoList entries; neither is built
     * from the other.
     */
    private String info_text;
    private String dating;
    private String dating_purpose;
    private String cohabitation;
    private String location_description;
    /**
     * Null until set; unlike headlines, it has no initializer.
     */
    private List<String> greet;
    /**
     * Nested Recharge settings, null until set.
     */
    private Recharge recharge;
    private boolean hidden_card;
    private String chat_notice;
    private DiamondInfo diamond_info;
    /**
     * Starts as an empty ArrayList, so getHeadlines never returns null unless setHeadlines is
     * given null.
     */
    private List<Headline> headlines = new ArrayList<>();
    /**
     * These boolean switches default to false, and their getters use the is prefix, for example
     * isFate_guide.
     */
    private boolean fate_guide;
    private boolean video_speed_hidden;
    /**
     * feeds, info_list, user_gifts and albums all start null, so a caller has to check them before
     * iterating.
     */
    private List<Dynamic> feeds;
    private List<UserInfoList> info_list;
    private List<Gift> user_gifts;
    // The album photos shown on the profile.
    private List<Album> albums;
    /**
     * The noble flag and its icon URL are independent fields; setting one does not touch the
     * other.
     */
    private String noble_icon_url;
    private boolean noble;
    /**
     * forbidden, following and blacking are independent booleans that default to false.
     */
    private boolean forbidden;
    private boolean following;
    private boolean blacking;
    private String remark;
    /**
     * Each price has a paired text field. The int and the text are set separately, so nothing
     * keeps them consistent.
     */
    private int audio_price;
    private String audio_price_text;
    private int video_price;
    private String video_price_text;
    private int chat_price;
    private String chat_price_text;
    /**
     * The same four cover video fields that CoverVideo declares, though no method here copies
     * between the two classes.
     */
    private String cover_video_url;
    private String cover_video_image_url;
    private int cover_video_status;
    private String cover_video_status_text;

    /**
     * Returns the primitive id, 0 for a User whose id was never set. Two such users would match
     * each other in isSelfSend.
     */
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

    public String getNickname_color() {
        return nickname_color;
    }

    public void setNickname_color(String nickname_color) {
        this.nickname_color = nickname_color;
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

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getDiamond() {
        return diamond;
    }

    /**
     * Stores the count as given, with no range check.
     */
    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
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

    public String getLocation_description() {
        return location_description;
    }

    public void setLocation_description(String location_description) {
        this.location_description = location_description;
    }

    public List<String> getGreet() {
        return greet;
    }

    public void setGreet(List<String> greet) {
        this.greet = greet;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public boolean isHidden_card() {
        return hidden_card;
    }

    public void setHidden_card(boolean hidden_card) {
        this.hidden_card = hidden_card;
    }

    public String getChat_notice() {
        return chat_notice;
    }

    public void setChat_notice(String chat_notice) {
        this.chat_notice = chat_notice;
    }

    public DiamondInfo getDiamond_info() {
        return diamond_info;
    }

    public void setDiamond_info(DiamondInfo diamond_info) {
        this.diamond_info = diamond_info;
    }

    /**
     * Returns the live list, so adding to it changes this User directly.
     */
    public List<Headline> getHeadlines() {
        return headlines;
    }

    /**
     * Replaces the list reference outright; passing null undoes the empty-list default.
     */
    public void setHeadlines(List<Headline> headlines) {
        this.headlines = headlines;
    }

    public boolean isVideo_speed_hidden() {
        return video_speed_hidden;
    }

    public void setVideo_speed_hidden(boolean video_speed_hidden) {
        this.video_speed_hidden = video_speed_hidden;
    }

    public boolean isFate_guide() {
        return fate_guide;
    }

    public void setFate_guide(boolean fate_guide) {
        this.fate_guide = fate_guide;
    }

    public List<Dynamic> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Dynamic> feeds) {
        this.feeds = feeds;
    }

    public List<UserInfoList> getInfo_list() {
        return info_list;
    }

    public void setInfo_list(List<UserInfoList> info_list) {
        this.info_list = info_list;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this User.
     */
    public List<Gift> getUser_gifts() {
        return user_gifts;
    }

    public void setUser_gifts(List<Gift> user_gifts) {
        this.user_gifts = user_gifts;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    public boolean isNoble() {
        return noble;
    }

    public void setNoble(boolean noble) {
        this.noble = noble;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isBlacking() {
        return blacking;
    }

    public void setBlacking(boolean blacking) {
        this.blacking = blacking;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getAudio_price() {
        return audio_price;
    }

    public void setAudio_price(int audio_price) {
        this.audio_price = audio_price;
    }

    public String getAudio_price_text() {
        return audio_price_text;
    }

    public void setAudio_price_text(String audio_price_text) {
        this.audio_price_text = audio_price_text;
    }

    public int getVideo_price() {
        return video_price;
    }

    public void setVideo_price(int video_price) {
        this.video_price = video_price;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }

    public void setVideo_price_text(String video_price_text) {
        this.video_price_text = video_price_text;
    }

    public int getChat_price() {
        return chat_price;
    }

    public void setChat_price(int chat_price) {
        this.chat_price = chat_price;
    }

    public String getChat_price_text() {
        return chat_price_text;
    }

    public void setChat_price_text(String chat_price_text) {
        this.chat_price_text = chat_price_text;
    }

    public String getCover_video_url() {
        return cover_video_url;
    }

    public void setCover_video_url(String cover_video_url) {
        this.cover_video_url = cover_video_url;
    }

    public String getCover_video_image_url() {
        return cover_video_image_url;
    }

    public void setCover_video_image_url(String cover_video_image_url) {
        this.cover_video_image_url = cover_video_image_url;
    }

    public int getCover_video_status() {
        return cover_video_status;
    }

    public void setCover_video_status(int cover_video_status) {
        this.cover_video_status = cover_video_status;
    }

    public String getCover_video_status_text() {
        return cover_video_status_text;
    }

    public void setCover_video_status_text(String cover_video_status_text) {
        this.cover_video_status_text = cover_video_status_text;
    }

    /**
     * Sex 1 is male, 0 female.
     */
    public boolean isMan() {
        // Equality with 1 only, so sex 0, 2 or an unset field all give false.
        return sex == 1;
    }

    /**
     * Real-person status 1 means the real-person check passed.
     */
    public boolean isRealAuthPerson() {
        // An exact match with 1, so a status of 2 returns false just as 0 does.
        return real_person_status == 1;
    }
}
