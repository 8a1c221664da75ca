// Stand-in for TensorFlow Lite's Tensor: a named, typed, shaped buffer description.
package org.tensorflow.lite;

public final class Tensor {
    private final String name;
    private final DataType dataType;
    private final int[] shape;

    Tensor(String name, DataType dataType, int[] shape) {
        this.name = name;
        this.dataType = dataType;
        this.shape = shape;
    }

    public String name() {
        return name;
    }

    public DataType dataType() {
        return dataType;
    }

    public int[] shape() {
        return shape.clone();
    }

    public int[] shapeSignature() {
        return shape.clone();
    }

    public int numDimensions() {
        return shape.length;
    }

    public int numElements() {
        int n = 1;
        for (int d : shape) {
            n *= d;
        }
        return n;
    }

    public int numBytes() {
        return numElements() * dataType.byteSize();
    }
}
