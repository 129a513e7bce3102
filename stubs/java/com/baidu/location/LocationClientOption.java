/*
 * Plain stand-in for the Baidu location SDK (a device service that can't be had here): only the
 * members the app calls. The stand-in needs no options, so this carries none.
 */
package com.baidu.location;

public class LocationClientOption {
}
