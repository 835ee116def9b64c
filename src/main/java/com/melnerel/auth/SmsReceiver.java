/*
 * Listens for incoming SMS broadcasts and joins the bodies of every PDU in one delivery. When the
 * first PDU's sender exactly matches an entry of allowedSenders, it extracts the first numeric
 * word and passes it under "code" with 9006 to NetworkChecker.sendMessage for the handler it was
 * built with. AuthActivity.dispatchMessage routes 9006 to submitSmsCode.
 */
package com.melnerel.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

import com.melnerel.auth.log.AppLog;
import com.melnerel.auth2.NetworkChecker;

public class SmsReceiver extends BroadcastReceiver {
	
	/**
	 * Compared with equals, so case and exact spelling must match.
	 */
	private static final String[] allowedSenders = {"5055", "Beeline", "Билайн"};
	private Handler handler;
	
	public SmsReceiver(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.info("SmsReceiver", "onReceive intent="+ (intent==null ? "<NULL>" : intent.toString()));
		if(intent!=null){
			AppLog.info("SmsReceiver", "onReceive intent.getAction()=" + intent.getAction());
			if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
				AppLog.info("SmsReceiver",  "SMS_RECEIVED");
				Bundle bundle = intent.getExtras();
				if(bundle==null)return;
				
				Object[] smss = (Object[]) bundle.get("pdus");
				if(smss!=null){
					AppLog.info("SmsReceiver",  "SMS_RECEIVED smss.length="+ smss.length );
					if(smss.length>=1){
						StringBuilder text = new StringBuilder();
						String sender = null;
						for(Object obj : smss){
							SmsMessage sms = SmsMessage.createFromPdu((byte[]) obj);
							
							// Only the first PDU's address is kept, and only that address is
							// checked.
							sender = sender==null ? sms.getOriginatingAddress() : sender;
							
							String smsText = sms.getMessageBody();
							AppLog.info("SmsReceiver",  "SMS_RECEIVED text length = "+ (smsText == null ? 0 : smsText.length()));
							
							if(smsText!=null) 
								text.append(smsText);
						}
						
						AppLog.info("SmsReceiver",  "SMS_RECEIVED sender = "+ sender);
							
						if(isAllowedSender(sender)){
							Bundle bun = new Bundle();
							// The code can be null when no word parses, and the message is still
							// sent.
							bun.putString("code", extractCode(text.toString()));
							new NetworkChecker().sendMessage(handler, 9006, bun);
						}
					}
				}
			}
		}
	}

	
	private boolean isAllowedSender(String sender) {
		boolean allowed = false;
		if(sender!=null){
			for(String allowedSender : allowedSenders){
				if(sender.equals(allowedSender))
					return true;
			}
		}
		return allowed;
	}
	
	// Returns the first word of the text that parses as an integer, or null
	private String extractCode(String text) {
		AppLog.info("SmsReceiver", "get code from sms");
		
		String code = null;
		String word = "";
		// For example, "Your code 1234 ok" drops "Your", then "code", then returns "1234". Empty
		// text returns null without looping.
		while(text.length()>0 ){
			if(text.contains(" ")){
				word = text.substring(0, text.indexOf(" "));
			} else {
				word = text.substring(0, text.length());
			}
			AppLog.debug("SmsReceiver", "word length is " + word.length());
			if(word.length() <= 0) {
				// skip a leading space
				text = text.substring(1);
				continue;
			}
			
			try {
				// parseInt accepts a sign and needs int range, so "-5" counts as a code but
				// "12345678901" does not.
				Integer.parseInt(word);
				AppLog.info("SmsReceiver", "code found");	
			} catch(NumberFormatException e){
				if(!text.contains(" ")) {
					// the last word is not a number
					break;
				}
				// Removes every occurrence of the word followed by a space, then re-examines the
				// shortened text.
				text = text.replace(word + " ", "");
				AppLog.debug("SmsReceiver", " text length is " + text.length());
				text = text.substring(0, text.length());
				AppLog.info("SmsReceiver", "new text length is " + text.length());				
				continue;
			}
			
			code = word;
			break;
		}
		
		return code;
	}
	
}
