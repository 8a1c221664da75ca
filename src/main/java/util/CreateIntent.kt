@file:JvmName("IntentUtils")

package util

import android.content.Context
import android.content.Intent

/** An explicit intent for the given component, with the given action. */
fun createIntent(context: Context, action: String, cls: Class<*>): Intent = Intent(action).setClass(context, cls)
