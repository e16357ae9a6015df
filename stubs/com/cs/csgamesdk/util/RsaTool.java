// Stand-in for the channel SDK's RSA tool: encrypts with the public key of the game-server stand-in
// (standin.GameServer holds the private key), in blocks, Base64 encoded.
package com.cs.csgamesdk.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RsaTool {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5jMIupstAApG9Pc7WhXO12drHH6c58eeorLSoG9XBg1VnjTkt4/1Tta3D4WDUoiawat8pMookYcDrItxB4/4uBc4OXs3EBYpN9T6HxjIw6lH15Jut30eZKDuu+4lD+OqVeV8blpyZdSO0/ozZ/BUzeXqDStoFqG5ZJfwLi1nx3wIDAQAB";
    private static final int BLOCK = 117;

    public static String encrypt(String data) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] bytes = data.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < bytes.length; i += BLOCK) {
                out.write(cipher.doFinal(bytes, i, Math.min(BLOCK, bytes.length - i)));
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
