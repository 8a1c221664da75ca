package parser;

import android.bluetooth.BluetoothDevice;
import com.ixtaren.internal.beacon.parser.Beacon;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads beacon frames out of BLE advertisements by a layout: comma-separated terms, each with
 * byte offsets into the advertisement's manufacturer data (company id first) or service data
 * (service UUID first):
 * m:S-E=HEX the frame's type code; s:S-E=HEX the 16-bit service UUID (service-data frames);
 * i:S-E an identifier, i:S-Ev one that may end early; p:S-E[:C] the power at 0 m, plus C to get
 * it at 1 m; d:S-E a data field; x a telemetry frame, which is no beacon on its own.
 */
public class BeaconParser {

    private static final int DEFAULT_MANUFACTURER = 0x0118;

    private long typeCode;
    private int typeStart;
    private int typeEnd;
    private Long serviceUuid16;
    private int serviceStart;
    private int serviceEnd;
    private int powerStart = -1;
    private int powerCorrection;
    private boolean extraFrame;
    private final List<int[]> identifiers = new ArrayList<>();
    private int[] manufacturerIds = {DEFAULT_MANUFACTURER};

    public BeaconParser withLayout(String layout) {
        for (String term : layout.split(",")) {
            if (term.equals("x")) {
                extraFrame = true;
                continue;
            }
            String[] parts = term.split(":");
            String[] range = parts[1].split("=")[0].replace("v", "").split("-");
            int start = Integer.parseInt(range[0]);
            int end = Integer.parseInt(range[1]);
            switch (parts[0]) {
                case "m":
                    typeCode = Long.parseLong(parts[1].split("=")[1], 16);
                    typeStart = start;
                    typeEnd = end;
                    if (start == 0 && end >= 1) {
                        byte[] code = toBytes(typeCode, end + 1, true);
                        manufacturerIds = new int[] {(code[0] & 0xFF) | (code[1] & 0xFF) << 8};
                    }
                    break;
                case "s":
                    serviceUuid16 = Long.parseLong(parts[1].split("=")[1], 16);
                    serviceStart = start;
                    serviceEnd = end;
                    break;
                case "i":
                    identifiers.add(new int[] {start, end, parts[1].endsWith("v") ? 1 : 0});
                    break;
                case "p":
                    powerStart = start;
                    powerCorrection = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
                    break;
                case "d":
                    break;
                default:
                    throw new IllegalArgumentException("Unknown layout term: " + term);
            }
        }
        return this;
    }

    public int[] getManufacturerIds() {
        return manufacturerIds;
    }

    public Long getServiceUuid16() {
        return serviceUuid16;
    }

    /** The frame's type code. */
    public long getIdentifierValue() {
        return typeCode;
    }

    public int getStartByte() {
        return typeStart;
    }

    public int getEndByte() {
        return typeEnd;
    }

    /** The low length bytes of value, most significant first when bigEndian. */
    public static byte[] toBytes(long value, int length, boolean bigEndian) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            byte b = (byte) (value >> (8 * i));
            bytes[bigEndian ? length - 1 - i : i] = b;
        }
        return bytes;
    }

    /** The beacon in the advertisement, or null when no frame of it fits this layout. */
    public Beacon parse(byte[] scanRecord, int rssi, BluetoothDevice device) {
        int i = 0;
        while (i + 1 < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + 1 + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            byte[] data = new byte[length - 1];
            System.arraycopy(scanRecord, i + 2, data, 0, length - 1);
            i += length + 1;
            if (type == (serviceUuid16 != null ? 0x16 : 0xFF)) {
                Beacon beacon = read(data, rssi);
                if (beacon != null) {
                    return beacon;
                }
            }
        }
        return null;
    }

    private Beacon read(byte[] data, int rssi) {
        if (extraFrame || typeEnd >= data.length) {
            return null;
        }
        if (serviceUuid16 != null && (serviceEnd >= data.length
                || !matches(data, serviceStart, toBytes(serviceUuid16, serviceEnd - serviceStart + 1, false)))) {
            return null;
        }
        if (!matches(data, typeStart, toBytes(typeCode, typeEnd - typeStart + 1, true))) {
            return null;
        }
        List<Beacon.Identifier> ids = new ArrayList<>();
        for (int[] id : identifiers) {
            int end = id[1];
            if (end >= data.length) {
                if (id[2] == 0 || id[0] >= data.length) {
                    return null;
                }
                end = data.length - 1;
            }
            byte[] bytes = new byte[end - id[0] + 1];
            System.arraycopy(data, id[0], bytes, 0, bytes.length);
            ids.add(new Beacon.Identifier(bytes));
        }
        int txPower = powerStart >= 0 && powerStart < data.length ? data[powerStart] + powerCorrection : 0;
        int manufacturer = serviceUuid16 != null ? serviceUuid16.intValue() : (data[0] & 0xFF) | (data[1] & 0xFF) << 8;
        int frameId = serviceUuid16 == null ? 0 : typeCode != 0 ? (int) typeCode : serviceUuid16.intValue();
        return new Beacon(ids, manufacturer, (int) typeCode, frameId, txPower, rssi);
    }

    private static boolean matches(byte[] data, int start, byte[] expected) {
        for (int i = 0; i < expected.length; i++) {
            if (data[start + i] != expected[i]) {
                return false;
            }
        }
        return true;
    }
}
