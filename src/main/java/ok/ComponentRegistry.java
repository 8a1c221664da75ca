/*
 * Holds static references to the app-wide collaborators and assembles the survey use-case graph
 * from them. init must run before create, because create reads the static fields at call time and
 * passes null into the constructors for any field still unset. Each create call builds a fresh
 * object graph. Separate SurveyChain, SurveyLocal and SurveyInitializer instances are made for the
 * preparation step, the runner and the action handler, while the stored prefs, executor and other
 * references are shared by all of them. The request handler, action handler and dispatcher are
 * returned together in a SurveyComponents bundle.
 */
package ok;

import org.jetbrains.annotations.NotNull;

public final class ComponentRegistry {

    /**
     * These fields are public and mutable: init writes them and create reads them.
     */
    public static AppContextHolder contextHolder;
    public static Preferences prefs;
    public static UserDataStore userStore;
    public static DeviceConfig deviceConfig;
    public static SurveyController surveyView;
    public static SurveySender sender;
    public static Cache2 cache;
    public static Executor2 executor;

    /**
     * Only stores the references. Calling it again replaces them, while components created earlier
     * keep the references they were built with.
     */
    public static void init(
            @NotNull AppContextHolder appContext,
            @NotNull Preferences preferences,
            @NotNull UserDataStore userDataRepo,
            @NotNull DeviceConfig deviceConfigProvider,
            @NotNull SurveyController surveyViewController,
            @NotNull SurveyStorage sharedPrefsSender,
            @NotNull Cache2 cache,
            @NotNull Executor2 executor
    ) {
        contextHolder = appContext;
        prefs = preferences;
        userStore = userDataRepo;
        deviceConfig = deviceConfigProvider;
        surveyView = surveyViewController;
        // The storage argument is kept in the sender field, and SurveyActionHandler sends its
        // events through that field.
        sender = sharedPrefsSender;
        ComponentRegistry.cache = cache;
        ComponentRegistry.executor = executor;
    }

    @NotNull
    public static SurveyComponents create() {
        AppContextHolder holder = contextHolder == null ? null : contextHolder;
        SurveyRepository repository = new SurveyRepository(
                deviceConfig == null ? null : deviceConfig,
                surveyView == null ? null : surveyView
        );
        SurveyInitializer initializer = new SurveyInitializer(userStore == null ? null : userStore);
        SurveyPreparation preparation = new SurveyPreparation(
                new DeviceConfigLoader(deviceConfig == null ? null : deviceConfig),
                new SurveyChain(
                        new SurveyLocal(surveyView == null ? null : surveyView),
                        new SurveyInitializer(userStore == null ? null : userStore),
                        deviceConfig == null ? null : deviceConfig
                ),
                surveyView == null ? null : surveyView,
                userStore == null ? null : userStore
        );
        // The runner combines the context holder, repository, initializer and preparation, and
        // becomes the fetch step of the request handler.
        SurveyRunner runner = new SurveyRunner(
                holder,
                repository,
                initializer,
                preparation
        );
        SurveyFlow flow = new SurveyFlow(
                prefs == null ? null : prefs,
                new SurveyAnalytics(prefs == null ? null : prefs),
                executor == null ? null : executor
        );
        // The request handler first fetches through the runner, then sends the flag, and finally
        // sends the survey id and answers on the shared executor.
        SurveyRequestHandler requestHandler = new SurveyRequestHandler(
                runner,
                flow,
                new TextSender(prefs == null ? null : prefs),
                new FlagSender(prefs == null ? null : prefs),
                executor == null ? null : executor
        );
        SurveyActionHandler actionHandler = new SurveyActionHandler(
                sender == null ? null : sender,
                new SurveyChain(
                        new SurveyLocal(surveyView == null ? null : surveyView),
                        new SurveyInitializer(userStore == null ? null : userStore),
                        deviceConfig == null ? null : deviceConfig
                ),
                executor == null ? null : executor
        );
        // The dispatcher gets the same executor instance as the other use cases built in this
        // call.
        SurveyDispatcher dispatcher = new SurveyDispatcher(cache, executor == null ? null : executor);
        return new SurveyComponents(requestHandler, actionHandler, dispatcher);
    }

}
