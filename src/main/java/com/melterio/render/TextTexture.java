/*
 * Renders a set of strings for one TextStyle into textures owned by the TextureManager from the
 * context. In the default packed mode, strings are laid out left to right and row by row on
 * pageWidth × pageHeight bitmaps. Each full page is uploaded under idPrefix plus its page number
 * and a new page begun, and each RenderedText records its page's texture name and normalized
 * offsets. In per-item mode each string gets its own texture named by hashId. add records strings
 * and marks them pending, flush draws and uploads them, and setStyle discards all textures,
 * redraws every string and notifies listeners.
 */
package com.melterio.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melterio.callback.XContext;
import com.melterio.log.Logger2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import junit.framework.Assert;

/**
 * In packed mode strings[i] is laid out into items[i], and getItem relies on that shared index.
 */
public class TextTexture {
	private XContext context;
	private TextStyle style;
	private String textureId;
	private String[] strings;// 存放string
	/**
	 * Filled only by packed-mode flush; per-item mode leaves it empty.
	 */
	private RenderedText[] items;
	private Bitmap bitmap; // 绘图区域

	private boolean dirty = false;

	private int itemCount = 0; // 已经渲染的文字个数
	private int stringCount = 0;// 仅在逻辑层添加了的字符串个数
	/**
	 * Index of the first string not yet drawn. markDirty sets it on the first add after a flush,
	 * and setStyle resets it to 0.
	 */
	private int dirtyStart = stringCount;
	/**
	 * Number of the page being filled; pages below it have already been uploaded.
	 */
	private int pageCount = 0; // 绘图区域的翻页
	private final Canvas canvas = new Canvas();
	private final Paint paint = new Paint();
	/**
	 * Width of "..." in the current paint, used by truncate; recomputed whenever the paint
	 * changes.
	 */
	private float ellipsisWidth = 0;
	private float textWidth = 0;
	private ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();
	/**
	 * Exists only while the style has a background.
	 */
	private Paint bgPaint;

