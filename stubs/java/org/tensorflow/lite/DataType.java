// Stand-in for TensorFlow Lite's tensor element types (the library's native runtime does not load here).
package org.tensorflow.lite;

public enum DataType {
    FLOAT32(4), INT32(4), UINT8(1), INT64(8), STRING(1), BOOL(1), INT16(2), INT8(1);

    private final int byteSize;

    DataType(int byteSize) {
        this.byteSize = byteSize;
    }

    public int byteSize() {
        return byteSize;
    }
}
