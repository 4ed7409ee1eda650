// Stand-in for the decoder inside com.tencent.rtmp.TXVodPlayer (LiteAV), which needs its native library and a device.
// It reads the duration from the media's mp4 header (mvhd) and, while playing, moves the position on once a second
// (times the rate), reporting PLAY_EVT_PLAY_PROGRESS and, at the duration, PLAY_EVT_PLAY_END to its listener on the
// main thread, as TXVodPlayer reports them. It decodes no picture or sound.
package com.tencent.liteav.demo.play;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class VodDecoder {
    private static final int HEADER_LIMIT = 64 * 1024;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ITXVodPlayListener mListener;
    private long mPositionMs;
    private long mDurationMs;
    private float mRate = 1f;
    private boolean mPrepared;
    private boolean mPaused;
    /** Counts the media opened, so a header read for an earlier one is dropped. */
    private int mOpened;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mPositionMs = Math.min(mDurationMs, mPositionMs + (long) (1000 * mRate));
            event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
            if (mPositionMs >= mDurationMs) {
                mPrepared = false;
                event(TXLiveConstants.PLAY_EVT_PLAY_END);
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    VodDecoder(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /** Opens the media (http(s) url, file: url or file path) and plays it from startSeconds once its header is read. */
    void startPlay(final String url, int startSeconds) {
        stopPlay();
        final int opened = mOpened;
        mPositionMs = startSeconds * 1000L;
        mPaused = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long duration = readDurationMs(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (opened != mOpened) {
                            return;
                        }
                        if (duration <= 0) {
                            event(TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND);
                            return;
                        }
                        mDurationMs = duration;
                        mPositionMs = Math.min(mPositionMs, mDurationMs);
                        mPrepared = true;
                        event(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
                        event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
                        if (!mPaused) {
                            mHandler.postDelayed(mTick, 1000);
                        }
                    }
                });
            }
        }, "vod-decoder").start();
    }

    void pause() {
        mPaused = true;
        mHandler.removeCallbacks(mTick);
    }

    void resume() {
        if (mPaused && mPrepared) {
            mHandler.postDelayed(mTick, 1000);
        }
        mPaused = false;
    }

    void seek(int seconds) {
        mPositionMs = Math.max(0, Math.min(mDurationMs, seconds * 1000L));
    }

    void setRate(float rate) {
        mRate = rate;
    }

    void stopPlay() {
        mOpened++;
        mPrepared = false;
        mHandler.removeCallbacks(mTick);
    }

    private void event(int event) {
        Bundle param = new Bundle();
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, (int) mPositionMs);
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, (int) mDurationMs);
        param.putFloat(TXLiveConstants.EVT_PLAY_PROGRESS, mPositionMs / 1000f);
        param.putFloat(TXLiveConstants.EVT_PLAY_DURATION, mDurationMs / 1000f);
        mListener.onPlayEvent(null, event, param);
    }

    /** The duration (ms) in the mp4 header's mvhd box; 0 when the media can't be read or holds none. */
    static long readDurationMs(String url) {
        byte[] head;
        try (InputStream in = url.matches("(?i)(https?|file):.*") ? new URL(url).openStream() : new FileInputStream(url)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while (out.size() < HEADER_LIMIT && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            head = out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return 0;
        }
        int at = 0;
        while (at + 8 <= head.length) {
            long size = readUInt(head, at);
            String type = new String(head, at + 4, 4, java.nio.charset.StandardCharsets.US_ASCII);
            if (type.equals("moov")) {
                at += 8; // look inside
            } else if (type.equals("mvhd") && at + 32 <= head.length) {
                boolean wide = head[at + 8] == 1;
                long timescale = readUInt(head, at + (wide ? 28 : 20));
                long duration = wide ? (readUInt(head, at + 32) << 32) | readUInt(head, at + 36) : readUInt(head, at + 24);
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            } else if (size < 8) {
                return 0;
            } else {
                at += size;
            }
        }
        return 0;
    }

    private static long readUInt(byte[] b, int at) {
        if (at + 4 > b.length) {
            return 0;
        }
        return ((b[at] & 0xFFL) << 24) | ((b[at + 1] & 0xFFL) << 16) | ((b[at + 2] & 0xFFL) << 8) | (b[at + 3] & 0xFFL);
    }
}
