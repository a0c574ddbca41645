/*
 * Holds the outcome of an authentication call: a result code and message, a user identity and
 * token, primary and backup service addresses, binding and launcher settings, and optional extra
 * values chosen by the caller. An instance is filled in one of two ways. One is from a JSON reply:
 * construct it with the text and a list of extra keys, then call parse. The other is from the
 * current row of a database Cursor, through the static getAuthenResult(Cursor). Parsing walks
 * Response, then Header for the code and message, and reads Body only when the code is zero or
 * above. Both paths use the same key names.
 */
package com.lanvezo.ott.auth.thirdparty;

import android.database.Cursor;

import com.lanvezo.ott.auth.thirdparty.utils.Utils;

import java.util.Arrays;

import org.json.JSONObject;

public class AuthenResult {

	/**
	 * Result code. It stays at -9999 until parse finds a Header, and the Cursor path never sets
	 * it, so -9999 means no code was read. parse reads Body only when this is zero or greater.
	 */
	private int RC = -9999;
	/**
	 * Result message, starting as a fixed default text that the Cursor path keeps.
	 */
	private String RM = "未知错误";
	/**
	 * Extra Body values, index-aligned with args, so Values[i] holds the Body entry named args[i].
	 * It stays null unless parse reaches the Body with a non-empty args array.
	 */
	private Object[] Values = null;

	/**
	 * Raw reply text that parse reads. It is set by the two-argument constructor or setJson, and
	 * is null on instances made by the no-argument constructor, including those from the Cursor
	 * path.
	 */
	private String json = null;
	/**
	 * Names of extra Body keys whose values parse copies into Values, in the same order.
	 */
	private String[] args = null;

	private String UserID;
	private String UserToken;
	private String UserGroup;
	private String UserGroup2;
	private int ForcedUpgrade;
	private String ServiceAddress;
	private String LOGAddress;
	private String LOGAddress2;
	private String SmallThirdAddress;
	private String SmallThirdAddress2;
	private String DTAlogAdress;
	private String DTAlogAdress2;
	private String DRMSrvAddress;
	private String DRMSrvAddress2;
	private String IMGSrvAddress;
	private String IMGSrvAddress2;
	private String UpgradeSrvAddress;
	private String UpgradeSrvAddress2;
	private String PlaySrvAddress;
	private String PlaySrvAddress2;
	private String EpgSrvAddress;
	private String EpgSrvAddress2;
	private String AAASrvAddress;
	private String AAASrvAddress2;
	private String AAASrvAddress3;
	private String ModuleAddress;
	private String ModuleAddress2;
	private String MsgSrvAddress;
	private String MsgSrvAddress2;
	private String PayAgentAddress;
	private String PayAgentAddress2;
	/**
	 * Integer fields start at 0 and also fall back to 0 when parse finds the key missing, so 0
	 * cannot tell an absent key from a real zero.
	 */
	private int BindStatus;
	private int BindTimeout;
	private String DefaultLauncherAction;
	private String DefaultLauncherParam;
	private String MarketAddress;
	private String MarketAddress2;

	/**
	 * Used by the Cursor path. json and args stay null and every field keeps its default until a
	 * setter runs.
	 */
	public AuthenResult() {
	}

	/**
	 * Only stores the text and keys; nothing is read until the caller calls parse on the returned
	 * object. With no extra keys, the varargs array is empty, so Values stays null after parsing.
	 */
	public static AuthenResult getAuthenResult(String json, String... args){
		AuthenResult result = new AuthenResult(json, args);
		return result;
	}

	public String getAAASrvAddress() {
		return AAASrvAddress;
	}

	public String getAAASrvAddress2() {
		return AAASrvAddress2;
	}

	public String getAAASrvAddress3() {
		return AAASrvAddress3;
	}

	public String[] getArgs() {
		return args;
	}

	public int getBindStatus() {
		return BindStatus;
	}

	public int getBindTimeout() {
		return BindTimeout;
	}

