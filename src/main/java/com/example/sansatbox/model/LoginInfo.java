/*
 * Mutable holder of a user code, a user id and an adult value, all strings set and read through
 * plain accessors with no checks, so each stays null until set.
 */
package com.example.sansatbox.model;

/**
 * What the login gives: the user code and id, and the adult-content flag ("ON" or "OFF").
 */
public class LoginInfo {
    private String userCode;
    private String userId;
    private String adult;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAdult() {
        return adult;
    }

    public void setAdult(String adult) {
        this.adult = adult;
    }
}
