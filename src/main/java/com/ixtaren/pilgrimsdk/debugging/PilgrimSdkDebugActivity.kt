/*
 * Shows the Pilgrim SDK debug logs in a list and offers menu actions around the SDK. Logs are
 * fetched off the main thread by DebugLogLoader and handed to the adapter, which narrows them by
 * search text, type filters and a minimum log level. LogShareTask exports a log snapshot to files
 * and opens a share sheet with their URIs. Other actions send test visit arrivals from typed or
 * saved coordinates, check in, restart the SDK, clear the logs and toggle auto-refresh. Both tasks
 * hold the activity weakly, so results that arrive after the activity is gone are dropped.
 */
package com.ixtaren.pilgrimsdk.debugging

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.app.ShareCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.debug.DebugExporter
import app.debug.IdRes
import app.debug.LayoutRes
import app.debug.MenuRes
import app.debug.StringRes
import com.ixtaren.internal.util.DateTimeUtils
import com.ixtaren.pilgrim.DebugLogItem
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimNotificationTester
import com.ixtaren.pilgrim.PilgrimSdk
import com.chuckerteam.chucker.api.Chucker
import java.lang.ref.WeakReference

class PilgrimSdkDebugActivity : AppCompatActivity() {
    /**
     * Read by DebugLogLoader after every load to decide whether to schedule the next one; flipped
     * by a menu item.
     */
    private var autoRefresh = false
    private lateinit var logAdapter: app.debug.DebugLogAdapter
    /**
     * Created with the activity on the main thread, so posted refreshes run there and may touch
     * the views.
     */
    private val handler = Handler()

    /**
     * A single instance is posted and removed, which lets removeCallbacks in onStop cancel a
     * pending refresh.
     */
    private val refreshRunnable = Runnable {
        loadLogs()
    }

