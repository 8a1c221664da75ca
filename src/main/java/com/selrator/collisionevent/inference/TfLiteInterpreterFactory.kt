/*
 * Puts TensorFlow Lite Interpreter construction from a model file in one place. Any loading error
 * propagates to the caller.
 */
package com.selrator.collisionevent.inference

import org.tensorflow.lite.Interpreter
import java.io.File

internal object TfLiteInterpreterFactory {

    fun createInterpreter(modelFile: File): Interpreter {
        return Interpreter(modelFile)
    }
}
