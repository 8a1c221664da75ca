package defaults

import app.util.ThrowableSuppressor

/** The suppressor that app.util.ThrowableSuppressorHolder holds: the base's reflective lookup as it is. */
internal class DefaultThrowableSuppressor : ThrowableSuppressor()
