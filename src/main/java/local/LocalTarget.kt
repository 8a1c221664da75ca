package local

import session.SessionState

/** The preference store's own process (the "_io" process), where work is handled in place. */
object LocalTarget : SessionState
