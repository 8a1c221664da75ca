package app.store

import android.os.Messenger

public abstract class MessengerBinderCheck {
  public companion object {
    public fun isBinderAlive2(client: Messenger?): Boolean {
      if (client == null) return false
      // Any exception while reaching the binder also counts as not alive.
      return runCatching { client.binder.isBinderAlive }.getOrNull() == true
    }
  }
}