	public TextTexture(XContext c, TextStyle s) {
		Assert.assertNotNull(c);
		Assert.assertNotNull(s);
		this.context = c;
		this.style = s;
		// Name of the page being filled, e.g. "ttid_3_0" for page 0.
		this.textureId = this.style.idPrefix + this.pageCount;
		this.strings = new String[this.style.capacity];
		this.items = new RenderedText[this.style.capacity];
		paint.setTypeface(this.style.typeface); // textpaint 基本的初始化
		paint.setColor(s.textColor);
        paint.setTextSize(this.style.textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShadowLayer(this.style.shadowRadius, this.style.shadowDx, this.style.shadowDy, this.style.shadowColor);
        this.ellipsisWidth = paint.measureText("...");
        if (s.background) {
        	bgPaint = new Paint();
        	bgPaint.setStyle(Paint.Style.FILL);
        	bgPaint.setAntiAlias(true);
        	bgPaint.setColor(Color.BLACK);
        	bgPaint.setAlpha(s.backgroundAlpha);
        }
	}
	
	/**
	 * The loop runs from pageCount down to 0, so every page texture is removed here, as are
	 * per-item textures.
	 */
	public void release() {
        // Per-item textures are found by hashing each stored string, so this loop must run before
        // strings is cleared below.
        TextureManager tm = this.context.getSceneLoader();
        if (tm != null && this.style.perItem) {
        	for (int j = 0; j < stringCount; j++) {
        		String id = hashId(strings[j]);
        		if (tm.getTexture(id) != null) {
        			tm.removeTexture(id);
        		}
        	}
        }
        // From here the object cannot be used again; add and flush would fail on the null arrays.
        this.strings = null;
        this.items = null;
        if (tm != null) {
			StringBuffer sb = new StringBuffer();
			int i = this.pageCount;
        	for (; i >= 0; i--) {
        		sb.delete(0, sb.length());
        		sb.append(this.style.idPrefix).append(i);
        		if (tm.getTexture(sb.toString()) != null) {
        			tm.removeTexture(sb.toString());
        		}
        	}
        }
		if ((this.bitmap != null) && (this.bitmap.isRecycled() == false)) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
		this.listeners.clear();
		this.listeners = null;
	}
	
    public void add(String str) {
    	add(str, true);
    }
	
	public void add(String s, boolean immediateFlush) {
		// Null and empty strings are ignored.
		if (s == null || s.equals("")) { return; }
		// Duplicates are ignored, so each string is stored once and keeps its first index.
		if (indexOf(s) >= 0) { return; }
		
		ensureCapacity(); // 容量检查
		
		strings[stringCount] = s;
		// Called before the count is bumped, so on the first add after a flush dirtyStart becomes
		// this string's index.
		markDirty();
		stringCount++;
		if (immediateFlush) {
			flush();
		}
	}
    
    /**
     * Called from layoutItem when the current page is full. It uploads the finished page, then
     * moves textureId to the next page number, so items laid out afterwards carry the new page's
     * name. The old bitmap is recycled only after the upload and replaced by a blank page.
     */
    private void flushPage() {
        TextureManager tm = this.context.getSceneLoader();
        if (tm.getTexture(this.textureId) != null) {
            tm.updateTexture(this.bitmap, this.textureId);
        } else {
            tm.createTexture(this.bitmap, this.textureId);
        }
        pageCount++;
        this.textureId = style.idPrefix + pageCount;
        this.bitmap.recycle();
        this.bitmap = Bitmap.createBitmap((int) this.style.pageWidth, (int) this.style.pageHeight, Bitmap.Config.ARGB_8888);
    }
    
    /**
     * Each array grows by style.capacity when full, e.g. from 10 to 20 slots when the eleventh
     * string arrives.
     */
    void ensureCapacity() {
        if (stringCount == strings.length) {
        	String[] swap = strings;
            strings = new String[swap.length + this.style.capacity];
            System.arraycopy(swap, 0, strings, 0, swap.length);   // 对string 进行扩容
        }
        // re create array
        if (itemCount == items.length) {
        	RenderedText[] swap = items;
            items = new RenderedText[swap.length + this.style.capacity];
            System.arraycopy(swap, 0, items, 0, swap.length);  // 对items进行扩容
        }
    }
    
    /**
     * Scans the whole array including unused null slots, which never match because equals(null) is
     * false. str must not be null.
     */
    public int indexOf(String str) {
        for (int i = 0; i < strings.length; ++i) {
            if (str.equals(strings[i])) {
                return i;
            }
        }
        return -1;
    }
    
    public RenderedText getItem(String str) {
        if (str == null || str.equals("")) { return null; }
        int i = indexOf(str);
        if (i >= 0) {
            return items[i];
        }
        return null;
    }
    
    /**
     * Turns the item's normalized offsets back into pixels on the page bitmap and draws nothing if
     * no page bitmap exists.
     */
    private void drawText(String str, RenderedText item) {
        if (this.bitmap != null) {
            canvas.setBitmap(this.bitmap);
            // Items at maxWidth come from fixed width or truncation; their text is centered within
            // maxWidth.
            if (item.width >= this.style.maxWidth) {
            	Rect rect = new Rect();
                paint.getTextBounds(str, 0, str.length(), rect);
                // Uses the right edge of the text bounds as the drawn width.
                float strWidth = rect.right;
                if (this.style.background && (this.bgPaint != null)) {
                	float w = strWidth + this.style.backgroundPadding;
                	// Keeps the background inside the slot: with maxWidth 256, it is at most 254
                	// wide.
                	if (w >= this.style.maxWidth) {
                		w = this.style.maxWidth-2;
                	}
	            	float x = ((item.width - w)*0.5f) + item.uOffset*this.style.pageWidth;
	            	float y = item.vOffset*this.style.pageHeight+1;
	            	// The background starts 1 px below the row top and is lineHeight - 3 tall, so
	            	// rows packed next to each other do not touch.
	            	RectF frect = new RectF(x, y, x+w, y+this.style.lineHeight-3);
	            	canvas.drawRoundRect(frect, this.style.backgroundRadius, this.style.backgroundRadius, this.bgPaint);
                }
                // Centers the text in maxWidth and shifts it 2 px left.
                float offset = item.uOffset * this.style.pageWidth + ((this.style.maxWidth - strWidth)/2) - 2;
                canvas.drawText(str, offset, item.vOffset*this.style.pageHeight + this.style.baseline, paint);
            } else {
            	Rect rect = new Rect();
                paint.getTextBounds(str, 0, str.length(), rect);
                float strWidth = rect.right;
                if (this.style.background) {
                	// For narrower items the background fills the whole item, so x reduces to the
                	// item's left edge.
                	float w = item.width;
	            	float x = ((item.width - w)*0.5f) + item.uOffset*this.style.pageWidth;
	            	float y = item.vOffset*this.style.pageHeight+1;
	            	RectF frect = new RectF(x, y, x+w, y+this.style.lineHeight-3);
	            	canvas.drawRoundRect(frect, this.style.backgroundRadius, this.style.backgroundRadius, this.bgPaint);
                }
                // Centers the text within the item's own width.
                float offset = item.uOffset * this.style.pageWidth + ((item.width - strWidth)/2);
                canvas.drawText(str, offset, item.vOffset*this.style.pageHeight + this.style.baseline, paint);
            }
            canvas.setBitmap(null);
        }
    }
	
	/**
	 * Chooses the slot for a string on the current page. It may upload the page and start a new
	 * one, and the result is a RenderedText in page-normalized units.
	 */
	private RenderedText layoutItem(String str){
		float x = 0, y = 0;
		RenderedText item = null;
		float w;
		
		// 计算宽度及左上角坐标
        if(this.style.fixedWidth){ // 固定宽度，直接使用最大宽度
        	w = this.style.maxWidth;
        }else {
            float[] widths = new float[str.length()];
            int cnt = paint.getTextWidths(str, widths);
            // Starts at 4 px so the text has a small margin; background padding is added after.
            float pixels = 4;
            for(int i=0; i<cnt; i++){
                pixels += widths[i];
            }
            if (this.style.background) {
            	pixels += this.style.backgroundPadding;
            }
            w = (pixels > this.style.maxWidth ? this.style.maxWidth : pixels);
        }
        
        // Each item follows the previous one on the same row. The first item of all goes at (0,
        // 0).
        if (itemCount > 0) {
            RenderedText lastItem = items[itemCount-1];
            x = lastItem.uOffset * this.style.pageWidth + lastItem.width;
            y = lastItem.vOffset * this.style.pageHeight;
            // With pageHeight 256 and lineHeight 64, rows sit at y = 0, 64, 128 and 192.
            // Overflowing the row at 128 moves to 192 (128 + 128 = 256 is not > 256), while
            // overflowing at 192 flushes the page.
            if (x+w > this.style.pageWidth) {// page宽度已满
                if (y + this.style.lineHeight + this.style.lineHeight > this.style.pageHeight) {
                    x = 0;
                    y = 0;
                    flushPage();
                }else {
                    x = 0;
                    y += this.style.lineHeight;
                }
            }
        }
        item = new RenderedText();
        // textureId is read after any flushPage above, so the item names the page it is drawn on.
        item.textureName = textureId;
        item.width = w;
        item.height = this.style.lineHeight;
        // Example: x = 512 on a 1024-wide page gives uOffset 0.5, and y = 64 on a 256-high page
        // gives vOffset 0.25.
        item.uOffset = x / this.style.pageWidth;
        item.vOffset = y / this.style.pageHeight;
        item.widthRatio = w / this.style.pageWidth;
        item.heightRatio = this.style.lineHeight / this.style.pageHeight;
        item.text = str;

		return item;
	}
	
	private void markDirty(){
		// Only the first call after a flush records the start, so every string added since then is
		// redrawn.
		if (!dirty) {
			dirty = true;
			dirtyStart = stringCount;
		}
	}

	public void flush(){
		if(!dirty){ return; }

		// Per-item mode walks all strings but skips those whose texture already exists, so only
		// new strings are rendered.
		if (style.perItem) {
            TextureManager tm = this.context.getSceneLoader();
			for (int i=0; i<stringCount; i++) {
				if (tm.getTexture(hashId(strings[i])) != null) {
					// cached
					continue;
				}
				RenderedText lastItem = createItem(strings[i]);
                SoftReference<Bitmap> bitmapRef = renderBitmap(lastItem);
                if (bitmapRef != null && bitmapRef.get() != null) {
                	Bitmap bitmap = bitmapRef.get();
					// Uploaded without mipmaps; the bitmap is recycled right after, since the
					// texture now holds the pixels.
					tm.createTexture(bitmap, lastItem.textureName, false);
					bitmap.recycle();
					bitmapRef.clear();
				}
			}
		} else {
			// The first page bitmap is created lazily, either on the first flush or after setStyle
			// has cleared the state.
			if ((itemCount == 0) && (bitmap == null)) {
				bitmap = Bitmap.createBitmap((int)this.style.pageWidth,(int) this.style.pageHeight, Bitmap.Config.ARGB_8888);
			}

			// Only strings added since the last flush are laid out, so earlier items keep their
			// slots.
			for (int i = dirtyStart; i < stringCount; i++) {
				String str = strings[i];
				if (paint.measureText(strings[i]) >= this.style.maxWidth) {
					str = truncate(strings[i]);
				}
				RenderedText lastItem = layoutItem(str);
				drawText(str, lastItem);
				// Makes room in items, whose count grows here rather than in add.
				ensureCapacity();
				items[itemCount] = lastItem;
				itemCount++;
			}

            TextureManager tm = this.context.getSceneLoader();
            // The current, possibly partial, page is uploaded on every flush, so its texture
            // always shows the strings drawn so far.
            if (tm.getTexture(this.textureId) != null) {
                tm.updateTexture(this.bitmap,this.textureId);
            } else {
                tm.createTexture(this.bitmap, this.textureId);
            }
		}
		dirty = false;
	}
	
	public void addListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ChangeListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
	
	public void setStyle(TextStyle newStyle) {
		// Nothing happens when the new style is equal by fields. Otherwise the shared style object
		// takes the new values but keeps its idPrefix, so texture names stay the same.
		if (!style.equals(newStyle)) {
			style.copyFrom(newStyle);
            TextureManager tm = this.context.getSceneLoader();
			// All old textures must go before redrawing, because createTexture rejects existing
			// names.
			if (style.perItem) {
				for (int i=0; i<stringCount; i++) {
					String id = hashId(strings[i]);
					if (tm.getTexture(id) != null) {
						tm.removeTexture(id);
					}
				}
			} else {
				StringBuffer sb = new StringBuffer();
				int i = pageCount;
				for (; i>0; i--) {
					sb.delete(0, sb.length());
					sb.append(this.style.idPrefix).append(i);
					if (tm.getTexture(sb.toString()) != null) {
						tm.removeTexture(sb.toString());
					}
				}
			}
			
			// The item array is reset, while strings stay so that every string can be redrawn.
			this.items = new RenderedText[this.style.capacity];
            if ((this.bitmap != null) && (this.bitmap.isRecycled() == false)) {
                this.bitmap.recycle();
                this.bitmap = null;
            }
            pageCount = 0;
            // With dirtyStart and itemCount at 0 and no bitmap, the flush below lays out every
            // string again from page 0.
            dirtyStart = 0;
            itemCount  = 0;
            this.textureId  = this.style.idPrefix + pageCount;
    		paint.setTypeface(this.style.typeface);
    		paint.setColor(newStyle.textColor);
            paint.setTextSize(this.style.textSize);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setShadowLayer(this.style.shadowRadius, this.style.shadowDx, 
            		this.style.shadowDy, this.style.shadowColor);
            this.ellipsisWidth = paint.measureText("...");
            if (this.style.background) {
            	if (bgPaint == null) {
	            	bgPaint = new Paint();
	            	bgPaint.setStyle(Paint.Style.FILL);
	            	bgPaint.setAntiAlias(true);
	            	bgPaint.setColor(Color.BLACK);
            	}
            	// An existing bgPaint is reused and also gets the new alpha.
            	bgPaint.setAlpha(newStyle.backgroundAlpha);
            } else {
            	bgPaint = null;
            }
            // Set directly because markDirty would not reset dirtyStart.
            dirty = true;
            flush();
            
            // Listeners run only after the new textures are uploaded.
            for (int i = 0; i<listeners.size(); i++) {
            	listeners.get(i).onUpdate();
            }
		}
	}

	/**
	 * Keeps the longest prefix whose width plus the ellipsis stays below maxWidth. Example:
	 * maxWidth 256, ellipsis 30 and 20-px glyphs: after 11 glyphs w = 224 and 254 < 256, and the
	 * 12th makes 274, so 11 characters plus "..." are returned.
	 */
	private String truncate(String org) {
		float[] widths = new float[org.length()];
		int cnt = paint.getTextWidths(org, widths);
		float w = 4;
		int i = 0;
		float pixel = 0;
		while (i < cnt) {
			w += widths[i];
			if (ellipsisWidth + w >= this.style.maxWidth) {
				break;
			}
			i++;
			pixel = w;
		}
		String ret = org.substring(0, i) + "...";
		// Records the measured width of the returned text, excluding the 4 px start margin.
		textWidth = ellipsisWidth + pixel;
		return ret;
	}
	
	/**
	 * Builds the item for per-item mode. Its width is computed from the possibly truncated text as
	 * in layoutItem, and it is not stored in items.
	 */
	public RenderedText createItem(String str){
		float w;
		String text = str;
		if (this.style.fixedWidth) {
			w = this.style.maxWidth;
		} else {
			if (paint.measureText(str) >= this.style.maxWidth) {
				text = truncate(str);
			}
			float[] widths = new float[text.length()];
			int cnt = paint.getTextWidths(text, widths);
			float pixels = 4;
			for(int i = 0; i < cnt; i++){
				pixels += widths[i];
			}
			if (this.style.background) {
				pixels += this.style.backgroundPadding;
			}
			w = (pixels > this.style.maxWidth ? this.style.maxWidth : pixels);
		}

		RenderedText item = new RenderedText();
		item.textureName = this.textureId;
		item.width = w;
		item.height = this.style.lineHeight;
		// This final name uses the original string, so flush's cache check with hashId(strings[i])
		// finds it even when the text was truncated.
		item.textureName = hashId(str);
		// The item covers its whole texture.
		item.uOffset = 0;
		item.vOffset = 0;
		item.widthRatio = 1;
		item.heightRatio = 1;
		item.text = text;

		return item;
	}
	
	/**
	 * Names depend only on String.hashCode, so strings with equal hash codes map to the same id.
	 */
	public static String hashId(String org) {
		return "ttsid_" + org.hashCode();
	}
	
	/**
	 * Draws one item onto a new bitmap sized to the item and returns it in a SoftReference; the
	 * caller uploads and recycles it. A null item gives null.
	 */
	public SoftReference<Bitmap> renderBitmap(RenderedText item) {
		SoftReference<Bitmap> refTexBitmap = null;
		if(item != null){
			int rw = (int)item.width;
			int rh = (int)item.height;
			// A non-positive size is only logged; creation still proceeds.
			if (rh <= 0 || rw <= 0) { Logger2.log(0, "getTexBitmap error height <= 0 : " + item.text + " ( " + rw + ", "+rh+")" );}
            Bitmap texBitmap = Bitmap.createBitmap(rw,rh, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(texBitmap);
            String str = item.text;
			// Uses the same centering rules as drawText, with the item at the bitmap's origin.
			if (rw >= this.style.maxWidth) {
				Rect rect = new Rect();
                paint.getTextBounds(str, 0, str.length(), rect);
                float strWidth = rect.right;
                if (this.style.background && (this.bgPaint != null)) {
                	float w = strWidth + this.style.backgroundPadding;
                	if (w >= this.style.maxWidth) {
                		w = this.style.maxWidth-2;
                	}
	            	float x = ((rw - w)*0.5f);
	            	float y = 1;
	            	RectF frect = new RectF(x, y, x+w, y+this.style.lineHeight-3);
                	canvas.drawRoundRect(frect, this.style.backgroundRadius, this.style.backgroundRadius, this.bgPaint);
                }
				canvas.drawText(str, ((this.style.maxWidth - strWidth)*0.5f) - 2, this.style.baseline, paint);
			} else {
				Rect rect = new Rect();
                paint.getTextBounds(str, 0, str.length(), rect);
                float strWidth = rect.right;
                if (this.style.background && (this.bgPaint != null)) {
                	float w = rw;
	            	float x = ((rw - w)*0.5f);
	            	float y = 1;
	            	RectF frect = new RectF(x, y, x+w, y+this.style.lineHeight-3);
                	canvas.drawRoundRect(frect, this.style.backgroundRadius, this.style.backgroundRadius, this.bgPaint);
                }
				canvas.drawText(str, (rw - strWidth)*0.5f, this.style.baseline, paint);
			}
            canvas.setBitmap(null);
            
            refTexBitmap = new SoftReference<Bitmap>(texBitmap);
		}
		
		return refTexBitmap;
	}
}
