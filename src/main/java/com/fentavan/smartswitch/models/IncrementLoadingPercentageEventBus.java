/*
 * Holds a loading percentage as an int in one public mutable field.
 */
package com.fentavan.smartswitch.models;

public class IncrementLoadingPercentageEventBus {
    public int percent;

    public IncrementLoadingPercentageEventBus(int percent) {
        this.percent = percent;
    }
}
