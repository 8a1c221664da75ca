package app.res

import com.example.tapestri.R

/** The recorded-errors list's resources. */
object Ids {
    @JvmField val clear = R.id.clear
    @JvmField val title = R.id.title
    @JvmField val subtitle = R.id.subtitle
    @JvmField val summary = R.id.summary
    @JvmField val date = R.id.date
}

object Layouts {
    @JvmField val entryList = R.layout.entry_list
    @JvmField val entryItem = R.layout.entry_item
}

object Menus {
    @JvmField val entries = R.menu.entries
}

object Strings {
    @JvmField val clear = R.string.clear
    @JvmField val clearConfirmation = R.string.clear_confirmation
    @JvmField val cancel = R.string.cancel
}
