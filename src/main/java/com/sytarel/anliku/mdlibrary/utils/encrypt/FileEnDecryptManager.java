package com.sytarel.anliku.mdlibrary.utils.encrypt;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * @ClassName: FileEnDecryptManager.java
 * @Description: Encrypts/decrypts downloaded videos. Up to ENCRYPT_LENGTH leading bytes are XORed with KEY and MARK is appended;
 * a file with MARK is encrypted. Only the head is touched, so even big videos are fast on the main thread; players cannot open a video without its header.
 * Both work in place; the path does not change.
 */
public class FileEnDecryptManager {
    private static final int ENCRYPT_LENGTH = 1024 * 1024;
    private static final byte[] KEY = "sytarel.anliku.video".getBytes(StandardCharsets.UTF_8);
    private static final byte[] MARK = "#ANLIKU-ENCRYPT#".getBytes(StandardCharsets.UTF_8);

    private static FileEnDecryptManager instance = null;

    private FileEnDecryptManager() {
    }

    public static FileEnDecryptManager getInstance() {
        if (instance == null) {
            synchronized (FileEnDecryptManager.class) {
                if (instance == null) {
                    instance = new FileEnDecryptManager();
                }
            }
        }
        return instance;
    }

    /**
     * Encrypted if the file ends with MARK. Empty path, missing file or read failure count as not encrypted.
     */
    public synchronized boolean isEncrypt(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() < MARK.length) {
            return false;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] tail = new byte[MARK.length];
            raf.seek(raf.length() - MARK.length);
            raf.readFully(tail);
            return Arrays.equals(tail, MARK);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Encrypt: XOR the head, then append MARK. Skips encrypted or missing files, so repeated calls do not encrypt twice.
     */
    public synchronized void encryptFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile() || isEncrypt(path)) {
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(path, "rw")) {
            xorHead(raf, raf.length());
            raf.seek(raf.length());
            raf.write(MARK);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decrypt: remove the trailing MARK, then XOR the head back. Skips unencrypted files.
     */
    public synchronized void decryptFile(String path) {
        if (!isEncrypt(path)) {
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(path, "rw")) {
            long length = raf.length() - MARK.length;
            raf.setLength(length);
            xorHead(raf, length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * XORing twice restores the bytes, so encrypt and decrypt share this method.
     */
    private void xorHead(RandomAccessFile raf, long length) throws IOException {
        byte[] head = new byte[(int) Math.min(ENCRYPT_LENGTH, length)];
        raf.seek(0);
        raf.readFully(head);
        for (int i = 0; i < head.length; i++) {
            head[i] ^= KEY[i % KEY.length];
        }
        raf.seek(0);
        raf.write(head);
    }
}
