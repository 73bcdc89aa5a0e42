/*
 * Carries one EventBus event: a key that subscribers compare, plus at most one payload set by the
 * chosen constructor. Fields that the constructor does not set keep Java defaults, so getValueInt
 * gives 0, isValueBoolean gives false and getBundle gives null when that payload was not supplied.
 */
package com.norsavel.chilema_retailer.common.data;

import android.os.Bundle;

/**
 * EventBus的事件，订阅者按key区分
 */
public class EventBusBundle {

    private String key;
    private String value;
    private boolean valueBoolean;
    private int valueInt;
    private Bundle bundle;

    public EventBusBundle(String key) {
        this.key = key;
    }

    public EventBusBundle(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public EventBusBundle(String key, boolean valueBoolean) {
        this.key = key;
        this.valueBoolean = valueBoolean;
    }

    public EventBusBundle(String key, int valueInt) {
        this.key = key;
        this.valueInt = valueInt;
    }

    public EventBusBundle(String key, Bundle bundle) {
        this.key = key;
        this.bundle = bundle;
    }

    public String getKey() {
        return key;
    }

    public boolean isValueBoolean() {
        return valueBoolean;
    }

    public int getValueInt() {
        return valueInt;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
