/*
 * Shows debug log items in a RecyclerView and narrows them by note text, minimum level and
 * category. allLogs holds the full list and filteredLogs holds the shown list. Any change to the
 * logs, minimum level or category set re-runs the Filter with the last text. performFiltering
 * builds a new list, and publishResults swaps it in and redraws. Binding colours each row by
 * level, motion and trigger, and shows the trigger and divider views only for some entries.
 */
package app.debug

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtaren.pilgrim.DebugLogItem
import com.ixtaren.pilgrim.LogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern
import androidx.core.content.ContextCompat

class DebugLogAdapter : RecyclerView.Adapter<DebugLogAdapter.DebugLogViewHolder>(), Filterable
{
	var allLogs: List<DebugLogItem>? = ArrayList()
		private set
	// After setLogs and before publishResults runs, this holds the unfiltered list, so the item
	// count already reflects the new logs.
	var filteredLogs: List<DebugLogItem> = ArrayList()
		private set
	private val timeFormat = SimpleDateFormat("h:mm:ssaa MMM d, yy")
	private var minLevel = LogLevel.ALL
	private var filterText: CharSequence = ""
	// An entry passes when at least one category in this set matches it, so an empty set hides
	// every entry.
	var filterTypes: Set<String> = HashSet(
		listOf(
			FILTER_TRIGGER,
			FILTER_MOVING,
			FILTER_STOP,
			FILTER_EVERYTHING_ELSE
		)
	)
		set(value)
		{
			field = value
			getFilter().filter(filterText)
		}

