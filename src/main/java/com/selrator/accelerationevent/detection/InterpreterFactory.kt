/*
 * Wraps construction of a TensorFlow Lite Interpreter from a model file, so interpreter creation
 * happens in one place.
 */
package com.selrator.accelerationevent.detection

import org.tensorflow.lite.Interpreter
import java.io.File

internal object InterpreterFactory {

    fun createInterpreter(file: File): Interpreter {
        return Interpreter(file)
    }
}
