/*
 * Runs each scheduled job as a coroutine in one scope owned by the service; the scope is made in
 * the constructor and cancelled when a job stops or the service is destroyed.
 */
package com.example.tapestri.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.store.ScopeHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import app.messenger.WalletJobCoroutineKt;

public final class WalletService extends JobService {

    @NotNull
    public final CoroutineScope scope;

    public WalletService() {
        this.scope = ScopeHolder.createScope();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        CoroutineScopeKt.cancel(this.scope, null);
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> WalletJobCoroutineKt.runWalletJob(this, params, continuation));
        // Returning true tells JobScheduler the work goes on after this method returns, so the job
        // stays open until jobFinished is called for params.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // This cancels every coroutine in the shared scope, not only this job's, and returning
        // false asks for no reschedule.
        CoroutineScopeKt.cancel(this.scope, null);
        return false;
    }
}
