/*
 * Stand-in for Play services' exception of the same name, thrown where they are missing.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
