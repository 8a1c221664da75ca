/*
 * Holds a file with a tag and an enabled flag; the flag starts true and is the only field that can
 * change after construction.
 */
package com.selrator.coreengine.obfuscated;

import java.io.File;

public class UploadTask {
    private File file;
    private String tag;
    private boolean enabled = true;

    public UploadTask(final File file, final String tag) {
        this.file = file;
        this.tag = tag;
    }

    public File getFile() {
        return file;
    }

    public String getTag() {
        return tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
