/*
 * Empty package-private class with no fields or methods.
 */
package com.melterio.launcher.clean;

class CleanPlaceholder {
}
