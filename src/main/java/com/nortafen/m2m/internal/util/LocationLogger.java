package com.nortafen.m2m.internal.util;

import android.content.Context;

import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.data.UserLocation;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.LocationLogNetTask;
import com.nortafen.m2m.internal.network.OkNetworkTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationLogger {

    /**
     * Shared singleton that buffers UserLocation entries, persists them to the private file
     * "locationlog" and, once the oldest entry is old enough, writes a "log__" batch file and
     * uploads every such file.
     */
    public static final String TAG= "inmarket." + LocationLogger.class.getSimpleName();
    public Context context;
    /**
     * Created once by getInstance; any Context passed to later calls is ignored.
     */
    public static LocationLogger instance = null;
    public Object lock = new Object();
    /**
     * Stays null until the background load in the constructor finishes; addLocation buffers into
     * pendingLocations until then.
     */
    public ArrayList<UserLocation> locations = null;
    public ArrayList<UserLocation> pendingLocations = new ArrayList<>();
    public static synchronized LocationLogger getInstance(Context context)  {
        if (instance == null) {
            instance = new LocationLogger(context);
        }

        return instance;
    }

    /**
     * Returns before the saved log is read, so callers must not rely on locations being loaded
     * yet.
     */
    public LocationLogger(Context context) {
        this.context = context;

        // load the saved location log in the background
        ExecutorUtil.runInBackground(new Runnable() {
            public void run() {
                try {
                    FileInputStream fips = context.openFileInput("locationlog");
                    ObjectInputStream oips = new ObjectInputStream(fips);
                    ArrayList<UserLocation> locs = (ArrayList<UserLocation>)oips.readObject();
                    if (locs != null) {
                        synchronized (lock) {
                            locations = locs;
                        }
                    }
                    oips.close();
                }
                catch (FileNotFoundException fnfe) {
                    Log.warn(TAG, "Exception: "+fnfe.getLocalizedMessage());
                }
                catch (Exception e) {
                    Log.error(TAG, "Exception", e);
                }

                // Runs even when the load failed, so locations becomes non-null and addLocation
                // stops buffering.
                synchronized(lock) {
                    if (locations == null) {
                        locations = new ArrayList<UserLocation>();
                    }
                }
            }
        });
    }

    public final void saveLocationLog() {
        try {
            // Mode 0 is Context.MODE_PRIVATE, so each save replaces the whole file.
            FileOutputStream fos= context.openFileOutput("locationlog", 0);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            synchronized (lock) {
                oos.writeObject(locations);
            }
            oos.close();
            Log.e(TAG, "Success writing " + locations.size() +" locations to " + "'locationlog' to local storage directory");
        }
        catch (Exception e) {
            Log.error(TAG, "Error writing LocationLogger to "+StringUtil.toDisplayString("locationlog"), e);
        }
    }

    public final void writeBatchFile(List<UserLocation> locations) {
        // The "log__" prefix must match the scan in uploadBatches; the millisecond suffix keeps
        // names distinct, e.g. "log__1700000000000".
        final String logName = String.format("log__%d", System.currentTimeMillis());
        try {
            FileOutputStream fos= context.openFileOutput(logName, 0);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(locations);
            oos.close();
            Log.e(TAG, "Success writing '" +locations.size() + " locations to " + "'"+logName+"' to local storage directory");
        }
        catch (Exception e) {
            Log.warn(TAG, "Error writing LocationLogger to "+logName);
        }
    }

    /**
     * Null input is ignored. Every accepted location schedules a full rewrite of "locationlog".
     */
    public void addLocation(UserLocation userLocation) {

        if (userLocation != null) {
            synchronized(lock) {
                if (locations == null) {
                    Log.e(TAG, "No Locations Yet");
                    if (!containsLocation(pendingLocations, userLocation)) {
                        pendingLocations.add(userLocation);
                    }

                    return;
                }
                else if (!pendingLocations.isEmpty()){
                    locations.addAll(pendingLocations);
                    pendingLocations.clear();
                }
                if (!containsLocation(locations, userLocation)) {
                    locations.add(userLocation);
                }

                M2MSvcConfig config = M2MSvcConfig.getInstance();
                if (config != null) {
                    // The interval is in seconds, e.g. 300 becomes 300000 ms, measured from the
                    // oldest kept entry.
                    if (locations.size() > 0) {
                        UserLocation location0 = locations.get(0);
                        if (location0 != null && location0.getTimestamp() != null) {
                            long first = location0.getTimestamp();
                            long now = System.currentTimeMillis();

                            if ((now - first) >= config.getLocationLogInterval() * 1000L) {
                                // uploadBatches copies the list before the next line replaces it,
                                // so the snapshot holds these entries.
                                uploadBatches();
                                locations = new ArrayList<UserLocation>();
                            }
                        }
                    }
                }
                scheduleSave();
            }
        }
    }

    /**
     * Entries count as duplicates only when timestamp, latitude and longitude all match, via a key
     * like "1000:40.5,-73.9". The map is rebuilt on every call, so each check scans the whole
     * list.
     */
    public final boolean containsLocation(List<UserLocation> locs, UserLocation location) {
        HashMap<String, Boolean> alreadyHas = new HashMap<>();
        for (UserLocation loc : locs) {
            alreadyHas.put(loc.getTimestamp() + ":" + loc.getLatitude() + ',' + loc.getLongitude(), true);
        }
        Log.e(TAG, "has: " + alreadyHas);
        return alreadyHas.get(location.getTimestamp() + ":" + location.getLatitude() + ',' + location.getLongitude()) != null;
    }

    /**
     * Each call queues its own background write of the full list.
     */
    public final void scheduleSave() {
        ExecutorUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                saveLocationLog();
            }
        });
    }

    public final void uploadBatches() {

        // Copied under the lock so the background upload sees a fixed list while callers keep
        // adding.
        final List<UserLocation> snapshot = new ArrayList<>();
        synchronized (lock) {
            snapshot.addAll(locations);
        }

        ExecutorUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                writeBatchFile(snapshot);
                //look for files lingering in the file system and attempt to upload them
                File[] files = context.getFilesDir().listFiles();
                if (files != null) {
                    for (final File file : files) {
                        String name = file.getName();
                        // Also picks up batch files left from earlier runs or failed uploads,
                        // including the one just written.
                        if (name.startsWith("log__")){
                            try {
                                FileInputStream fips = new FileInputStream(file);
                                ObjectInputStream oips = new ObjectInputStream(fips);
                                ArrayList<UserLocation> locs = (ArrayList<UserLocation>)oips.readObject();
                                if (locs != null) {
                                    LocationLogNetTask logNetTask = new LocationLogNetTask();
                                    synchronized (lock) {
                                        logNetTask.locations = locs;
                                    }
                                    logNetTask.setLogFileName(name);
                                    logNetTask.setSuccessListener(new OkNetworkTask.SuccessListener() {
                                        @Override
                                        public void onSuccess() {
                                            // A batch file is removed only after its upload
                                            // succeeds, so failed uploads are retried on the next
                                            // scan.
                                            file.delete();
                                        }
                                    });
                                    ExecutorUtil.executeTask(logNetTask);
                                }
                                oips.close();
                                fips.close();
                            }
                            catch (Exception e) {
                                // Files that cannot be read or cast are deleted so they are not
                                // retried on every scan.
                                file.delete();
                            }
                        }
                    }
                }
            }
        });

    }

}