	public String getDRMSrvAddress() {
		return DRMSrvAddress;
	}

	public String getDRMSrvAddress2() {
		return DRMSrvAddress2;
	}

	public String getDTAlogAdress() {
		return DTAlogAdress;
	}

	public String getDTAlogAdress2() {
		return DTAlogAdress2;
	}

	public String getDefaultLauncherAction() {
		return DefaultLauncherAction;
	}

	public String getDefaultLauncherParam() {
		return DefaultLauncherParam;
	}

	public String getEpgSrvAddress() {
		return EpgSrvAddress;
	}

	public String getEpgSrvAddress2() {
		return EpgSrvAddress2;
	}

	public int getForcedUpgrade() {
		return ForcedUpgrade;
	}

	public String getIMGSrvAddress() {
		return IMGSrvAddress;
	}

	public String getIMGSrvAddress2() {
		return IMGSrvAddress2;
	}

	public String getLOGAddress() {
		return LOGAddress;
	}

	public String getLOGAddress2() {
		return LOGAddress2;
	}

	public String getMarketAddress() {
		return MarketAddress;
	}

	public String getMarketAddress2() {
		return MarketAddress2;
	}

	public String getModuleAddress() {
		return ModuleAddress;
	}

	public String getModuleAddress2() {
		return ModuleAddress2;
	}

	public String getMsgSrvAddress() {
		return MsgSrvAddress;
	}

	public String getMsgSrvAddress2() {
		return MsgSrvAddress2;
	}

	public String getPayAgentAddress() {
		return PayAgentAddress;
	}

	public String getPayAgentAddress2() {
		return PayAgentAddress2;
	}

	public String getPlaySrvAddress() {
		return PlaySrvAddress;
	}

	public String getPlaySrvAddress2() {
		return PlaySrvAddress2;
	}

	/**
	 * Compare against zero the way parse does, where 0 and above open the Body and anything below,
	 * including the -9999 default, skips it.
	 */
	public int getRC() {
		return RC;
	}

	public String getRM() {
		return RM;
	}

	public String getServiceAddress() {
		return ServiceAddress;
	}

	public String getSmallThirdAddress() {
		return SmallThirdAddress;
	}

	public String getSmallThirdAddress2() {
		return SmallThirdAddress2;
	}

	public String getUpgradeSrvAddress() {
		return UpgradeSrvAddress;
	}

	public String getUpgradeSrvAddress2() {
		return UpgradeSrvAddress2;
	}

	public String getUserGroup() {
		return UserGroup;
	}

	public String getUserGroup2() {
		return UserGroup2;
	}

	public String getUserID() {
		return UserID;
	}

	public String getUserToken() {
		return UserToken;
	}

	/**
	 * Returns the array itself, so writes through it change this object. Entries are null for keys
	 * absent from the Body.
	 */
	public Object[] getValues() {
		return Values;
	}

	/**
	 * Stores both references as given without parsing. A later setJson or setArgs before parse
	 * changes what parse reads.
	 */
	public AuthenResult(String json, String[] args) {
		super();
		this.json = json;
		this.args = args;
	}

