package com.galbedex.rcsdk.common.callback;

/**
 * Hears each new value of a key, with the value it had before (null the first time).
 */
public interface KeyListener<T> {
    void onValueChange(T oldValue, T newValue);
}