	override fun getItemCount(): Int
	{
		return filteredLogs.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugLogViewHolder
	{
		return DebugLogViewHolder(
			LayoutInflater.from(
				parent.context
			).inflate(
				LayoutRes.item_debug_log,
				parent,
				false
			)
		)
	}

	override fun onBindViewHolder(
		holder: DebugLogViewHolder,
		position: Int,
	)
	{
		val item = filteredLogs[position]
		holder.rootView.setBackgroundColor(
			ContextCompat.getColor(
				holder
					.itemView
					.context,
				getItemColor(item)
			)
		)
		holder.timeText.text = timeFormat.format(Date(item.timestamp))
		holder.notesText.text = item.notes
		// Motion text is left blank when motion is null or empty, instead of formatting an empty
		// value.
		holder.motionText.text = if (item.motion.isNullOrEmpty()) "" else holder
			.itemView
			.context
			.getString(StringRes.motion_format, item.motion)
		if (isTriggerEvent(item))
		{
			holder.triggerText.visibility = View.VISIBLE
			holder.triggerText.text = holder.itemView.context.getString(
				StringRes.trigger_format,
				item.trigger
			)
		}
		else
		{
			holder.triggerText.visibility = View.GONE
		}
		holder.locationText.text = item.location
		// The divider is hidden only for non-trigger entries without a location
		holder.divider.visibility = if (isTriggerEvent(item) ||
                !item.location.isNullOrEmpty()) View.VISIBLE else View.GONE
		holder.levelText.text = item.level.toString()
	}

	private fun isTriggerEvent(item: DebugLogItem): Boolean
	{
		// The literal comes first so a null trigger compares as false. Only "stop" and "exit"
		// count as trigger events.
		return "stop" == item.trigger || "exit" == item.trigger
	}

	fun getItemColor(item: DebugLogItem): Int
	{
		// Error level wins over everything else. Otherwise motion picks the colour and a trigger
		// event picks the trigger variant. For example, motion STOPPED with trigger exit gives
		// log_stopped_trigger, and any other motion gives log_default.
		if (LogLevel.ERROR == item.level)
		{
			return ColorRes.log_error
		}
		when (item.motion)
		{
			"MOVING" ->
			{
				return if (isTriggerEvent(item)) ColorRes.log_moving_trigger else ColorRes.log_moving
			}
			"STOPPED" ->
			{
				return if (isTriggerEvent(item)) ColorRes.log_stopped_trigger else ColorRes.log_stopped
			}
			else ->
			{
				return ColorRes.log_default
			}
		}
	}

	override fun getFilter(): Filter
	{
		return filter
	}

	fun setMinLevel(logLevel: LogLevel)
	{
		minLevel = logLevel
		getFilter().filter(filterText)
	}

	fun setLogs(logs: List<DebugLogItem>?)
	{
		// A null list is stored as empty.
		allLogs = logs ?: emptyList()
		filteredLogs = logs ?: emptyList()
		getFilter().filter(filterText)
	}

	class DebugLogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
	{
		val rootView: View = itemView.findViewById(IdRes.log_root)
		val timeText: TextView = itemView.findViewById(IdRes.log_time)
		val notesText: TextView = itemView.findViewById(IdRes.log_notes)
		val levelText: TextView = itemView.findViewById(IdRes.log_level)
		val motionText: TextView = itemView.findViewById(IdRes.log_motion)
		val triggerText: TextView = itemView.findViewById(IdRes.log_trigger)
		val locationText: TextView = itemView.findViewById(IdRes.log_location)
		val divider = itemView.findViewById<View>(IdRes.log_divider)
	}

	companion object
	{
		val FILTER_TRIGGER = "trigger"
		val FILTER_MOVING = "moving"
		val FILTER_STOP = "stop"
		val FILTER_EVERYTHING_ELSE = "everything else"
	}

	private val filter: Filter = object : Filter()
	{
		override fun performFiltering(constraint: CharSequence?): FilterResults
		{
			// The text is saved so that later calls to setMinLevel, setLogs or the filterTypes
			// setter reuse it.
			filterText = constraint ?: ""
			val logs = filterLogs(filterText)
			val filterResults = FilterResults()
			filterResults.values = logs
			return filterResults
		}

		override fun publishResults(
			constraint: CharSequence,
			results: FilterResults,
		)
		{
			filteredLogs = results.values as List<DebugLogItem>
			notifyDataSetChanged()
		}

		private fun filterLogs(filterText: CharSequence): List<DebugLogItem>
		{
			val filteredLogs = mutableListOf<DebugLogItem>()
			// Pattern.quote makes the text match literally, ignoring case. For example, "a.b"
			// matches only that exact sequence, and empty text matches every note.
			val pattern = Pattern.compile(Pattern.quote(filterText.toString()), Pattern.CASE_INSENSITIVE)
			val logs = allLogs ?: return emptyList()
			for (logItem in logs)
			{
				// Entries with empty notes pass the text check whatever the text is.
				if (TextUtils.isEmpty(logItem.notes) || pattern.matcher(logItem.notes).find())
				{
					if (matchesLevel(logItem) &&
                        (matchesTrigger(logItem) || matchesMoving(logItem) ||
						matchesStop(logItem) || matchesEverythingElse(logItem)))
					{
						filteredLogs.add(logItem)
					}
				}
			}
			return filteredLogs
		}

		private fun matchesLevel(logItem: DebugLogItem): Boolean
		{
			// Levels compare by enum order, so an item passes when its level is declared at or
			// after minLevel.
			return logItem.level.ordinal >= minLevel.ordinal
		}

		// Takes entries that are neither trigger events nor MOVING nor STOPPED, so with all four
		// types set every entry passes the category stage.
		private fun matchesEverythingElse(item: DebugLogItem): Boolean
		{
			return filterTypes.contains(FILTER_EVERYTHING_ELSE)
				&& !isTriggerEvent(item)
				&& "MOVING" != item.motion
				&& "STOPPED" != item.motion
		}

		private fun matchesStop(item: DebugLogItem): Boolean
		{
			return filterTypes.contains(FILTER_STOP) && "STOPPED" == item.motion
		}

		private fun matchesTrigger(item: DebugLogItem): Boolean
		{
			return filterTypes.contains(FILTER_TRIGGER) && isTriggerEvent(item)
		}

		private fun matchesMoving(item: DebugLogItem): Boolean
		{
			return filterTypes.contains(FILTER_MOVING) && "MOVING" == item.motion
		}
	}
}
