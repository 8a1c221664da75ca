/*
 * Wraps a list of device snapshots and renders them as a JSON array of flat objects, one per
 * snapshot in list order.
 */
package app.tracker;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class DeviceInfoBatch implements Printable {

    public List<DeviceInfo2> items = new ArrayList<>();

    public DeviceInfoBatch(List<DeviceInfo2> items) {
        // Keeps the caller's list itself, so later changes to it show up in the output.
        this.items = items;
    }

    public JSONArray toJson() {
        try {
            List<HashMap> list = new ArrayList<>();
            for (DeviceInfo2 item : items) {
                list.add(item.toMap());
            }
            return new JSONArray(list);
        }
        catch(Exception e) {
            // Any failure is logged and yields null, which toString then prints as the text null.
            Log.e("TAPS", (e.getMessage() == null) ? "Error in converting to json array" : e.getMessage());
        }
        return null;
    }

    @Override
    public String toString() {
        return String.valueOf(toJson());
    }
}
