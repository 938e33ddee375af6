package com.brineria.gameworks_payment_java.utility;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;

public class Utility {
    /** A JSON object holding the map's entries. */
    public static String CreateJson(Map<String, String> data) {
        return new JSONObject(data).toString();
    }

    /** A CRC32 of the device's Android id and build fingerprint: the same on every call on one device. */
    public static String GetFakeDeviceCRC(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        CRC32 crc = new CRC32();
        crc.update((androidId + "/" + Build.FINGERPRINT).getBytes(StandardCharsets.UTF_8));
        return String.valueOf(crc.getValue());
    }
}
