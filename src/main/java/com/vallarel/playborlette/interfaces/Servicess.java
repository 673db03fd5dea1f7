/*
 * An interface that declares no methods at all.
 */
package com.vallarel.playborlette.interfaces;

public interface Servicess {

}
