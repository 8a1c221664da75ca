package app.scheduler;

import javax.inject.Provider;
import com.google.android.datatransport.runtime.time.Clock;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

/**
 * A factory class for creating and providing an instance of {@link SchedulerConfig}.
 *
 * <p>This class is responsible for providing the {@link SchedulerConfig} instance using
 * the {@link Provider} interface, leveraging the {@link Clock} dependency.
 */
public final class SchedulerConfigFactory implements Factory<SchedulerConfig> {

    /**
     * Provider for the {@link Clock} instance, which is used to manage time-related operations.
     */
    public final Provider<Clock> configProvider;

    /**
     * Constructs a new {@link SchedulerConfigFactory} with the specified {@link Clock} provider.
     *
     * @param configProvider the provider for the {@link Clock} instance
     */
    public SchedulerConfigFactory(Provider<Clock> configProvider) {
        // Only the clock provider is stored, and a clock is fetched on each get().
        this.configProvider = configProvider;
    }

    /**
     * Provides a new instance of {@link SchedulerConfig} based on the given {@link Clock} instance.
     *
     * @param clock the {@link Clock} instance used for scheduling configurations
     * @return a new {@link SchedulerConfig} instance
     */
    public static SchedulerConfig provideSchedulerConfig(Clock clock) {
        // A null config from the module fails here with a NullPointerException that carries this
        // message, instead of reaching the caller.
        return Preconditions.checkNotNull(
                SchedulerConfigModule.provideSchedulerConfig(clock),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Creates a new {@link SchedulerConfigFactory} instance with the specified {@link Clock} provider.
     *
     * @param configProvider the provider for the {@link Clock} instance
     * @return a new instance of {@link SchedulerConfigFactory}
     */
    public static SchedulerConfigFactory create(Provider<Clock> configProvider) {
        // A static entry point that behaves the same as the constructor.
        return new SchedulerConfigFactory(configProvider);
    }

    /**
     * Retrieves a new {@link SchedulerConfig} instance using the {@link Clock} provider.
     *
     * @return a new {@link SchedulerConfig} instance
     */
    @Override
    public SchedulerConfig get() {
        // There is no caching: each call builds a new config from a freshly provided clock.
        return provideSchedulerConfig(configProvider.get());
    }
}
