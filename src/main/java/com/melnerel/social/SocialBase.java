/*
 * Abstract base whose static listeners and handler are shared by every subclass, declaring
 * abstract sendMessage and setHandler.
 */
package com.melnerel.social;

import android.os.Handler;

import com.melnerel.social.share.ShareParams;

import java.util.ArrayList;

abstract class SocialBase {

    static ArrayList<SocialCallback> listeners;
    static Handler handler;

    public abstract boolean sendMessage(String message, ShareParams shareParams);

    public abstract void setHandler(Handler handler);

}
