package com.galbedex.rcsdk.common.callback;

import com.galbedex.rcsdk.common.error.SkyException;

/**
 * The end of an operation that yields a value.
 */
public interface CompletionCallbackWith<T> {
    void onSuccess(T value);

    void onFailure(SkyException e);
}
