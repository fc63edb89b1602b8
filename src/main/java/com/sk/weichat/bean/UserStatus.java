package com.sk.weichat.bean;

/**
 * The signed-in session: the token every request carries.
 */
public class UserStatus {
    public String accessToken;
}
