/*
 * Builds a two-line description: the engine version digits after a label, then a line from
 * EncryptedStreamUtils.encryptString.
 */
package com.selrator.coreengine.obfuscated;

public class VersionInfo {
    public static String getVersionDescription() {
        StringBuilder sb = new StringBuilder();

        sb.append("Driving Engine Version:").append(EngineUtils.getEngineVersionDigits()).append("\n").append(EncryptedStreamUtils.INSTANCE.encryptString("", 10, true)).append("\n");

        return sb.toString();
    }

}
