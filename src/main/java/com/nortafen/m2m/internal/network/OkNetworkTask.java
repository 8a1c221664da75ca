/*
 * Runs one M2M call per task instance as a Runnable. run resolves the host and URL (skipped for
 * GetNetworkTask), has the subclass fill the request through buildRequest, adds device headers,
 * and executes the request on the shared static OkHttpClient. It then hands the Response to
 * handleResponse, where the JSON status block decides between running the action handlers and
 * onResponseData, or reporting one M2MError; HTTP failures and IO exceptions also end in
 * reportError. The static interceptors list is told about each stage under its own lock, while the
 * error and success listeners are called later on the main looper. Subclasses supply getPath,
 * getHost and buildRequest.
 */
package com.nortafen.m2m.internal.network;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.log.LogI;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.M2MException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Wraps OkHttp to perform M2M calls over the network.</p>
 */
abstract public class OkNetworkTask implements Runnable {
    /**
     * Shared by every task. The constructor creates it lazily, and applyUrl replaces it whenever a
     * task has a customUrl, so later tasks use whichever client was built last.
     */
    public static OkHttpClient client;
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * Global list read by every task. The loops in run, handleResponse and reportError synchronize
     * on this list, so changes made while holding the same lock cannot interleave with them. An
     * interceptor that throws is logged and skipped without stopping the others.
     */
    static public List<RequestInterceptor> interceptors = new ArrayList<>();
    public ErrorListener errorListener;
    public SuccessListener successListener;
    public String responseBody;
    public JSONObject responseJson;
    /**
     * Its getType() string is passed to the listener manager as the event type and given to every
     * action handler as its name.
     */
    public TaskType taskType = TaskType.MOMENTS_AD;
    /**
     * Filled by parseStatus from the response's status block; while it is null,
     * handleResponseStatus takes the "No Status Block" branch.
     */
    public Status status = null;
    /**
     * When true, finishSuccess checks the response for queued interstitial ads and signals
     * engagement unavailable if it finds none.
     */
    public boolean runActionsOnSuccess = false;
    /**
     * Cleared once any HTTP response arrives or handleException runs; retry sets it back to true.
     */
    public boolean retryable = true;
    public boolean sniffAndTell = false;
    /**
     * Counts the re-init retries started by the -2002 branch of handleResponseStatus, which stops
     * retrying at 3.
     */
    public int retryCount = 0;
    public boolean loading = false;
    /**
     * Set by resolveHost just before applyUrl reads it to build the default URL.
     */
    public String host = null;
    /**
     * When non-null, applyUrl uses it as the whole URL instead of host plus getPath, and builds a
     * new shared client for it.
     */
    public String customUrl = null;

    /**
     * Returns the static field itself, so callers change the shared list that every task iterates.
     */
    static public List<RequestInterceptor> getInterceptors() {
        return interceptors;
    }

