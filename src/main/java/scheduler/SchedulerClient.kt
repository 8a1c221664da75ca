package scheduler

import android.content.Context
import app.sync2.Module

/** A sync client that asks for the scheduled sync, with the context it runs in. */
class SchedulerClient(val context: Context) : Module
