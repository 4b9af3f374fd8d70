/*
 * Empty class with no fields or methods.
 */
package com.melterio.render;

public class RenderPlaceholder {
}
