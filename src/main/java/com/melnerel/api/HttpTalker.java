/*
 * Performs the HTTP exchanges for the API layer: get issues a plain GET and post an HTTPS form
 * POST with Basic authorization, and both return the response body as one string. Both build the
 * URL from one of two static base URLs, the auth one or the subscriptions one followed by an
 * action, add a query string from buildQuery, then attach application headers through
 * setCommonHeaders. Errors are logged, never thrown, so callers must treat a null or empty result
 * as a failure. The base URLs are static and therefore shared by all instances.
 */
package com.melnerel.api;

import android.util.Base64;

import com.melnerel.auth.AuthHelper;
import com.melnerel.auth.log.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class HttpTalker {

	private static String authUrl = "https://auth.dev.service.example/";
	private static String subscriptionsUrl = "http://mobileapi.dev.service.example/2.0/subscriptions/";
	
	/**
	 * This reassigns the static URLs, so once any instance exists, every instance uses these
	 * values instead of the field initialisers.
	 * The system properties melnerel.api.authUrl and melnerel.api.subscriptionsUrl, when set, take
	 * their place (the stand-in server in stubs/ sets them).
	 */
	public HttpTalker() {
		authUrl = System.getProperty("melnerel.api.authUrl", "https://auth.service.example/");
		subscriptionsUrl = System.getProperty("melnerel.api.subscriptionsUrl", "https://free.service.example/android/2.0/subscriptions/");
	}
	
	
	/**
	 * Joins non-empty pairs as key=value separated by &, URL-encoding values only, and returns an
	 * empty string for a null or empty map. For example {a: "x y", b: ""} with addQuestionMark
	 * gives "?a=x+y", b being dropped. Parameter order follows HashMap iteration, so it is not
	 * fixed.
	 */
	private String buildQuery(HashMap<String, String> params,
			boolean addQuestionMark) {

		String paramsStr = "";

		if (params != null && params.size() > 0) {

			StringBuilder paramsBuilder = new StringBuilder();

			if (addQuestionMark) {
				paramsBuilder.append("?");
			}
			
			for (String key : params.keySet()) {

				String value = params.get(key);

				if (value != null && value.length() > 0 && key != null
						&& key.length() > 0) {

					// A length above one means a pair is already present: the lone "?" has length
					// 1 and any pair has at least three characters, so no & precedes the first
					// pair in either mode.
					if (paramsBuilder.length() > 1) {
						paramsBuilder.append("&");
					}
					try {
						value = URLEncoder.encode(value, "UTF-8");
					} catch (UnsupportedEncodingException e) {

						// If encoding fails, the raw value is appended as it is.
						AppLog.error("HttpTalker", e);
					}
					paramsBuilder.append(key).append("=").append(value);
				}
			}

			AppLog.verbose("HttpTalker", "params keys = " + params.keySet());

			paramsStr = paramsBuilder.toString();
		}
		
		return paramsStr;
	}

	/**
	 * Returns the response body, or null if the URL is malformed, the connection fails or the
	 * server answers with an error status, since getInputStream throws in those cases and the
	 * exception is only logged.
	 */
	public String get(boolean isAuth, String action, HashMap<String, String> params) {

		String ret = null;

		try {

			// For auth calls action is ignored; otherwise it is concatenated straight onto the
			// subscriptions URL, which ends in a slash.
			String url = (isAuth ? authUrl : subscriptionsUrl + action) + buildQuery(params, true);
			// The logged URL leaves out the query string.
			AppLog.debug("HttpTalker", "get url = " + (isAuth ? authUrl : subscriptionsUrl + action));

			URL Url = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) Url
					.openConnection();
			setCommonHeaders(urlConnection);
			try {

				InputStream in = new BufferedInputStream(
						urlConnection.getInputStream());

				ret = readStream(in);

			} catch (IOException e) {
				
				AppLog.error("HttpTalker", e);

			} finally {
				// Runs whether or not reading succeeded, releasing the connection.
				urlConnection.disconnect();
			}

		} catch (IOException e) {
			
			AppLog.error("HttpTalker", e);
		}

		return ret;
	}

	/**
	 * Concatenates lines with no separator, so line breaks in the body are lost, and returns null
	 * on a read error. Closing the reader in finally also closes the wrapped stream.
	 */
	private String readStream(InputStream is) {

		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try {

			reader = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}
	
	/**
	 * The values are read from AuthHelper's static fields each time a request is made.
	 */
	private void setCommonHeaders(HttpURLConnection urlConnection) {
		
		// common headers
		
		AppLog.debug("HttpTalker",
				"X-Application-Name=" + AuthHelper.appName +
				", X-Application-Version=" + AuthHelper.appVersion +
				", X-Application-Id=" + AuthHelper.appId +
				", X-OS-Type=android X-OS-Version=" + AuthHelper.osVersion);
		
		urlConnection.setRequestProperty("X-Application-Name", AuthHelper.appName);
		urlConnection.setRequestProperty("X-Application-Version", AuthHelper.appVersion);
		urlConnection.setRequestProperty("X-Application-Id", AuthHelper.appId);
		urlConnection.setRequestProperty("X-OS-Type", "android");
		urlConnection.setRequestProperty("X-OS-Version", AuthHelper.osVersion);
	}

	/**
	 * Sends postParams form-encoded as the body. Returns the joined response lines on status 200,
	 * an empty string on any other status, whatever was read before an I/O error during sending or
	 * reading, and null if the URL or connection cannot be created.
	 */
	public String post(boolean isAuth, String action, HashMap<String, String> getParams,
			HashMap<String, String> postParams, String clientId, String clientSecret) {
		
		String result = null;
		
		try {

			String url = (isAuth ? authUrl : subscriptionsUrl + action)  + buildQuery(getParams, true);

			AppLog.debug("HttpTalker", "post url = " + (isAuth ? authUrl : subscriptionsUrl + action));

			URL Url = new URL(url);
			HttpsURLConnection urlConnection = (HttpsURLConnection) Url
					.openConnection();

			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);

			// The value is Base64 of clientId:clientSecret, and NO_WRAP keeps the header on one
			// line, e.g. "id" and "sec" give "Basic aWQ6c2Vj".
			urlConnection.setRequestProperty(
					"Authorization",
					"Basic "
							+ Base64.encodeToString(new String(clientId + ":"
									+ clientSecret).getBytes(), Base64.NO_WRAP));
			
			setCommonHeaders(urlConnection);

			result = "";

			try {

				OutputStream os = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));

				// addQuestionMark is false because these pairs form the body; a null postParams
				// sends an empty body.
				writer.write(buildQuery(postParams, false));

				writer.flush();
				writer.close();

				os.close();

				// Asking for the status after the body stream is closed sends the request and
				// waits for the reply.
				int responseCode = urlConnection.getResponseCode();
				if (responseCode == HttpsURLConnection.HTTP_OK) {
					BufferedReader in = new BufferedReader(
							new InputStreamReader(urlConnection.getInputStream()));
					String line = null;
					while ((line = in.readLine()) != null) {
						result += line;
					}
				} else {

					AppLog.warn("HttpTalker", "Failed: response code = "
							+ responseCode);

					result = "";
				}

			} catch (IOException e) {
				AppLog.error("HttpTalker", e);
			} finally {
				urlConnection.disconnect();
			}

		} catch (IOException e) {

			AppLog.error("HttpTalker", e);
		}
		
		return result;
	}

}
