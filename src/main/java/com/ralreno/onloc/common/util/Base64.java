package com.ralreno.onloc.common.util;

// Standard Base64, on the platform's.
public class Base64 {

    public static byte[] decode(String base64) {
        return android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
    }
}
