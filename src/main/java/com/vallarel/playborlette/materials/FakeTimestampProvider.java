/*
 * Supplies a clock that starts at zero and moves only by the amounts passed to add.
 */
package com.vallarel.playborlette.materials;

public class FakeTimestampProvider implements TimestampProvider {
    private long timeInMillis;

    @Override public long timestamp() {
        return timeInMillis;
    }

    public void add(long millis) {
        timeInMillis = timeInMillis + millis;
    }
}
