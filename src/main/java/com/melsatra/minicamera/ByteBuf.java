package com.melsatra.minicamera;

/**
 * Raw bytes of the camera's info storage; MiniCamera does not support byte-level access.
 */
public class ByteBuf {
}
