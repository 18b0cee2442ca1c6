/*
 * Forwards the share channel, the package name ShareHelper passes in, to Analytics as a
 * "Share.CHANNEL" event.
 */
package com.solnevik.relax.share;

import com.solnevik.relax.utils.Analytics;

/**
 * Hears the channel that the user shared to.
 */
public class ShareEventTrackerExpand {

    public void onShare(String channel) {
        Analytics.logEvent("Share.CHANNEL", channel);
    }
}
