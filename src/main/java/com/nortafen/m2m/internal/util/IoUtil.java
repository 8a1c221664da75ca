package com.nortafen.m2m.internal.util;

import android.content.Context;

import com.nortafen.m2m.internal.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Object files of the SDK (its config and state), written with Java serialization.
 */
public final class IoUtil {
    public static final String TAG = "inmarket." + IoUtil.class.getSimpleName();
    public static final String HOSTS_FILE_NAME = "m2m-hosts";

    private IoUtil() {
    }

    /** The object in the file, or null when it is missing or cannot be read. */
    public static Object readObject(final File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            Log.warn(TAG, "readObject() - " + file + ": " + e);
            return null;
        }
    }

    public static boolean writeObject(final File file, final Serializable object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            Log.warn(TAG, "writeObject() - " + file + ": " + e);
            return false;
        }
    }

    /** Keeps the debug host picker's list of API hosts. */
    public static void saveHosts(final Context context, final ArrayList hosts) {
        writeObject(new File(context.getFilesDir(), HOSTS_FILE_NAME), new ArrayList<Object>(hosts));
    }
}
