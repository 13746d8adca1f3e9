package com.galbeza.strawberryser.huanxinchat.newversion.runtimepermissions;

/**
 * Visible only inside the runtimepermissions package.
 */
enum Permissions {
    GRANTED, // When all permissions are granted
    DENIED,  // When any of the permission is denied
    NOT_FOUND
}
