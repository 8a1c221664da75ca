/*
 * Defines the base class for server-sent actions and the factory that builds them from JSON. Each
 * Type constant pairs a "type" string with a handler subclass and caches that subclass's
 * JSONObject constructor when the enum initializes. factory, factoryArray and factoryObject match
 * the incoming JSON against those names and instantiate handlers by reflection. A built handler
 * receives an ActionHandlerContext through setHandlerContext; run() or call() then passes it to
 * the subclass's execute, and canRun lets a subclass decline to run.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.log.Log;

import java.lang.reflect.Constructor;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Runnable and Callable so the same handler can go to either kind of executor.
 */
public abstract class ActionHandler implements Runnable, Callable<Void> {
    public enum Type {
        AD_DEEPLINK("ad_deeplink", AdDeepLinkActionHandler.class),
        LOCAL_PUSH("local_push", LocalPushActionHandler.class),
        PUB_PUSH("pub_push", PublisherPushActionHandler.class),
        PUB_LINK("pub_link", PublisherLinkActionHandler.class),
        QUEUE_INTERSTIIAL("queue_interstitial", QueueInterstitialActionHandler.class),
        DISPLAY_INTERSTITIAL("display_interstitial", DisplayInterstitialActionHandler.class),
        CONFIG_SWITCH("config", ConfigActionHandler.class),
        SAT_CONFIG("sniff-and-tell", SATConfigActionHandler.class),
        DECISION("decide", DecisionActionHandler.class),
        DETECTION_NOTIFY("detection-notify", DetectionNotifyActionHandler.class),
        DECISION_INFO("info", DecisionInfoActionHandler.class);

        private static final String TAG = "inmarket.ActionHandler";

        public final String jsonName;
        public final Class<? extends ActionHandler> handlerClass;
        public final Constructor<? extends ActionHandler> constructor;

        /**
         * Constructor lookup happens during enum initialization. A subclass without a public
         * (JSONObject) constructor throws RuntimeException here, which fails initialization of the
         * whole Type enum.
         */
        Type(final String jsonName, final Class<? extends ActionHandler> handlerClass_) {
            this.jsonName = jsonName;
            handlerClass = handlerClass_;
            Log.debug(TAG, "in ActionHandler$Type::Type(), creating " + jsonName);
            Constructor<? extends ActionHandler> ctor;
            try {
                ctor = handlerClass.getConstructor(JSONObject.class);
            } catch (NoSuchMethodException e) {
                Log.critical(TAG, "Unable to get the constructor for " + jsonName, e);
                // Should never happen
                throw new RuntimeException(e);
            }
            constructor = ctor;
            Log.debug(TAG, "in ActionHandler$Type::Type(), created " + jsonName);
        }

        /**
         * Main factory method: given a JSONArray or a JSONObject, create all of the
         * ActionHandlers that it represents.
         *
         * @param actionHandlerData_ a JSON-formatted ActionHandler request - either
         *      a single JSONObject or an array
         * @return List of ActionHandler objects, in a LinkedList - possibly empty
         * @throws ActionHandlerFactoryException
         */
        public static List<ActionHandler> factory(
                final Object actionHandlerData_) throws ActionHandlerFactoryException {
            // Arrays are checked first. A single object becomes a list of zero or one handlers,
            // and any other class raises ActionHandlerFactoryException.
            if (actionHandlerData_ instanceof JSONArray) {
                return factoryArray((JSONArray) actionHandlerData_);
            }
            if (actionHandlerData_ instanceof JSONObject) {
                List<ActionHandler> retval = new LinkedList<ActionHandler>();
                ActionHandler handler = factoryObject((JSONObject) actionHandlerData_);
                if (handler != null) {
                    retval.add(handler);
                }
                return retval;
            }
            throw new ActionHandlerFactoryException(
                    "Unrecognized input class: "
                            + actionHandlerData_.getClass().getCanonicalName()
                            + ", expecting a JSONObject or a JSONArray");
        }

        public static List<ActionHandler> factoryArray(
                final JSONArray jsonHandlers_) throws ActionHandlerFactoryException {
            List<ActionHandler> retval = new LinkedList<ActionHandler>();
            int n = jsonHandlers_.length();
            // Order is kept. Example: [{"type":"decide"},{"type":"nope"},{}] yields a list holding
            // one DecisionActionHandler.
            for (int i = 0; i < n; i++) {
                JSONObject ahd;
                try {
                    ahd = jsonHandlers_.getJSONObject(i);
                } catch (JSONException e) {
                    // One element that is not a JSONObject aborts the whole array with an
                    // exception, even if earlier elements were already built.
                    throw new ActionHandlerFactoryException(e);
                }
                ActionHandler handler = factoryObject(ahd);
                if (handler != null) {
                    retval.add(handler);
                }
            }
            return retval;
        }

        /**
         * Factory a single object.
         *
         * @param jsonHandlerData_ A JSON representation of the ActionHandler
         * @return the ActionHandler, or null if the "type" tag is empty or unrecognized
         *
         * @throws ActionHandlerFactoryException
         */
        public static ActionHandler factoryObject(
                final JSONObject jsonHandlerData_) throws ActionHandlerFactoryException {
            try {
                // optString returns "" for a missing key, so an absent type produces null rather
                // than an error.
                final String ahName = jsonHandlerData_.optString("type");
                if (ahName.length() == 0) {
                    return null;
                }
                final Type[] actionHandlerTypes = values();
                // Linear scan with exact, case-sensitive matching against each constant's
                // jsonName.
                for (Type aht : actionHandlerTypes) {
                    if (ahName.equals(aht.jsonName)) {
                        // Reflection failures, including exceptions thrown by the subclass
                        // constructor, are caught below and wrapped.
                        ActionHandler retval = aht.constructor.newInstance(jsonHandlerData_);
                        return retval;
                    }
                }
             // Unknown names only log a warning and fall through to the null return.
             Log.warn(TAG, "ActionHandler of type \"" + ahName + "\" is unrecognized");
            } catch (Exception e) {
                throw new ActionHandlerFactoryException(e);
            }
            return null;
        }
    }


    /**
     * Not set by the factory; it stays null unless setHandlerName is called.
     */
    public String handlerName;
    public JSONObject actionData;
    public ActionHandlerContext handlerContext;

    public ActionHandler(final JSONObject actionData) {
        this.actionData = actionData;
    }

    /**
     * Runs this handler, so that it can also be submitted as a Callable.
     */
    @Override
    public Void call() {
        run();
        return null;
    }

    /**
     * A method used as a way of pre-empting certain action handlers
     */
    public boolean canRun(final ActionHandlerContext actionHandlerContext_) {
        // Default allows running; subclasses override this to refuse in some states, as
        // AdDeepLinkActionHandler does.
        return true;
    }

    public JSONObject getActionData() {
        return actionData;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public ActionHandler setHandlerContext(final ActionHandlerContext actionHandlerContext) {
        this.handlerContext = actionHandlerContext;
        // Returns this so the call can be chained after factory creation.
        return this;
    }

    public void setHandlerName(final String name) {
        handlerName = name;
    }

    @Override
    public void run() {
        // Uses the context stored by setHandlerContext, which is null if that was never called.
        execute(handlerContext);
    }

    /**
     * The main method to subclass
     */
    public abstract void execute(final ActionHandlerContext context_);
}
