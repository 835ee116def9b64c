/*
 * Wraps each remote call as one method that fills parameter maps and hands them to a new
 * HttpTalker, returning the response text or whatever HttpTalker returns on failure. Auth-server
 * calls go through post with the auth base URL, choose the endpoint with the r query parameter and
 * send the client credentials as Basic authorization. Mobile-API calls go through get with the
 * subscriptions base URL plus an action name, passing credentials and token as query parameters.
 * No state is kept between calls, and because each new HttpTalker reassigns the static URLs, every
 * call reads the current system properties.
 */
package com.melnerel.api;

import java.util.HashMap;

public class ApiRequests {
	
	/*** Auth server ***/

	public String register(int ntw, String key, String clientId,
			String clientSecret) {
		
		HashMap<String, String> getParams = new HashMap<String, String>();
		HashMap<String, String> postParams = new HashMap<String, String>();

		String result = null;

		// The endpoint is chosen by this r query parameter rather than by a path, since post with
		// isAuth true ignores its action argument.
		getParams.put("r", "api/register");

		String requestType, value;
		
		// 85400 selects IMSI-based identification
		if (ntw != 85400) {

			requestType = "msisdn";
			value = key;
			
			// The request type goes both in the query and as the name of the body field, e.g. ntw
			// 1 and key 123 give request_type=msisdn in the URL and msisdn=123 in the body.
			getParams.put("request_type", requestType);
			postParams.put(requestType, value);
			
			result = new HttpTalker().post(true, null, getParams, postParams, clientId,
					clientSecret);

		} else {
			
			// Built exactly like the branch above except that the field is named imsi.
			requestType = "imsi";
			value = key;
			
			getParams.put("request_type", requestType);
			postParams.put(requestType, value);
			
			result = new HttpTalker().post(true, null, getParams, postParams, clientId,
					clientSecret);
		}

		
		return result;
	}

	public String login(int ntw, String key, String clientId,
			String clientSecret) {
		
		HashMap<String, String> getParams = new HashMap<String, String>();
		HashMap<String, String> postParams = new HashMap<String, String>();

		String result = null;

		// Assembled like register; only the r value differs.
		getParams.put("r", "api/login");

		String requestType, value;

		// 85400 selects IMSI-based identification
		if (ntw != 85400) {
			
			requestType = "msisdn";
			value = key;
			
			getParams.put("request_type", requestType);
			postParams.put(requestType, value);
			
			result = new HttpTalker().post(true, null, getParams, postParams, clientId,
					clientSecret);
		} else {
			
			requestType = "imsi";
			value = key;
			
			getParams.put("request_type", requestType);
			postParams.put(requestType, value);
			
			result = new HttpTalker().post(true, null, getParams, postParams, clientId,
					clientSecret);
		}
		return result;
	}

	public String verifyCode(String code,
			String clientId, String clientSecret, String key, String value) {
		
		HashMap<String, String> getParams = new HashMap<String, String>();
		HashMap<String, String> postParams = new HashMap<String, String>();

		String result = null;

		getParams.put("r", "api/verifyCode");
		postParams.put("code", code);

		// The caller names this extra body field; if key is "code", it replaces the code put just
		// above, since a HashMap keeps one value per key.
		postParams.put(key, value);
		
		result = new HttpTalker().post(true, null, getParams, postParams, clientId,
				clientSecret);
		
		return result;
	}

	public String fetchIndex(String token, String clientId,
			String clientSecret) {
		
		HashMap<String, String> getParams = new HashMap<String, String>();

		String result = null;

		getParams.put("r", "api/index");
		getParams.put("token", token);

		// With no body map, buildQuery yields an empty string, so an empty POST body is sent and
		// the token travels only in the query.
		result = new HttpTalker().post(true, null, getParams, null, clientId,
				clientSecret);

		return result;
	}
	
	/*** Mobile api ***/
	
	public String checkStatus(String clientId, String clientSecret,
			String accessToken, String bn) {

		HashMap<String, String> params = new HashMap<String, String>();

		// Everything goes in the GET query string, and buildQuery drops any null or empty value,
		// so a null bn just omits that parameter.
		params.put("client_id", clientId);
		params.put("client_secret", clientSecret);
		params.put("access_token", accessToken);
		params.put("bn", bn);

		HttpTalker httpTalker = new HttpTalker();
		return httpTalker.get(false, "checkstatus", params);
	}

	public String createSubscription(String clientId, String clientSecret,
			String accessToken, String bn, String orderingChannel, int confirmType) {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("client_id", clientId);
		params.put("client_secret", clientSecret);
		params.put("access_token", accessToken);
		params.put("bn", bn);
		if(orderingChannel != null) params.put("ordering_channel", orderingChannel);
		
		// 9501 maps to FORM and 9502 to SMS; any other value leaves confirm_type out of the
		// request.
		switch(confirmType) {
		
		case 9501:
			params.put("confirm_type", "FORM");
			break;
			
		case 9502:
			params.put("confirm_type", "SMS");
			break;
		}
			

		HttpTalker httpTalker = new HttpTalker();
		// The action name is appended directly to the subscriptions base URL, ahead of the query
		// string.
		return httpTalker.get(false, "create", params);
	}

	public String removeSubscription(String clientId, String clientSecret,
			String accessToken, String bn) {

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("client_id", clientId);
		params.put("client_secret", clientSecret);
		params.put("access_token", accessToken);
		params.put("bn", bn);

		HttpTalker httpTalker = new HttpTalker();
		return httpTalker.get(false, "remove", params);
	}

}
