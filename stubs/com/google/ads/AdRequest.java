// Stand-in for the Google legacy ads SDK (com.google.ads), which no registry serves: only the
// members this app calls.
package com.google.ads;

/** A request for an ad; it carries no targeting here. */
public class AdRequest {
    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }
}
