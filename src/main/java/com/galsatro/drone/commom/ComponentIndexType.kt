package com.galsatro.drone.commom

/**
 * Class which defines the Component index type.
 */
enum class ComponentIndexType {
    //Component index type: PORT1.
    PORT_1,

    //Component index type: PORT2.
    PORT_2,

    //Component index type: PORT3.
    PORT_3,

    //Component index type: PORT4.
    PORT_4,
}
