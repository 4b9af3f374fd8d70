/*
 * An empty package-private class with no fields or methods.
 */
package com.melterio.recommend;

class AdPlaceholder {
}
