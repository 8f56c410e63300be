/*
 * Encrypts and decrypts strings with SM4 in CBC mode with PKCS7 padding through the Bouncy Castle
 * provider, taking the key as hex text. Encryption turns UTF-8 text into hex ciphertext, and
 * decryption turns that back into text. Each returns its input string unchanged when anything
 * throws. Every call builds a fresh cipher from the first 16 key bytes and the shared iv array.
 */
package com.galsatro.uom;

import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.legacy.math.linearalgebra.ByteUtils;

public class SM4Util {
    public static final String ALGORITHM_NAME = "SM4";
    public static final String ALGORITHM_NAME_ECB_PADDING = "SM4/CBC/PKCS7Padding";
    private static final String ENCODING = "UTF-8";
    public static final byte[] iv = new byte[] { 0x00,0x00,0x00,0x00,0x00,0x00,
            0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};

    static {
        // Any registered BC provider is removed before a new one is added, so the lookup by
        // provider name below finds this instance.
        Security.removeProvider("BC");
        Security.addProvider(new BouncyCastleProvider());
    }


    public static String encryptStreamNew(String data ,String key) {
        try {
            return ByteUtils.toHexString( encryptPadding(ByteUtils.fromHexString(key),data.getBytes(ENCODING)));
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    public static String decryptStreamNew(String data ,String key) {
        try {
            byte[] bytes = decryptPadding(ByteUtils.fromHexString(key),ByteUtils.fromHexString(data));
            return new String(bytes, ENCODING);
        } catch (Exception e) {
            // Unlike encryption, a failure here is not printed.
            return data;
        }
    }


    private static byte[] encryptPadding(byte[] key, byte[] data) throws Exception {
        return generateEcbCipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    private static byte[] decryptPadding(byte[] key, byte[] data)
            throws Exception {
        return generateEcbCipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    // Despite the name, this builds an SM4/CBC cipher with the fixed zero IV
    private static Cipher generateEcbCipher(int mode, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM_NAME_ECB_PADDING, BouncyCastleProvider.PROVIDER_NAME);
        // Only key bytes 0 to 15 are used. A shorter key makes this constructor throw, and the
        // public methods catch that.
        Key sm4Key = new SecretKeySpec(key, 0, 16, ALGORITHM_NAME);
        IvParameterSpec sm4Ivps = new IvParameterSpec(iv, 0, 16);
        cipher.init(mode, sm4Key,sm4Ivps);
        return cipher;
    }

    public static void main(String[] args) {
        String content = "{\"UPIC_MSN\" : \"" + "3YTBJ3B0XXXXXXXX" + "\"}";
        String key = "aaaaaaaa-1111-2222-3333-bbbbbbbbbbbb";
        key = key.replaceAll("-", "");
        // The key is 36 characters less 4 dashes, which gives 32 hex digits or 16 bytes. The
        // 33-byte text pads to 48 bytes and is printed as 96 hex digits.
        String s = SM4Util.encryptStreamNew( content, key);
        System.out.println(s);
        String s1 = SM4Util.decryptStreamNew(s, key);
        System.out.println(s1);
    }

}
