/*
 * Computes MD5 digests and renders them as lowercase hexadecimal text. Both md5 overloads feed
 * bytes into a MessageDigest: one reads a memory-mapped file, the other a string's UTF-8 encoding.
 * Each passes the 16-byte result to toHexString, which gives a 32-character string. A missing MD5
 * algorithm is rethrown unchecked, while file I/O errors reach the caller.
 */
package com.sytarel.anliku.mdlibrary.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @ClassName: MD5.java
 * @Description: MD5
 */
public final class MD5 {
    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    //byte数组转十六进制字符串
    public static String toHexString(byte[] binaryData) {
        // Null input yields an empty string rather than an exception.
        if (binaryData == null) {
            return "";
        } else {
            StringBuilder buffer = new StringBuilder(binaryData.length * 2);
            for (byte aBinaryData : binaryData) {
                // The & 15 mask is needed because a negative byte sign-extends on shift. Byte 0xAF
                // (-81) >> 4 gives -6, and -6 & 15 gives 10, which selects 'a'.
                int high = aBinaryData >> 4 & 15;
                int low = aBinaryData & 15;
                buffer.append(hexDigits[high]).append(hexDigits[low]);
            }

            return buffer.toString();
        }
    }

    //MD5加密主方法
    public static String md5(File file) throws IOException {
        FileInputStream inStream = null;
        FileChannel fileChannel = null;

        byte[] md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            inStream = new FileInputStream(file);
            fileChannel = inStream.getChannel();

            // Maps the whole file read-only, from offset 0 to its current length, so the digest
            // sees all of its content without a read loop.
            MappedByteBuffer byteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
            digest.update(byteBuffer);
            md5 = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } finally {
            // The stream and channel are closed in finally, so they are released even when mapping
            // or hashing throws.
            if (inStream != null) {
                inStream.close();
            }
            if (fileChannel != null) {
                fileChannel.close();
            }
        }
        return toHexString(md5);
    }

    //MD5加密主方法
    public static String md5(String pwd) {
        byte[] result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The encoding is fixed to UTF-8, so a given text hashes the same whatever the
            // platform charset is. A null pwd throws here.
            result = digest.digest(pwd.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        return toHexString(result);
    }
}
