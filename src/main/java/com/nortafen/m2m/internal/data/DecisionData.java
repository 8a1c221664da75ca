/*
 * Keeps the most recent decision state (deferred handlers, the interstitial handler, replacement
 * fields, the complete-action payload and the last local-push handler) in memory and mirrors each
 * piece to the SharedPreferences file "m2m-decision-data". The first getInstance call builds the
 * one shared object and fills it from that file. Each setter then swaps the field and writes it
 * back with a synchronous commit. Getters hand out the live JSON objects, so changes made to them
 * reach storage only when the matching setter runs again.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used for persisting last decision data
 *
 */
public class DecisionData {
    public static final String TAG = "inmarket." + DecisionData.class.getSimpleName();

    /**
     * Process-wide singleton, filled by getInstance; it stays null until the first call.
     */
    public static DecisionData instance = null;

    /**
     * Supplies the application Context that every setter uses to reopen the preferences file.
     */
    public State state;
    public JSONArray deferredActionHandlers = new JSONArray();
    public JSONObject interstitialActionHandler = new JSONObject();
    public JSONObject actionHandlerReplacementFields = new JSONObject();
    public String completeActionPayload = null;
    public JSONObject lastLocalPushHandler = new JSONObject();

    public static final String SHARED_PREFS_NAME = "m2m-decision-data";

    public DecisionData(final State state) {
        this.state = state;
    }

    /**
     * Only the first call uses the state argument and reads storage; later calls return the same
     * object and ignore their argument. If one stored string fails to parse, the JSONException
     * stops the loading at that point. Fields loaded earlier keep their stored values and later
     * fields keep their empty defaults, and the partly filled instance is still kept and returned.
     */
    public synchronized static DecisionData getInstance(final State state) {
        if (null == instance) {

            instance = new DecisionData(state);

            try {
                final SharedPreferences prefs = state.getAppContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
                // The "[]" and "{}" fallbacks make a missing key parse into an empty container
                // instead of failing.
                instance.deferredActionHandlers = new JSONArray(prefs.getString("deferred_action_handlers", "[]"));
                instance.interstitialActionHandler = new JSONObject(prefs.getString("interstitial_action_handler", "{}"));
                instance.actionHandlerReplacementFields = new JSONObject(prefs.getString("action_handler_replacement_fields", "{}"));
                // Unlike the JSON fields, the payload has no empty default and stays null when the
                // key is absent.
                instance.completeActionPayload = prefs.getString("complete_action_payload", null);
                instance.lastLocalPushHandler = new JSONObject(prefs.getString("last_local_push_handler", "{}"));
                Log.e(TAG, "singleton() - deferredActionHandlers:         " + instance.deferredActionHandlers);
                Log.e(TAG, "singleton() - interstitialActionHandler:      " + instance.interstitialActionHandler);
                Log.e(TAG, "singleton() - actionHandlerReplacementFields: " + instance.actionHandlerReplacementFields);
                Log.e(TAG, "singleton() - completeActionPayLoad:          " + instance.completeActionPayload);
                Log.e(TAG, "singleton() - lastLocalPushHandler:           " + instance.lastLocalPushHandler);
            } catch (JSONException e) {
                Log.logException(TAG, "singleton() - exception fetching from sharedpreferences", e);
            }
        }

        return instance;
    }

    /**
     * A null handler changes nothing. Otherwise the handler is flattened onto the existing array,
     * and then the whole array is persisted. For example, adding [{"a":1},[{"b":2}],5] appends
     * {"a":1} and {"b":2}, and the number 5 is dropped.
     */
    public synchronized DecisionData addDeferredActionHandler2(final Object handler) throws JSONException {
        Log.e(TAG, "addDeferredActionHandler(" + handler + ")");
        if (handler != null) {
            addHandlerRecursive(this.deferredActionHandlers, handler);
            setDeferredActionHandlers2(this.deferredActionHandlers);
        }
        return this;
    }

