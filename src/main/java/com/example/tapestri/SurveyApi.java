package com.example.tapestri;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import app.coroutines2.Result2;
import app.coroutines2.ResultUtils;
import com.pollfish.internal.DeviceInfo;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ok.AppContextHolder;
import ok.Cache2;
import ok.ComponentRegistry;
import ok.DeviceConfig;
import ok.Executor2;
import ok.Preferences;
import ok.SurveyAnswerItem;
import ok.SurveyComponents;
import ok.SurveyController;
import ok.SurveyEvent;
import ok.SurveyInput;
import ok.SurveyParams;
import ok.SurveyScreen;
import ok.SurveyState;
import ok.SurveyStorage;
import ok.UserDataStore;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import pollfish.config.SurveyConfig;
import unnamed.CytatroApi;

/**
 * The app's side of the Flutter survey channels: initialize sets up the survey SDK for a user, showSurveys
 * runs the user's next survey from the survey server through the SDK's request and action handlers, and
 * areSurveysAvailable asks the server whether one is waiting. Network calls run off the main thread; the
 * answers come back on it.
 */
public class SurveyApi implements CytatroApi {

    private final Context context;
    private final String serverUrl;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private SurveyConfig config;
    private SurveyComponents components;

    /** @param serverUrl the survey server, or null when there is none */
    public SurveyApi(@NonNull Context context, String serverUrl) {
        this.context = context;
        this.serverUrl = serverUrl;
    }

    @Override
    public void initialize(@NonNull String clientId, @NonNull String secret, boolean isS2S, @NonNull String userId) {
        config = new SurveyConfig.Builder(clientId).setUserId(userId).setSignature(secret).build();
        Preferences prefs = new Preferences(context);
        UserData userData = new UserData(prefs);
        userData.setUserId(config.getUserId());
        ComponentRegistry.init(new AppContextHolder(context), prefs, userData, new Device(userData, secret),
                new SurveyView(), new AnswerSender(), new Cache2(), new Executor2());
        components = ComponentRegistry.create();
    }

    @Override
    public void showSurveys(@NonNull Function1<? super Result2<Unit>, Unit> callback) {
        worker.execute(() -> {
            Object outcome;
            try {
                outcome = runNextSurvey();
            } catch (Exception e) {
                outcome = ResultUtils.INSTANCE.failure(e);
            }
            Result2<Unit> result = new Result2<>(outcome);
            main.post(() -> callback.invoke(result));
        });
    }

    @Override
    public void areSurveysAvailable(@NonNull Function1<? super Result2<Boolean>, Unit> callback) {
        worker.execute(() -> {
            Object outcome;
            try {
                outcome = nextSurvey() != null;
            } catch (Exception e) {
                outcome = ResultUtils.INSTANCE.failure(e);
            }
            Result2<Boolean> result = new Result2<>(outcome);
            main.post(() -> callback.invoke(result));
        });
    }

    private Object runNextSurvey() throws IOException, JSONException {
        JSONObject survey = nextSurvey();
        if (survey == null) {
            throw new IllegalStateException("no survey for the user");
        }
        List<SurveyAnswerItem> answers = new ArrayList<>();
        JSONArray given = survey.optJSONArray("answers");
        for (int i = 0; given != null && i < given.length(); i++) {
            JSONObject item = given.getJSONObject(i);
            answers.add(new SurveyAnswerItem(item.getString("question"), item.getString("answer")));
        }
        SurveyParams params = new SurveyParams(survey.getString("id"), survey.getString("session"), answers,
                survey.optBoolean("flagged"));
        ok.Result2<?> shown = components.requestHandler.run(params);
        if (shown instanceof ok.Result2.Failure) {
            throw new IllegalStateException("survey not shown: " + shown.getClass().getSimpleName());
        }
        ok.Result2<?> sent = components.actionHandler.run(new SurveyInput(params, params.getSessionKey(),
                config.getUserId()));
        if (sent instanceof ok.Result2.Failure) {
            throw new IllegalStateException("answers not sent: " + sent.getClass().getSimpleName());
        }
        return Unit.INSTANCE;
    }

    /** The user's next survey on the survey server, or null when none waits. */
    private JSONObject nextSurvey() throws IOException, JSONException {
        if (components == null || serverUrl == null) {
            throw new IllegalStateException("surveys are not initialized");
        }
        HttpURLConnection connection = open("/surveys");
        try {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                return null;
            }
            return new JSONObject(read(connection));
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection open(String path) throws IOException {
        String query = "?user=" + URLEncoder.encode(config.getUserId(), "UTF-8");
        return (HttpURLConnection) new URL(serverUrl + path + query).openConnection();
    }

    private static String read(HttpURLConnection connection) throws IOException {
        if (connection.getResponseCode() / 100 != 2) {
            throw new IOException("survey server answered " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** Sends an answered survey to the survey server. */
    private final class AnswerSender implements SurveyStorage {
        @Override
        public ok.Result2<?> send(SurveyEvent event) {
            try {
                JSONArray answers = new JSONArray();
                for (SurveyAnswerItem item : event.answer.answers) {
                    answers.put(new JSONObject().put("question", item.question).put("answer", item.answer));
                }
                byte[] body = new JSONObject().put("survey", event.answer.surveyId).put("session", event.sessionKey)
                        .put("user", event.userId).put("answers", answers).toString().getBytes(StandardCharsets.UTF_8);
                HttpURLConnection connection = open("/surveys/answers");
                try {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                    read(connection);
                } finally {
                    connection.disconnect();
                }
                return new ok.Result2.Success<>(Unit.INSTANCE);
            } catch (IOException | JSONException e) {
                return new ok.Result2.Failure.Error(e);
            }
        }
    }

    /** The user's id and consent, kept in the survey SDK's preferences. */
    private static final class UserData implements UserDataStore {
        private final Preferences prefs;

        UserData(Preferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public ok.Result2<Boolean> isConsented() {
            return new ok.Result2.Success<>("true".equals(prefs.getString("consented")));
        }

        @Override
        public void setUserId(String id) {
            prefs.putString("user_id", id);
        }

        @Override
        public ok.Result2<DeviceInfo> getDeviceInfo() {
            return new ok.Result2.Success<>(new DeviceInfo());
        }

        @Override
        public ok.Result2<String> getUserIdFlow() {
            String id = prefs.getString("user_id");
            return id == null ? ok.Result2.Failure.Empty.INSTANCE : new ok.Result2.Success<>(id);
        }
    }

    private static final class Device implements DeviceConfig {
        private final UserData userData;
        private final String token;

        Device(UserData userData, String token) {
            this.userData = userData;
            this.token = token;
        }

        @Override
        public SurveyScreen getScreen() {
            return new SurveyScreen();
        }

        @Override
        public int getStatusCode() {
            return 0;
        }

        @Override
        public String getUserId() {
            return String.valueOf(userData.prefs.getString("user_id"));
        }

        @Override
        public String getSessionKey() {
            return "";
        }

        @Override
        public String getToken() {
            return token;
        }
    }

    /** The app has no survey view of its own (its screens are the Flutter side's): it keeps the state. */
    private static final class SurveyView implements SurveyController {
        private volatile SurveyState state = SurveyState.HIDDEN;

        @Override
        public void show() {
            state = SurveyState.SHOWN;
        }

        @Override
        public SurveyState getSurveyState() {
            return state;
        }

        @Override
        public void hide() {
            state = SurveyState.HIDDEN;
        }
    }
}
