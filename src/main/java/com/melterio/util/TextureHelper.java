/*
 * Builds GL textures from named drawables through the XContext's texture manager. Each method
 * looks a texture up by name and renders the drawable to a bitmap with the inherited drawToBitmap.
 * It then creates or updates the texture under that name and recycles the bitmaps it made. The
 * methods differ in what they do when the texture or the drawable is missing, and in whether the
 * drawing is rescaled before upload.
 */
package com.melterio.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.melterio.callback.XContext;
import com.melterio.k.resource.TextureResources;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherApplication;
import com.melterio.product.app.BaseApplication;
import com.melterio.render.Texture;

public class TextureHelper extends DrawableBitmaps {

    public static Texture refreshTexture(TextureResources resources,
                                         XContext context, Texture texture, String textureName) {
        // Only an existing texture is refreshed; if none is registered under the name, null is
        // returned and nothing is drawn.
        Texture refreshTexture = context.getTextureManager().getTexture(textureName);

        if (refreshTexture != null) {
            Drawable drawable = resources.getDrawable(textureName);
            if (drawable != null) {
               // Drawing at the texture's current size lets the update keep its dimensions.
               Bitmap bitmap = drawToBitmap(drawable, refreshTexture.getWidth(),
                        refreshTexture.getHeight());

               context.getTextureManager().updateTexture(bitmap, textureName);
                // Frees the bitmap's pixel memory once the texture manager has been given it.
                bitmap.recycle();
            }
        }

        return refreshTexture;
    }

    public static void scaleTexture(TextureResources resources,
                                    XContext context, Texture texture, String textureName, float scaleX,
                                    float scaleY) {
    	Texture scaledTexture = 
    			context.getTextureManager().getTexture(textureName);

        if (scaledTexture != null) {
            int textureWidth = scaledTexture.getWidth();
            int textureHeight = scaledTexture.getHeight();
            // Example: a 200×100 texture with scaleX 0.5 and scaleY 2 is drawn at 100×200 and then
            // resampled back to 200×100, which stretches the drawing.
            int newWidth = (int) (textureWidth * scaleX);
            int newHeight = (int) (textureHeight * scaleY);

            Drawable drawable = resources.getDrawable(textureName);
            if (drawable != null) {
            	Bitmap orginBitmap = drawToBitmap(drawable, newWidth, newHeight);
            	// Resampling back to the original size, with filtering on, keeps the texture's
            	// dimensions unchanged while its content shows the scaled drawing.
            	Bitmap bitmap = Bitmap.createScaledBitmap(orginBitmap, textureWidth, textureHeight, true);
            	context.getTextureManager().updateTexture(bitmap, textureName);
            	orginBitmap.recycle();
                bitmap.recycle();
            }
        }
    }

    public static Texture resizeTexture(TextureResources resources,
                                        XContext context, Texture texture, String textureName, float scaleX,
                                        float scaleY, int sizeWidth, int sizeHeight) {

    	Texture resizedTexture =
    			context.getTextureManager().getTexture(textureName);

        // Three cases: the texture and the drawable both exist, so the texture is rescaled as in
        // scaleTexture; the texture exists but the drawable does not; or there is no texture yet.
        if (resizedTexture != null) {
            int textureWidth = resizedTexture.getWidth();
            int textureHeight = resizedTexture.getHeight();

            int newWidth = (int) (textureWidth * scaleX);
            int newHeight = (int) (textureHeight * scaleY);

            Drawable drawable = resources.getDrawable(textureName);
            if (drawable != null) {
            	Bitmap orginBitmap = drawToBitmap(drawable, newWidth, newHeight);
            	Bitmap bitmap = Bitmap.createScaledBitmap(orginBitmap, textureWidth, textureHeight, true);
            	context.getTextureManager().updateTexture(bitmap, textureName);
            	orginBitmap.recycle();
                bitmap.recycle();
            } else {
            	// With no drawable left for the name, the texture is dropped and the method
            	// returns null.
            	context.getTextureManager().removeTexture(textureName);
            	resizedTexture = null;
            }
        } else {
        	// A new texture is drawn at sizeWidth×sizeHeight; the scale factors play no part in
        	// this branch.
        	Drawable drawable = resources.getDrawable(textureName);
            if (drawable != null) {
               Bitmap bitmap = drawToBitmap(drawable, sizeWidth,
            		   sizeHeight);               
               resizedTexture = 
            		   context.getTextureManager().createTexture(bitmap, textureName, true);
               bitmap.recycle();
            }
        }

        return resizedTexture;
    }

