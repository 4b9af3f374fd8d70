/*
 * Holds the text rendering parameters a TextTexture draws with: font size, color, typeface,
 * shadow, line height and baseline, width limits, an optional rounded background, and atlas page
 * size and array growth step. Each constructor gives the style a fresh idPrefix from a static
 * counter, and TextTexture uses it to name its page textures. hashCode uses that prefix, while
 * equals compares only the visual fields. copy clones everything including the prefix, and
 * copyFrom takes the visual fields but keeps its own prefix.
 */
package com.melterio.render;

import android.graphics.Typeface;

import junit.framework.Assert;

public class TextStyle  implements Cloneable {
	// id prefix
	protected String idPrefix = "TEXT_TEXTURE_";
	
	/**
	 * Delegates to copy, so clones also get a new Typeface instance.
	 */
	@Override
	public Object clone() { return this.copy(); }
	
	/**
	 * Shared by all styles and incremented before use, so the first style constructed gets prefix
	 * "ttid_1_".
	 */
	private static int idCounter = 0;
	
	/**
	 * These defaults hold only until a constructor runs, since every constructor path overwrites
	 * the shadow fields, size and color.
	 */
	protected int shadowColor = 0xAA000000;
	protected float shadowRadius = 1, shadowDx = 0, shadowDy = 3;
	
	protected int textSize = 40;

    public TextStyle(int textSize, int height, int baseLine, float maxWidth, boolean fixWidth,
    		int shadowColor, float shadowR, float shadowDx, float shadowDy, int textColor,
    		Typeface tf) {
    	this.textSize = textSize;
    	this.textColor = textColor;
        this.maxWidth = maxWidth;
        this.fixedWidth = fixWidth;
        // For the third style built, the prefix is "ttid_3_" and its page textures become
        // "ttid_3_0", "ttid_3_1" and so on.
        this.idPrefix = "ttid_"+(++idCounter)+"_";
        this.lineHeight = height;
        this.baseline = baseLine;
        this.shadowColor = shadowColor;
        this.shadowRadius = shadowR;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.typeface = tf;
    }
    
    // perItem, 每一个Text都生成一张Texture
	protected boolean perItem = false;
	public void setPerItem(boolean pi) { this.perItem = pi; }

    public TextStyle(int textSize, int height, int baseLine, float maxWidth, boolean fixWidth,
    		int shadowColor, float shadowR, float shadowDx, float shadowDy) {
    	// Uses opaque white text and the default typeface.
    	this(textSize, height, baseLine, maxWidth, fixWidth, shadowColor, shadowR, shadowDx, shadowDy,
    			0xFFFFFFFF, null);
    }

    public TextStyle(int textSize, int height, int baseLine, float maxWidth, boolean fixWidth,
    		int shadowColor, float shadowR, float shadowDx, float shadowDy, int textColor) {
    	this(textSize, height, baseLine, maxWidth, fixWidth, shadowColor, shadowR, shadowDx, shadowDy, textColor,
    			null);
    }
    
    protected int textColor = 0xFFFEFEFE;
    
    protected Typeface typeface = null;
    
    /**
     * Copies only the visual fields, so the receiver keeps its idPrefix and hash code. pageWidth,
     * pageHeight, capacity and perItem are not copied.
     */
    protected void copyFrom(TextStyle o) {
    	Assert.assertNotNull(o);
    	this.textSize = o.textSize;
    	this.textColor = o.textColor;
        this.maxWidth = o.maxWidth;
        this.fixedWidth = o.fixedWidth;
    	// idPrefix 无需重新拷贝
        this.lineHeight = o.lineHeight;
        this.baseline = o.baseline;
        this.shadowColor = o.shadowColor;
        this.shadowRadius = o.shadowRadius;
        this.shadowDx = o.shadowDx;
        this.shadowDy = o.shadowDy;
        this.typeface = o.typeface;
        this.background = o.background;
        // Padding, radius and alpha come across only when the source has a background; otherwise
        // the receiver keeps its old values.
        if (this.background) {
        	this.backgroundPadding = o.backgroundPadding;
        	this.backgroundRadius = o.backgroundRadius;
        	this.backgroundAlpha = o.backgroundAlpha;
        }
    }
    
    /**
     * Field-by-field clone via Object.clone, so idPrefix is shared and the copy hashes like the
     * original. The typeface is rebuilt from the original with the same style bits.
     */
    public TextStyle copy() {
    	try {
    		TextStyle o = (TextStyle)super.clone();
    		if (this.typeface != null) {
    			o.typeface = Typeface.create(this.typeface, this.typeface.getStyle());
    		}
    		return o;
    	} catch (CloneNotSupportedException e) {
    	  // Cannot happen because the class implements Cloneable.
    	  throw new AssertionError();
    	}
    }
    

    public float maxWidth = 256;// 最大绘制宽度
    protected int pageWidth = 1024; // Texture Chunk 每页宽度 1024 像素
    protected boolean fixedWidth = false;// 是否是固定宽度控件
    protected boolean background = false;
    protected int backgroundAlpha = 0xff;
    protected float backgroundRadius = 0;
    protected int backgroundPadding = 0;

    protected int pageHeight = 256; // Texture Chunk 每页高度
    protected float lineHeight = 64; // 行高
    protected float baseline = 44; // text 基线
    protected int capacity = 10; // 数组初始容量及每次扩容的大小
    
    /**
     * Turning the background on here leaves padding, radius and alpha at their current values;
     * setBackgroundStyle sets all three.
     */
    public void setBackground(boolean b) {
    	if (this.background != b) {
    		this.background = b;
    	}
    }
    
    public boolean getBackground() { return this.background; }
    
    public void setBackgroundStyle(int padding, float radius, int alpha) {
    	setBackground(true);
    	this.backgroundPadding = padding;
    	this.backgroundRadius = radius;
    	this.backgroundAlpha = alpha;
    }
    
    /**
     * Styles that are equal by fields but built separately have different prefixes and so usually
     * different hash codes.
     */
    @Override
    public int hashCode() { return idPrefix.hashCode(); }
    
    @Override
    public boolean equals(Object object) {
    	boolean ret = false;
    	if (object instanceof TextStyle) {
    		TextStyle ts = (TextStyle)object;
    		// All scalar fields are compared with ==, except backgroundRadius, which uses
    		// Float.compare. pageWidth, pageHeight, capacity and idPrefix take no part.
    		ret = this.textSize == ts.textSize
    					&& this.lineHeight == ts.lineHeight
    					&& this.maxWidth == ts.maxWidth
    					&& this.fixedWidth == ts.fixedWidth
    					&& this.textColor == ts.textColor
    					&& this.baseline == ts.baseline
    					&& this.shadowColor == ts.shadowColor
    					&& this.shadowRadius == ts.shadowRadius
    					&& this.shadowDx == ts.shadowDx
    					&& this.shadowDy == ts.shadowDy
    					&& this.perItem == ts.perItem
    					&& this.background == ts.background
    					&& this.backgroundPadding == ts.backgroundPadding
    					&& this.backgroundAlpha == ts.backgroundAlpha
    					&& Float.compare(this.backgroundRadius, ts.backgroundRadius) == 0;
    		if (ret) {
	    		// When this style has a typeface, the other must hold an equal one.
	    		if (this.typeface != null) {
	    			ret = this.typeface.equals(ts.typeface);
	    		} else if (ts.typeface == null) {
	    			ret = true;
	    		}
    		}
    	}
    	return ret;
    }
}
