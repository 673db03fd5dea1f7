/*
 * Supplies wall-clock time in milliseconds from System.currentTimeMillis.
 */
package com.vallarel.playborlette.materials;

public class RealTimestampProvider implements TimestampProvider {
    @Override public long timestamp() {
        return System.currentTimeMillis();
    }
}
