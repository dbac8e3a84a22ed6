package com.melsatra.honor360.analytics.statistics;

/**
 * The behaviours recorded on the app's server; the name is sent as the event.
 */
public enum StatisticsEventType {
    TAKE_PHOTO,
    START_RECORD,
    START_LIVE,
    START_SHARE
}
