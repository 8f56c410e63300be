/*
 * Wraps a request payload in a single req field, so the payload appears under "req" in the JSON
 * body.
 */
package com.galsatro.g48t.http

class BaseRequest<T> {
    var req: T? = null
}
