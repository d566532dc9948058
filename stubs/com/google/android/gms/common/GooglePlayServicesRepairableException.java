/*
 * Stand-in for Play services' exception of the same name, thrown where they need an update.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
