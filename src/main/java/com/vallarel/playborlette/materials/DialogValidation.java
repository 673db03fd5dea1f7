/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.vallarel.playborlette.materials;

public class DialogValidation {
}
