/*
 * Reads birthday events from the device address book into ShareParams records, and sends greetings
 * by SMS or email through installed apps. loadContacts starts a thread that runs readContacts.
 * readContacts queries the birthday rows, fills each record with the contact's emails and mobile
 * numbers through loadEmails and loadPhones, and posts the list to handler3 as message 99000.
 * sendMessage inspects the recipient held in the record's message field and routes to sendEmail or
 * sendSms, each of which reports whether an activity was found. The listeners list is a static
 * field inherited from SocialBase, so the constructor replaces it for every provider.
 */
package com.melnerel.social;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import com.melnerel.date.DateParser2;
import com.melnerel.social.debug.DebugLogger;
import com.melnerel.parse.MessageHelper;
import com.melnerel.social.share.ShareParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;

public class ContactsProvider extends SocialBase {

	/**
	 * Columns read from the Data table by readContacts. The event's DATA1 column holds the
	 * birthday text.
	 */
	private static final String[] contactProjection =  {

	ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,

			ContactsContract.CommonDataKinds.Event.CONTACT_ID,
			ContactsContract.CommonDataKinds.Event.DATA1
	};

	private static final String[] emailProjection = { ContactsContract.CommonDataKinds.Event.DATA1,
	ContactsContract.CommonDataKinds.Event.DATA1,
	};

	private static final String[] phoneProjection = { ContactsContract.CommonDataKinds.Event.DATA1,
	ContactsContract.CommonDataKinds.Phone.TYPE,
	};

	/**
	 * Rebuilt on each readContacts run once the query succeeds, and null until the first run gets
	 * that far.
	 */
	private ArrayList<ShareParams> contacts;
	/**
	 * Target of the friends-list message. It is separate from SocialBase's handler and is replaced
	 * only by a non-null setHandler argument.
	 */
	private Handler handler3;
	private String placeholder = "-";
	private Activity activity;

	public ContactsProvider(Activity activity, ArrayList<SocialCallback> uplinks, Bundle savedInstanceState, Handler handler) {
		super();
		this.activity = activity;
		this.handler3 = handler;
		listeners = uplinks;
	}

	/**
	 * Performs no authentication. It only clears the static DebugLogger flag, which affects all
	 * its users, and reports 33004 to each listener synchronously.
	 */
	public void login() {
		DebugLogger.enabled = false;
		if (listeners != null) {
			for (SocialCallback uplink : listeners) {
				uplink.onResult(33004);
			}
		}

	}

