/*
 * create ignores its descriptor, so each call returns a distinct key object.
 */
package com.galsatro.drone.keyvalue

open class HEQKey<Result> {

    class ActionKey<Param,Result> : HEQKey<Result>() {

    }

    companion object {

        fun <T> create(heqKeyInfo: HEQKeyInfo<T>): HEQKey<T> {
            return HEQKey<T>()
        }

    }


}
