/*
 * Contract for creating a RenderView and a RenderFunction from a host context, an API version and
 * flags; createRenderFunction also receives the view made for it.
 */
package com.melterio.render.adapter;

import android.app.Activity;
import android.content.Context;

import com.melterio.callback.XContext;
import com.melterio.render.RenderFunction;
import com.melterio.render.surface.RenderView;

public interface RenderFactory {
	public RenderView createRenderView(Activity act,XContext surfaceHost,int apiVersion,boolean translucent,boolean external);
	public RenderFunction createRenderFunction(Context ctx,XContext surfaceHost,int apiVersion,RenderView view);
}