    /**
     * Restricts the client to MODERN_TLS, so cleartext http requests are refused; applyUrl builds
     * its own client when a custom http URL needs cleartext.
     */
    public static final void buildClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectionSpecs(Collections.singletonList(
                        new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()));
        client = clientBuilder.build();
    }

    public OkNetworkTask() {
        // The class lock keeps two constructors on different threads from both seeing null and
        // each building a client.
        synchronized (OkNetworkTask.class) {
            if (client == null) {
                buildClient();
            }
        }
    }

    /**
     * Runs this task again, counting the attempt.
     */
    private void retry() {
        // Runs on the callback from doInit. The same instance is resubmitted, so every
        // field, including status and responseJson, carries over from the failed attempt.
        retryCount++;
        // Reset because the failed attempt's handleResponse cleared it; the resubmitted run
        // repeats the whole request, host lookup and URL included.
        retryable = true;
        ExecutorUtil.submit(this);
    }

    /**
     * Reports the initial error when the retry could not be started.
     *
     * @param initialError Initial error message
     * @param newError The new error message
     */
    private void handleRetryError(M2MError initialError, M2MError newError) {
        // we tried to retry but still got an error. Use the initial error
        reportError(initialError);
    }

    /**
     * For internal use only
     */
    private void notifyErrorListener(M2MError error) {
        // Reached only through the main-looper post in reportError, which checks errorListener for
        // null before posting.
        errorListener.onError(error);
    }

    /**
     * For internal use only
     */
    private void notifySuccessListener() {
        // Posted by finishSuccess only when successListener is non-null at that moment.
        successListener.onSuccess();
    }

    /**
     * Sets an error listener to handle network errors.
     * <br>
     * If not set, no error gets propagated.
     * @param errorListener
     */
    public void setErrorListener(final ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Set whether or not the JSON data dictionary contains a sniff and
     * tell action status
     * @param value boolean value
     */
    public void setSniffAndTell(boolean value) {
        this.sniffAndTell = value;
    }

    /**
     * The task's own getHost(), else the API host chosen in the "m2m-api-host" setting, else the
     * default host; applyUrl builds the request URL on it.
     */
    public final void resolveHost() {
        // Overwrites any host left by an earlier run, so a retried task looks up the setting
        // again.
        host = getHost();

        if (host == null) {
            host = M2MServiceUtil.getMiscPrefs(State.getInstance().getAppContext())
                    .getString("m2m-api-host", "m2m-api.nortafen.com");
        }
    }

    /**
     * Sets a success listener to be notified
     * @param successListener
     */
    public void setSuccessListener(final SuccessListener successListener) {
        this.successListener = successListener;
    }

    /**
     * Returns what parseStatus decided. On success it runs the actions synchronously on the
     * calling thread and then hands the data object to onResponseData; on failure it reports
     * exactly one M2MError. The -2002 branch is the exception: it returns false without reporting
     * and leaves the outcome to doInit's callbacks.
     */
    public final boolean handleResponseStatus(JSONObject json) throws JSONException, M2MException {
        boolean isSuccess = parseStatus(json);
        if (isSuccess) {
            // log a nice info for debugging
            String successMsg = getSuccessMessage(getClass().getSimpleName());
            // getSuccessMessage returns an empty string for classes it does not list, so only the
            // named task types log a message here.
            if (successMsg.length() > 1) {
                Log.publisher.info("inmarket.M2M", successMsg);
            }

            //parse and run ActionHandlers
            JSONArray actions = extractActions(json);
            if (actions != null) {
                Log.debug("inmarket.M2M", "handle actions array: " + actions.toString());
                runActionHandlers(actions);
            }
            // Throws JSONException when a successful response has no data object. handleResponse
            // then reports it as -101, even though the actions above have already run.
            JSONObject data = json.getJSONObject("data");
            onResponseData(data);
        }
        else if (status != null) {
            // http status was success but our m2m status contains an error
            String msg = status.message != null ? status.message : "Unknown Server Error";
            // Starts from the status block's code and message; when the response also has an error
            // block, the branches below can replace them.
            M2MError error = new M2MError(status.code, msg);

            if (json.has("error")) {
                JSONObject errorJson = json.getJSONObject("error");
                if (errorJson != null) {
                    // A missing or non-integer code defaults to -100. That value takes the middle
                    // branch, which keeps -100 only if the error block also has a message.
                    int errorCode = errorJson.optInt("code", -100);

                    // PublisherInitNetTask is excluded, since retrying it through
                    // doInit would start the same kind of request again.
                    if (errorCode == -2002 && !PublisherInitNetTask.class.isAssignableFrom(this.getClass())) {
                        // don't try to retry too many times
                        if (retryCount < 3) {
                            final M2MError initialError = error;
                            // On success, doInit's first callback resubmits this same task through
                            // retry; on failure, its second callback reports the original error
                            // instead of the new one.
                            M2MServiceUtil.doInit(State.getInstance().getAppContext(),
                                    () -> retry(),
                                    newError -> handleRetryError(initialError, newError));
                            // Returning here skips reportError, so this attempt reports nothing
                            // itself; any report comes from doInit's failure callback or from the
                            // retried attempt.
                            return isSuccess;
                        }
                    } else if (errorCode != -3002 && errorCode != -3001) {
                        // Without a message field, the status-block error stays unchanged, code
                        // included.
                        if (errorJson.has("message")) {
                            msg = errorJson.optString("message", msg);
                            error = new M2MError(errorCode, msg);
                        }
                    } else {
                        // For -3001 and -3002 the error block's code always replaces the status
                        // code; a default message is used when the block has none.
                        String errorMessage = errorJson.optString("message", "Invalid App UUID");
                        error = new M2MError(errorCode, errorMessage);
                    }
                }
            }

            // Also reached for -2002 once retryCount has reached 3. That error keeps the
            // status-block code and message, because the -2002 branch never reads the error
            // block's message.
            reportError(error);
        }
        else {
            // Reached when parseStatus found no status block or could not read it as an object.
            reportError(new M2MError(-99, "No Status Block in the Response"));
            Log.error("inmarket.M2M-Network", "Missing Staus Block");
        }
        return isSuccess;
    }

    /**
     * Each header is added only when its value is known; a null value is logged and the header is
     * left out.
     */
    public final void addDeviceHeaders(Request.Builder builder) {
        if (State.getInstance().getDeviceUuid() != null) {
            builder.addHeader("M2M_UUID", State.getInstance().getDeviceUuid());
        } else {
            Log.warn("inmarket.M2M-Network", this.getClass().getSimpleName() + ":DeviceUUID is Null");
        }
        if (State.getInstance().getDeviceUuidSource() != null) {
            builder.addHeader("M2M_UUID_SRC", State.getInstance().getDeviceUuidSource());
        } else {
            Log.impl.warn("inmarket.M2M-Network", this.getClass().getSimpleName() + ":DeviceUUIDSource is Null");
        }
    }

    public final void applyUrl(Request.Builder builder) {
        String protocol = "https";
        if(this.customUrl == null){

            String url = protocol + "://" + this.host + this.getPath();
            builder.url(url);
            Log.impl.debug("inmarket.M2M-Network", this.getClass().getSimpleName() + ":Request: " + url);

        }else{
            //override client if using a custom URL
            Log.impl.debug("inmarket.M2M-Network", this.getClass().getSimpleName() + ":Request: " + this.customUrl);
            builder.url(this.customUrl);
            // The fresh client replaces the static one shared by all tasks. run reads client only
            // after buildRequest, so this task's call already goes through the new client.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // MODERN_TLS rejects http and CLEARTEXT rejects https. An http URL's client keeps
            // MODERN_TLS as well, so the tasks that share it after this one still reach https hosts.
            if(this.customUrl.startsWith("https")) {
                clientBuilder.connectionSpecs(Collections.singletonList(
                        new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build()));
            }
            else{
                clientBuilder.connectionSpecs(Arrays.asList(
                        new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build(),
                        new ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()));
            }
            client = clientBuilder.build();
        }
    }

    /**
     * Reports that no engagement is available when the response queues no interstitial ads.
     */
    public final void markEngagementUnavailable() {
        // Reads the JSON stored by handleResponse and is called from finishSuccess. Nothing is
        // signalled when data or actions is missing; only an actions array with no non-empty
        // queue_interstitial ads list triggers the notice.
        JSONObject payload = responseJson.optJSONObject("data");
        if (payload != null) {
            if (payload.has("actions")) {
                JSONArray actionsArray = payload.optJSONArray("actions");
                if (actionsArray != null) {
                    // result contains an action node
                    boolean has_interstitial = false;

                    for (int i = 0, len = actionsArray.length(); i < len; i++) {

                        JSONObject actionObject = actionsArray.optJSONObject(i);

                        if (actionObject != null) {

                            String actionString = actionObject.optString("type");
                            if (actionString != null && actionString.equalsIgnoreCase("queue_interstitial")) {
                                JSONArray adsArray = actionObject.optJSONArray("ads");
                                if (adsArray != null) {
                                    // The first queue_interstitial action that has an ads array
                                    // decides the result and ends the scan, even when that array
                                    // is empty: ads [] leaves has_interstitial false.
                                    has_interstitial = (adsArray.length() > 0);
                                    break;
                                }
                            }
                        }
                    }

                    if (!has_interstitial) {
                        State.getInstance().getListenerManager().setCurrentEventType(this.taskType.getType());
                        State.getInstance().getListenerManager().engagementNotAvailable();
                    }
                }
            }
        }
    }

    /**
     * Returns data.actions, or null when data or actions is missing or not an array. While
     * scanning, it also causes side effects: a queue_interstitial action stores the whole response
     * string as the complete action payload, and a sniff-and-tell action sets sniffAndTell and
     * resets the session count.
     */
    public final JSONArray extractActions(JSONObject jsonObject) {
        JSONArray actions = null;

        JSONObject payload = jsonObject.optJSONObject("data");

        if (payload != null) {
            if (payload.has("actions")) {
                actions = payload.optJSONArray("actions");
                if (actions != null) {

                    Log.impl.debug("inmarket.M2M-Network", "Check for complete action payload");
                    for (int i=0; i<actions.length(); i++) {
                        JSONObject arrObj = actions.optJSONObject(i);

                        if (arrObj != null) {
                            try {
                                // The type match ignores case; optString gives an empty string for
                                // a missing type, which matches neither branch.
                                if ("queue_interstitial".equalsIgnoreCase(actions.optJSONObject(i).optString("type"))) {
                                    Log.impl.debug("inmarket.M2M-Network", "Seting complete action payload, " + jsonObject.toString());
                                    State.getInstance().getDecisionData().setCompleteActionPayload(jsonObject.toString());
                                } else if (actions.optJSONObject(i).optString("type").equalsIgnoreCase("sniff-and-tell")) {
                                    setSniffAndTell(true);
                                    State.getInstance().resetSessionCount();
                                }
                            } catch (JSONException e) {
                                Log.warnWithException("inmarket.M2M-Network", "JSONException", e);
                            }
                        }

                        // This block depends only on payload, not on the current element. Each
                        // pass stores the same value: the fields object, or null when fields is
                        // missing or not an object. With an empty actions array it never runs.
                        try {
                            DecisionData decisionData = State.getInstance().getDecisionData();
                            if (payload.has("fields")) {
                                JSONObject replacementFields = payload.optJSONObject("fields");
                                if (replacementFields != null) {
                                    decisionData.setActionHandlerReplacementFields2(replacementFields);
                                } else {
                                    decisionData.setActionHandlerReplacementFields2(null);
                                }
                            } else {
                                decisionData.setActionHandlerReplacementFields2(null);
                            }
                        } catch (JSONException e) {
                            Log.warnWithException("inmarket.M2M-Network", "JSONException", e);
                        }
                    }
                }
            }
        }

        return actions;
    }

    /**
     * Matches the simple class name while ignoring case, so a subclass of a listed task gets an
     * empty string, as does any unlisted class.
     */
    public final String getSuccessMessage(String className) {
        String name = "";
        if (className.equalsIgnoreCase(AdvertiserDecisionNetTask.class.getSimpleName())) {
            name = "Successful Decision";
        } else if (className.equalsIgnoreCase(CheckInNetTask.class.getSimpleName())) {
            name = "Successful Checkin Request";
        } else if (className.equalsIgnoreCase(GetLocationsNetTask.class.getSimpleName())) {
            name = "Successful Locations Request";
        } else if (className.equalsIgnoreCase(GetCheckInLocationNetTask.class.getSimpleName())) {
            name = "Successful Checkin Locations Request";
        } else if (className.equalsIgnoreCase(LocationNotifyNetTask.class.getSimpleName())) {
            name = "Successful Location Notify";
        }
        return name;
    }

    public final void runActionHandlers(JSONArray actions) {
        if (actions == null) {
            return;
        }
        try {
            // A factory failure is logged and no handler runs; handleResponseStatus then goes on
            // to onResponseData as usual.
            List<ActionHandler> actionHandlers = ActionHandler.Type.factory(actions);
            for (int i = 0; i < actionHandlers.size(); i++) {
                actionHandlers.get(i).setHandlerName(this.taskType.getType());
            }
            ActionHandlerContext actionHandlerContext = new ActionHandlerContext();
            actionHandlerContext.setContext(State.getInstance().getAppContext());
            try {
                ExecutorUtil.executeActionHandlers(actionHandlerContext, actionHandlers);
            } catch (InterruptedException e) {
                Log.errorWithException("inmarket.M2M-Network", "InterruptedException waiting for ActionHandler's from /advertiser/decision to finish (1)", e);
                // Restores the interrupt flag that the caught exception cleared, so code higher up
                // on this thread can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
        catch(ActionHandlerFactoryException e) {
            Log.errorWithException("inmarket.M2M-Network", "Exception:", e);
        }
    }

    /**
     * A 2xx response is read and parsed, interceptors get onResponseParsed, and
     * handleResponseStatus decides the outcome; only a true result leads to finishSuccess and the
     * onSuccess interceptors. A non-2xx response reports -100 with the HTTP code, so a 503 becomes
     * "Unknown Server Error status code 503".
     */
    public final void handleResponse(Response response) throws IOException, M2MException {
        if (response.isSuccessful()) {
            // Set before parsing, so a later JSON or status failure still leaves the task marked
            // as not retryable.
            retryable = false;

            LogI logI = Log.impl;
            logI.info("inmarket.M2M-Network", this.getClass().getSimpleName() + ":Request successful");

            // string() consumes the body, which OkHttp allows only once; the text is kept in
            // responseBody, and interceptors get the parsed JSON.
            responseBody = response.body().string();
            response.body().close();
            logI.info("inmarket.M2M-Network",this.getClass().getSimpleName() + ":Response body: " + responseBody);

            try {
                responseJson = new JSONObject(responseBody);

                logI.info("inmarket.M2M-Network", this.getClass().getSimpleName() + ":Successfully parsed JSON");

                synchronized (interceptors) {
                    for (RequestInterceptor interceptor : interceptors) {
                        try {
                            interceptor.onResponseParsed(this, response, responseJson);

                        } catch(Exception e) {
                            Log.impl.exception("inmarket.M2M-Network", "Exception", e);
                        }
                    }
                }

                boolean isSuccess = handleResponseStatus(responseJson);
                if (isSuccess) {
                    // finishSuccess runs before the onSuccess interceptors, so the listener post
                    // is queued before the interceptors run.
                    finishSuccess();

                    synchronized (interceptors) {
                        for (RequestInterceptor interceptor : interceptors) {
                            try {
                                interceptor.onSuccess(this, response, responseJson);
                            } catch(Exception e) {
                                Log.impl.exception("inmarket.M2M-Network", "Exception", e);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                LogI implLog = Log.impl;
                implLog.error("inmarket.M2M-Network", this.getClass().getSimpleName() + ":JsonParseError:" + e.getMessage());
                implLog.error("inmarket.M2M-Network", this.getClass().getSimpleName() + ":NetworkError(" + this.getClass().getSimpleName() + ") Error Parsing Json\n" + e.getMessage());
                implLog.error("inmarket.M2M-Network", this.getClass().getSimpleName() + ":" + responseBody);
                e.printStackTrace();

                // Any JSONException, whether from parsing the body or from handleResponseStatus,
                // ends here as a single -101 error.
                reportError(new M2MError(-101, "M2M Server has responded with improper JSON"));
            }

        } else {
            Log.impl.info("inmarket.M2M-Network", this.getClass().getSimpleName() + ":Request failed with OkHttp Code :" + response.code());
            // some HTTP problem
            reportError(new M2MError(-100, "Unknown Server Error status code " + response.code()));
        }
    }

    /**
     * Determine if the task can be retried
     * @return false once a response was received or the request failed with an exception, otherwise true
     */
    public boolean isRetryable() {
        return this.retryable;
    }

    @Override
    public void run() {

        Response response;

        // Failures up to execute are mapped by exception type and marked not retryable: a socket
        // timeout gives -110, an unknown host -10, and any other IOException -100.
        try {
            Request.Builder builder = new Request.Builder();

            //only apply host if its not a get task
            if((this instanceof GetNetworkTask) == false){
                resolveHost();
                applyUrl(builder);
            }
            // Runs after applyUrl, so a subclass can still replace the URL or add to the request.
            buildRequest(builder);
            addDeviceHeaders(builder);
                Request request = builder.build();
            LogI implLog = Log.impl;
            implLog.debug("inmarket.M2M-Network",this.getClass().getSimpleName() + ": Request headers: " + request.headers());
            if(request.body() != null) {
                implLog.debug("inmarket.M2M-Network", this.getClass().getSimpleName() + ": Request body.mediaType: "
                        + request.body().contentType());
            }else{
                implLog.debug("inmarket.M2M-Network", this.getClass().getSimpleName() + ": Request body = null");
            }
            //apply interceptors
            synchronized (interceptors) {
                for (RequestInterceptor interceptor : interceptors) {
                    try {
                        interceptor.onRequest(this, request);
                    } catch (Exception e) {
                        Log.impl.exception("inmarket.M2M-Network", "Exception", e);
                    }
                }
            }
            Log.impl.info("inmarket.M2M-Network",  this.getClass().getSimpleName() + ":" + request.toString());
            // Blocks the executing thread and uses the static client as it is at this moment,
            // which applyUrl may have just replaced.
            response = client.newCall(request).execute();
        } catch (SocketTimeoutException e) {
            handleException(e, -110, false);
            return;
        } catch (UnknownHostException e) {
            handleException(e, -10, false);
            return;
        } catch (IOException e) {
            handleException(e, -100, false);
            return;
        }

        try {
            handleResponse(response);
        } catch (M2MException e) {
            final M2MException exceptionToRethrow = e;
            // The M2MException is rethrown as a RuntimeException on the main looper, so it
            // surfaces there as an uncaught exception instead of going through reportError.
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            throw new RuntimeException(exceptionToRethrow.getMessage());
                        }
                    });
        } catch (Exception e) {
            // Other failures during response handling, such as reading the body, become -100
            // errors.
            handleException(e, -100, false);
        }
    }

    /**
     * Interceptors are told synchronously on the calling thread; the error listener runs later on
     * the main thread, and only if it is non-null at this call.
     */
    public void reportError(final M2MError error) {
        //apply interceptors
        synchronized (interceptors) {
            for (RequestInterceptor interceptor : interceptors) {
                try {
                    interceptor.onError(this, error);
                } catch(Exception e) {
                    Log.impl.exception("inmarket.M2M-Network", "Exception", e);
                }
            }
        }

        if (errorListener != null) {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        public void run() {
                            notifyErrorListener(error);
                        }
                    });
        }
    }

    /**
     * The success listener runs later on the main thread, while markEngagementUnavailable runs
     * right away on the calling thread.
     */
    public void finishSuccess() {
        if (successListener != null) {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        public void run() {
                            notifySuccessListener();
                        }
                    });
        }
        if (runActionsOnSuccess) {
            markEngagementUnavailable();
        }
    }

    /**
     * Hook for subclasses, called by handleResponseStatus only on success and after the actions
     * have run; the default ignores the data.
     */
    public void onResponseData(JSONObject data) throws JSONException {
    }

    /**
     * Success means a result code of zero or more: result 0 succeeds and -1 fails. A status block
     * without a result counts as success, because Status reads it with optInt. A status value that
     * is not an object is printed and returns false, leaving status as it was.
     */
    public final boolean parseStatus(JSONObject json) {
        boolean success = false;
        if (json.has("status")) {
            try {
                // has m2m status block
                JSONObject statusJson = json.getJSONObject("status");
                this.status = new Status(statusJson);
                success = this.status.code >= 0;
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Every call in run passes false; only UnknownHostException swaps the exception message for a
     * fixed, readable one.
     */
    public final void handleException(Exception e, int errCode, Boolean retryable) {
        this.retryable = retryable;
        Log.impl.error("inmarket.M2M-Network", this.getClass().getSimpleName() + ":NetworkException(" + e.getClass().getSimpleName() + "):" + e.getMessage());

        // customize the error output to not be user unfriendly
        String errMsg = e.getMessage();

        if (e instanceof UnknownHostException) {
            errMsg = "Having trouble connecting to the server. Please try again later";
        }

        reportError(new M2MError(errCode, errMsg));
    }

    // Implementers must provide these
    abstract public String getPath();
    /**
     * Returning null makes resolveHost fall back to the stored host setting or the built-in
     * default.
     */
    abstract public String getHost();
    /**
     * run ignores the return value and builds the request from the same builder it passed in.
     */
    abstract public Request.Builder buildRequest(Request.Builder builder);

    /**
     * NetworkTask Error Listener that allows the client to be notified of an error during the network
     * task execution. The listener is passed an M2MError instance that describes what kind of error
     * occurred during the network task.
     */
    public interface ErrorListener {
        public void onError(M2MError error);
    }

    /**
     * NetworkTask Success Listener that allows the client to be notified of the success during the
     * network task execution.
     */
    public interface SuccessListener {
        public void onSuccess();
    }

    /**
     * Allows interception of requests and responses made by any OkNetworkTask.
     */
    public static class RequestInterceptor {
        /**
         * Called if the submitted request encounters an error
         * @param task
         * @param error
         */
        public void onError(OkNetworkTask task, M2MError error) {
        }

        /**
         * Called after a request is created but before it is executed
         *
         * @param task
         * @param request
         */
        public void onRequest(OkNetworkTask task, Request request) {
        }

        /**
         * Called after a successful response is handled and the success callback is posted.
         * @param task
         * @param response
         */
        public void onSuccess(OkNetworkTask task, Response response, JSONObject json) {
        }

        /**
         * Called after JSON response body of the request is parsed.
         *
         * @param task
         * @param response
         */
        public void onResponseParsed(OkNetworkTask task, Response response, JSONObject json) {
        }

        /**
         * Called when a request for a webview is initiated.
         */
        public void onWebViewRequest(WebResourceRequest webview) {
        }
    }


    /**
     * Wraps the response's status block; optInt gives 0 for a missing or non-numeric result, which
     * parseStatus counts as success.
     */
    public static class Status {

        public int code;
        public String message;

        public Status(JSONObject status) {
            code = status.optInt("result");
            message = status.optString("result_message");
        }
    }

    /**
     * This enum captures all the known task types and their M2M event names
     */
    public enum TaskType {
        /**
         * Each constant's type string is the same as its name.
         */
        CHECKIN_AD("CHECKIN_AD"),
        FLEXIBLE_MOMENTS_AD("FLEXIBLE_MOMENTS_AD"),
        INHAND_AD("INHAND_AD"),
        MOMENTS_AD("MOMENTS_AD");

        private final static String TAG = "inmarket.ActionHandler";

        public final String type;

        TaskType(final String momentType) {
            type = momentType;
        }

        public String getType() {
            return type;
        }

    }
}
