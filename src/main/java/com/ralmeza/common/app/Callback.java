/*
 * Empty interface; AppContext stores an implementation through setCallback.
 */
package com.ralmeza.common.app;

public interface Callback {

}
