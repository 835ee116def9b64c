/*
 * Converts JSON user records into lists of ShareParams. parseUsers reads an object whose
 * "response" holds an "items" array, and parseFriends reads a bare array. Both copy ids, names, a
 * photo URL and a split birth date into each entry. flattenJsonArray turns an array into
 * comma-separated text. Errors are logged rather than thrown.
 */
package com.melnerel.parse;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melnerel.social.share.ShareParams;

public class ResponseParser {

    /**
     * Returns the "response" object, or null when the text is not a JSON object or lacks that key.
     */
    private JSONObject parseResponse(String jsonInput) {
        try {
            JSONObject body = new JSONObject(jsonInput);
            if (body.has("response"))
                return body.getJSONObject("response");
        } catch (JSONException e) {
            Log.e("Parser", "", e);
        }
        return null;
    }

    /**
     * Returns null when parseResponse does, an empty list when "items" is absent, and otherwise
     * one entry per item tagged 33001. An exception on any item ends the loop, keeping only the
     * entries added before it.
     */
    public ArrayList<ShareParams> parseUsers(String jsonInput) {
        ArrayList<ShareParams> array = new ArrayList<ShareParams>();
        try {
            JSONObject parsedResponse = parseResponse(jsonInput);
            if (parsedResponse == null)
                array = null;
            else if (parsedResponse.has("items")) {
                JSONArray items = parsedResponse.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    ShareParams user = new ShareParams();
                    user.setSocialType(33001);

                    if (item.has("id"))
                        user.setUid(item.getString("id"));
                    if (item.has("first_name"))
                        user.setFirstName(item.getString("first_name"));
                    if (item.has("last_name"))
                        user.setLastName(item.getString("last_name"));
                    if (item.has("photo_100"))
                        user.setPhotoUrl(item.getString("photo_100").replace("\\", ""));
                    // Read after photo_100, so photo_200 wins when both exist. Backslashes are
                    // stripped from either.
                    if (item.has("photo_200"))
                        user.setPhotoUrl(item.getString("photo_200").replace("\\", ""));
                    if (item.has("bdate")) {
                        String bdate = item.getString("bdate");
                        Log.i ("Parser", ">bdate=" + bdate);
                        // bdate is split on dots: "31.7.1986" gives day 31, month 7 and year 1986,
                        // while "31.7" leaves year at -1. A value with no dot makes substring
                        // throw, which the outer catch handles.
                        int ind = bdate.indexOf(".");
                        int day = Integer.parseInt (bdate.substring(0, ind));
                        int year = -1;
                        int month = -1;
                        String rest = bdate.substring(ind+1);
                        int ii = rest.indexOf(".");
                        Log.i ("Parser", ">ii=" + ii);
                        if (ii > -1) {
                            month = Integer.parseInt(rest.substring(0, ii));
                            String endS = rest.substring(ii+1);
                            Log.w ("Parser", "bdate="+endS);
                            if (endS.length() > 0)
                                year = Integer.parseInt(endS.substring(0));
                        } else {
                            month = Integer.parseInt(rest.substring(0));
                        }
                        // Day, month and year go to VersionMajor, VersionMinor and VersionPatch,
                        // the same layout parseFriends produces.
                        user.setVersionMajor (day);
                        user.setVersionMinor (month);
                        user.setVersionPatch (year);
                    }

                    array.add(user);
                }
            }
        } catch (Exception e) {
            Log.e("Parser", "", e);
        }
        return array;
    }

    /**
     * Strips brackets and double quotes from the serialized array, so ["a","b"] becomes a,b. These
     * characters are removed inside values too. Returns an empty string when the text is not a
     * JSON array.
     */
    public String flattenJsonArray(String jsonInput) {
        String string = "";
        try{
            JSONArray body = new JSONArray(jsonInput);
            string = body.toString();
            string = string.replace("[", "").replace("]", "").replace("\"", "");
        } catch (JSONException e) {
            Log.e("Parser", "", e);
        }
        return string;
    }

    /**
     * Unlike parseUsers, invalid JSON yields an empty list rather than null. Elements that are not
     * objects are skipped, and any other exception ends the loop with the entries gathered so far.
     * Entries are tagged 33002.
     */
    public ArrayList<ShareParams> parseFriends(String jsonInput) {
        ArrayList<ShareParams> array = new ArrayList<ShareParams>();
        try {
            JSONArray body = new JSONArray(jsonInput);
            for (int i = 0; i < body.length(); i++) {
                JSONObject item = null;
                try {
                    item = body.getJSONObject(i);
                } catch (Exception e) {
                    Log.e("Parser", "", e);
                    continue;
                }
                ShareParams user = new ShareParams();
                user.setSocialType(33002);

                if (item.has("uid"))
                    user.setUid(item.getString("uid"));
                if (item.has("first_name"))
                    user.setFirstName(item.getString("first_name"));
                if (item.has("last_name"))
                    user.setLastName(item.getString("last_name"));
                if (item.has("pic128x128"))
                    user.setPhotoUrl(item.getString("pic128x128"));
                if (item.has("birthday")) {
                    String bdate = item.getString("birthday");
                    Log.i ("Parser", "birthday=" + bdate);
                    // birthday is split on hyphens. The first part goes into day, the second into
                    // month and the last into year.
                    int ind = bdate.indexOf("-");
                    int day = Integer.parseInt (bdate.substring(0, ind));
                    int year = -1;
                    int month = -1;
                    String rest = bdate.substring(ind+1);
                    int ii = rest.indexOf("-");
                    Log.i ("Parser", ">ii=" + ii);
                    if (ii > -1) {
                        month = Integer.parseInt(rest.substring(0, ii));
                        String endS = rest.substring(ii+1);
                        Log.w ("Parser", "bdate="+endS);
                        if (endS.length() > 0)
                            year = Integer.parseInt(endS.substring(0));
                    } else {
                        month = Integer.parseInt(rest.substring(0));
                    }
                    // Stored in reverse of the split order. "1986-07-31" gives VersionMajor 31,
                    // VersionMinor 7 and VersionPatch 1986, matching what parseUsers stores for
                    // "31.07.1986".
                    user.setVersionMajor (year);
                    user.setVersionMinor (month);
                    user.setVersionPatch (day);
                }

                array.add(user);
            }
        } catch (Exception e) {
            Log.e("Parser", "", e);
        }
        return array;
    }
}
