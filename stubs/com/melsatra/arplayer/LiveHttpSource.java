// Stand-in for the maker's native live source that ARPlayer reads camera frames from: queues the frames, serves nothing.
package com.melsatra.arplayer;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveHttpSource {

    private static final AtomicInteger ids = new AtomicInteger();
    // Frames beyond this are dropped oldest first, as a live source would.
    private static final int MAX_FRAMES = 64;

    private final String address = "arlive://" + ids.incrementAndGet();
    private final ArrayDeque<byte[]> frames = new ArrayDeque<>();
    private String format;
    private double fps;
    private boolean ended;

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFps(double fps) {
        this.fps = fps;
    }

    public String getAddress() {
        return address;
    }

    public synchronized void put(byte[] data, int length, int duration) {
        if (ended) {
            return;
        }
        byte[] frame = new byte[length];
        System.arraycopy(data, 0, frame, 0, length);
        frames.addLast(frame);
        while (frames.size() > MAX_FRAMES) {
            frames.removeFirst();
        }
    }

    public synchronized void putEOS() {
        ended = true;
    }

    public synchronized void stop() {
        ended = true;
        frames.clear();
    }
}
