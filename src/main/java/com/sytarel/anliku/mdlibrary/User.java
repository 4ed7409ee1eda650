/*
 * Holds the signed-in user's profile as plain fields that Gson fills from JSON with matching
 * names, and that UserDataManeger turns back into JSON to keep in preferences. Most fields have
 * only getters; the few setters let screens update avatar, phone and counts locally.
 */
package com.sytarel.anliku.mdlibrary;

import java.io.Serializable;

/**
 * User info
 */
public class User implements Serializable {
    /**
     * Field names match the JSON keys as they stand, because Gson maps fields by name; renaming
     * one drops that value from saved and parsed data.
     */
    private String jbid;
    private String nickname;
    private String avatar;
    private String phone;
    private String email;
    private String name;
    private int gender;
    private String city;
    private String industry;
    private String company;
    private String job;
    /**
     * An int flag, not a boolean, so it reads whatever integer the JSON holds.
     */
    private int is_vip;
    private long due_date;//membership expiry time (seconds)
    private int wait_select_courser_num;//number of courses waiting to be chosen
    private int comment_num;//comment count
    private int favorite_num;//favorite count

    public String getJbid() {
        return jbid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Setters change only this object; the change is kept across restarts only after it is passed
     * to UserDataManeger.seveUserInfo.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getCity() {
        return city;
    }

    public String getIndustry() {
        return industry;
    }

    public String getCompany() {
        return company;
    }

    public String getJob() {
        return job;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public long getDue_date() {
        return due_date;
    }

    public int getWait_select_courser_num() {
        return wait_select_courser_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getFavorite_num() {
        return favorite_num;
    }

    public void setFavorite_num(int favorite_num) {
        this.favorite_num = favorite_num;
    }
}
