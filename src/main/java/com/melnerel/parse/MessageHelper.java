/*
 * Posts Message objects to an Android Handler through one lazily created shared instance.
 * sendMessage does nothing for a null handler and logs, rather than throws, any failure.
 */
package com.melnerel.parse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MessageHelper {
    private static MessageHelper instance;

    private MessageHelper () {

    }

    public static MessageHelper getInstance () {
        if (instance == null) {
            instance = new MessageHelper ();
        }

        return instance;
    }

    public void sendMessage (Handler handler, int messageWhat, Bundle params) {
        if (handler != null)
        try {
            // obtain reuses a pooled Message, and sendToTarget queues it on the handler set just
            // before.
            Message msg = Message.obtain ();
            msg.what = messageWhat;
            if (params != null)
                msg.setData (params);
            msg.setTarget (handler);
            msg.sendToTarget ();
        } catch (Exception e) {
            Log.e ("OperHelper", "error", e);
        }
    }
}