    private val searchListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // already happens per keystroke.
            return false
        }

        // Every text change re-filters the adapter; returning true marks the change as handled.
        override fun onQueryTextChange(newText: String): Boolean {
            logAdapter.filter.filter(newText)
            return true
        }
    }

    /**
     * Loads the logs in the background and delivers them on the main thread. The weak reference
     * keeps a pending task from holding a finished activity alive.
     */
    internal class DebugLogLoader(activity: PilgrimSdkDebugActivity) :
        AsyncTask<Void, Void, List<DebugLogItem>>() {

        private val activityRef: WeakReference<PilgrimSdkDebugActivity> = WeakReference(activity)

        override fun doInBackground(vararg params: Void): List<DebugLogItem> {
            return PilgrimSdk.getDebugLogs()
        }

        override fun onPostExecute(debugLogItems: List<DebugLogItem>) {
            super.onPostExecute(debugLogItems)
            // If the activity is gone, nothing is shown and no refresh is scheduled, which ends
            // the auto-refresh chain.
            val activity = activityRef.get() ?: return

            activity.logAdapter.setLogs(debugLogItems)

            if (activity.autoRefresh) {
                // Each completed load schedules the next one 15 seconds later, so refreshes run
                // one after another while the flag stays set.
                activity.handler.postDelayed(activity.refreshRunnable, 15000)
            }
        }

    }

    /**
     * Exports the given logs to files in the background, then shares the resulting URIs, or shows
     * a toast when there are none.
     */
    internal class LogShareTask(activity: PilgrimSdkDebugActivity, private val logs: List<DebugLogItem>) :
        AsyncTask<Void, Void, List<Uri>>() {

        private val activityRef: WeakReference<PilgrimSdkDebugActivity> = WeakReference(activity)
        /**
         * Captured once at construction; the pattern yields a 14-digit year-to-second stamp used
         * in the share subject.
         */
        private val timestamp: String = DateTimeUtils.getNowStringInFormat("yyyyMMddHHmmss")

        override fun doInBackground(vararg voids: Void): List<Uri> {
            // When the activity is already gone, an empty list is returned and no export runs.
            return activityRef.get()?.run {
                DebugExporter.exportAll(applicationContext, logs)
            } ?: emptyList()
        }

        override fun onPostExecute(debugUrilResultsList: List<Uri>) {
            super.onPostExecute(debugUrilResultsList)
            val activity = activityRef.get() ?: return

            // An empty result means nothing was exported, so a toast replaces an empty share.
            if (debugUrilResultsList.isEmpty()) {
                Toast.makeText(activity, "Unable to generate all logs", Toast.LENGTH_SHORT).show()
            } else {
                shareLogs(activity, debugUrilResultsList)
            }
        }

        private fun shareLogs(
            activity: PilgrimSdkDebugActivity,
            debugUrilResultsList: List<Uri>
        ) {
            val intentBuilder = ShareCompat.IntentBuilder(activity)
                .setSubject("Pilgrim SDK Logs (Android) - $timestamp")
                .setType("text/plain")
            // Every URI becomes a stream; with more than one stream, ShareCompat builds a
            // multiple-send intent.
            debugUrilResultsList.forEach { intentBuilder.addStream(it) }
            val intent = intentBuilder.intent
            // Lets the receiving app read the content URIs it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(intent)
        }
    }

    private fun loadLogs() {
        // A new task is built for every load because an AsyncTask can run only once.
        val logLoader = DebugLogLoader(this)
        logLoader.execute()
    }

    // Offers to resend the last saved stop, otherwise asks for a "lat,lng" pair
    private fun showManualStopDialog() {
        val pilgrimSdkPreference = getSharedPreferences("PilgrimSdkPrefs", Context.MODE_PRIVATE)
        // The default of "" means no stop is saved, which sends the flow to the entry dialog
        // below.
        val recentStop = pilgrimSdkPreference.getString("pilgrim_debug_last_stop", "")
        if (recentStop != "") {
            AlertDialog.Builder(this)
                .setTitle(StringRes.h)
                .setMessage(StringRes.g)
                .setPositiveButton(StringRes.o) { _, _ ->
                    val split = TextUtils.split(recentStop, ",")
                    // The saved value was stored only after passing the numeric check below, so
                    // both parts parse here.
                    PilgrimNotificationTester.sendTestVisitArrivalAtLocation(
                        this,
                        split[0].toDouble(),
                        split[1].toDouble(),
                        true
                    )
                    // Clearing the stop after resending means the next use asks for fresh
                    // coordinates.
                    pilgrimSdkPreference.edit().remove("pilgrim_debug_last_stop").apply()
                }
                .setNegativeButton(StringRes.b) { _, _ ->
                    pilgrimSdkPreference.edit().remove("pilgrim_debug_last_stop").apply()
                    // Because the preference was just removed, reopening falls through to the
                    // coordinate entry dialog.
                    showManualStopDialog()
                }
                .show()
        } else {
            val latlngEditText = EditText(this).apply {
                setHint(StringRes.k)
                val size = 16f
                // Converts 16 dp to pixels for the screen's density; at density 2.0 this gives 32
                // px of padding on each side.
                val px =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, resources.displayMetrics).toInt()
                setPadding(px, px, px, px)
            }
            AlertDialog.Builder(this)
                .setTitle(StringRes.m)
                .setMessage(StringRes.l)
                .setView(latlngEditText)
                .setPositiveButton(StringRes.d) { _, _ ->
                    val strippedString = latlngEditText.text.toString().trim { it <= ' ' }
                    // Input that is not a numeric "lat,lng" pair sends nothing and only shows a toast.
                    val split = TextUtils.split(strippedString, ",")
                    val lat = split.getOrNull(0)?.toDoubleOrNull()
                    val lng = split.getOrNull(1)?.toDoubleOrNull()
                    // For "40.7,-73.9", lat is 40.7 and lng is -73.9. "40.7" fails because it has
                    // no comma. "1,2,3" passes, with the third part ignored.
                    if (strippedString.contains(",") && lat != null && lng != null) {
                        PilgrimNotificationTester.sendTestVisitArrivalAtLocation(
                            this,
                            lat,
                            lng,
                            false
                        )
                        // The trimmed text is saved as-is and reused by the resend branch.
                        pilgrimSdkPreference.edit()
                            .putString("pilgrim_debug_last_stop", strippedString)
                            .apply()
                    } else {
                        Toast.makeText(
                            this,
                            StringRes.j,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                .show()
        }
    }

    private fun exportLogs() {
        // The logs are read on the calling thread before the task starts; only the export runs in
        // the background.
        val logShareTask = LogShareTask(this, PilgrimSdk.getDebugLogs())
        logShareTask.execute()
    }

    private fun showFilterDialog() {

        // Dialog row indexes map into this list, so checkedItems must be built in the same order.
        val possibleFilters = listOf("trigger", "moving", "stop", "everything else")
        val filteredElements = logAdapter.filterTypes

        // Each row starts checked when the adapter's current filterTypes already holds that label.
        val checkedItems = booleanArrayOf(
            filteredElements.contains(possibleFilters[0]),
            filteredElements.contains(possibleFilters[1]),
            filteredElements.contains(possibleFilters[2]),
            filteredElements.contains(possibleFilters[3])
        )

        AlertDialog.Builder(this)
            .setMultiChoiceItems(possibleFilters.toTypedArray(), checkedItems) { _, which, isChecked ->
                val filterElement = possibleFilters[which]
                // The current filters are copied, changed, then assigned back as a new set, which
                // also drops duplicates.
                val filterElements = logAdapter.filterTypes.toMutableList()

                if (isChecked) {
                    filterElements.add(filterElement)
                } else {
                    filterElements.remove(filterElement)
                }

                logAdapter.filterTypes = filterElements.toSet()
            }
            .setPositiveButton(StringRes.c, null)
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.a)
        val recyclerView = findViewById<RecyclerView>(IdRes.r)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter must exist before the filter, spinner or loader code touches the lateinit
        // field; onCreate runs before onResume's first load.
        logAdapter = app.debug.DebugLogAdapter()
        recyclerView.adapter = logAdapter

        val filterButton = findViewById<ImageButton>(IdRes.k)
        filterButton.setOnClickListener { showFilterDialog() }


        val logLevelSpinner = findViewById<Spinner>(IdRes.l)
        // The spinner lists every LogLevel in declaration order, and picking one sets the
        // adapter's minimum level.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, LogLevel.values())
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        logLevelSpinner.adapter = adapter
        logLevelSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                val logLevel = parent.adapter.getItem(position) as LogLevel
                logAdapter.setMinLevel(logLevel)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.a, menu)

        // These three items are forced visible after inflation, whatever the menu resource
        // declares.
        menu.findItem(IdRes.h).isVisible = true
        menu.findItem(IdRes.e).isVisible = true
        menu.findItem(IdRes.c).isVisible = true

        // Hooks the search action view so typed text filters the list.
        val searchView = menu.findItem(IdRes.f).actionView as SearchView
        searchView.setOnQueryTextListener(searchListener)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        when (id) {
            // Opens Chucker's HTTP traffic viewer.
            IdRes.c -> startActivity(Chucker.getLaunchIntent(this))

            IdRes.b -> exportLogs()

            IdRes.d -> AlertDialog.Builder(this)
                .setTitle(StringRes.i)
                .setMessage(PilgrimSdk.getDebugInfo())
                .show()

            IdRes.g -> showManualStopDialog()

            IdRes.h -> PilgrimSdk.checkInWithVenueId("4ef0e7cf7beb5932d5bdeb4e")

            IdRes.e -> {
                // Stop comes first, so start runs on a stopped SDK and acts as a restart.
                PilgrimSdk.stop(this)
                PilgrimSdk.start(this)
            }

            IdRes.i -> {
                // Turning on posts an immediate load that starts the chain, and the title changes.
                // Turning off only clears the flag, so an already-pending refresh still runs once
                // and then schedules no more.
                autoRefresh = !autoRefresh
                if (autoRefresh) {
                    handler.post(refreshRunnable)
                    item.setTitle(StringRes.e)
                } else {
                    item.setTitle(StringRes.f)
                }
            }

            IdRes.a -> {
                // Reloads right after clearing so the list shows the emptied state.
                PilgrimSdk.clearDebugLogs()
                loadLogs()
            }

            else -> return super.onOptionsItemSelected(item)
        }

        // Handled ids return true; unmatched ids were already passed to the superclass above.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume; with autoRefresh still set, this load also restarts the chain
        // that onStop cancelled.
        loadLogs()
    }

    override fun onStop() {
        super.onStop()
        // Cancels any pending refresh while the activity is hidden; the flag keeps its value.
        handler.removeCallbacks(refreshRunnable)
    }

}