	/**
	 * Reads json as Response.Header and Response.Body. Each missing level silently stops the walk
	 * and leaves the remaining fields as they were. A second parse after setJson therefore keeps
	 * values from the first wherever the new reply lacks them. The opt calls return fallbacks
	 * instead of throwing.
	 */
	public void parse(){
        // Only a null return is handled here; whatever Utils.getJSONObject does with malformed or
        // null text happens inside it.
        JSONObject jsonObj = Utils.getJSONObject(json);
        if(jsonObj != null){
            // Key lookups are case-sensitive, so a reply using "response" or "header" reads as
            // missing.
            JSONObject response = jsonObj.optJSONObject("Response");
            if(response != null){
                JSONObject header = response.optJSONObject("Header");
                if(header != null){
                    // A Header with no RC, or an RC that is not a number, yields -9999 and so
                    // blocks the Body read below.
                    setRC(header.optInt("RC",-9999));
                    // optString without a fallback gives an empty string for a missing RM, which
                    // replaces the default message whenever a Header exists.
                    setRM(header.optString("RM"));
                }
                // For example, RC 0 reads the Body, while RC -1 skips it and leaves the String
                // fields null and the int fields 0 on a fresh instance. With no Header, RC keeps
                // its previous value, which is -9999 unless setRC ran first.
                if(RC >= 0){
                    JSONObject body = response.optJSONObject("Body");
                    if(body != null){
                        // String keys missing from the Body become "" rather than null, so after a
                        // Body read these fields hold strings, while before one they are null.
                        setUserID(body.optString("UserID", ""));
                        setUserToken(body.optString("UserToken", ""));
                        setUserGroup(body.optString("UserGroup", ""));
                        setUserGroup2(body.optString("UserGroup2", ""));
                        // optInt converts numeric strings and gives the fallback 0 for missing or
                        // unconvertible values.
                        setForcedUpgrade(body.optInt("ForcedUpgrade", 0));
                        setServiceAddress(body.optString("ServiceAddress", ""));
                        setLOGAddress(body.optString("LOGAddress", ""));
                        setLOGAddress2(body.optString("LOGAddress2", ""));
                        setSmallThirdAddress(body.optString("SmallThirdAddress", ""));
                        setSmallThirdAddress2(body.optString("SmallThirdAddress2", ""));
                        setDTAlogAdress(body.optString("DTAlogAdress", ""));
                        setDTAlogAdress2(body.optString("DTAlogAdress2", ""));
                        setDRMSrvAddress(body.optString("DRMSrvAddress", ""));
                        setDRMSrvAddress2(body.optString("DRMSrvAddress2", ""));
                        setIMGSrvAddress(body.optString("IMGSrvAddress", ""));
                        setIMGSrvAddress2(body.optString("IMGSrvAddress2", ""));
                        setUpgradeSrvAddress(body.optString("UpgradeSrvAddress", ""));
                        setUpgradeSrvAddress2(body.optString("UpgradeSrvAddress2", ""));
                        setPlaySrvAddress(body.optString("PlaySrvAddress", ""));
                        setPlaySrvAddress2(body.optString("PlaySrvAddress2", ""));
                        setEpgSrvAddress(body.optString("EpgSrvAddress", ""));
                        setEpgSrvAddress2(body.optString("EpgSrvAddress2", ""));
                        setAAASrvAddress(body.optString("AAASrvAddress", ""));
                        setAAASrvAddress2(body.optString("AAASrvAddress2", ""));
                        setAAASrvAddress3(body.optString("AAASrvAddress3", ""));
                        setModuleAddress(body.optString("ModuleAddress", ""));
                        setModuleAddress2(body.optString("ModuleAddress2", ""));
                        setMsgSrvAddress(body.optString("MsgSrvAddress", ""));
                        setMsgSrvAddress2(body.optString("MsgSrvAddress2", ""));
                        setPayAgentAddress(body.optString("PayAgentAddress", ""));
                        setPayAgentAddress2(body.optString("PayAgentAddress2", ""));
                        setBindStatus(body.optInt("BindStatus", 0));
                        setBindTimeout(body.optInt("BindTimeout", 0));
                        setDefaultLauncherAction(body.optString("DefaultLauncherAction", ""));
                        setDefaultLauncherParam(body.optString("DefaultLauncherParam", ""));
                        setMarketAddress(body.optString("MarketAddress", ""));
                        setMarketAddress2(body.optString("MarketAddress2", ""));

                        // A null or empty args skips this block, and Values keeps its earlier
                        // content, which is null on a fresh instance.
                        if(args != null && args.length > 0){
                            // Values is created as an Object[], since body.opt returns whatever type
                            // the JSON holds (String, Integer, Boolean, JSONObject and so on), and
                            // each entry keeps that type.
                            Values = new Object[args.length];
                            for(int i = 0; i < args.length; i++){
                                // opt returns JSONObject.NULL, not null, for a key whose JSON
                                // value is null, so such an entry is stored as that sentinel and
                                // only absent keys give a Java null. Example: args {"A","B"} with
                                // Body {"A":5} gives Values [5, null].
                                if(body.opt(args[i]) != null){
                                    Values[i] = body.opt(args[i]);
                                }else{
                                    Values[i] = null;
                                }
                            }
                        }
                    }
                }
            }
        }

	}