    public static Texture loadOrCreateTexture(TextureResources resources, XContext context, Texture texture,
                                          String textureName, int sizeWidth, int sizeHeight){

        Texture textureResult = context.getTextureManager().getTexture(textureName);
        // A texture whose GL id is -1 is removed and then rebuilt as though it were absent.
        if(textureResult != null && textureResult.getGlId() == -1){

            context.getTextureManager().removeTexture(textureName);
            textureResult = null;
        }

        if(textureResult == null){

            Drawable drawable = resources.getDrawable(textureName);

            // Falls back to the app's drawable resources, looked up by the same name.
            if(drawable == null){
                drawable = loadDrawableByName(textureName);
            }

            if(drawable != null){
                // The sizes go straight to drawToBitmap, so passing 0 for both lets it derive the
                // size from the drawable.
                Bitmap bitmap = drawToBitmap(drawable, sizeWidth, sizeHeight);
                textureResult =
                		context.getTextureManager().createTexture(bitmap, textureName, true);
                bitmap.recycle();
            }
        }
        return textureResult;
    }

    public static Texture loadScaledTexture(TextureResources resources,
                                            XContext context,
                                            Texture texture, String textureName, int textureWidth, int textureHeight,
                                            int drawWidth, int drawHeight){
        Texture textureResult = null;

        if (textureResult == null) {
            textureResult = 
            		context.getTextureManager().getTexture(textureName);
        }
        
        // The drawable is drawn at drawWidth×drawHeight and then resampled to
        // textureWidth×textureHeight; a missing drawable yields a null bitmap and so a null
        // result.
        if (textureResult == null) {
        	Drawable drawable = resources.getDrawable(textureName);
	        Bitmap orginBitmap = drawToBitmap(drawable, drawWidth, drawHeight);
	        if (orginBitmap != null) {
	        	Bitmap bitmap = Bitmap.createScaledBitmap(orginBitmap, textureWidth, textureHeight, true);
	            textureResult =
	            		context.getTextureManager().createTexture(bitmap, textureName, true);
	            orginBitmap.recycle();
	            bitmap.recycle();
	        }
        }

        return textureResult;
    }

    public static Texture getTextureFromProvider(XContext context, String filename, TextureResources resources, int width, int height) {
        Drawable drawable = resources.getDrawable(filename);
        return cacheTexture(context, filename, drawable, width, height);
    }

    public static Texture cacheTexture(XContext context, String filename, Drawable drawable, int width, int height) {
        // The bitmap is drawn before the lookup, so it is built whether the texture already exists
        // or not.
        Bitmap bitmap = drawToBitmap(drawable, width, height);
        Texture texture = context.getTextureManager().getTexture(filename);
        if (texture != null) {
        	// An existing texture gets the new pixels under the same name; otherwise a texture is
        	// created with false as the third argument, unlike the other helpers here, which pass
        	// true.
        	context.getTextureManager().updateTexture(bitmap, filename);
        } else {
        	texture = context.getTextureManager().createTexture(bitmap, filename, false);
        }

        return texture;
    }

    public static Texture drawToTexture(final Launcher launcher, String filename, Drawable drawable, int width, int height) {
        // The assert runs only when assertions are enabled; otherwise a null drawable fails at the
        // draw call.
        assert (drawable != null);
        Texture texture = launcher.getXContext().getTextureManager().getTexture(filename);

        // An existing texture is returned as it is, without drawing, even if a different drawable
        // is passed in.
        if (texture == null) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // The canvas takes the bitmap's density before drawing, because the canvas is shared
            // with drawToBitmap.
            scratchCanvas.setDensity(bitmap.getDensity());
            scratchCanvas.clipRect(new Rect(0, 0, width, height));
            scratchCanvas.setBitmap(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(scratchCanvas);
            // Detaching leaves the shared canvas holding no reference to this bitmap.
            scratchCanvas.setBitmap(null);
            texture = launcher.getXContext().getTextureManager().createTexture(bitmap, filename, false);
            bitmap.recycle();
        }

        return texture;
    }


    public static Drawable loadDrawableByName(final String drawableName) {
        Drawable resultDrawable = null;
        if(drawableName != null){
        	Resources resource = BaseApplication.getInstance().getResources();
            // Looks the name up as a "drawable" resource of the launcher application's package;
            // getIdentifier returns 0 when there is no match, which leaves the result null.
            int resId = resource.getIdentifier(drawableName, "drawable",
            		LauncherApplication.getInstance().getPackageName());
            if (resId != 0) {
                resultDrawable = resource.getDrawable(resId);
            }
        }

        return resultDrawable;
    }
}
