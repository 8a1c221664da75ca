/*
 * Contract for file storage keyed by filename. write returns a Uri for the stored bytes and read
 * returns the bytes, while remove, removeAll and clear delete one file, several files or all of
 * them, each reporting its outcome as a Result2.
 */
package ok;

import android.net.Uri;

import java.util.ArrayList;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface FileStorage {

    @NotNull
    Result2<Uri> write(@NotNull String filename, @NotNull byte[] data);

    @NotNull
    Result2<byte[]> read(@NotNull String filename);

    @NotNull
    Result2 remove(@NotNull String filename);

    @NotNull
    Result2<Unit> clear();

    @NotNull
    Result2 removeAll(@NotNull ArrayList filenames);

}
