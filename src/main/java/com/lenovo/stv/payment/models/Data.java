/*
 * Plain data holder for account data: an account id, two token strings that each carry a TTL and a
 * time value, and a UserInfo reference. Nothing here validates the values or links them to each
 * other.
 */
package com.lenovo.stv.payment.models;

public class Data {
    /**
     * Every field is public and also has a getter and setter, so callers and serializers can read
     * or write it either way, and the accessors add no checks.
     */
    public String accountId;
    public String st;
    /**
     * The TTL and time values are bare longs with no unit enforced here; any expiry check that
     * combines them is left to the caller.
     */
    public long stTTL;
    public long stTime;
    public String tgt;
    public long tgtTTL;
    public long tgtTime;
    public UserInfo userInfo;

    public String getAccountId() {
        return accountId;
    }

    public String getSt() {
        return st;
    }

    public long getStTTL() {
        return stTTL;
    }

    public long getStTime() {
        return stTime;
    }

    public String getTgt() {
        return tgt;
    }

    public long getTgtTTL() {
        return tgtTTL;
    }

    public long getTgtTime() {
        return tgtTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setStTTL(long stTTL) {
        this.stTTL = stTTL;
    }

    public void setStTime(long stTime) {
        this.stTime = stTime;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

    public void setTgtTTL(long tgtTTL) {
        this.tgtTTL = tgtTTL;
    }

    public void setTgtTime(long tgtTime) {
        this.tgtTime = tgtTime;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
