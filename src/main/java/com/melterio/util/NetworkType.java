/*
 * Names the connection kinds NetworkUtils reports: none, Wi-Fi or mobile.
 */
package com.melterio.util;

public enum NetworkType {
	NONE,
	WIFI,
	MOBILE

}
