package app.insights

import android.content.Context

/** The probe controller's storage: the context it runs in and whether it logs its steps. */
class StatsCollector(val context: Context, val verbose: Boolean)
