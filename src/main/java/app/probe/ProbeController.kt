/*
 * Exposes probe results as a channel of CallbackHolder events. Only when options.verbose is set, a
 * ScanMonitor is created that uses options.timeout as its window and the given function for
 * timestamps, and its results are wrapped and sent on events. stop() tears this down.
 */
package app.probe

import android.content.Context
import kotlinx.coroutines.channels.Channel
import app.core.PlaybackOptions
import app.flows.EventSource
import app.insights.StatsCollector
import app.store.CallbackHolder
import app.store.ScanMonitor
import app.store.createWorker
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class ProbeController(
    context: Context,
    options: PlaybackOptions,
    verbose: Boolean,
    function: suspend () -> Long?
  ) : EventSource<CallbackHolder> {
    // capacity -2 selects the default buffered channel
    override val events = Channel<CallbackHolder>(-2)

    private val scope = createWorker()
    private val storage = StatsCollector(context, verbose)
    private val monitor: ScanMonitor? = if (options.verbose) {
      ScanMonitor(
        context = context,
        windowMillis = options.timeout,
        timestampSource = function,
        onResult = { probeData ->
          scope.launch {
            // Each result is sent from a coroutine launched on scope, which stop() shuts down only
            // after the channel is cancelled.
            events.send(CallbackHolder(probeData))
          }
        },
        verbose = verbose
      )
    } else {
      null
    }

    /**
     * Cancels events first, then waits for the monitor's receiver if a monitor exists, then shuts
     * down scope; the result is true in every case.
     */
    suspend fun stop(): Boolean {
      events.cancel(
        CancellationException("${ProbeController::class.java.simpleName}active")
      )
      monitor?.awaitReceiverStopped()
      scope.shutdown()
      return true
    }
  }
