package com.melnerel.social;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Both fields are static, so every subclass shares one listener list and one Handler. Whichever
 * provider assigns them last wins for all providers.
 */
abstract class SocialBase {

    static ArrayList<SocialCallback> listeners;
    static Handler handler;

}
