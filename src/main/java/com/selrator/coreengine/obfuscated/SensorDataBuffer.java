/*
 * Collects CSV lines in memory and writes them to one absolute path through FileAccess after every
 * 500 lines or on flush, then clears the buffer. When writing to a file that does not exist yet,
 * it prepends a header and overwrites instead of appending.
 */
package com.selrator.coreengine.obfuscated;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SensorDataBuffer {

    private final Path filePath;

    private final StringBuilder buffer;
    private int bufferedLineCount;

    public SensorDataBuffer(String filePath) {
        this.filePath = Paths.get(filePath);
        buffer = new StringBuilder();
    }

    private void writeBuffer() {
        boolean append = true;

        if(Files.notExists(filePath)) {
            // new file, add header
            append = false;
            // Files whose names end in _Barometer.csv get the pressure header; any other file gets
            // the three-axis header.
            if(filePath.toString().endsWith("_Barometer.csv")) {
                buffer.insert(0, "sensorTime,pressure,systemTime\n");
            } else {
                buffer.insert(0, "sensorTime,axisX,axisY,axisZ,systemTime\n");
            }
        }

        // load the staged buffer to file and clear
        String content = buffer.toString();
        FileAccess.preload(
                new PathRequest(PathResolver.ABSOLUTE_PATH, content)
                        .setAppend(append)
                        .setPath(filePath));
        buffer.delete(0, buffer.length());
        bufferedLineCount = 0;
    }

    public void flush()
    {
        writeBuffer();
    }

    public void appendLine(String record) {
        if(record != null) {
            buffer.append(record).append("\n");
            bufferedLineCount++;
        }
        // The count resets after each write, so a write happens on every 500th line, and a null
        // record adds nothing. Flushing an empty buffer writes no lines, only a header for a new
        // file.
        if(500 == bufferedLineCount) {
            writeBuffer();
        }
    }
}
