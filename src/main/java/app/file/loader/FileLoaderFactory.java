package app.file.loader;

import app.cache.key.e_2;
import app.cache.key.f_2;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileLoaderFactory implements f_2<File, File> {
    @Override
    public Resource<File> a(@NonNull File file, int i, int i2, @NonNull e_2 options) {
        // Width, height and options are ignored. The resource wraps the given file.
        return new CallbackDefaults(file);
    }

    @Override
    public boolean b(@NonNull File file, @NonNull e_2 options) {
        // Every file is accepted, whatever options are given.
        return true;
    }
}
