/*
 * Holds one raw Class value, fixed at construction and read back through getTargetClz.
 */
package com.melsatra.honor360.event;

public class ClearSubscribeEvent {

    private Class targetClz;

    public ClearSubscribeEvent(Class targetClz) {
        this.targetClz = targetClz;
    }

    public Class getTargetClz() {
        return targetClz;
    }

}
