package com.sytarel.anliku.mdlibrary.utils.encrypt;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * @ClassName: FileEnDecryptManager.java
 * @Description: 下载视频的加解密。文件开头最多ENCRYPT_LENGTH个字节与KEY异或，再在文件末尾加上MARK，
 * 有MARK就是加密过的文件。只处理开头，大视频也能在主线程里马上加解密；没有文件头的视频播放器打不开。
 * 加密和解密都是在原文件上改，路径不变。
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
     * 文件末尾是MARK时为已加密。空路径、文件不存在或读失败都算没加密。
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
     * 加密：异或文件开头，再追加MARK。已加密或不存在的文件不处理，所以重复调用不会加密两次。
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
     * 解密：去掉末尾的MARK，再把开头异或回来。没加密的文件不处理。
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
     * 异或两次得到原来的字节，所以加密和解密用的是同一个方法。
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
