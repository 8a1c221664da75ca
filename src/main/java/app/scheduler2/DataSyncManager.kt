/*
 * Implements DataSyncClient as a single shared object. sync first initializes TapestriDatabase,
 * then passes syncCoordinator to PaymentQueueWorker.processQueue, then starts SyncManager's
 * background work. cache and store are volatile, so a replacement made on one thread is seen by
 * others.
 */
package app.scheduler2

import android.content.Context
import app.messenger.AbstractValueProvider
import app.messenger.AppContextHolder
import app.messenger.PaymentQueueWorker
import app.preference.PreferenceSync
import app.prefs.PreferenceHolder
import app.startup.ActionHandler2
import app.sync2.Module as SyncRequest
import app.sync3.SyncManager
import app.sync4.DefaultSyncWorker
import app.sync4.HolderBase
import app.syncapi.DataSyncClient
import com.example.tapestri.TapestriDatabase
import connection.PreferenceProvider as SyncBackend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

object DataSyncManager : DataSyncClient
{
	var syncCoordinator = PaymentQueueWorker(this, ActionHandler2(), CoroutineScope(Dispatchers.Default), Job())

	@Volatile
	var cache: HolderBase = DefaultSyncWorker()
	@Volatile
	var store: SyncBackend = PreferenceSync(
		PreferenceHolder(),
		PreferenceHolder(),
		true,
		true,
		{ },
		{ }
	)
	var initCount = 0

	override suspend fun sync(context: Context) {
		TapestriDatabase.initialize(context, true)
		PaymentQueueWorker.processQueue(syncCoordinator, AppContextHolder(context))
		SyncManager.startBackground()
	}

	// Returns the coordinator object itself, not a copy.
	override fun checkUseCase() = syncCoordinator

	// upload and syncState both cast store to PreferenceSync, so assigning any other SyncBackend
	// makes them throw ClassCastException.
	override suspend fun upload(request: SyncRequest) {
		(store as PreferenceSync).handleClient(request)
	}

	override val syncState: AbstractValueProvider?
		get() = (store as PreferenceSync).prefsStore.value as AbstractValueProvider?
}
