/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. The password's UTF-8 bytes are used directly as the key. Both methods print a
 * note and return null when the password is null or not 16 characters long. Encryption lets any
 * crypto or encoding failure reach the caller, while decryption catches every exception and
 * returns null.
 */
package cn.miriria.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import lib.codec.base64.Base64Codec;

public class AesUtils {

    //加密
    public static String encryptAes(String message, String password)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        String encodedMessage = null;
        if (password == null) {
            System.out.print("Key为空null");
            return encodedMessage;
        }
        if (password.length() != 16) {
            System.out.print("Key长度不是16位");
            return encodedMessage;
        } else {
            //加密
            byte[] raw = password.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // The message is UTF-8 encoded before encryption, so a null message throws a
            // NullPointerException here.
            byte[] encrypted = cipher.doFinal(message.getBytes("utf-8"));
            // A 5-byte message is padded to one 16-byte block, which Base64 turns into 24
            // characters.
            encodedMessage = new String(Base64Codec.encode(encrypted));
            return encodedMessage;
        }
    }


    //解密
    public static String decryptAes(String message, String password) {
        String decodedMessage = null;
        try {
            if (password == null) {
                System.out.print("Key为空null");
                return decodedMessage;
            }
            if (password.length() != 16) {
                System.out.print("Key长度不是16位");
                return decodedMessage;
            } else {
                byte[] raw = password.getBytes("utf-8");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                // The input must be Base64 text such as encryptAes produces; reading it with the
                // default charset works because Base64 text is ASCII.
                byte[] encrypted = Base64Codec.decode(message.getBytes());//先用base64解密
                try {
                    // A failure here, such as bad padding from a wrong key, is caught and leaves
                    // the result null.
                    byte[] original = cipher.doFinal(encrypted);
                    decodedMessage = new String(original, "utf-8");
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return decodedMessage;
    }


}
