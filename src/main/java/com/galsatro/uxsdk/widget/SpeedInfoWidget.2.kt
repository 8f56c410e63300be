package com.galsatro.uxsdk.widget

import io.reactivex.rxjava3.disposables.Disposable

/**
 * 转换单位
 */
private var unitDisposable: Disposable? = null
