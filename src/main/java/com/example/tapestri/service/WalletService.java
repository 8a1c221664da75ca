package com.example.tapestri.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.store.ScopeHolder;

import org.jetbrains.annotations.NotNull;

import rq.i_2;
import rq.m0_2;
import rq.n0_2;

import app.messenger.WalletJobCoroutine;

public final class WalletService extends JobService {

    @NotNull
    public final m0_2 scope;

    public WalletService() {
        // One scope per service instance, created in the constructor before onCreate runs.
        this.scope = ScopeHolder.createScope();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        i_2.d(this.scope, null, null, new WalletJobCoroutine(this, params, null), 3, null);
        // True tells the system the job is still running after this returns, so the work must call
        // jobFinished itself.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        n0_2.d(this.scope, null, 1, null);
        // False asks the system not to reschedule the stopped job.
        return false;
    }
}
