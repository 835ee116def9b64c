/*
 * Stores the library's persistent values in one named SharedPreferences file: a token, two
 * timestamps, agreement and display flags, and a salted hash of the last user id. Reads go through
 * prefs and writes through a single editor created in the constructor. Every setter calls commit,
 * which writes synchronously, so once a setter returns the value is visible to another PrefsHelper
 * on the same name.
 */
package com.melnerel.auth2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.melnerel.auth.log.AppLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class PrefsHelper {
	
	/**
	 * The constructor always replaces this default with its argument before any use.
	 */
	private String prefsName = "AuthLib";

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public PrefsHelper(Context context, String prefsName) {
		this.prefsName = prefsName;
		editor = context.getSharedPreferences(this.prefsName,
				Context.MODE_PRIVATE).edit();
		// Mode 0 equals MODE_PRIVATE, so both handles refer to the same preferences.
		prefs = context.getSharedPreferences(this.prefsName, 0);
	}

	public String getToken() {
		return prefs.getString("TOKEN", null);
	}

	public void setToken(String token) {

		editor.putString("TOKEN", token);
		editor.commit();
	}
	
	/**
	 * Only a hash of id is stored. A fresh 256-byte random salt is drawn on each call and saved in
	 * Base64 beside the hash, so saving the same id twice gives different hashes, and checking an
	 * id needs the stored salt. A null id throws when it is hashed.
	 */
	public void saveLastUserId(int type, String id) {

		editor.putInt("last_user_id_type", type);
		byte[] hashSalt = generateSalt();
		String hashUserId = hashUserId(id, hashSalt);
		editor.putString("last_user_id_hash_salt", Base64.encodeToString(hashSalt, 0));
		editor.putString("last_user_id_hash", hashUserId);
		
		editor.commit();
		
	}
	
	public boolean isRandomVisualization() {
		// Any stored value other than "random", including the "normal" default, reads as false.
		return prefs.getString("visualization", "normal").equals("random");
	}
	
	public void setRandomVisualization(boolean isRandom) {
		
		if(isRandom) {
			editor.putString("visualization", "random");
		} else {
			editor.putString("visualization", "normal");
		}
		
		editor.commit();
	}

	public void setLastCheckStatusDate(long date) {

		// Timestamps are stored as decimal strings, e.g. 1500 becomes "1500".
		editor.putString("LAST_CHECK_STATUS_DATE", "" + date);
		editor.commit();
	}

	/**
	 * Returns -1 when nothing is stored or the value is empty; a non-numeric stored string makes
	 * parseLong throw NumberFormatException.
	 */
	public long getLastCheckStatusDate() {

		String value = prefs.getString("LAST_CHECK_STATUS_DATE", null);

		long ret = -1;

		if (value != null && !value.equals("")) {
			ret = Long.parseLong(value);
		}

		return ret;
	}

	public void setLastGetTokenDate(long date) {

		editor.putString("LAST_GET_TOKEN_DATE", "" + date);
		editor.commit();
	}

	/**
	 * Follows the same -1 and parsing rules as getLastCheckStatusDate.
	 */
	public long getLastGetTokenDate() {

		String value = prefs.getString("LAST_GET_TOKEN_DATE", null);

		long ret = -1;

		if (value != null && !value.equals("")) {
			ret = Long.parseLong(value);
		}

		return ret;
	}

	public void setUserAgreed(boolean agreed) {

		editor.putBoolean("USER_AGREED_AGREEMENT", agreed);
		editor.commit();
	}

	public boolean isUserAgreed() {
		return prefs.getBoolean("USER_AGREED_AGREEMENT", false);
	}
	
	/**
	 * Each call fills a new 256-byte array from SecureRandom.
	 */
	private byte[] generateSalt() {
	    
		SecureRandom random = new SecureRandom();
	    byte bytes[] = new byte[256];
	    random.nextBytes(bytes);
	    return bytes;
	}
	
	private String hashUserId(String id, byte[] salt) {
		 
	    MessageDigest digest;
	    
	    String hashUserId = null;
	    
	    try {
	    	digest = MessageDigest.getInstance("SHA-256");
	    	digest.reset();
	    	digest.update(salt);
	    	digest.update(id.getBytes());
	    	
	    	// The 32 digest bytes are turned into a String using the platform default charset.
	    	hashUserId = new String(digest.digest());
	    	
		} catch (NoSuchAlgorithmException e) {
			//log
			AppLog.error("PrefsHelper", "SHA-256 Algorithm not found; cannot hash id", e);
		}
	    
	    return hashUserId;
	}
	
}
