// Stand-in for the Millennial Media SDK (com.millennialmedia.android), which no registry serves:
// only the members this app calls. A plain stand-in: fetch() answers later on the main looper with
// caching completed, success; display() shows nothing but logs it.
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
    private static final String TAG = "MMAdView";
    private final String apid;
    private BasicMMAdListener listener;
    private boolean cached;

    public MMAdView(Context context, String apid, String adType, boolean testMode,
            Hashtable<String, String> metaData) {
        super(context);
        this.apid = apid;
    }

    public void setListener(BasicMMAdListener listener) {
        this.listener = listener;
    }

    public void fetch() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cached = true;
                if (listener != null) {
                    listener.MMAdCachingCompleted(MMAdView.this, true);
                }
            }
        });
    }

    public boolean display() {
        if (!cached) {
            return false;
        }
        Log.i(TAG, "display " + apid);
        cached = false;
        return true;
    }
}
