/*
 * Opens the system chooser with a plain-text share and learns which app was picked through a
 * one-shot broadcast back to itself. share registers the receiver before starting the chooser,
 * whose IntentSender later sends that broadcast with the chosen component attached.
 */
package com.solnevik.relax.share;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solnevik.relax.R;

/**
 * Shares the app through the system share sheet.
 */
public class ShareHelper {

    /**
     * Opens the share sheet with the app's share text. The tracker hears the package of the app
     * that the user picks.
     */
    public static void share(Activity activity, final ShareEventTrackerExpand tracker) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
        // The action is scoped by the app's package, and the broadcast is pinned to that package
        // with setPackage, so it is delivered only inside this app.
        String action = activity.getPackageName() + ".SHARED";
        activity.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first makes each receiver one-shot; a null component means nothing
                // is reported.
                context.unregisterReceiver(this);
                ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
                if (chosen != null) {
                    tracker.onShare(chosen.getPackageName());
                }
            }
        }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        // FLAG_MUTABLE lets the system add EXTRA_CHOSEN_COMPONENT to the intent; with request code
        // 0 and FLAG_UPDATE_CURRENT, every share reuses one PendingIntent.
        PendingIntent onChosen = PendingIntent.getBroadcast(activity, 0,
                new Intent(action).setPackage(activity.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        activity.startActivity(Intent.createChooser(send, null, onChosen.getIntentSender()));
    }
}
