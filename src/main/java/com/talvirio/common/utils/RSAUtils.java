package com.talvirio.common.utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 padding over a Base64 X.509 key, in blocks: 117 bytes of plain text or 128 of
 * cipher text for a 1024-bit key. The server encrypts its answers with its private key, so the
 * client decrypts them with the public key.
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public String encrypt(String publicKey, String data) {
        try {
            return Base64.encode(run(Cipher.ENCRYPT_MODE, publicKey, data.getBytes("UTF-8")));
        } catch (Exception e) {
            XHHDLogger.getInstance().e("RSA encrypt failed: " + e);
            return "";
        }
    }

    public String decryptByPrivateKey(String data, String key) throws Exception {
        return new String(run(Cipher.DECRYPT_MODE, key, Base64.decode(data)), "UTF-8");
    }

    private byte[] run(int mode, String key, byte[] input) throws Exception {
        Key publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, publicKey);
        int block = mode == Cipher.ENCRYPT_MODE ? 117 : 128;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += block) {
            out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
        }
        return out.toByteArray();
    }
}
