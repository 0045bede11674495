/*
 * Supplies a LogRedactor without any inputs. Each get calls LiveStreamModule.provideLogRedactor,
 * which returns a new adapter that routes SDK log lines to LogUtils, and a null result is rejected
 * with a NullPointerException.
 */
package com.amazon.comppai.livestream.di;

import com.amazon.livestream.logging.LogRedactor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveStreamModule_ProvideLogRedactorFactory implements Factory<LogRedactor> {
    private final LiveStreamModule module;

    public LiveStreamModule_ProvideLogRedactorFactory(LiveStreamModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public LogRedactor get() {
        return Preconditions.checkNotNull(
                module.provideLogRedactor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LogRedactor> create(LiveStreamModule module) {
        return new LiveStreamModule_ProvideLogRedactorFactory(module);
    }
}
