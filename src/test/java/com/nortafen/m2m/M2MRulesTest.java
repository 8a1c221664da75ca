package com.nortafen.m2m;

import static com.nortafen.m2m.M2MJobsTest.received;
import static com.nortafen.m2m.M2MJobsTest.startedActivities;
import static com.nortafen.m2m.M2MJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.actions.ActionHandler;
import com.nortafen.m2m.internal.actions.ActionHandlerContext;
import com.nortafen.m2m.internal.actions.ActionHandlerFactoryException;
import com.nortafen.m2m.internal.actions.AdDeepLinkActionHandler;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.network.DeviceLogEntryNetTask;
import com.nortafen.m2m.internal.services.NotificationActionService;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.webview.M2MWebView;
import com.nortafen.m2m.internal.webview.M2MWebViewActivity;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;

/**
 * The rules the SDK's jobs rest on.
 */
@RunWith(NewProcessRunner.class)
public class M2MRulesTest {

    @BeforeClass
    public static void startServer() throws IOException {
        ReplacementServer.start();
    }

    private Application app;

    @Before
    public void app() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        waitFor("the app's init", () -> M2MSvcConfig.loadInstance(app).getInstanceId() != null
                && !M2MServiceUtil.initActive);
    }

    @Test
    public void actionsAreBuiltByTypeSkippingUnknownOnesAndRefusingNonObjects() throws Exception {
        List<ActionHandler> handlers = ActionHandler.Type.factory(new JSONArray(
                "[{\"type\":\"ad_deeplink\",\"url\":\"https://example.org\"},{\"type\":\"teleport\"},{},"
                        + "{\"type\":\"local_push\",\"message\":\"hi\"}]"));
        assertEquals(2, handlers.size());
        assertTrue(handlers.get(0) instanceof AdDeepLinkActionHandler);
        assertTrue(handlers.get(1) instanceof LocalPushActionHandler);
        try {
            ActionHandler.Type.factory(new JSONArray("[{\"type\":\"info\"}, 7]"));
            fail("a non-object action was accepted");
        } catch (ActionHandlerFactoryException expected) {
            // the whole array is refused
        }
    }

    @Test
    public void aLinkWaitsWhileAnInterstitialShowsAndRunsWithTheDeferredActions() throws Exception {
        M2MWebView.setState(M2MWebView.State.SHOWING);
        ExecutorUtil.executeActionHandlers(new ActionHandlerContext(app),
                ActionHandler.Type.factory(new JSONArray("[{\"type\":\"ad_deeplink\",\"url\":\"https://example.org/later\"}]")));
        waitFor("the main looper", () -> true);
        assertEquals("", startedActivities(app));
        assertEquals(1, State.getInstance().getDecisionData().getDeferredActionHandlers().length());

        M2MWebView.setState(M2MWebView.State.UNDEFINED);
        ExecutorUtil.awaitDeferredActions(app);
        waitFor("the deferred link", () -> startedActivities(app).contains("https://example.org/later"));
        assertEquals(0, State.getInstance().getDecisionData().getDeferredActionHandlers().length());
    }

    @Test
    public void anExpiredInterstitialIsDroppedAndRunsItsDismissedActions() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        JSONObject expired = new JSONObject().put("type", "display_interstitial").put("timestamp", now - 600)
                .put("expiration", 300).put("dismissed", new JSONArray(
                        "[{\"type\":\"ad_deeplink\",\"url\":\"https://example.org/dismissed\"}]"));
        new DisplayInterstitialActionHandler(expired).execute(new ActionHandlerContext(app));
        waitFor("the dismissed link", () -> {
            String started = startedActivities(app);
            assertFalse(started.contains(M2MWebViewActivity.class.getName()));
            return started.contains("https://example.org/dismissed");
        });

        JSONObject pastDeadline = new JSONObject().put("type", "display_interstitial").put("timestamp", now)
                .put("expiration", 300).put("expire_dtime", now - 1);
        new DisplayInterstitialActionHandler(pastDeadline).execute(new ActionHandlerContext(app));
        JSONObject valid = new JSONObject().put("type", "display_interstitial").put("timestamp", now)
                .put("expiration", 300);
        new DisplayInterstitialActionHandler(valid).execute(new ActionHandlerContext(app));
        assertEquals(M2MWebViewActivity.class.getName() + " ", startedActivities(app));
    }

    @Test
    public void anInitCountsForTheConfiguredInterval() {
        assertFalse(State.isInitIntervalExpired2(app));
        int interval = M2MSvcConfig.loadInstance(app).getInitInterval();
        State.saveInitTimestamp(app, System.currentTimeMillis() / 1000 - interval - 1);
        assertTrue(State.isInitIntervalExpired2(app));
        app.getSharedPreferences("m2m_state", 0).edit().clear().commit();
        assertTrue(State.isInitIntervalExpired2(app));
    }

    @Test
    public void onlyANotificationIntentSignedWithThisInstallsSecretCounts() {
        Intent signed = new Intent();
        M2MServiceUtil.signIntent(app, signed);
        assertTrue(NotificationActionService.isSigned(app, signed));

        Intent otherUuid = new Intent(signed).putExtra("m2m.sign.uuid", "00000000-0000-0000-0000-000000000000");
        assertFalse(NotificationActionService.isSigned(app, otherUuid));
        assertFalse(NotificationActionService.isSigned(app, new Intent()));
    }

    /** A task sent to a plain http address leaves the tasks after it their https host. */
    @Test
    public void aTaskToAPlainHttpAddressLeavesTheNextTasksTheirHttpsHost() throws Exception {
        DeviceLogEntryNetTask cleartext = logEntry("to a plain http address");
        cleartext.customUrl = ReplacementServer.start().url() + cleartext.getPath();
        DeviceLogEntryNetTask next = logEntry("to the https host");
        List<String> outcomes = new CopyOnWriteArrayList<>();
        cleartext.setSuccessListener(() -> {
            next.setSuccessListener(() -> outcomes.add("sent"));
            next.setErrorListener(error -> outcomes.add("failed"));
            ExecutorUtil.executeNetTask(next);
        });
        ExecutorUtil.executeNetTask(cleartext);
        waitFor("the next task", () -> !outcomes.isEmpty());
        assertEquals(List.of("sent"), outcomes);
    }

    private static DeviceLogEntryNetTask logEntry(String data) {
        DeviceLogEntryNetTask task = new DeviceLogEntryNetTask();
        task.type = "log";
        task.data = data;
        return task;
    }

    @Test
    public void aRequestOfAnUnknownInstanceInitialisesAgainAndIsRetried() throws Exception {
        int inits = received("/publisher/init").length();
        M2MSvcConfig.loadInstance(app).setInstanceId("forged-instance");
        DeviceLogEntryNetTask task = logEntry("after the forged instance");
        AtomicBoolean succeeded = new AtomicBoolean();
        task.setSuccessListener(() -> succeeded.set(true));
        ExecutorUtil.executeNetTask(task);

        waitFor("the retried request", succeeded::get);
        assertEquals(1, task.retryCount);
        assertTrue(received("/publisher/init").length() > inits);
        assertTrue(!"forged-instance".equals(M2MSvcConfig.loadInstance(app).getInstanceId()));
    }
}
