package com.sven.auth;

/**
 * Stand-in for the Weibo sign-in SDK (a sign-in service, not in the tree). Its xAuth login answers
 * not signed in: no access token, whatever the user name and password.
 */
public class Weibo {

    public static String CONSUMER_KEY = "YOUR_WEIBO_CONSUMER_KEY";
    public static String CONSUMER_SECRET = "YOUR_WEIBO_CONSUMER_SECRET";

    public AccessToken getXAuthAccessToken(String userName, String password, String mode) throws WeiboException {
        return null;
    }
}
