/*
 * Declares an empty class that holds no state and defines no behavior.
 */
package com.galsatro.g48t.bean

class OSDConfigBean {
}
