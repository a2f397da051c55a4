// Stand-in for the Millennial Media SDK (com.millennialmedia.android), which no registry serves:
// only the members this app calls.
package com.millennialmedia.android;

public class BasicMMAdListener {
    public void MMAdCachingCompleted(MMAdView adview, boolean success) {
    }
}
