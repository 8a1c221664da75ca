// Stand-in for TensorFlow Lite's Interpreter: TFLite's native runtime does not load on these machines.
// It reads a model's signature (its key, input names and typed outputs) from a plain-text model
// file, one entry a line ("signature KEY", "input NAME", "output NAME TYPE SIZE"), checks each run's
// inputs against it and writes zeroed outputs, which the detectors read as "no event".
package org.tensorflow.lite;

import java.io.File;
import java.io.IOException;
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
                ByteBuffer b = (ByteBuffer) e.getValue();
                b.clear();
                while (b.hasRemaining()) {
                    b.put((byte) 0);
                }
                b.rewind();
            }
        }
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
