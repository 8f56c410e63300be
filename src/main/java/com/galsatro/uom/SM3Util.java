/*
 * Computes an HMAC with the SM3 digest from Bouncy Castle. The message is the UTF-8 bytes of one
 * string and the key is the UTF-8 bytes of another. The result comes back either as raw bytes or
 * as a hex string.
 */
package com.galsatro.uom;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.pqc.legacy.math.linearalgebra.ByteUtils;

public class SM3Util {
    private static final String ENCODING = "utf-8";

    public static String encrypt(String plainText, String skey)
            throws Exception {
        // SM3 yields 32 bytes, so the hex result is 64 characters long.
        return ByteUtils.toHexString(getEncryptByKey(plainText, skey));
    }

    // HMAC-SM3 of the plain text, keyed with skey
    public static byte[] getEncryptByKey(String plainText, String skey)
                throws Exception {
        byte[] srcData = plainText.getBytes(ENCODING);
        byte[] key = skey.getBytes(ENCODING);
        KeyParameter pskey = new KeyParameter(key);
        SM3Digest digest = new SM3Digest();
        HMac mac = new HMac(digest);
        mac.init(pskey);
        mac.update(srcData, 0, srcData.length);
        byte[] mac_out = new byte[mac.getMacSize()];
        mac.doFinal(mac_out, 0);
        return mac_out;
    }

}
