/*
 * Empty serializable class with no fields or methods.
 */
package com.example.john.CustomerManager;

import java.io.Serializable;

public class SerialMarker implements Serializable {
}
