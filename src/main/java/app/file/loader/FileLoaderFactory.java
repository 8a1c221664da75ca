/*
 * Decodes a File into a Glide resource by wrapping that same File in a FileResource. handles
 * accepts every file, and decode ignores width, height and options, so no reading or resizing
 * happens here.
 */
package app.file.loader;

import app.cache.key.Options;
import app.cache.key.ResourceDecoder;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

public class FileLoaderFactory implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(@NonNull File file, int width, int height, @NonNull Options options) {
        return new FileResource(file);
    }

    @Override
    public boolean handles(@NonNull File file, @NonNull Options options) {
        return true;
    }
}
