/*
 * Adapts the VK SDK to SocialBase. init stores activity, app id, scope, listeners and handler in
 * static fields. getFriends posts its result to the shared handler via MessageHelper and returns
 * at once, while sendMessage blocks on a latch until its request answers. All state but sendOk is
 * static, so a second instance overwrites the first's settings.
 */
package com.melnerel.social;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.vk.sdk.api.b;
import com.vk.sdk.api.e;
import com.vk.sdk.api.f;
import com.vk.sdk.c;
import com.melnerel.social.debug.DebugLogger;
import com.melnerel.social.share.ShareParams;
import com.melnerel.parse.MessageHelper;
import com.melnerel.parse.ResponseParser;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class VkSocial extends SocialBase {

    /**
     * Null until sdkCallback receives a non-null new token, whose c_3 it stores here.
     */
    static String accessToken;

    private static String appId;
    private static String scope;
    private static String[] permissions = {"friends", "wall", "messages"};
    private static Activity activity;
    /**
     * Per-instance result slot, written by request overrides and read after the latch opens.
     */
    private boolean sendOk = true;

    /**
     * If the new token is null, posts message 99002 with social 33001 to the shared handler.
     * Otherwise it stores the token and calls onResult(33001) on each listener, if any were set.
     */
    private static c sdkCallback = new c() {

        @Override
        public void a(com.vk.sdk.b_2 oldToken, com.vk.sdk.b_2 newToken) {
            if (newToken == null) {
                final Bundle data = new Bundle();
                data.putInt("social", 33001);
                MessageHelper.getInstance().sendMessage(handler, 99002, data);

            } else {
                DebugLogger.info("Vk", "onReceiveNewToken");
                newToken.a(activity, scope);
                accessToken = newToken.c_3;
                if (listeners != null) {
                    for (SocialCallback callback : listeners) {
                        callback.onResult(33001);
                    }
                }
            }
        }
    };


    public VkSocial(Activity activity, ArrayList<SocialCallback> list, String appId, String scope, Handler handler) {
        init(activity, list, appId, scope, handler);
    }


    public void loginAborted() {
        DebugLogger.info("Vk", "login aborted");
    }

    public void logout() {
        com.vk.sdk.f.c();
    }

    public void getFriends() {
        DebugLogger.log("Vk", "getFriends handler=" + handler);

        final e request = new e("friends.get", com.vk.sdk.api.c.a(
                "fields", "sex,bdate,photo_200"
        ));
        // Only the override taking f reports back, posting 99000 with "friends" and social 33001
        // to handler as it stands when the response arrives. The other overrides only log, so the
        // handler hears nothing then.
        request.a(new e.a_2() {

            @Override
            public void a(f response) {
                DebugLogger.log("Vk", "vk onComplete " + response.b.toString());
                ArrayList<ShareParams> friendsOk = new ResponseParser().parseUsers(response.b.toString());
                final Bundle data = new Bundle();
                data.putSerializable("friends", friendsOk);
                data.putInt("social", 33001);

                DebugLogger.log("Vk", "toHandler=" + handler + ", friendsOk=" + friendsOk);
                MessageHelper.getInstance().sendMessage(handler, 99000, data);
            }

            @Override
            public void a(b error) {
                DebugLogger.log("Vk", "getFriends onError=" + error);
            }

            @Override
            public void a(e request, int attemptNumber, int totalAttempts) {
                DebugLogger.log("Vk", "getFriends attemptFailed attemptNumber=" + attemptNumber + ", attemptNumber=" + attemptNumber);
            }
        });
    }

    /**
     * params must be non-null because its uid is read first. The request may answer on another
     * thread, so this waits for its answer; callers run it off the UI thread.
     */
    public boolean sendMessage(final String message, final ShareParams params) {
        final e request = new e("messages.send", com.vk.sdk.api.c.a(
                "user_id", params.getUid(),
                "message", message
        ));
        final CountDownLatch answered = new CountDownLatch(1);
        request.a(new e.a_2() {
            @Override
            public void a(f response) {
                DebugLogger.log("Vk", "send onComplete " + response.b.toString());
                sendOk = true;
                answered.countDown();
            }

            @Override
            public void a(b error) {
                DebugLogger.log("Vk", "error " + error.e + ", " + error.d);
                sendOk = false;
                answered.countDown();
            }

            // Marks failure without releasing the latch, so the wait goes on until an override
            // that counts down sets the final result.
            @Override
            public void a(e request, int attemptNumber, int totalAttempts) {
                DebugLogger.log("Vk", "attemptFailed ");
                sendOk = false;
            }
        });
        try {
            // Waits with no timeout; an interrupt ends the wait and yields false.
            answered.await();
        } catch (InterruptedException ex) {
            sendOk = false;
        }
        return sendOk;
    }

    /**
     * Writes through this into static fields, so the values are shared by every VkSocial and, for
     * listeners and handler, by every SocialBase subclass.
     */
    public void init(Activity activity, ArrayList<SocialCallback> list, String id, String scope, Handler handler) {
        DebugLogger.info("Vk", "init appIdVk=" + id);
        this.activity = activity;
        this.appId = id;
        this.scope = scope;
        this.listeners = list;
        this.handler = handler;
    }

    /**
     * A null handler keeps the current one, so callers passing null keep the earlier routing.
     */
    public void setHandler(Handler handler) {
        if (handler != null) {
            this.handler = handler;
        }
    }
}
