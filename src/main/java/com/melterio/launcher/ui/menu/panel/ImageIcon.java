/*
 * Rectangle that shows one image, taken either from a resource id loaded through MaterialHelper or
 * from a ready Texture. Both paths draw with the alphapixmap shader and register its DrawAlpha
 * uniform so fades reach the image. drawableId remembers the last resource id, so repeating it
 * costs nothing; Integer.MIN_VALUE means no resource is recorded.
 */
package com.melterio.launcher.ui.menu.panel;

import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

import junit.framework.Assert;

public class ImageIcon extends Rectangle {
	private XContext context;
	private int drawableId = Integer.MIN_VALUE;
	
	public ImageIcon(XContext context){
		this(context, 0.1f, 0.1f);
	}
	
	/**
	 * Starts with a fixed placeholder colour until an image is set.
	 */
	public ImageIcon(XContext context, float w, float h) {
		super(context, 0, 0, w, h, 1, 1, new ShortColor(255, 0, 0, 255));
		this.context = context;
	}

	public void setImageDrawable(int resId){
		Assert.assertNotNull(context);
		
		// Same id as last time: nothing is reloaded and no render is requested.
		if(drawableId != resId){
			if(resId != Integer.MIN_VALUE){
				MaterialHelper.releaseTexture(context, drawableId);
			}
			
			Material mat1 = MaterialHelper.createMaterialFromResource(context, this, resId, null, "shader/Light/alphapixmap.j3md");
			int alphaID = mat1.getUniformID("DrawAlpha");
			// Registers DrawAlpha at slot 0, the same step MenuItemView and MenuPanel take for
			// their own materials.
			setAlphaMaterialId(0, alphaID);
			
			drawableId = resId;
			
			context.requestRender();
		}
	}
	
	/**
	 * Texture path: drawableId is reset, so a later call with a resource id is applied again; the
	 * resource texture stays cached, as other nodes may share it.
	 */
	public void setImageDrawable(Texture t){
		Assert.assertNotNull(context);
		
		drawableId = Integer.MIN_VALUE;
		
		Material mat1 = MaterialHelper.applyTexture(this,
                "shader/Light/alphapixmap.j3md", "DiffuseMap", t, null);
		int alphaID = mat1.getUniformID("DrawAlpha");
		setAlphaMaterialId(0, alphaID);

		context.requestRender();
	}

	public void clearImageFace() {

	}
	
	@Override
	public void setBucket(int bucket) {
		// Applies the bucket to this node and then to every descendant, so a call on the icon also
		// reaches its children.
		super.setBucket(bucket);
		setBucketRecursive(bucket);
	}
}
