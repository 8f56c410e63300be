/*
 * Key descriptor carrying a parameter type as well as a result type; its setters override the base
 * ones only to return the narrower type, so chained calls keep Param.
 */
package com.galsatro.drone.keyvalue

/**
 * All flags start false through the one-argument base constructor.
 */
class HEQActionKeyInfo<Param,Result>(var identifierId: String) : HEQKeyInfo<Result>(identifierId) {

    override fun canGet(canGet: Boolean): HEQActionKeyInfo<Param, Result> {
        this.canGet = canGet
        return this
    }

    override fun canSet(canSet: Boolean): HEQActionKeyInfo<Param, Result> {
        this.canSet = canSet
        return this
    }

    override fun canAction(canAction: Boolean): HEQActionKeyInfo<Param, Result> {
        this.canAction = canAction
        return this
    }

    override fun canListener(canListen: Boolean): HEQActionKeyInfo<Param, Result> {
        this.canListen = canListen
        return this
    }

    override fun isEvent(isEvent: Boolean): HEQActionKeyInfo<Param, Result> {
        this.isEvent = isEvent
        return this
    }

}
