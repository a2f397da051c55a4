// Stand-in for the Google legacy ads SDK (com.google.ads), which no registry serves: only the
// members this app calls.
package com.google.ads;

/** An ad that an AdListener is told about. */
public interface Ad {
}
