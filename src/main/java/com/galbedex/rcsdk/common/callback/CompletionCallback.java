package com.galbedex.rcsdk.common.callback;

import com.galbedex.rcsdk.common.error.SkyException;

/**
 * The end of an operation: null on success, else the error.
 */
public interface CompletionCallback {
    void onResult(SkyException e);
}
