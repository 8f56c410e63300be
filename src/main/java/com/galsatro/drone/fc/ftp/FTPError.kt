package com.galsatro.drone.fc.ftp

/**
 * Codes read from byte 12 of a NAK payload. Unknown codes map to None through FTPManager.getError.
 */
enum class FTPError(val value: Int) {
    //No error
    None(0),

    // Unknown failure
    Fail(1),

    //Command failed, the server sends back a system error number
    FailErrno(2),

    //Payload size is invalid
    InvalidDataSize(3),

    //Session is not currently open
    InvalidSession(4),

    //All available sessions are already in use
    NoSessionsAvailable(5),

    //Offset past end of file
    EOF(6),

    //Unknown command opcode
    UnknownCommand(7),

    //File/directory already exists
    FileExists(8),

    //File/directory is write protected
    FileProtected(9),

    //File/directory not found
    FileNotFound(10)
}
