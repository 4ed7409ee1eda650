package com.sytarel.anliku.runtimepermissions;

/**
 * Outcome of checking a single permission; the constants carry no data.
 */
enum Permissions {
    /**
     * Specify that permissions have been authorized
     */
    GRANTED,
    /**
     * Specify that permissions have been denied
     */
    DENIED,
    /**
     * Specify that the permission was not found
     */
    NOT_FOUND
}
