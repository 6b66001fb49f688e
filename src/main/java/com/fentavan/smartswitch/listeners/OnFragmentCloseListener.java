/*
 * Single-method callback signalling that a fragment has closed.
 */
package com.fentavan.smartswitch.listeners;

public interface OnFragmentCloseListener {
    void onFragmentClose();
}
