// Stand-in of the app's backend (used by the tests and the start): QR codes for the share posters.
package com.sytarel.anliku.stub;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * 二维码（ISO 18004）：字节模式，纠错等级 L，版本 1–10，固定掩码 0；画成 PNG。
 */
final class QrCode {
    /** 纠错等级 L 的分块：{每块纠错码字数, 第一组块数, 第一组每块数据码字, 第二组块数, 第二组每块数据码字}。 */
    private static final int[][] BLOCKS_L = {
            null,
            {7, 1, 19, 0, 0},
            {10, 1, 34, 0, 0},
            {15, 1, 55, 0, 0},
            {20, 1, 80, 0, 0},
            {26, 1, 108, 0, 0},
            {18, 2, 68, 0, 0},
            {20, 2, 78, 0, 0},
            {24, 2, 97, 0, 0},
            {30, 2, 116, 0, 0},
            {18, 2, 68, 2, 69},
    };
    /** 校正图形中心坐标。 */
    private static final int[][] ALIGN = {
            null, {}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34},
            {6, 22, 38}, {6, 24, 42}, {6, 26, 46}, {6, 28, 50},
    };

    private final int size;
    private final boolean[][] dark;
    private final boolean[][] fixed;

    private QrCode(int version) {
        size = version * 4 + 17;
        dark = new boolean[size][size];
        fixed = new boolean[size][size];
    }

    /** text 的二维码 PNG（每模块 6 像素，四周留 4 模块白边）。 */
    static byte[] png(String text) {
        boolean[][] m = encode(text);
        int scale = 6;
        int quiet = 4;
        int px = (m.length + quiet * 2) * scale;
        BufferedImage img = new BufferedImage(px, px, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < px; y++) {
            for (int x = 0; x < px; x++) {
                int my = y / scale - quiet;
                int mx = x / scale - quiet;
                boolean on = my >= 0 && mx >= 0 && my < m.length && mx < m.length && m[my][mx];
                img.setRGB(x, y, on ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** 模块矩阵 [行][列]，true 为深色。 */
    static boolean[][] encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int version = 1;
        while (version <= 10 && 4 + countBits(version) + bytes.length * 8 > dataCodewords(version) * 8) {
            version++;
        }
        if (version > 10) {
            throw new IllegalArgumentException("text too long for a QR code: " + text.length());
        }
        QrCode q = new QrCode(version);
        q.drawFunctionPatterns(version);
        q.placeData(interleave(version, dataBytes(version, bytes)));
        for (int y = 0; y < q.size; y++) {
            for (int x = 0; x < q.size; x++) {
                if (!q.fixed[y][x] && (x + y) % 2 == 0) {
                    q.dark[y][x] = !q.dark[y][x];
                }
            }
        }
        q.drawFormat(0);
        return q.dark;
    }

    private static int countBits(int version) {
        return version < 10 ? 8 : 16;
    }

    private static int dataCodewords(int version) {
        int[] b = BLOCKS_L[version];
        return b[1] * b[2] + b[3] * b[4];
    }

    /** 模式 0100、长度、数据、终止符、补齐字节 0xEC/0x11。 */
    private static byte[] dataBytes(int version, byte[] bytes) {
        int capacity = dataCodewords(version);
        byte[] out = new byte[capacity];
        int[] bit = {0};
        append(out, bit, 0b0100, 4);
        append(out, bit, bytes.length, countBits(version));
        for (byte b : bytes) {
            append(out, bit, b & 0xFF, 8);
        }
        append(out, bit, 0, Math.min(4, capacity * 8 - bit[0]));
        int pos = (bit[0] + 7) / 8;
        for (int pad = 0xEC; pos < capacity; pos++, pad ^= 0xEC ^ 0x11) {
            out[pos] = (byte) pad;
        }
        return out;
    }

    private static void append(byte[] out, int[] bit, int value, int len) {
        for (int i = len - 1; i >= 0; i--, bit[0]++) {
            if (((value >>> i) & 1) != 0) {
                out[bit[0] >>> 3] |= (byte) (0x80 >>> (bit[0] & 7));
            }
        }
    }

    /** 分块、加 Reed-Solomon 纠错码并交织。 */
    private static byte[] interleave(int version, byte[] data) {
        int[] b = BLOCKS_L[version];
        int ecLen = b[0];
        int blocks = b[1] + b[3];
        byte[][] dataBlocks = new byte[blocks][];
        byte[][] ecBlocks = new byte[blocks][];
        byte[] divisor = rsDivisor(ecLen);
        int k = 0;
        for (int i = 0; i < blocks; i++) {
            int len = i < b[1] ? b[2] : b[4];
            dataBlocks[i] = new byte[len];
            System.arraycopy(data, k, dataBlocks[i], 0, len);
            k += len;
            ecBlocks[i] = rsRemainder(dataBlocks[i], divisor);
        }
        byte[] out = new byte[data.length + ecLen * blocks];
        int n = 0;
        for (int i = 0; i < Math.max(b[2], b[4]); i++) {
            for (byte[] d : dataBlocks) {
                if (i < d.length) {
                    out[n++] = d[i];
                }
            }
        }
        for (int i = 0; i < ecLen; i++) {
            for (byte[] e : ecBlocks) {
                out[n++] = e[i];
            }
        }
        return out;
    }

    private static int gfMul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    /** 生成多项式 (x - a^0)(x - a^1)…(x - a^(n-1)) 的系数（首项 1 省去）。 */
    private static byte[] rsDivisor(int degree) {
        byte[] r = new byte[degree];
        r[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                r[j] = (byte) gfMul(r[j] & 0xFF, root);
                if (j + 1 < degree) {
                    r[j] ^= r[j + 1];
                }
            }
            root = gfMul(root, 0x02);
        }
        return r;
    }

    private static byte[] rsRemainder(byte[] data, byte[] divisor) {
        byte[] r = new byte[divisor.length];
        for (byte b : data) {
            int factor = (b ^ r[0]) & 0xFF;
            System.arraycopy(r, 1, r, 0, r.length - 1);
            r[r.length - 1] = 0;
            for (int i = 0; i < r.length; i++) {
                r[i] ^= (byte) gfMul(divisor[i] & 0xFF, factor);
            }
        }
        return r;
    }

    private void set(int x, int y, boolean on) {
        dark[y][x] = on;
        fixed[y][x] = true;
    }

    private void drawFunctionPatterns(int version) {
        for (int i = 0; i < size; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        drawFinder(3, 3);
        drawFinder(size - 4, 3);
        drawFinder(3, size - 4);
        int[] pos = ALIGN[version];
        for (int i = 0; i < pos.length; i++) {
            for (int j = 0; j < pos.length; j++) {
                boolean corner = (i == 0 && j == 0) || (i == 0 && j == pos.length - 1) || (i == pos.length - 1 && j == 0);
                if (!corner) {
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            set(pos[i] + dx, pos[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                        }
                    }
                }
            }
        }
        drawFormat(0); // 先占位，掩码后再写
        if (version >= 7) {
            int rem = version;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = version << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean on = ((bits >>> i) & 1) != 0;
                int a = size - 11 + i % 3;
                int b = i / 3;
                set(a, b, on);
                set(b, a, on);
            }
        }
    }

    private void drawFinder(int cx, int cy) {
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                int x = cx + dx;
                int y = cy + dy;
                if (x >= 0 && y >= 0 && x < size && y < size) {
                    int d = Math.max(Math.abs(dx), Math.abs(dy));
                    set(x, y, d != 2 && d != 4);
                }
            }
        }
    }

    /** 格式信息：纠错等级 L（01）与掩码号，BCH(15,5) 后异或 0x5412，两处各一份。 */
    private void drawFormat(int mask) {
        int data = 1 << 3 | mask;
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) {
            set(8, i, bit(bits, i));
        }
        set(8, 7, bit(bits, 6));
        set(8, 8, bit(bits, 7));
        set(7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(14 - i, 8, bit(bits, i));
        }
        for (int i = 0; i < 8; i++) {
            set(size - 1 - i, 8, bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(8, size - 15 + i, bit(bits, i));
        }
        set(8, size - 8, true);
    }

    private static boolean bit(int v, int i) {
        return ((v >>> i) & 1) != 0;
    }

    /** 从右下角起两列一组之字形填入码字，跳过第 6 列与功能图形。 */
    private void placeData(byte[] codewords) {
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            boolean upward = ((right + 1) & 2) == 0;
            for (int v = 0; v < size; v++) {
                int y = upward ? size - 1 - v : v;
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    if (!fixed[y][x] && i < codewords.length * 8) {
                        dark[y][x] = ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                }
            }
        }
    }
}
