package com.melsatra.arcompose;

/**
 * Format of the encoded audio track; csd0 is the AAC codec specific data.
 */
public class AudioInfo {
    public int channelCount;
    public int sampleRate;
    public byte[] csd0;
}
