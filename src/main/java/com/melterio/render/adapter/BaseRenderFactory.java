/*
 * Abstract base for render factories that adds nothing to the RenderFactory interface.
 */
package com.melterio.render.adapter;

public abstract class BaseRenderFactory implements RenderFactory {

}
