/*
 * Keeps saved accounts on the device as a comma-separated list of account names, one JSON record
 * per name, and the name of the default account. In debug mode (FunSdkHelper.testIsDebug) these
 * live in AccountPrefs as plain text; otherwise they live in Android system settings, encrypted
 * and decrypted with AesUtils. Every account lookup first calls loadAccounts, which reparses the
 * records only when the name list text has changed, and saveAccount resets that cache marker. A
 * separate user id and token pair is read lazily from a content provider.
 */
package com.obrilor.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.sdk.api.FunSdkHelper;
import com.obrilor.sdk.api.UserAccount;
import com.obrilor.sdk.internal.request.LoginRequest;
import com.obrilor.sdk.util.AccountPrefs;
import com.obrilor.sdk.util.AesUtils;
import com.obrilor.sdk.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public enum AccountStore {
    INSTANCE;

    /**
     * Read from the content provider on demand, or set by setUserInfo.
     */
    private String userId;
    private String token;

    /**
     * The name list text last parsed. Together with accountList it forms a cache, so records are
     * reread only when this text differs.
     */
    private String lastAccountsValue;
    private List<StoredAccount> accountList;

    /**
     * Returns the name list as plain text. An empty stored value is returned as is and is not
     * decrypted.
     */
    private String readAccountKeys(Context context) {
		String keysValue;
    	if (FunSdkHelper.getInstance().testIsDebug()) {
    		keysValue = AccountPrefs.getString(context,AccountPrefs.accountsKey, null);
    	} else {
			keysValue = Settings.System.getString(context.getContentResolver(), AccountPrefs.accountsKey);
			if (!TextUtils.isEmpty(keysValue)){
				keysValue=AesUtils.decrypt(keysValue,null);
			}
    	}
		return keysValue;
	}

	private void loadAccounts(Context context) {
        String keysValue = readAccountKeys(context);
        // An empty name list clears any cached accounts. A list that was never loaded stays null,
        // and later lookups treat that as having no accounts.
        if (TextUtils.isEmpty(keysValue)) {
            if (accountList != null) {
                accountList.clear();
            }
            return;
        }

        // Skips reparsing when the text is unchanged. Example: after "acc1,acc2" is loaded, a
        // second call with the same text reuses accountList.
        if (accountList != null && TextUtils.equals(lastAccountsValue, keysValue)) {
            return;
        }

        // Names are split on commas with no trimming, and each piece is used as the key of its own
        // record.
        String[] keys = keysValue.split(",");
        String localMac = DeviceUtil.getMacAddress();
        List<StoredAccount> tmpAccountList = new ArrayList<StoredAccount>();
        String accountValue;
        for (String accountId : keys) {
        	if(FunSdkHelper.getInstance().testIsDebug()){
        		accountValue = AccountPrefs.getString(context,accountId, null);
        	} else {
        		accountValue = Settings.System.getString(context.getContentResolver(), accountId);
        		accountValue = AesUtils.decrypt(accountValue,null);
        	}

            // A record that fails to parse is printed and skipped, and a null parse result is
            // skipped too, so the list can hold fewer accounts than there are names.
            try {
                JSONObject object = JSON.parseObject(accountValue);
                if (null != object) {
                    StoredAccount storedAccount = new StoredAccount();
                    storedAccount.accountId = object.getString("accountId");
                    storedAccount.accountName = object.getString("accountName");
                    storedAccount.accountType = object.getIntValue("accountType");
                    storedAccount.token = object.getString("token");
                    storedAccount.lastLoginTime = object.getLongValue("time");
                    tmpAccountList.add(storedAccount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Both fields are assigned only after the loop, so the previous list stays in place until
        // the new one is complete.
        lastAccountsValue = keysValue;
        accountList = tmpAccountList;
    }

	/**
	 * Takes the user id and token columns from the first row. With no row or an exception, both
	 * fields keep their previous values and the error is only printed. The cursor is closed in
	 * finally.
	 */
	private void loadUserIdAndToken(Context context) {
		Cursor cursor = null;
		try{
			cursor = context.getContentResolver().query(AccountUris.accountUri,
                    new String[]{"obrilor_userid", "obrilor_token"}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				userId = cursor.getString(0);
				token = cursor.getString(1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
		    if (cursor != null) {
                cursor.close();
            }
		}
    }

	/**
	 * Returns a type-2 LoginRequest holding the stored name and token of the first record whose
	 * name equals the account's. Returns null for a null account, an empty name, or no match.
	 */
	public LoginRequest findLoginCredential(Context context, UserAccount account) {
		if (account == null || TextUtils.isEmpty(account.getAccountName())) {
			return null;
		}
		loadAccounts(context);
		if (accountList != null) {
			for (StoredAccount stored : accountList) {
				if (TextUtils.equals(stored.accountName, account.getAccountName())) {
					LoginRequest request = new LoginRequest(2, stored.accountName,
							stored.token, null);
					return request;
				}
			}
		}
		return null;
	}

	public StoredAccount findAccountByName(Context context, String accountName) {
		loadAccounts(context);
		if (accountList != null) {
			for (StoredAccount stored : accountList) {
				if (TextUtils.equals(stored.accountName, accountName)) {
					return stored;
				}
			}
		}
		return null;
	}

    /**
     * Returns null only when no list has ever been loaded. Otherwise it gives one UserAccount per
     * record, with type-0 names set to null.
     */
    public List<UserAccount> getAllAccounts(Context context) {
		loadAccounts(context);
		if (accountList != null) {
			List<UserAccount> accounts = new ArrayList<UserAccount>();
			for (StoredAccount stored : accountList) {
				accounts.add(new UserAccount(stored.accountType,
						(stored.accountType == 0 ? null : stored.accountName)));
			}
			return accounts;
		}
		return null;
	}

	/**
	 * Adds the name to the list only when it is not already a whole entry, then writes the record
	 * as JSON and makes this name the default. Example: with list "acc1,acc2", "acc2" matches the
	 * ",acc2" ending and the list is left unchanged. "acc" matches none of the four checks and the
	 * list becomes "acc1,acc2,acc".
	 */
	public void saveAccount(Context context, String accountName, JSONObject object) {
		String keysValue;
		if(FunSdkHelper.getInstance().testIsDebug()){
			keysValue = AccountPrefs.getString(context,AccountPrefs.accountsKey, null);
		} else {
			keysValue = Settings.System.getString(context.getContentResolver(), AccountPrefs.accountsKey);
			if (!TextUtils.isEmpty(keysValue)){
				keysValue=AesUtils.decrypt(keysValue,null);
			}
		}
		boolean isSaveKeys = true;
		if (TextUtils.isEmpty(keysValue)) {
			keysValue = accountName;
		} else if (keysValue.equals(accountName) || keysValue.startsWith(accountName + ",")
				|| keysValue.endsWith("," + accountName) || keysValue.contains("," + accountName + ",")) {
			isSaveKeys = false;
		} else {
			keysValue += "," + accountName;
		}
		if (isSaveKeys){
			if(FunSdkHelper.getInstance().testIsDebug()){
				AccountPrefs.putString(context,AccountPrefs.accountsKey, keysValue);
			} else {
				Settings.System.putString(context.getContentResolver(), AccountPrefs.accountsKey,AesUtils.encrypt(keysValue,null));
			}
		}

		if(FunSdkHelper.getInstance().testIsDebug()){
			AccountPrefs.putString(context,accountName,JSON.toJSONString(object));
			AccountPrefs.putString(context,AccountPrefs.accountDefKey,accountName);
		} else {
			Settings.System.putString(context.getContentResolver(), accountName, AesUtils.encrypt(JSON.toJSONString(object),null));
			Settings.System.putString(context.getContentResolver(), AccountPrefs.accountDefKey,AesUtils.encrypt(accountName,null));
		}
		// Resetting the cache marker forces the next loadAccounts to reparse, so a changed record
		// is picked up even when the name list is unchanged.
		lastAccountsValue = null;
	}

	/**
	 * Reads the default name after loading and matches it against the records. Returns null when
	 * the name is empty or no record has it.
	 */
	public UserAccount getDefaultAccount(Context context) {
        loadAccounts(context);
        if (accountList != null) {
        	String accountName;
        	if(FunSdkHelper.getInstance().testIsDebug()){
                accountName = AccountPrefs.getString(context,AccountPrefs.accountDefKey,null);
            } else {
                accountName = Settings.System.getString(context.getContentResolver(), AccountPrefs.accountDefKey);
                if (!TextUtils.isEmpty(accountName)){
                    accountName=AesUtils.decrypt(accountName,null);
                }
            }

            if (!TextUtils.isEmpty(accountName)) {
                for (StoredAccount stored : accountList) {
                    if (TextUtils.equals(accountName, stored.accountName)) {
                        return new UserAccount(stored.accountType, (stored.accountType == 0 ? null : stored.accountName));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Picks the non-visitor record with the largest lastLoginTime. On a tie the first record wins,
     * and records with a time of 0 or less are never chosen. Example: times 5 and 9 pick the
     * record with 9.
     */
    public UserAccount getLatestAccount(Context context) {
        loadAccounts(context);
        StoredAccount tmpAccount = null;
        if (accountList != null) {
            long maxTime = 0;
            for (StoredAccount stored : accountList) {
                if (stored.accountType != 0 && stored.lastLoginTime > maxTime) {
                    tmpAccount = stored;
                    maxTime = stored.lastLoginTime;
                }
            }
        }
        if (tmpAccount != null) {
            return new UserAccount(tmpAccount.accountType, (tmpAccount.accountType == 0 ? null : tmpAccount.accountName));
        }
        return null;
    }

	public String getUserId(Context context) {
		// Loads from the provider only while the cached id is empty, so a value from setUserInfo
		// or an earlier load is kept.
		if (TextUtils.isEmpty(userId)) {
			loadUserIdAndToken(context);
		}
		return userId;
	}

	public String getToken(Context context) {
		// Follows the same lazy rule as getUserId; one load fills both fields.
		if (TextUtils.isEmpty(token)) {
			loadUserIdAndToken(context);
		}
		return token;
	}

	public void setUserInfo(String userId, String token) {
		this.userId = userId;
		this.token = token;
    }

	/**
	 * Holds one parsed record. lastLoginTime comes from the JSON key "time", and each other field
	 * comes from the key of the same name.
	 */
	public static class StoredAccount {
		public String accountId;
		public String accountName;
		public int accountType;
		public String token;
		public long lastLoginTime;
	}
}