	public void setAAASrvAddress(String aAASrvAddress) {
		AAASrvAddress = aAASrvAddress;
	}


	public void setAAASrvAddress2(String aAASrvAddress2) {
		AAASrvAddress2 = aAASrvAddress2;
	}

	public void setAAASrvAddress3(String aAASrvAddress3) {
		AAASrvAddress3 = aAASrvAddress3;
	}

	/**
	 * Takes effect only on the next parse. Values already built keep their old length and order
	 * until then.
	 */
	public void setArgs(String[] args) {
		this.args = args;
	}

	public void setBindStatus(int bindStatus) {
		BindStatus = bindStatus;
	}

	public void setBindTimeout(int bindTimeout) {
		BindTimeout = bindTimeout;
	}

	public void setDRMSrvAddress(String dRMSrvAddress) {
		DRMSrvAddress = dRMSrvAddress;
	}

	public void setDRMSrvAddress2(String dRMSrvAddress2) {
		DRMSrvAddress2 = dRMSrvAddress2;
	}

	public void setDTAlogAdress(String dTAlogAdress) {
		DTAlogAdress = dTAlogAdress;
	}

	public void setDTAlogAdress2(String dTAlogAdress2) {
		DTAlogAdress2 = dTAlogAdress2;
	}

	public void setDefaultLauncherAction(String defaultLauncherAction) {
		DefaultLauncherAction = defaultLauncherAction;
	}

	public void setDefaultLauncherParam(String defaultLauncherParam) {
		DefaultLauncherParam = defaultLauncherParam;
	}

	public void setEpgSrvAddress(String epgSrvAddress) {
		EpgSrvAddress = epgSrvAddress;
	}

	public void setEpgSrvAddress2(String epgSrvAddress2) {
		EpgSrvAddress2 = epgSrvAddress2;
	}

	public void setForcedUpgrade(int forcedUpgrade) {
		ForcedUpgrade = forcedUpgrade;
	}

	public void setIMGSrvAddress(String iMGSrvAddress) {
		IMGSrvAddress = iMGSrvAddress;
	}

	public void setIMGSrvAddress2(String iMGSrvAddress2) {
		IMGSrvAddress2 = iMGSrvAddress2;
	}

	/**
	 * Replaces the reply text but keeps every field already parsed. Call parse afterwards to read
	 * the new text.
	 */
	public void setJson(String json) {
		this.json = json;
	}

	public void setLOGAddress(String lOGAddress) {
		LOGAddress = lOGAddress;
	}

	public void setLOGAddress2(String lOGAddress2) {
		LOGAddress2 = lOGAddress2;
	}

	public void setMarketAddress(String marketAddress) {
		MarketAddress = marketAddress;
	}

	public void setMarketAddress2(String marketAddress2) {
		MarketAddress2 = marketAddress2;
	}

	public void setModuleAddress(String moduleAddress) {
		ModuleAddress = moduleAddress;
	}

	public void setModuleAddress2(String moduleAddress2) {
		ModuleAddress2 = moduleAddress2;
	}

	public void setMsgSrvAddress(String msgSrvAddress) {
		MsgSrvAddress = msgSrvAddress;
	}

	public void setMsgSrvAddress2(String msgSrvAddress2) {
		MsgSrvAddress2 = msgSrvAddress2;
	}

	public void setPayAgentAddress(String payAgentAddress) {
		PayAgentAddress = payAgentAddress;
	}

	public void setPayAgentAddress2(String payAgentAddress2) {
		PayAgentAddress2 = payAgentAddress2;
	}

