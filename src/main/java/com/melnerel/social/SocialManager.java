/*
 * Routes calls by an int social type to one of four providers held in static fields. 33001 goes to
 * VkSocial, 33002 to the OdnoklassnikiProvider in facebookSocial, 33003 to the FacebookProvider in
 * okSocial and 33004 to the ContactsProvider in otherSocial. dispatchAction must run first for a
 * type, because it creates that provider on a background thread; the other methods then act on
 * whatever instance exists. Since the fields are static, every SocialManager shares the same
 * providers.
 */
package com.melnerel.social;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.melnerel.social.debug.DebugLogger;
import com.melnerel.social.share.ShareParams;

import java.util.ArrayList;

public class SocialManager {

    /**
     * Static, so once a provider exists, later dispatches reuse it, and the callback and data they
     * pass are ignored.
     */
    private static OdnoklassnikiProvider facebookSocial;
    private static FacebookProvider okSocial;
    private static VkSocial vkSocial;
    private static ContactsProvider otherSocial;

    private Activity activity;

    public SocialManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once and does its work on a new thread, serialized on SocialManager.class so two
     * dispatches cannot both create one provider. id, scope, data and callback matter only on
     * first creation; afterwards only handler is applied, and VkSocial.setHandler ignores null.
     */
    public void dispatchAction(final int social, final String id, final String scope, final SocialCallback callback, final Bundle data, final Handler handler) {

        new Thread(new Runnable() {
            @Override
            public void run() {
              synchronized (SocialManager.class) {

                if (social == 33003) {
                    if (okSocial == null) {
                        ArrayList<SocialCallback> callbacks = new ArrayList<SocialCallback>();
                        callbacks.add(callback);
                        okSocial = new FacebookProvider(activity, callbacks, data, handler);

                    }
                    okSocial.setHandler(handler);
                    okSocial.initSession();

                } else if (social == 33002) {
                    if (facebookSocial == null) {
                        ArrayList<SocialCallback> callbacks = new ArrayList<SocialCallback>();
                        callbacks.add(callback);
                        facebookSocial = new OdnoklassnikiProvider(activity, callbacks, id, scope, handler);
                    }
                    facebookSocial.setHandler(handler);
                    facebookSocial.login();

                } else if (social == 33001) {
                    if (vkSocial == null) {
                        ArrayList<SocialCallback> callbacks = new ArrayList<SocialCallback>();
                        callbacks.add(callback);
                        vkSocial = new VkSocial(activity, callbacks, id, scope, handler);
                    }
                    vkSocial.setHandler(handler);
                    vkSocial.loginAborted();

                } else if (social == 33004) {
                    if (otherSocial == null) {
                        ArrayList<SocialCallback> callbacks = new ArrayList<SocialCallback>();
                        callbacks.add(callback);
                        otherSocial = new ContactsProvider(activity, callbacks, data, handler);
                    }
                    otherSocial.setHandler(handler);
                    otherSocial.login();
                }
              }
            }
        }).start();
    }

    /**
     * Type 33004 and unknown types do nothing, and the result is false in every case.
     */
    public boolean logout(int social) {
        if (social == 33001) {
            if (vkSocial != null) {
                vkSocial.logout();
            }

        } else if (social == 33002) {
            if (facebookSocial != null) {
                facebookSocial.logout();
            }

        } else if (social == 33003) {
            if (okSocial != null) {
                okSocial.reopenSession();
            }
        }
        return false;
    }

    /**
     * Returns null for every type. The VK list arrives later through the handler as message 99000,
     * under key "friends".
     */
    public ArrayList<ShareParams> getFriends(int social) {
        if (social == 33001) {
            if (vkSocial != null) {
                vkSocial.getFriends();
            }

        } else if (social == 33002) {
            if (facebookSocial != null) {
                facebookSocial.loadFriends();
            }

        } else if (social == 33003) {
            if (okSocial != null) {
                okSocial.fetchFriends();
            }

        } else if (social == 33004) {
            if (otherSocial != null) {
                otherSocial.loadContacts();
            }
        }
        return null;
    }

    /**
     * Blocks until the provider answers (VkSocial waits on a latch), so run it off the UI thread.
     * dispatchAction must already have created the provider, since the field is dereferenced
     * unchecked. Unknown types log and return false.
     */
    public boolean sendMessage(int social, String message, ShareParams recipient) {
        boolean ok;
        if (social == 33001) {
            ok = vkSocial.sendMessage(message, recipient);

        } else if (social == 33002) {
            ok = facebookSocial.sendMessage(message, recipient);

        } else if (social == 33003) {
            ok = okSocial.sendMessage(message, recipient);

        } else if (social == 33004) {
            ok = otherSocial.sendMessage(message, recipient);

        } else {
            DebugLogger.log("Socials", "unknown social type");
            ok = false;
        }

        return ok;
    }

    /**
     * Affects only facebookSocial (type 33002), and does nothing before that provider is created.
     */
    public void abortLogin() {
        if (facebookSocial != null) {
            facebookSocial.clearTokens();
        }
    }
}
