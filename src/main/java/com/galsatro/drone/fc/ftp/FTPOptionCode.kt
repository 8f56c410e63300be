package com.galsatro.drone.fc.ftp

/**
 * Requests carry these in byte 3. Replies carry ACK or NAK there, with the acknowledged request's
 * code in byte 5.
 */
enum class FTPOptionCode(val value: Int) {
    None(0x00),

    ///< Terminates open session
    TerminateSession(0x01),

    ///< Terminates all open sessions
    ResetSessions(0x02),

    ///< List files in <path> from <offset>
    ListDirectory(0x03),

    ///< Opens file at <path> for reading, returns <session>
    OpenFileRO(0x04),

    ///< Reads <size> bytes from <offset> in <session>
    ReadFile(0x05),

    ///< Creates file at <path> for writing, returns <session>
    CreateFile(0x06),

    ///< Writes <size> bytes to <offset> in <session>
    WriteFile(0x07),

    ///< Remove file at <path>
    RemoveFile(0x08),

    ///< Creates directory at <path>
    CreateDirectory(0x09),

    ///< Removes Directory at <path>, must be empty
    RemoveDirectory(0x0A),

    ///< Opens file at <path> for writing, returns <session>
    OpenFileWO(0x0B),

    ///< Truncate file at <path> to <offset> length
    TruncateFile(0x0C),

    ///< Rename <path1> to <path2>
    Rename(0x0D),

    ///< Calculate CRC32 for file at <path>
    CalcFileCRC32(0x0E),

    ///< Burst download session file
    BurstReadFile(0x0F),

    ///< ACK response
    ACK(0x80),

    ///< NAK response
    NCK(0x81)
}
