/*
 * Describes a key by identifier and five capability flags, each changed by a fluent setter that
 * mutates this object and returns it for chaining.
 */
package com.galsatro.drone.keyvalue

open class HEQKeyInfo<Result>(

    var identifier: String,
    var canGet: Boolean,
    var canSet: Boolean,
    var canAction: Boolean,
    var canListen: Boolean,
    var isEvent: Boolean,

    ) {

        /**
         * Starts every flag false, so callers enable only what they chain, e.g.
         * HEQKeyInfo<Float>("X").canGet(true) allows get alone.
         */
        constructor(identifier: String) : this(identifier, false, false, false, false, false)

        open fun canGet(canGet: Boolean): HEQKeyInfo<Result> {
            this.canGet = canGet
            return this
        }

        open fun canSet(canSet: Boolean): HEQKeyInfo<Result> {
            this.canSet = canSet
            return this
        }

        open fun canAction(canAction: Boolean): HEQKeyInfo<Result> {
            this.canAction = canAction
            return this
        }

        open fun canListener(canListen: Boolean): HEQKeyInfo<Result> {
            this.canListen = canListen
            return this
        }

        open fun isEvent(isEvent: Boolean): HEQKeyInfo<Result> {
            this.isEvent = isEvent
            return this
        }

}
