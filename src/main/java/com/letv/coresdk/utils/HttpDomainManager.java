/*
 * Holds the candidate addresses for one domain and a cursor used to try them in turn.
 * getNextDomain builds a working list from the constructor's array on first use and returns the
 * entry at the cursor, or null once the cursor has passed the end. pointNextDomain moves the
 * cursor on after a failure, and setAvailableDomain moves a working address to the head and resets
 * the cursor. For example, with [a, b, c], pointNextDomain("a") makes b the next domain, and
 * setAvailableDomain("b") then reorders to [b, a, c] at position 0.
 */
package com.letv.coresdk.utils;

import com.letv.coresdk.http.HttpLogger;

import java.util.ArrayList;

public class HttpDomainManager {
    private ArrayList<String> mList;
    private int mCurrentIpPos = 0;
    private String mDomainIp;
    private final String[] mDomainIps;

    public HttpDomainManager(String[] domains) {
        this.mDomainIps = domains;
    }

    @Override
    public synchronized HttpDomainManager clone() {
        HttpDomainManager cloneObj;
        cloneObj = new HttpDomainManager(this.mDomainIps);
        copyValueTo(cloneObj);
        return cloneObj;
    }

    public synchronized void copyValueTo(HttpDomainManager targetObj) {
        if (targetObj != null) {
            targetObj.mList = this.mList != null ? (ArrayList) this.mList.clone() : null;
            targetObj.mCurrentIpPos = this.mCurrentIpPos;
            targetObj.mDomainIp = this.mDomainIp;
        }
    }

    public String getFirstAvailableDomain() {
        // The list stays null until the first getNextDomain, so this returns null before that
        // call.
        if (this.mList == null || this.mList.size() <= 0) {
            return null;
        }
        return this.mList.get(0);
    }

    public String getNextDomain() {
        if (this.mDomainIps == null) {
            return null;
        }
        if (this.mList == null) {
            // The lazy build locks on the class, while the read below locks on this instance.
            synchronized (HttpDomainManager.class) {
                this.mList = new ArrayList();
                int length = this.mDomainIps.length;
                for (int i = 0; i < length; i++) {
                    this.mList.add(this.mDomainIps[i]);
                }
            }
        }
        synchronized (this) {
            if (this.mList.size() <= this.mCurrentIpPos) {
                return null;
            }
            return this.mList.get(this.mCurrentIpPos);
        }
    }

    /**
     * Resets only the cursor; the order set by setAvailableDomain is kept.
     */
    public void initCurrentIpPos() {
        this.mCurrentIpPos = 0;
    }

    public void pointNextDomain(String domain) {
        // The cursor advances only when the given domain still sits at the cursor, so two callers
        // reporting the same failed address move it just once.
        if (this.mList != null && this.mList.size() > this.mCurrentIpPos && this.mList.get(this.mCurrentIpPos).equals(domain)) {
            synchronized (this) {
                this.mCurrentIpPos++;
            }
            HttpLogger.log("Http retry pointNextDomain pos = " + this.mCurrentIpPos + " domain = " + (this.mList.size() > this.mCurrentIpPos ? this.mList.get(this.mCurrentIpPos) : "Over array size"));
        }
    }

    public synchronized void setAvailableDomain(String domainIp) {
        // Skipped when this address is already recorded as the working one or when the list has
        // not been built yet.
        if (!((this.mDomainIp != null && this.mDomainIp.equals(domainIp)) || this.mList == null)) {
            this.mCurrentIpPos = 0;
            this.mDomainIp = domainIp;
            // Removing before inserting keeps a single copy; an address that was not in the list
            // is still inserted at the head, which grows the list by one.
            this.mList.remove(domainIp);
            this.mList.add(0, domainIp);
        }
    }
}
