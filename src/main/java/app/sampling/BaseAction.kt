/*
 * Abstract class that adds nothing beyond implementing TimedListenerHolder.
 */
package app.sampling

import app.display.TimedListenerHolder

abstract class BaseAction : TimedListenerHolder
