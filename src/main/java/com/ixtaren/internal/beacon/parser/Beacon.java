package com.ixtaren.internal.beacon.parser;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * One beacon frame as a layout read it. Its frame id (getServiceUuid16) is, for a service-data
 * frame, the frame's type code when it has one (0x10 for an Eddystone URL frame) and otherwise the
 * service UUID (0xFEAA for an Eddystone UID frame); for a manufacturer frame it is 0.
 */
public class Beacon {

    private final List<Identifier> identifiers;
    private final int manufacturer;
    private final int manufacturerId;
    private final int serviceUuid16;
    private final int txPower;
    private final int rssi;

    public Beacon(List<Identifier> identifiers, int manufacturer, int manufacturerId, int serviceUuid16, int txPower, int rssi) {
        this.identifiers = identifiers;
        this.manufacturer = manufacturer;
        this.manufacturerId = manufacturerId;
        this.serviceUuid16 = serviceUuid16;
        this.txPower = txPower;
        this.rssi = rssi;
    }

    /** An identifier the frame lacks is empty. */
    private Identifier id(int index) {
        return index < identifiers.size() ? identifiers.get(index) : new Identifier(new byte[0]);
    }

    public Identifier getId1() {
        return id(0);
    }

    public Identifier getId2() {
        return id(1);
    }

    public Identifier getId3() {
        return id(2);
    }

    /** The company id of a manufacturer frame, the service UUID of a service-data frame. */
    public int getManufacturer() {
        return manufacturer;
    }

    /** The frame's type code (0xBEAC for AltBeacon). */
    public int getManufacturerId() {
        return manufacturerId;
    }

    public int getServiceUuid16() {
        return serviceUuid16;
    }

    /** The calibrated power at one meter, in dBm. */
    public int getTxPower() {
        return txPower;
    }

    public int getRssi() {
        return rssi;
    }

    /** The bytes of one identifier: 16 read as a UUID, 1 or 2 as a number, others as hex. */
    public static class Identifier {
        private final byte[] bytes;

        public Identifier(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] getBytes() {
            return bytes;
        }

        @Override
        public String toString() {
            if (bytes.length == 16) {
                long high = 0;
                long low = 0;
                for (int i = 0; i < 8; i++) {
                    high = (high << 8) | (bytes[i] & 0xFF);
                    low = (low << 8) | (bytes[i + 8] & 0xFF);
                }
                return new UUID(high, low).toString();
            }
            if (bytes.length == 1 || bytes.length == 2) {
                int value = 0;
                for (byte b : bytes) {
                    value = (value << 8) | (b & 0xFF);
                }
                return Integer.toString(value);
            }
            if (bytes.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder("0x");
            for (byte b : bytes) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        }
    }
}
