package app.keys

import app.state.BaseStateHolder

/** The last part of a holder's throttle key: its name. */
fun keySuffix(holder: BaseStateHolder): String = holder.name
