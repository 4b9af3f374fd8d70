/*
 * Pairs a name with an integer id in package-private fields.
 */
package com.melterio.launcher.weather;

class CityRef {
    String name;
    int id;
}
