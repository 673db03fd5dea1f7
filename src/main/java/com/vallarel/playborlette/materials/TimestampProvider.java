/*
 * Declares one method returning a time in milliseconds, implemented by a real clock and by a fake
 * clock.
 */
package com.vallarel.playborlette.materials;

public interface TimestampProvider {
    long timestamp();
}