	public void loadContacts() {
		DebugLogger.debug("Gl", "get getFriends");
		// The content-provider queries run off the calling thread. The result comes back only as a
		// handler message, never as a return value.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				readContacts();
			}
		});
		thread.start();
	}

	@Override
	public boolean sendMessage(String message, ShareParams shareParams) {
		// A non-empty recipient containing '@' is treated as an email address, and anything else
		// as a phone number. A null ShareParams or an empty recipient sends nothing and still
		// returns true.
		if (shareParams != null) {
			if (!(shareParams.getMessage() == null || shareParams.getMessage().length() == 0)) {
				if (shareParams.getMessage().contains("@")) {
					return sendEmail(message, shareParams);
				} else {
					return sendSms(message, shareParams);
				}
			}
		}
		return true;
	}

	/**
	 * Adds every email address of the contact whose id equals the record's uid. A missing column
	 * yields an empty string per row, and a null cursor adds nothing.
	 */
	private void loadEmails(ShareParams shareParams) {
		String[] selectionArgs = { shareParams.getUid() };
		Cursor eCur = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, emailProjection, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", selectionArgs, null);
		if (eCur != null) {
			try {
				int emailIndex = eCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA1);
				while (eCur.moveToNext()) {
					String email = (emailIndex > -1) ? eCur.getString(emailIndex) : "";
					shareParams.addIncludedUser(email);
				}
			} finally { // need to close query result
				eCur.close();
			}
		}
	}

	/**
	 * Keeps only mobile numbers. It uses the country-aware formatter from API 21 on and the
	 * single-argument one before that, and skips all other phone types.
	 */
	private void loadPhones(ShareParams shareParams) {
		String[] selectionArgs = { shareParams.getUid() };
		String number;
		String formatNumber;
		Cursor phoneCur = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", selectionArgs, null);
		while (phoneCur.moveToNext()) {
			number = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			int phoneType = phoneCur.getInt(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

			switch (phoneType) {
			case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
				formatNumber = android.os.Build.VERSION.SDK_INT >= 21 ? formatPhoneNumber(number) : formatPhoneNumberSimple(number);
				shareParams.addExcludedUser(formatNumber);
				break;
			default:
				break;
			}
		}
		phoneCur.close();
	}

	/**
	 * Formats with the country of the current mobile network as the default. Null and empty input
	 * come back unchanged, and a null result or an exception from PhoneNumberUtils leaves the
	 * original number.
	 */
	@TargetApi(21)
	public String formatPhoneNumber(String phoneNumber) {
		if (phoneNumber == null) {
			return null;
		}
		if (phoneNumber.length() == 0) {
			return phoneNumber;
		}
		String countryCode = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
		try {
			String numberE164 = PhoneNumberUtils.formatNumber(phoneNumber, countryCode);
			if (numberE164 != null) {
				phoneNumber = numberE164;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneNumber;
	}

	/**
	 * Variant for releases before API 21, with no country hint. It handles null, empty and failing
	 * input the same way as formatPhoneNumber.
	 */
	public String formatPhoneNumberSimple(String phoneNumber) {
		if (phoneNumber == null) {
			return null;
		}
		if (phoneNumber.length() == 0) {
			return phoneNumber;
		}
		try {
			String numberE164 = PhoneNumberUtils.formatNumber(phoneNumber);
			if (numberE164 != null) {
				phoneNumber = numberE164;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneNumber;
	}

	// >>>> contact dates, emails < ==========================================
	private synchronized void readContacts() {

		// The method is synchronized on this provider, so overlapping loadContacts threads run one
		// after another, and each replaces contacts before posting it.
		DebugLogger.debug("Gl", "get contacts");
		String header = "[dev = " + android.provider.Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID) + " OS = " + android.os.Build.VERSION.SDK_INT + "] ";
		String selection;
		String[] selectionArgs = { ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE };
		Cursor cursor = null;
		// Restricts the Data table to Event rows of the birthday type. The mime type is written
		// into the selection text itself.
		selection = ContactsContract.Data.MIMETYPE + "= '" + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE + "' AND " + ContactsContract.CommonDataKinds.Event.TYPE + "=" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;

		try {
			cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, contactProjection, selection, null, null);

			int dateIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DATA1);
			int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DISPLAY_NAME);
			int idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.CONTACT_ID);
			int photoIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.PHOTO_THUMBNAIL_URI);

			int count = 0;
			contacts = new ArrayList<ShareParams>();
			while (cursor.moveToNext()) {
				count++;
				// Rows are turned into records only when the contact id column exists.
				if (idIndex > -1) {
					ShareParams share = null;
					try {
						share = new ShareParams();
						share.setSocialType(33004);
					} catch (Exception e) {
						// a contact that could not be created is skipped below
					}
					if (share == null) {
						continue;
					}
					String id = "", name = "", birthDayText = "", photo = "";
					try {
						id = cursor.getString(idIndex);
					} catch (Exception e) {
					}
					name = (nameIndex > -1) ? cursor.getString(nameIndex) : "";
					birthDayText = (dateIndex > -1) ? cursor.getString(dateIndex) : "";
					photo = (photoIndex > -1) ? cursor.getString(photoIndex) : "";
					share.setUid(id);
					share.setLastName(name);
					share.setPhotoUri(photo);

					// Emails and phones are queried before the date is parsed. A contact whose
					// birthday yields no date still gets those queries but is left out of the
					// list.
					loadEmails(share);
					loadPhones(share);
					Calendar date;
					try {
						// DateParser2 is tried again when it returns null or leaves the month at
						// -1.
						date = DateParser2.parseDate(birthDayText);
						if (date == null || date.get(Calendar.MONTH) == -1) {
							date = DateParser2.parseDate(birthDayText);
						}
						if (date != null) {
							// Calendar months are zero-based, hence the +1: a Calendar set to 15
							// March 1990 gives major 15, minor 3 and patch 1990. An unset year, or
							// one of 5 or less, is stored as -1.
							share.setVersionMajor(date.get(Calendar.DATE));
							share.setVersionMinor(date.get(Calendar.MONTH) + 1);
							share.setVersionPatch(date.isSet(Calendar.YEAR) && date.get(Calendar.YEAR)>5 ? date.get(Calendar.YEAR) : -1);
							contacts.add(share);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					if (nameIndex > -1) {
						String name = cursor.getString(nameIndex);
					}
					if (dateIndex > -1) {
						String birthday = cursor.getString(dateIndex);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The message is posted even when the query failed. In that case contacts holds the
		// previous run's list, or null.
		Bundle bundle = new Bundle();
		bundle.putSerializable("friends", contacts);
		bundle.putInt("social", 33004);
		DebugLogger.debug("Gl", "toHandler=" + handler3 + ", friendsGl=" + contacts);
		// Sending 99000 with the list under "friends" and the code under "social" matches the
		// message shape the other two providers send.
		MessageHelper.getInstance().sendMessage(handler3, 99000, bundle);
	}

	/**
	 * Opens an SMS compose screen addressed to the number in the recipient field, with the
	 * greeting prefilled. Returns false only when no activity accepts the intent.
	 */
	private boolean sendSms(String message, ShareParams shareParams) {

		boolean clientAppFound = true;
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
		sendIntent.setType("vnd.android-dir/mms-sms");
		sendIntent.putExtra("sms_body", message);
		sendIntent.setData(Uri.parse("sms:" + shareParams.getMessage()));
		sendIntent.putExtra("exit_on_sent", true);
		try {
			activity.startActivity(sendIntent);
		} catch (android.content.ActivityNotFoundException ex) {

			if (ex.getMessage() != null) {
				String msg = ex.getMessage();
			}
			if (ex.getStackTrace() != null) {
				String msg = ex.getStackTrace().toString();
			}
			ex.printStackTrace();
			clientAppFound = false;
		}
		return clientAppFound;
	}

	/**
	 * Builds a plain-text send intent addressed to the recipient field, with the subject and
	 * chooser title taken from string resources. Returns false only when no activity can be
	 * started.
	 */
	private boolean sendEmail(String message, ShareParams shareParams) {

		boolean clientAppFound = true;
		try {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { shareParams.getMessage() });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(ResourceIds.Strings.happy_birthday));
			emailIntent.putExtra(Intent.EXTRA_TEXT, message);
			activity.startActivity(createChooser(emailIntent, activity.getResources().getString(ResourceIds.Strings.send_email)));
		} catch (ActivityNotFoundException ex) {
			clientAppFound = false;
			ex.printStackTrace();
		}
		return clientAppFound;
	}

	// Offers the target intent only to apps that handle mailto links.
	public Intent createChooser(Intent target, CharSequence title) {
		// Each app that handles a mailto SENDTO intent gets its own copy of target, pinned to its
		// package. With three such apps, the first copy becomes the chooser's main intent and the
		// other two go into EXTRA_INITIAL_INTENTS. With none, the plain target is offered.
		Stack<Intent> intents = new Stack<Intent>();
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com", null));
		List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(emailIntent, 0);

		for (ResolveInfo aInfo : activities) {
			Intent targetedShare = new Intent(target);
			targetedShare.setPackage(aInfo.activityInfo.packageName);
			intents.add(targetedShare);
		}
		Intent chooserIntent = null;
		if (!intents.isEmpty()) {
			chooserIntent = Intent.createChooser(intents.remove(0), title);
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
		} else {
			chooserIntent = Intent.createChooser(target, title);
		}
		return chooserIntent;
	}

	@Override
	public void setHandler(Handler newhandler) {
		// A null handler is ignored, keeping the current target.
		if (newhandler != null) {
			handler3 = newhandler;
		}
	}

}
