// Stand-in for TensorFlow Lite's Interpreter: TFLite's native runtime does not load on these machines.
// It reads a model's signature (its key, input names and typed outputs) and a plain model from a
// plain-text model file, one entry a line ("signature KEY", "input NAME", "output NAME TYPE SIZE",
// "weight OUTPUT INPUT W", "bias OUTPUT B", "values OUTPUT YES NO", "linear OUTPUT", "absolute OUTPUT"),
// checks each run's inputs against it and computes each output from them: z = B + the sum of W times
// each weighted input's value of largest magnitude, with its sign (a scalar's own value), or that
// value's magnitude where "absolute". A FLOAT32 output is sigmoid(z), or z where "linear"; an INT64
// output is z; a BOOL output is z > 0; an INT32 output is YES where z > 0, else NO (1 and 0 unless
// "values" gives them). Every element of an output gets the same value.
package org.tensorflow.lite;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Interpreter implements AutoCloseable {
    private String signatureKey;
    private final List<String> inputs = new ArrayList<>();
    private final Map<String, Tensor> outputs = new LinkedHashMap<>();
    private final Map<String, Map<String, Double>> weights = new LinkedHashMap<>();
    private final Map<String, Double> biases = new LinkedHashMap<>();
    private final Map<String, int[]> values = new LinkedHashMap<>();
    private final List<String> linear = new ArrayList<>();
    private final List<String> absolute = new ArrayList<>();

    public Interpreter(File modelFile) {
        List<String> lines;
        try {
            lines = Files.readAllLines(modelFile.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read model file " + modelFile, e);
        }
        for (String line : lines) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 2 && f[0].equals("signature")) {
                signatureKey = f[1];
            } else if (f.length == 2 && f[0].equals("input")) {
                inputs.add(f[1]);
            } else if (f.length == 4 && f[0].equals("output")) {
                outputs.put(f[1], new Tensor(f[1], DataType.valueOf(f[2]), new int[]{Integer.parseInt(f[3])}));
            } else if (f.length == 4 && f[0].equals("weight")) {
                weights.computeIfAbsent(f[1], output -> new LinkedHashMap<>()).put(f[2], Double.parseDouble(f[3]));
            } else if (f.length == 3 && f[0].equals("bias")) {
                biases.put(f[1], Double.parseDouble(f[2]));
            } else if (f.length == 4 && f[0].equals("values")) {
                values.put(f[1], new int[]{Integer.parseInt(f[2]), Integer.parseInt(f[3])});
            } else if (f.length == 2 && f[0].equals("linear")) {
                linear.add(f[1]);
            } else if (f.length == 2 && f[0].equals("absolute")) {
                absolute.add(f[1]);
            }
        }
        if (signatureKey == null) {
            throw new IllegalArgumentException("Not a model file: " + modelFile);
        }
    }

    public String[] getSignatureKeys() {
        return new String[]{signatureKey};
    }

    public String[] getSignatureInputs(String key) {
        checkKey(key);
        return inputs.toArray(new String[0]);
    }

    public String[] getSignatureOutputs(String key) {
        checkKey(key);
        return outputs.keySet().toArray(new String[0]);
    }

    public Tensor getOutputTensorFromSignature(String outputName, String key) {
        checkKey(key);
        Tensor t = outputs.get(outputName);
        if (t == null) {
            throw new IllegalArgumentException("No output " + outputName);
        }
        return t;
    }

    public int getInputTensorCount() {
        return inputs.size();
    }

    public Tensor getInputTensor(int index) {
        return new Tensor(inputs.get(index), DataType.FLOAT32, new int[]{1});
    }

    public int getOutputTensorCount() {
        return outputs.size();
    }

    public Tensor getOutputTensor(int index) {
        return new ArrayList<>(outputs.values()).get(index);
    }

    public void runSignature(Map<String, Object> inputMap, Map<String, Object> outputMap, String key) {
        checkKey(key);
        for (String name : inputs) {
            if (!inputMap.containsKey(name)) {
                throw new IllegalArgumentException("Missing input " + name);
            }
        }
        for (Map.Entry<String, Object> e : outputMap.entrySet()) {
            if (e.getValue() instanceof ByteBuffer) {
                write(outputs.get(e.getKey()).dataType(), weightedSum(e.getKey(), inputMap), e.getKey(), (ByteBuffer) e.getValue());
            }
        }
    }

    private double weightedSum(String output, Map<String, Object> inputMap) {
        double z = biases.getOrDefault(output, 0.0);
        for (Map.Entry<String, Double> w : weights.getOrDefault(output, Map.of()).entrySet()) {
            double value = largestMagnitude(inputMap.get(w.getKey()));
            z += w.getValue() * (absolute.contains(output) ? Math.abs(value) : value);
        }
        return z;
    }

    private static double largestMagnitude(Object input) {
        if (input instanceof Number) {
            return ((Number) input).doubleValue();
        }
        if (input instanceof Boolean) {
            return (Boolean) input ? 1 : 0;
        }
        double largest = 0;
        int length = input != null && input.getClass().isArray() ? Array.getLength(input) : 0;
        for (int i = 0; i < length; i++) {
            if (Array.get(input, i) instanceof Number) {
                double value = ((Number) Array.get(input, i)).doubleValue();
                largest = Math.abs(value) > Math.abs(largest) ? value : largest;
            }
        }
        return largest;
    }

    private void write(DataType type, double z, String output, ByteBuffer b) {
        int[] yesNo = values.getOrDefault(output, new int[]{1, 0});
        b.clear();
        while (b.hasRemaining()) {
            switch (type) {
                case FLOAT32:
                    b.putFloat((float) (linear.contains(output) ? z : 1 / (1 + Math.exp(-z))));
                    break;
                case INT64:
                    b.putLong(Math.round(z));
                    break;
                case INT32:
                    b.putInt(z > 0 ? yesNo[0] : yesNo[1]);
                    break;
                default:
                    b.put((byte) (z > 0 ? 1 : 0));
            }
        }
        b.rewind();
    }

    private void checkKey(String key) {
        if (!signatureKey.equals(key)) {
            throw new IllegalArgumentException("No signature " + key);
        }
    }

    @Override
    public void close() {
    }
}
