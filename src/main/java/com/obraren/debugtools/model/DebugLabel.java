/*
 * Base contract for item actions and values: serializable and able to supply a display label.
 */
package com.obraren.debugtools.model;

import java.io.Serializable;

public interface DebugLabel extends Serializable {
    String getLabel();
}