    // Flattens nested JSON arrays and appends every JSON object found
    public final void addHandlerRecursive(final JSONArray aggregatedHandlers, final Object handler) throws JSONException {
        if (handler == null) {
            return;
        }

        if (JSONArray.class.isAssignableFrom(handler.getClass())) {
            final JSONArray jsonarr = (JSONArray) handler;
            for (int i = 0; i < jsonarr.length(); i++) {
                addHandlerRecursive(aggregatedHandlers, jsonarr.get(i));
            }
        } else if (JSONObject.class.isAssignableFrom(handler.getClass())) {
            aggregatedHandlers.put(handler);
        }
    }

    /**
     * Stores a fresh empty array, which persists "[]" under the deferred key.
     */
    public synchronized DecisionData clearDeferredActionHandlers2() throws JSONException {
        Log.e(TAG, "clearDeferredActionHandlers()");
        return setDeferredActionHandlers2(new JSONArray());
    }

    /**
     * Returns the stored object itself, not a copy.
     */
    public synchronized JSONObject getActionHandlerReplacementFields() {
        return this.actionHandlerReplacementFields;
    }

    public String getCompleteActionPayload() {
        return completeActionPayload;
    }

    public synchronized JSONArray getDeferredActionHandlers() {
        return this.deferredActionHandlers;
    }

    public synchronized JSONObject getInterstitialActionHandler() {
        return this.interstitialActionHandler;
    }

    public JSONObject getLastLocalPushHandler() {
        return this.lastLocalPushHandler;
    }

    /**
     * A null argument is replaced by an empty object, so the getter never returns null. commit()
     * writes synchronously before returning.
     */
    public synchronized DecisionData setActionHandlerReplacementFields2(final JSONObject actionHandlerReplacementFields) throws JSONException {
        Log.e(TAG, "setActionHandlerReplacementFields(" + actionHandlerReplacementFields + ")");
        this.actionHandlerReplacementFields = (actionHandlerReplacementFields == null) ? new JSONObject() : actionHandlerReplacementFields;
        state.getAppContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("action_handler_replacement_fields", this.actionHandlerReplacementFields.toString()).commit();
        return this;
    }

    /**
     * Passing null stores null, which SharedPreferences treats as removing the key, so the next
     * load reads null again.
     */
    public DecisionData setCompleteActionPayload(final String completeActionPayLoad) throws JSONException {
        Log.e(TAG, "setCompleteActionPayLoad(" + completeActionPayLoad + ")");
        this.completeActionPayload = completeActionPayLoad;
        state.getAppContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("complete_action_payload", this.completeActionPayload).commit();
        return this;
    }

    /**
     * Holds the array by reference, so a later addDeferredActionHandler2 also changes the caller's
     * array.
     */
    public synchronized DecisionData setDeferredActionHandlers2(final JSONArray actionHandlers) throws JSONException {
        Log.e(TAG, "setDeferredActionHandlers(" + actionHandlers + ")");
        this.deferredActionHandlers = actionHandlers == null ? new JSONArray() : actionHandlers;
        state.getAppContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("deferred_action_handlers", this.deferredActionHandlers.toString()).commit();
        return this;
    }

    public synchronized DecisionData setInterstitialActionHandler2(final JSONObject actionHandler) throws JSONException {
        Log.e(TAG, "setInterstitialActionHandler(" + actionHandler + ")");
        this.interstitialActionHandler = actionHandler == null ? new JSONObject() : actionHandler;
        state.getAppContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("interstitial_action_handler", this.interstitialActionHandler.toString()).commit();
        return this;
    }

    public DecisionData setLastLocalPushHandler2(final JSONObject actionHandler) {
        Log.e(TAG, "setLastLocalPushHandler(" + actionHandler + ")");
        this.lastLocalPushHandler = actionHandler == null ? new JSONObject() : actionHandler;
        state.getAppContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("last_local_push_handler", this.lastLocalPushHandler.toString()).commit();
        return this;
    }
}
