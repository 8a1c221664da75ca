/*
 * Finds an image's orientation or type by asking each ImageHeaderParser in list order and keeping
 * the first real answer; -1 means no orientation and UNKNOWN means no type. The public entry
 * points only wrap a data source (a rewindable file descriptor, an InputStream or a ByteBuffer) in
 * an f_2 or g_2 callback, and c and g run the shared loop over the parsers. Every parser must read
 * from the start of the data. So stream sources are marked once and reset after each parser, and
 * descriptor sources get a new stream per parser, rewound before and after.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class a_2 {

    /**
     * Each parser gets its own buffered stream over the descriptor, opened after rewindAndGet
     * moves it back to the start; returns -1 when no parser answers.
     */
    public static int a(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder data, @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        return c(parsers, new f_2() {
            public int a(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(
                            new FileInputStream(data.rewindAndGet().getFileDescriptor()), byteArrayPool);

                    return parser.getOrientation(is, byteArrayPool);
                } finally {
                    if (is != null) {
                        try {
                            // A failed close is swallowed so it cannot hide the parser's result or
                            // the exception it threw.
                            is.close();
                        } catch (IOException e) {
                            // Ignored.
                        }
                    }
                    // Rewinding again after close leaves the descriptor at the start for the next
                    // parser or the caller.
                    data.rewindAndGet();
                }
            }
        });
    }

    public static int b(@NonNull List<ImageHeaderParser> parsers,
                        final InputStream is, @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            // A null stream skips the parsers entirely.
            return -1;
        }
        // Streams that cannot mark are wrapped so that reset works, and the wrapper takes its
        // buffer from the pool.
        final InputStream markableIs = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);

        // Marked so that each parser can reset the stream after reading the header.
        markableIs.mark(5242880);
        return c(parsers, new f_2() {
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markableIs, byteArrayPool);
                } finally {
                    // Reset runs in finally so the next parser starts at the mark even if this one
                    // throws; an IOException from reset itself propagates and ends the loop.
                    markableIs.reset();
                }
            }
        });
    }

    /**
     * Stops at the first value other than -1, so for parsers answering -1, 6 and 3 the result is 6
     * and the third is never called. An empty list gives -1, and an exception from a parser ends
     * the search.
     */
    public static int c(@NonNull List<ImageHeaderParser> parsers, f_2 builder)
            throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);

            int orientation = builder.a(parser);
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    /**
     * Type counterpart of a, with the same per-parser open, close and rewind steps.
     */
    @NonNull
    public static ImageHeaderParser.ImageType d(@NonNull List<ImageHeaderParser> parsers,
                                                @NonNull final ParcelFileDescriptorRewinder data, @NonNull final ArrayPool byteArrayPool) throws IOException {
        return g(parsers, new g_2() {
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(
                            new FileInputStream(data.rewindAndGet().getFileDescriptor()), byteArrayPool);

                    return parser.getType(is);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // Ignored.
                        }
                    }
                    data.rewindAndGet();
                }
            }
        });
    }

    /**
     * Type counterpart of b; a null stream gives UNKNOWN.
     */
    @NonNull
    public static ImageHeaderParser.ImageType e(@NonNull List<ImageHeaderParser> parsers,
                                                final InputStream is, @NonNull final ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        final InputStream markableIs = is.markSupported() ? is : new RecyclableBufferedInputStream(is, byteArrayPool);

        // Marked so that each parser can reset the stream after reading the header.
        markableIs.mark(5242880);

        return g(parsers, new g_2() {
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(markableIs);
                } finally {
                    markableIs.reset();
                }
            }
        });
    }

    @NonNull
    public static ImageHeaderParser.ImageType f(@NonNull List<ImageHeaderParser> parsers,
                                                final ByteBuffer buffer)
            throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // The same ByteBuffer object goes to every parser, and no position is reset here between
        // calls.
        return g(parsers, new g_2() {
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                return parser.getType(buffer);
            }
        });
    }

    /**
     * Returns the first type that is not UNKNOWN, and UNKNOWN for an empty list or when every
     * parser declines.
     */
    @NonNull
    public static ImageHeaderParser.ImageType g(@NonNull List<ImageHeaderParser> parsers, g_2 reader)
            throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = reader.a(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Callback that reads orientation from a bound source, returning -1 for no answer.
     */
    public interface f_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    public interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }
}
