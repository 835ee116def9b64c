/*
 * Serializable record of one person: uid, names, photo and thumb links, a major.minor.patch
 * triple, a social type defaulting to 33001, a message, and optional included and excluded uid
 * sets. The sets are created lazily and converted to and from delimited strings, commas for
 * included users and semicolons for excluded users. VkSocial.sendMessage reads getUid, and
 * getFriends sends lists of these in a Bundle.
 */
package com.melnerel.social.share;

import android.net.Uri;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ShareParams implements Serializable {

    private String uid;
    private String firstName;
    private String lastName;

    /**
     * -1 marks an unset part, so toString shows -1.-1.-1 when none is set.
     */
    private int versionMajor = -1;
    private int versionMinor = -1;
    private int versionPatch = -1;

    private String photoUrl     = null;
    private Uri photoUri        = null;

    private String thumbUrl     = null;

    private Set<String> includedUsers = null;
    private Set<String> excludedUsers = null;

    // 33001 is VK
    private int socialType      = 33001;

    private String message       = null;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public int getVersionMajor() {
        return versionMajor;
    }

    public void setVersionMajor(int versionMajor) {
        this.versionMajor = versionMajor;
    }

    public int getVersionMinor() {
        return versionMinor;
    }

    public void setVersionMinor(int versionMinor) {
        this.versionMinor = versionMinor;
    }

    public int getVersionPatch() {
        return versionPatch;
    }

    public void setVersionPatch(int versionPatch) {
        this.versionPatch = versionPatch;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSocialType(int socialType) {
        this.socialType = socialType;
    }

    public int getSocialType() {
        return socialType;
    }

    /**
     * Any exception from Uri.parse is printed and leaves photoUri as it was, null by default.
     */
    public void setPhotoUri(String photoUri) {
        try {
            this.photoUri = Uri.parse(photoUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    /**
     * Missing parts become empty, but the space stays: first name X alone gives "X ".
     */
    public String getFullName() {
        return new StringBuilder()
                .append(firstName != null ? firstName : "")
                .append(" ")
                .append(lastName != null ? lastName : "")
                .toString();
    }

    /**
     * Null or empty uids are ignored. The set drops duplicates and keeps no order.
     */
    public void addIncludedUser(String uid) {
        if (uid != null && !uid.isEmpty()) {
            if (includedUsers == null)
                includedUsers = new HashSet<String>();
            includedUsers.add(uid);
        }
    }

    public String[] getIncludedUserArray() {
        return includedUsers == null ? null : includedUsers.toArray(new String[includedUsers.size()]);
    }

    public String getIncludedUsers() {
        // Strips brackets and spaces from the set's toString, so {a, b} gives "a,b" in HashSet
        // order.
        return includedUsers == null ? null : includedUsers.toString().replace("[", "").replace("]", "").replace(" ", "");
    }

    public void setIncludedUsers(String uids) {
        // Blank input leaves the set as is. Otherwise it is replaced, not merged, by untrimmed
        // comma parts, so "1, 2" yields "1" and " 2".
        if (uids != null && !uids.trim().equals("")) {
            final String [] arr = uids.split(",");
            includedUsers = new HashSet<String>(Arrays.asList(arr));
        }
    }

    public void addExcludedUser(String uid) {
        if (uid != null && !uid.isEmpty()) {
            if (excludedUsers == null)
                excludedUsers = new HashSet<String>();
            excludedUsers.add(uid);
        }
    }

    public String[] getExcludedUserArray() {
        return excludedUsers == null ? null : excludedUsers.toArray(new String[excludedUsers.size()]);
    }

    public void setExcludedUsers(String uids) {
        if (uids != null && !uids.trim().equals("")) {
            // Accepts commas or semicolons, so "1,2;3" yields 1, 2 and 3.
            final String [] arr = uids.replace(",", ";").split(";");
            excludedUsers = new HashSet<String>(Arrays.asList(arr));
        }
    }

    public String getExcludedUsers() {
        // Same join as getIncludedUsers but with semicolons, so {1, 2} gives "1;2".
        return excludedUsers == null ? null : excludedUsers.toString().replace("[", "").replace("]", "").replace(" ", "").replace(",", ";");
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Produces "uid) first last major.minor.patch | ", and a null uid prints as "null".
        return new StringBuilder()
                .append(getUid())
                .append(") ")
                .append(getFullName())
                .append(" ")
                .append(getVersionMajor())
                .append(".")
                .append(getVersionMinor())
                .append(".")
                .append(getVersionPatch())
                .append(" | ")
                .toString();
    }
}