	public void setPlaySrvAddress(String playSrvAddress) {
		PlaySrvAddress = playSrvAddress;
	}

	public void setPlaySrvAddress2(String playSrvAddress2) {
		PlaySrvAddress2 = playSrvAddress2;
	}

	/**
	 * Calling this before parse matters. If the reply has no Header, this value alone decides
	 * whether the Body is read.
	 */
	public void setRC(int rC) {
		RC = rC;
	}

	public void setRM(String rM) {
		RM = rM;
	}

	public void setServiceAddress(String serviceAddress) {
		ServiceAddress = serviceAddress;
	}

	public void setSmallThirdAddress(String smallThirdAddress) {
		SmallThirdAddress = smallThirdAddress;
	}

	public void setSmallThirdAddress2(String smallThirdAddress2) {
		SmallThirdAddress2 = smallThirdAddress2;
	}

	public void setUpgradeSrvAddress(String upgradeSrvAddress) {
		UpgradeSrvAddress = upgradeSrvAddress;
	}

	public void setUpgradeSrvAddress2(String upgradeSrvAddress2) {
		UpgradeSrvAddress2 = upgradeSrvAddress2;
	}

	public void setUserGroup(String userGroup) {
		UserGroup = userGroup;
	}

	public void setUserGroup2(String userGroup2) {
		UserGroup2 = userGroup2;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public void setUserToken(String userToken) {
		UserToken = userToken;
	}

	/**
	 * Nothing here ties the new array to args, so its length or order may no longer match the key
	 * names.
	 */
	public void setValues(Object[] values) {
		Values = values;
	}

	@Override
	public String toString() {
		// Concatenates every field, including the raw json text. Arrays.toString prints "null" for
		// a null Values or args, so the call works on instances from either path.
		return "AuthenResult [RC=" + RC + ", RM=" + RM + ", Values="
				+ Arrays.toString(Values) + ", json=" + json + ", args="
				+ Arrays.toString(args) + ", UserID=" + UserID
				+ ", UserToken=" + UserToken + ", UserGroup=" + UserGroup
				+ ", UserGroup2=" + UserGroup2 + ", ForcedUpgrade="
				+ ForcedUpgrade + ", ServiceAddress=" + ServiceAddress
				+ ", LOGAddress=" + LOGAddress + ", LOGAddress2=" + LOGAddress2
				+ ", SmallThirdAddress=" + SmallThirdAddress
				+ ", SmallThirdAddress2=" + SmallThirdAddress2
				+ ", DTAlogAdress=" + DTAlogAdress + ", DTAlogAdress2="
				+ DTAlogAdress2 + ", DRMSrvAddress=" + DRMSrvAddress
				+ ", DRMSrvAddress2=" + DRMSrvAddress2 + ", IMGSrvAddress="
				+ IMGSrvAddress + ", IMGSrvAddress2=" + IMGSrvAddress2
				+ ", UpgradeSrvAddress=" + UpgradeSrvAddress
				+ ", UpgradeSrvAddress2=" + UpgradeSrvAddress2
				+ ", PlaySrvAddress=" + PlaySrvAddress + ", PlaySrvAddress2="
				+ PlaySrvAddress2 + ", EpgSrvAddress=" + EpgSrvAddress
				+ ", EpgSrvAddress2=" + EpgSrvAddress2 + ", AAASrvAddress="
				+ AAASrvAddress + ", AAASrvAddress2=" + AAASrvAddress2
				+ ", AAASrvAddress3=" + AAASrvAddress3 + ", ModuleAddress="
				+ ModuleAddress + ", ModuleAddress2=" + ModuleAddress2
				+ ", MsgSrvAddress=" + MsgSrvAddress + ", MsgSrvAddress2="
				+ MsgSrvAddress2 + ", PayAgentAddress=" + PayAgentAddress
				+ ", PayAgentAddress2=" + PayAgentAddress2 + ", BindStatus="
				+ BindStatus + ", BindTimeout=" + BindTimeout
				+ ", DefaultLauncherAction=" + DefaultLauncherAction
				+ ", DefaultLauncherParam=" + DefaultLauncherParam
				+ ", MarketAddress=" + MarketAddress + ", MarketAddress2="
				+ MarketAddress2 + "]";
	}
	
	/**
	 * Builds a result from one Cursor row, reading each field through a Utils helper by its column
	 * name. The Cursor goes to those helpers unchanged, and this method makes no positioning call
	 * itself. RC, RM, json, args and Values are not read, so getRC returns -9999 and getValues
	 * returns null on the result.
	 */
	public static AuthenResult getAuthenResult(Cursor c) {
		AuthenResult result = new AuthenResult();

		result.setUserID(Utils.getString(c, "UserID"));
		result.setUserToken(Utils.getString(c, "UserToken"));
		result.setUserGroup(Utils.getString(c, "UserGroup"));
		result.setUserGroup2(Utils.getString(c, "UserGroup2"));
		// The int fields use Utils.getInt and the rest use Utils.getString, matching the field
		// types that parse fills with optInt and optString.
		result.setForcedUpgrade(Utils.getInt(c, "ForcedUpgrade"));
		result.setServiceAddress(Utils.getString(c, "ServiceAddress"));
		result.setLOGAddress(Utils.getString(c, "LOGAddress"));
		result.setLOGAddress2(Utils.getString(c, "LOGAddress2"));
		result.setSmallThirdAddress(Utils.getString(c, "SmallThirdAddress"));
		result.setSmallThirdAddress2(Utils.getString(c, "SmallThirdAddress2"));
		result.setDTAlogAdress(Utils.getString(c, "DTAlogAdress"));
		result.setDTAlogAdress2(Utils.getString(c, "DTAlogAdress2"));
		result.setDRMSrvAddress(Utils.getString(c, "DRMSrvAddress"));
		result.setDRMSrvAddress2(Utils.getString(c, "DRMSrvAddress2"));
		result.setIMGSrvAddress(Utils.getString(c, "IMGSrvAddress"));
		result.setIMGSrvAddress2(Utils.getString(c, "IMGSrvAddress2"));
		result.setUpgradeSrvAddress(Utils.getString(c, "UpgradeSrvAddress"));
		result.setUpgradeSrvAddress2(Utils.getString(c, "UpgradeSrvAddress2"));
		result.setPlaySrvAddress(Utils.getString(c, "PlaySrvAddress"));
		result.setPlaySrvAddress2(Utils.getString(c, "PlaySrvAddress2"));
		result.setEpgSrvAddress(Utils.getString(c, "EpgSrvAddress"));
		result.setEpgSrvAddress2(Utils.getString(c, "EpgSrvAddress2"));
		result.setAAASrvAddress(Utils.getString(c, "AAASrvAddress"));
		result.setAAASrvAddress2(Utils.getString(c, "AAASrvAddress2"));
		result.setAAASrvAddress3(Utils.getString(c, "AAASrvAddress3"));
		result.setModuleAddress(Utils.getString(c, "ModuleAddress"));
		result.setModuleAddress2(Utils.getString(c, "ModuleAddress2"));
		result.setMsgSrvAddress(Utils.getString(c, "MsgSrvAddress"));
		result.setMsgSrvAddress2(Utils.getString(c, "MsgSrvAddress2"));
		result.setPayAgentAddress(Utils.getString(c, "PayAgentAddress"));
		result.setPayAgentAddress2(Utils.getString(c, "PayAgentAddress2"));
		result.setBindStatus(Utils.getInt(c, "BindStatus"));
		result.setBindTimeout(Utils.getInt(c, "BindTimeout"));
		result.setDefaultLauncherAction(Utils.getString(c, "DefaultLauncherAction"));
		result.setDefaultLauncherParam(Utils.getString(c, "DefaultLauncherParam"));
		result.setMarketAddress(Utils.getString(c, "MarketAddress"));
		result.setMarketAddress2(Utils.getString(c, "MarketAddress2"));
		return result;
	}

}
