package app.logging

import java.io.PrintWriter
import java.io.StringWriter
import java.util.Collections

class Timber {
    /**
     * The companion is itself a tree that passes every call on to each planted tree.
     */
    companion object Forest : Tree() {

        private val trees = ArrayList<Tree>()

        /**
         * Readers loop over this snapshot without locking; plant replaces the whole array under
         * the lock, so a log call sees either the old set or the new one.
         */
        @Volatile
        private var treeArray = arrayOf<Tree>()

        override fun performLog(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Never reached through the overridden log methods, which skip prepareLog.
            throw AssertionError()
        }

        @JvmStatic
        override fun log(priority: Int, message: String?, vararg args: Any) {
            for (tree: Tree in treeArray) {
                tree.log(priority, message, *args)
            }
        }

        @JvmStatic
        override fun log(priority: Int, t: Throwable?, message: String?, vararg args: Any) {
            for (tree: Tree in treeArray) {
                tree.log(priority, t, message, *args)
            }
        }

        @JvmStatic
        fun getTrees(): List<Tree> {
            synchronized(trees) {
                // The list is copied under the lock, so later plants don't change the returned
                // list.
                return Collections.unmodifiableList(trees.toList())
            }
        }

        @JvmStatic
        fun plant(tree: Tree) {
            // Planting the forest into itself would make every log call recurse without end.
            if (tree === this) {
                throw IllegalArgumentException("Cannot plant Timber into itself.")
            }
            synchronized(trees) {
                trees.add(tree)
                treeArray = trees.toTypedArray()
            }
        }

        @JvmStatic
        fun tag(tag: String): Tree {
            // Sets the tag for the current thread on every planted tree. Returns the forest so a
            // log call can follow.
            for (tree: Tree in treeArray) {
                tree.explicitTag.set(tag)
            }
            return this
        }
    }

    abstract class Tree {
        /**
         * Held per thread, so a tag set on one thread never reaches messages from another.
         */
        internal val explicitTag = ThreadLocal<String>()

        /**
         * Format a logged message.
         *
         * Message formatting is only performed when the message will actually be added to the log.
         */
        protected open fun formatMessage(message: String, args: Array<out Any?>): String {
            return String.format(message, *args)
        }

        protected fun getStackTraceString(t: Throwable): String {
            val sw = StringWriter(256)
            val pw = PrintWriter(sw, false)
            t.printStackTrace(pw)
            pw.flush()
            return sw.toString()
        }

        open fun popTag(): String? {
            val tag: String? = explicitTag.get()
            if (tag != null) {
                // Cleared so that a tag labels only one message.
                explicitTag.remove()
            }
            return tag
        }

        protected open fun isLoggable(priority: Int): Boolean {
            return true
        }


        /** Return whether a message with the given tag and priority should be logged.  */
        protected open fun isLoggable(tag: String?, priority: Int): Boolean {
            return isLoggable(priority)
        }

        open fun log(priority: Int, message: String?, vararg args: Any) {
            prepareLog(priority, null, message, *args)
        }

        open fun log(priority: Int, t: Throwable?, message: String?, vararg args: Any) {
            prepareLog(priority, t, message, *args)
        }

        fun prepareLog(priority: Int, t: Throwable?, message: String?, vararg args: Any) {
            val tag: String? = popTag()
            if (!isLoggable(tag, priority)) return
            // Consume tag even when message is not loggable so that next message is correctly tagged.
            var message = message

            // With no message text, the stack trace becomes the whole message and args are
            // ignored.
            if (message.isNullOrEmpty()) {
                if (t == null) {
                    return
                } // Swallow message if it's null and there's no throwable.
                message = getStackTraceString(t)
            } else {
                // Formatting runs only when args are given, so text containing % with no args
                // passes through unchanged.
                if (args.size > 0) {
                    message = formatMessage(message, args)
                }
                if (t != null) {
                    message = message + "\n" + getStackTraceString(t)
                }
            }
            performLog(priority, tag, message, t)
        }

        /**
         * Write a log message to its destination.
         *
         * @param priority
         * Log level.
         * @param tag
         * Explicit tag. May be `null`.
         * @param message
         * Formatted log message. May not be `null`.
         * @param t
         * Accompanying exceptions. May be `null`.
         */
        protected abstract fun performLog(priority: Int, tag: String?, message: String, t: Throwable?)

    }
}
