/*
 * Declares an empty class with no state or behavior.
 */
package com.galsatro.uxsdk.message

class MessageConvert {
}
