/*
 * Turns the action's url, with template variables filled in, into an Intent and starts it as a
 * browsable activity. The work is handed to ExecutorUtil and then posted to the main looper, so
 * startActivity always runs on the main thread. A missing url does nothing.
 */
package com.nortafen.m2m.internal.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.M2mConstants;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.ExecutorUtil;

import java.net.URISyntaxException;

import org.json.JSONObject;

/**
 * Opens the link built from the action's url template. It runs only on the main thread.
 */
public class PublisherLinkActionHandler extends ActionHandler {

    public static String TAG = "inmarket." + PublisherLinkActionHandler.class.getCanonicalName();

    public PublisherLinkActionHandler(JSONObject actionData) {
        super(actionData);
    }

    @Override
    public void execute(final ActionHandlerContext actionContext) {
        // optString with a null default keeps a missing url null, so no task is queued.
        final String url = actionContext.replaceTemplateVars(actionData.optString("url", null));
        if (url != null) {
            ExecutorUtil.execute(new Runnable() {
                @Override
                public void run() {
                    final Context context = actionContext.getContext();
                    final Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Intent intent = null;
                                try {
                                    // Flags 0 accepts both intent: URIs and plain URIs. A syntax
                                    // error leaves intent null, and the code falls back to a plain
                                    // ACTION_VIEW of the parsed Uri.
                                    intent = Intent.parseUri(url, 0);
                                } catch (URISyntaxException e) {
                                    Log.warn(getTag(), "Unable to parse url " + url, e);
                                }

                                if(intent == null) {
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                }

                                // Links may only be opened the way a browser would open them.
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // Clearing both the component and the selector makes Android
                                // resolve the target from action, data and category, not from a
                                // class named in the url.
                                intent.setComponent(null);
                                intent.setSelector(null);
                                // Strips every URI grant flag the parsed url may carry, so
                                // starting the activity grants no read, write, persistable or
                                // prefix URI permission through this intent.
                                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

                                if (M2mConstants.verboseLogging) {
                                    // NEW_TASK lets a non-Activity context start the activity.
                                    // With verbose logging, CLEAR_TASK also clears the target's
                                    // existing task.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                } else {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // This activity can't be found, just skip it.
                                Log.warn(getTag(), "PublisherLinkActionHandler::handle() - Unable to find activity for publisher link " + url, e);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Static, so the nested runnables can log under this class's TAG.
     */
    public static String getTag() {
        return TAG;
    }
}
