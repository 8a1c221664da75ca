/*
 * Converts an Android BLE ScanRecord into a JSON string inside a suspend lambda, using property
 * names from lazily computed keys in Lazies. Both invoke and create build a fresh mapper bound to
 * the same keys and store the record in pendingRecord. invokeSuspend then reads that record and
 * fills a Gson JsonObject. The body has no suspension points, so it runs straight through and
 * returns either null or the finished string.
 */
package app.config;

import android.bluetooth.le.ScanRecord;
import android.os.ParcelUuid;
import android.util.SparseArray;

import app.faq.Lazies;
import app.store.UuidJsonUtils;

import com.google.gson.JsonObject;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ScanRecordJsonMapper extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create or invoke before invokeSuspend runs; a null value makes invokeSuspend return
     * null.
     */
    public Object pendingRecord;
    public final Lazies keys;
    public ScanRecordJsonMapper(final Lazies lazies, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.keys = lazies;
    }
    
    @NotNull
    @Override
    public final kotlin.coroutines.Continuation create(final Object pendingRecord, @NotNull final kotlin.coroutines.Continuation continuation) {
        final ScanRecordJsonMapper scanRecordJsonMapper = new ScanRecordJsonMapper(this.keys, continuation);
        scanRecordJsonMapper.pendingRecord = pendingRecord;
        return scanRecordJsonMapper;
    }
    
    @Override
    public Object invoke(final Object scanRecord, final Object continuation) {
        final ScanRecordJsonMapper scanRecordJsonMapper = new ScanRecordJsonMapper(this.keys, (kotlin.coroutines.Continuation) continuation);
        // A non-ScanRecord argument fails this cast with ClassCastException, while null passes and
        // yields a null result.
        scanRecordJsonMapper.pendingRecord = (ScanRecord) scanRecord;
        // Runs the body at once on the new instance, so this instance's pendingRecord is left
        // untouched.
        return scanRecordJsonMapper.invokeSuspend(Unit.INSTANCE);
    }
    
    // Serializes the scan record into a JSON string, or returns null when there is no record.
    @Override
    public final Object invokeSuspend(@NotNull final Object o) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows when the lambda is started with a failed Result.
        kotlin.ResultKt.throwOnFailure(o);
        final ScanRecord scanRecord = (ScanRecord) this.pendingRecord;
        if (scanRecord == null) {
            return null;
        }
        final Lazies keys = this.keys;
        final JsonObject json = new JsonObject();
        // Flags and tx power are always written; Android reports -1 for missing flags and
        // Integer.MIN_VALUE for missing tx power, and those values go into the JSON unchanged.
        json.addProperty((String) keys.advertiseFlagsKey.getValue(), scanRecord.getAdvertiseFlags());
        final byte[] bytes = scanRecord.getBytes();
        if (bytes != null) {
            json.add((String) keys.bytesKey.getValue(), UuidJsonUtils.bytesToJson(bytes));
        }
        final SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
        JsonObject manufacturerJson;
        if (manufacturerData == null) {
            manufacturerJson = null;
        } else {
            manufacturerJson = new JsonObject();
            final int size = manufacturerData.size();
            // Each entry is keyed by its int key as decimal text, for example key 89 becomes "89",
            // and entries with null data are skipped.
            for (int i = 0; i < size; i++) {
                final byte[] data = manufacturerData.valueAt(i);
                if (data != null) {
                    manufacturerJson.add(String.valueOf(manufacturerData.keyAt(i)), UuidJsonUtils.bytesToJson(data));
                }
            }
        }
        // The manufacturer object is still added when every entry was skipped, leaving an empty
        // object under that key.
        if (manufacturerJson != null) {
            json.add((String) keys.manufacturerDataKey.getValue(), manufacturerJson);
        }
        final com.google.gson.JsonArray serviceUuids = UuidJsonUtils.uuidsToJson(scanRecord.getServiceUuids());
        // A null array from uuidsToJson leaves this key out of the output.
        if (serviceUuids != null) {
            json.add((String) keys.serviceUuidsKey.getValue(), serviceUuids);
        }
        final com.google.gson.JsonArray solicitationUuids = UuidJsonUtils.uuidsToJson(scanRecord.getServiceSolicitationUuids());
        if (solicitationUuids != null) {
            json.add((String) keys.serviceSolicitationUuidsKey.getValue(), solicitationUuids);
        }
        json.addProperty((String) keys.txPowerLevelKey.getValue(), scanRecord.getTxPowerLevel());
        final Map<ParcelUuid, byte[]> serviceData = scanRecord.getServiceData();
        if (serviceData != null) {
            final JsonObject serviceDataJson = new JsonObject();
            for (final Map.Entry<ParcelUuid, byte[]> entry : serviceData.entrySet()) {
                // Each ParcelUuid key is written as the string form of its UUID.
                serviceDataJson.add(entry.getKey().getUuid().toString(), UuidJsonUtils.bytesToJson(entry.getValue()));
            }
            json.add((String) keys.serviceDataKey.getValue(), serviceDataJson);
        }
        // Gson keeps insertion order: flags, bytes, manufacturer data, service UUIDs, solicitation
        // UUIDs, tx power, then service data.
        return json.toString();
    }
}
