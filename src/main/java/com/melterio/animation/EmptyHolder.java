/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.melterio.animation;

class EmptyHolder {
}
