/*
 * Represents one launcher grid cell as a scene node. It holds an ItemInfo and, by that item's
 * itemType, builds an icon with label, a shortcut view, a folder preview or a widget container as
 * children, which layoutChildren then positions. setIndex turns a slot index into a column and row
 * against the grid or folder size, and reports the span the item covers to an occupancy callback.
 * Tap, long-press and scroll callbacks launch the item, toggle multi-select, or lift the cell (or
 * a scaled clone) onto the drag layer and feed moves to the launcher's drag controllers. Show,
 * hide, dim, title and removal effects run as tween timelines on the scene's tween manager.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Quint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.mitara.launcher.LauncherUtils;
import com.mitara.launcher.controller.CellPackController;
import com.mitara.launcher.controller.LongClickListener;
import com.mitara.launcher.controller.ParticleView;
import com.mitara.launcher.controller.RippleCallback;
import com.mitara.launcher.controller.RippleController;
import com.mitara.launcher.controller.ScrollListener;
import com.mitara.launcher.controller.TouchController;
import com.mitara.launcher.controller.TouchListener;
import com.mitara.launcher.launchershortcut.CleanShortcutView;
import com.melterio.animation.CubicInterpolator;
import com.melterio.animation.DecelerateInterpolator;
import com.melterio.animation.PropertyAnimator;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.longclick.LongClickAction;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.FolderListener;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.data.ShortcutItem;
import com.melterio.launcher.data.ShortcutType;
import com.melterio.launcher.data.WidgetItem;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherApplication;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.launcher.ui.views.IconStyle;
import com.melterio.material.MaterialDef;
import com.melterio.picking.HitResult;
import com.melterio.product.sprite.TextSprite;
import com.melterio.recommend.AdManager;
import com.melterio.render.Material;
import com.melterio.render.MaterialList;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.util.Matrix2;
import com.melterio.util.SpringSystem;
import com.melterio.view.ContainerView;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Touch handling starts disabled, and setItemInfo turns it on only for type 3 widget items.
 * initChildren runs once from the constructor. The initialized flag keeps setItemInfo,
 * onSizeChange and layoutChildren from touching children before they exist.
 */
public class LauncherCell extends IndexedRectangle implements RippleCallback, TouchListener, LongClickListener, ScrollListener {
   
	/**
	 * Null for an empty cell, as isEmpty reports. Its itemType picks the child views and its area
	 * gives the container type in getCellType. Its pageIndex, cellIndex, spanX and spanY feed page
	 * lookup and grid occupancy.
	 */
	public ItemInfo itemInfo;
	/** Caller data carried along with the cell and copied into its clones. */
	public Object cellTag;
	
	/**
	 * Created once in bindFolderListener and added to the FolderInfo there; unbindFolderItem
	 * removes it from the folder and nulls it.
	 */
	private FolderListener folderListener;
	/**
	 * Child panel holding non-touchable clones of the folder's items. rebuildFolderPreview builds
	 * it for folder items, and layoutChildren lays it over the icon at z 0.3.
	 */
	PreviewPanel folderPreview;
	/**
	 * Spring mesh rebuilt by initPhysics from four icon points and a centre node;
	 * applyPhysicsForces moves its corner nodes.
	 */
	SpringSystem physics;
	float[] pointBuffer;
	/**
	 * Icon-local point 3, used as the centre node of the spring mesh. layoutChildren refreshes it
	 * after resizing the icon.
	 */
	Vector4 centerPoint;
	/**
	 * Set only for shortcut items whose type is not NORMAL. Such a view then takes clicks and
	 * title hiding in place of the icon and label.
	 */
	private CleanShortcutView shortcutView;
	/**
	 * Taken from the launcher's UI config in the constructor. It builds icon materials and
	 * supplies the select and new-app textures.
	 */
	public IconStyle iconRenderer;
	/**
	 * Widget info
	 */
	private WidgetContainer widgetContainer;

	/**
	 * Dynamic materials
	 */
	private Rectangle selectView;
	/**
	 * Badge rectangle created lazily by updateMsgBadge the first time the item has a positive
	 * message count, then reused. Its material list is replaced on each update.
	 */
	private Rectangle msgNumView;
	/**
	 * Indicator placed at the icon's corner when hasPendingUpdate reports a newly installed app;
	 * every use checks it for null.
	 */
	private Rectangle lightView;
	/**
	 * Particle effect for the badge, built from LauncherUtils.badgeSizes for the current count.
	 * layoutBadge attaches it under msgNumView, and onClick clears it when the count is reset.
	 */
	private ParticleView badgeView;

	/**
	 * Touch result action
	 */
	private RippleController touchController;

	/**
	 * When false, onClick returns false before any launch and onLongClicked declines. setClickable
	 * also enables or disables the widget container.
	 */
	private boolean clickable;

	/**
	 * Copy of the long-press point from onLongClickDetected. handleLongClick stops while it is
	 * null, and otherwise uses it to recompute dock versus panel.
	 */
	Vector4 touchDownPoint;
	/**
	 * Set by handleLongClick once a drag starts, and cleared by onLongClickDetected and
	 * onScrollEnd. While it is set, onScroll forwards moves and onClick refuses taps.
	 */
	private boolean dragActive = false;
	/**
	 * Bubble showing the item title above a dragged cell; setFloatTitle creates and removes it.
	 */
	private Rectangle floatTitleView = null;

	
	/**
	 * Grid that records which slots the item covers. markOccupied does nothing until both this and
	 * itemInfo are set.
	 */
	private CellOccupancy occupancyCallback;
	/**
	 * Builds a one-by-one indexed rectangle and its children at once, so a new cell is ready for
	 * setItemInfo. The context's activity must be a Launcher, since the icon style is read from
	 * it.
	 */
	public LauncherCell(XContext xContext, float x, float y, float width, float height) {
		super(xContext, x, y, width, height, 1, 1, null);
		clickable = true;
		touchDownPoint = null;
		iconRenderer = ((Launcher) xContext.getActivity()).uiConfig.iconUi;
		initialized = false;
		initChildren();
		// setItemInfo enables touch again only for widget items.
		touchDelegate().setEnabled(false); // disable touch by default
		setName("cell_no");

	}
	
    TextSprite labelView = null;
    Rectangle iconRect = null;
    
    private int sourceColumn = -1;
    private int sourceRow = -1;	
    
    /**
     * Grid position derived in setIndex2 from the index; both stay -1 until an in-range index is
     * set.
     */
    public int column = -1;
    public int row = -1;
    
    /**
     * Last alpha passed to setAlpha. getAlpha returns this value instead of reading a child.
     */
    private float alphaValue = 1f;
    /**
     * animateLaunch starts its animator only while this is true and then clears it, so only the
     * first animated launch from this cell starts one.
     */
    boolean firstAnimation = true;
    private ItemState displayMode = ItemState.NORMAL;
    /**
     * Picks the folder drag controller over the main one for the whole drag. handleLongClick sets
     * it from the cell's container type, and onScroll and onScrollEnd read it.
     */
    private boolean inFolderDrag = false;   
    private boolean initialized = false;
	/**
	 * Creates the icon rectangle centred in the cell, the label, the selection rectangle and the
	 * ripple controller bound to the icon. The selection rectangle is not added as a child here;
	 * setHighlight attaches it. A second call does nothing.
	 */
	public void initChildren() {
		if (!initialized) {
			XContext context = getContext();
			float width = getWidthLocal();
			float height = getHeightLocal();
			// Centring example: a 100-wide cell with an iconSizeWithShadow of 60 puts the icon at
			// x = (100 - 60) / 2 = 20.
			iconRect = new Rectangle(context, (width - LauncherConfig.iconSizeWithShadow) / 2f, 
					(height - LauncherConfig.iconSizeWithShadow) / 2f, 
					0.0f, LauncherConfig.iconSizeWithShadow, LauncherConfig.iconSizeWithShadow, 1, 1, null);
			
			addChild(iconRect);
			iconRect.setName("IconView.no_icon");
			iconRect.setBucket(2);

		        labelView = new TextSprite(context, 0.0f, 30.0f, 0.0f, null, com.melterio.product.app.LauncherConfig.launcherFont);
		        labelView.setBucket(2);

		        addChild(labelView);

		        selectView = new Rectangle(context, 0f, 0f, 0.0f, width, height, 1, 1, null);
		        selectView.setBucket(2);
		        selectView.setName("brick_select");

		        // The ripple runs on the icon and reports back through this cell's onStart,
		        // onProgress and onEnd.
		        touchController = new RippleController(iconRect);
		        touchController.setListener(this);
		    	initialized = true;
		}			
 
	}

    /**
     * Makes a fresh cell at the same local position and size. It shares the same ItemInfo object
     * and cellTag, and is visible but not touchable, so it works as a drag image or a preview
     * copy.
     */
    @Override
    public LauncherCell clone() {
        Vector4 pos = getPosition();
        LauncherCell cell =  new LauncherCell(mXContext, pos.x, pos.y, getWidthLocal(), getHeightLocal());
        cell.setName(getName() + "_clone");
        // setItemInfo builds the clone's child views for the item's type; an empty cell yields an
        // empty clone. The clone has no occupancy callback, so it reports no grid slots.
        if (null != itemInfo) {
        	cell.setItemInfo(itemInfo);
        }
        cell.cellTag = cellTag;
        cell.setVisible(true);
        cell.setTouchable(false);
        return cell;
    }
	
    /**
     * Scales the clone about its centre so its width in the chosen space matches this cell's, then
     * places it at this cell's position in space 1. Example: if this cell is 120 wide in space 1
     * and the fresh clone 100, the scale is 1.2. A fromSpace other than 0 or 1 returns the
     * unscaled clone.
     */
    public LauncherCell cloneWithScale(int fromSpace) {
        LauncherCell cell = clone();
        switch (fromSpace) {
        case 0: {
            float scale = getWidth(0) / cell.getWidth(0);
            cell.scale(scale, scale, 1.0f, new Vector4(cell.getWidthLocal() / 2, cell.getHeightLocal() / 2, 0.0f), 0);
            cell.setPosition(getPosition(1), 1);
            break;
        }
        case 1: {
            float scale = getWidth(1) / cell.getWidth(1);
            cell.scale(scale, scale, 1.0f, new Vector4(cell.getWidthLocal() / 2, cell.getHeightLocal() / 2, 0.0f), -1);
            cell.setPosition(getPosition(1), 1);
            break;
        }
        default:
            break;
        }
        return cell;
    }
	
	/**
	 * Turns a slot index into a column and row. The grid is cellsX by cellsY, or pageMarginX by
	 * pageMarginY when the cell is in a folder, known either from the item's area or from a
	 * FolderCell grandparent. Example: 4 columns and index 6 give column 2, row 1. An index
	 * outside 0 to columns*rows-1 changes nothing.
	 */
	public void setIndex2(int index) 
	{
		LauncherSettings settings = LauncherSettings.getInstance();
		int columnCount = settings.getCellsX();
		int rowCount = settings.getCellsY();
		boolean inFolder = getCellType() == ContainerType.FOLDER;
		if (!inFolder) {
			RenderNode parent = getParent();
			inFolder = (parent != null ? parent.getParent() : parent) instanceof FolderCell;
		} 
		if (inFolder) {
			columnCount = settings.getPageMarginX();
			rowCount = settings.getPageMarginY();
		}
		int maxId = columnCount*rowCount - 1;
		if (index >= 0 && index <= maxId) {
			this.index = index;
			Log.d("container", " mCallBack != null && mItemInfo != null       " + (occupancyCallback != null && itemInfo != null));           
			// The old span is freed before column and row change and the new one is taken after,
			// so the occupancy grid follows the move.
			markOccupied( false );
			this.column = index % columnCount;
			this.row = index / columnCount;
			setName("cell("+this.column+','+this.row+')');
			// Keeps the stored item's cellIndex in step with the cell.
			if ( null != itemInfo ) {
				itemInfo.cellIndex = index;
			}

			markOccupied(true);
		}
	}

    /**
     * Reports the block that starts at column, row and covers the item's spanX by spanY slots as
     * taken or free. It is skipped for an empty cell or when no callback is set.
     */
    public void markOccupied(boolean occupied) 
    {
    	if (occupancyCallback != null && itemInfo != null) 
    	{   
    		Log.d("container", " callbackMarkCellOccupied   ");
    		occupancyCallback.setOccupied(column, row, itemInfo.spanX, itemInfo.spanY, occupied);
    	}
    }
    /**
     * Lets the base class record the index, then recomputes the grid position and occupancy.
     */
    @Override
	public void setIndex(int index) 
    {
    		super.setIndex(index);
           setIndex2(index);
    }
	/**
	 * Resizes the selection rectangle to iconSelectScale times the new size and lays out again. It
	 * is ignored before the children exist.
	 */
	@Override
	protected void onSizeChange(float width, float height) {
		if (initialized ) {
			selectView.resize(LauncherConfig.iconSelectScale * width, LauncherConfig.iconSelectScale * height);
			refreshLayout();
		}
	}

	/**
	 * Get item info. <code>NULL</code> if emptyCell.
	 * 
	 * @return
	 */
	public ItemInfo getItemInfo() {
		return itemInfo;
	}
 
	/**
	 * Swaps in the item and rebuilds child views by itemType. It first tears down views left by
	 * the old item, such as folder bindings, the widget container and the shortcut view. itemInfo2
	 * must not be null, and icon and folder types also need a title. An unknown type only replaces
	 * the field.
	 */
	public void setItemInfo(ItemInfo itemInfo2) {
		if (!initialized) {
			initChildren();
		}
		ItemInfo oldItem = this.itemInfo;
		this.itemInfo = itemInfo2;
		switch (itemInfo2.itemType) {
		// Plain icon: material, badge, highlight and label first, then layout, then grid position.
		case 0:
			unbindFolderItem(oldItem);
			removeWidgetContainer();
			removeShortcutView();			
			touchDelegate().setEnabled(false);
			applyIconMaterial();
			updateMsgBadge();
			updateHighlight();
			setLabel(this.itemInfo.title.toString());
			refreshLayout();
			// setIndex2 runs after itemInfo is in place, so markOccupied reports this item's span.
			setIndex2(itemInfo2.cellIndex);
			break;
		case 1:
			ShortcutItem item = (ShortcutItem) this.itemInfo;
			// Shortcuts of any type but NORMAL draw through a view made by the type itself and
			// sized to the whole cell. NORMAL shortcuts take the same icon path as type 0.
			boolean isShortcut = item.type != ShortcutType.NORMAL;
			if (isShortcut) {
				unbindFolderItem(oldItem);
				removeWidgetContainer();
				shortcutView = item.type.createShortcut(mXContext, item, this,0.0f, 0.0f, getWidthLocal(), getHeightLocal());
				addChild(shortcutView);
				setIndex2(itemInfo2.cellIndex);
				refreshLayout();
			} else {
				unbindFolderItem(oldItem);
				removeWidgetContainer();
				removeShortcutView();				
				touchDelegate().setEnabled(false);
				applyIconMaterial();
				updateMsgBadge();
				updateHighlight();
				setLabel(this.itemInfo.title.toString());
				refreshLayout();
				setIndex2(itemInfo2.cellIndex);
			}
			break;
		// Types 2 and 4 take the folder icon material. bindFolderListener then attaches the
		// preview only when the item is a FolderInfo.
		case 2:
		case 4:
			removeWidgetContainer();
			removeShortcutView();				
			touchDelegate().setEnabled(false);
			applyFolderIconMaterial();
			setLabel(this.itemInfo.title.toString());
			setIndex2(itemInfo2.cellIndex);
			bindFolderListener();
			refreshLayout();
			break;
		// Widget: touch is enabled so the container can receive input. The container listens to
		// page changes on the workspace's paged view until removeWidgetContainer detaches it.
		case 3:
			touchDelegate().setEnabled(true);
			unbindFolderItem(oldItem);
			removeShortcutView();
			widgetContainer = new WidgetContainer(mXContext, (WidgetItem) this.itemInfo, this, 0.0f, 0.0f, getWidthLocal(), getHeightLocal());
			addChild(widgetContainer);
			Launcher l = (Launcher) getContext().getActivity();
			l.getWorkspace().getPagedView().addPageChangeListener(widgetContainer);

			// A widget taller than one row extends below this cell. With spanY 3 and a 100-high
			// cell, the container sits at y = -200.
			if (this.itemInfo.spanY > 1) {
				Vector4 pos = new Vector4();
				pos.y = -(this.itemInfo.spanY - 1) * getHeightLocal();
				widgetContainer.setPosition(pos);
			}			
			setIndex2(itemInfo2.cellIndex);
			refreshLayout();
			break;
		default:
			break;
		}
	}
	

	/**
	 * A widget reports the centre of its container, which may span several cells; every other case
	 * uses the cell's own centre.
	 */
	@Override
	public Vector4 getCenter(int space) {
		if(null != itemInfo)
		{
			switch (itemInfo.itemType) {
			 
			case 3:
	             if (widgetContainer != null) {
	            	 return widgetContainer.getCenter(space);
	             }
	             break;
	        default:
				       break;
		}
		}
		return super.getCenter(space);
	}
	
	/**
	 * Positions the icon, label, badge, new-app indicator, folder preview and widget container
	 * from the current size and the label and badge settings. If the spring system is active, it
	 * is stopped before the icon is resized and rebuilt after, so its nodes match the new icon
	 * corners.
	 */
	public void layoutChildren() {
		if ( initialized ) {
			boolean reCreatePhysicsObj = springListener.isSelected();
  	        if (reCreatePhysicsObj) {
  	          springListener.setSelected(false);
  	        }
  	       
  	        iconRect.resize(LauncherConfig.iconSizeWithShadow,LauncherConfig.iconSizeWithShadow);
  	        centerPoint = iconRect.getLocalPoint(3);
  	         if (reCreatePhysicsObj) 
  	         {
  	             initPhysics();
  	         }
           // Label visibility is written only when it disagrees with the target: hidden whenever
           // the global label setting or this cell's textHidden is on.
           if (labelView.isVisible() == LauncherSettings.labelHidden || textHidden) {          	   
        	   labelView.setVisible(!LauncherSettings.labelHidden && !textHidden);
           }
           if (!labelView.isVisible()) {
               // With no label the icon is centred. With a label it moves down by iconOffsetY, and the
               // label sits above it in this y-up space.
               iconRect.setPosition((int) ((getWidthLocal() - LauncherConfig.iconSizeWithShadow)/ 2), (int) ((getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2));
           } else {
               // With a label, the icon's y is its centred y plus iconOffsetY, cut to a whole
               // number. Example: cell height 120, icon 60 and offset 10 give iconY = 40. The
               // label's y is iconY minus iconDrawablePadding minus its own height, such as 40 - 4
               // - 16 = 20, and its x is centred plus 2.
               float iconY = (int) ((getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2 + LauncherConfig.iconOffsetY);
               labelView.setPosition(new Vector4((int) ((getWidthLocal() - labelView.getWidthLocal()) / 2 +2), iconY - LauncherConfig.iconDrawablePadding - labelView.getHeightLocal(), 0));
               iconRect.setPosition((int) ((getWidthLocal() - LauncherConfig.iconSizeWithShadow)/ 2), iconY);
           }
           
           // The badge is resized to messageBackWidth by messageBackHeight and pinned to the
           // icon's top-right at z 1.2. Example: icon at x 20 and width 60 with a 20-wide badge
           // gives x = 20 + 60 + 8 - 20 = 68, so 8 units stick out past the icon. A count of zero
           // or less hides it.
           if (msgNumView != null) {
           	msgNumView.resize(LauncherConfig.messageBackWidth, LauncherConfig.messageBackHeight);
           	if (msgNumView.isVisible() == LauncherSettings.badgeHidden) {
           		msgNumView.setVisible( !LauncherSettings.badgeHidden );
           	}
           	 if (msgNumView.isVisible()) {
           	     if ( itemInfo != null && itemInfo.messagesNumber > 0 ) {
                     float msgNumIconViewX = (float) (iconRect.getPosition().x + iconRect.getWidthLocal() + LauncherConfig.messageBackWidth * 0.4 - msgNumView.getWidthLocal());
                     float msgNumIconViewY = (float) (iconRect.getPosition().y + iconRect.getHeightLocal() - LauncherConfig.messageBackHeight * 0.6);
                     msgNumView.setPosition(new Vector4(msgNumIconViewX, msgNumIconViewY, 1.2f));
            	     } else if ( itemInfo != null && itemInfo.messagesNumber <= 0  ) {
                         msgNumView.setVisible( false );
            	     }
           	  }
           }
           
           // A newly installed app shows the indicator, a square cellSpacingX on each side, inside
           // the icon's top-right corner at z 0.6. Otherwise the indicator is hidden.
           if (hasPendingUpdate()) {
           	if (lightView == null) {
           	}
           	if ( lightView != null) {
               	lightView.resize(com.melterio.product.app.LauncherConfig.cellSpacingX, com.melterio.product.app.LauncherConfig.cellSpacingX);
               lightView.setVisible(true);
               lightView.setAlpha(1.0f);
             if (lightView.isVisible()) {
               float x = iconRect.getPosition().x + iconRect.getWidthLocal() - com.melterio.product.app.LauncherConfig.cellSpacingX;
               float y = iconRect.getPosition().y + iconRect.getHeightLocal() - com.melterio.product.app.LauncherConfig.cellSpacingX;
               lightView.setPosition(new Vector4(x, y, 0.6f));
             }
           	}
           } else {
               setLightVisible(false);
           }
           // The folder preview takes the icon's size and position, lifted to z 0.3.
           if(itemInfo != null && itemInfo.itemType == 2 && folderPreview != null) {
		        	   folderPreview.resize(LauncherConfig.iconSizeWithShadow, LauncherConfig.iconSizeWithShadow);
		        	   Vector4 pos = iconRect.getPosition();
		        	   pos.z = 0.3f;
		        	   folderPreview.setPosition(pos);
           }
           // Widget content is laid out to the cell's size and kept at z 0.3, with x and y
           // unchanged.
           if(itemInfo != null && itemInfo.itemType == 3 && widgetContainer != null) {
        		   widgetContainer.layoutContent(getWidthLocal(), getHeightLocal());
					Vector4 pos = widgetContainer.getPosition();
					pos.z = 0.3f;
					widgetContainer.setPosition(pos);
           }
		}
	}
	/**
	 * True only for AppInfo items flagged as newly installed; items of any other class give false.
	 */
	public boolean hasPendingUpdate() {
		AppInfo app = getShortcutInfo();
		return app != null && app.isNewlyInstalled();

	}

    /**
     * Icon's vertical margin in space 1, plus iconOffsetY when labels are shown globally. Unlike
     * layoutChildren, it ignores this cell's textHidden.
     */
    public float getIconYOffset() {
        return LauncherSettings.labelHidden ?  (getHeight(1) - iconRect.getHeight(1)) / 2 : 
            (getHeight(1) - iconRect.getHeight(1)) / 2 + LauncherConfig.iconOffsetY;
    }
	   public void setLabel(String text) {
		   labelView.setText(text);
	    }
		
	    /**
	     * For non-shortcut items with a positive count, makes sure the badge rectangle exists and
	     * textures it from a per-count texture keyed t_msgcount_N. updateMsgBitmap makes that
	     * texture on demand, and cells showing the same number share it. A count of zero leaves an
	     * existing badge untouched here; layoutChildren hides it.
	     */
	    private void updateMsgBadge() 
	    {
	    		if (itemInfo.itemType != 1 && itemInfo.messagesNumber > 0)
	    		{
	    		if (msgNumView == null)
	    		{
	    			msgNumView = new Rectangle(getContext(), getWidthLocal() - com.melterio.product.app.LauncherConfig.cellSpacingY, getHeightLocal() - com.melterio.product.app.LauncherConfig.dockSpacing, 1.2f, com.melterio.product.app.LauncherConfig.cellSpacingY, com.melterio.product.app.LauncherConfig.dockSpacing, 1, 1, null);
	            msgNumView.setBucket(2);
	            msgNumView.setName("MsgNumView");
	            addChild(msgNumView);
	    		}
	    		String badgeTextureKey = "t_msgcount_" + itemInfo.messagesNumber;
	    		Texture badgeTexture = mXContext.getSceneLoader().getTexture(badgeTextureKey);
	    		if (badgeTexture == null) {
	    			updateMsgBitmap(itemInfo);
	    		}
	    		badgeTexture = mXContext.getSceneLoader().getTexture(badgeTextureKey);
	    		if (badgeTexture != null) 
	    		{
	    			// The material definition is loaded once and cached in the file manager under
	    			// its path, so later badges reuse it.
	    			MaterialDef def = mXContext.getFileManager().getMaterialDef("shader/dismiss.j3md");
	    			if (def == null) {
	                    def = (MaterialDef) mXContext.getAssetLoader().load("shader/dismiss.j3md");
	                    mXContext.getFileManager().putMaterialDef(def, "shader/dismiss.j3md");
	    		}	
	    			Material material = def.getDefaultTechnique().createMaterial(mXContext.getAssetLoader(), mXContext.getScene().getWorldParams());
	    			material.addTexture(badgeTexture, "DiffuseMap");
	    			material.setColorValue("Ambient", 0.0f, 0.0f, 0.0f, 1.0f);
	    			material.setColorValue("Diffuse", 0.59f, 0.59f, 0.59f, 1.0f);
	    			material.setColorValue("Specular", 0.0f, 0.0f, 0.0f, 1.0f);
	    			material.setFloatValue("Shininess", 10.0f);
	    			material.setFloatValue("ParallaxHeight", 0.0f);
	    			material.setBooleanValue("UseMaterialColors", false);
	    			msgNumView.materials().clear();
	    			msgNumView.materials().add(material);
	    			// The old particle view is cleared and detached first. A new one is built only
	    			// when badgeSizes has an entry for the count, and layoutBadge attaches it, not
	    			// this method.
	    			if (badgeView != null ) {
                        badgeView.clearParticles();
                  	msgNumView.removeChild(badgeView);
                  	badgeView = null;
	    			}
                    	ParticleView temp = null;
                    	int[] sizes = LauncherUtils.badgeSizes.get(itemInfo.messagesNumber);
                    	if(sizes != null) {
                    		temp = new ParticleView(mXContext, sizes);
                    		badgeView =  temp;
                    	}
	    		}
	    		}
	     }


	    /**
	     * Retextures the new-app indicator from the icon style; it does nothing while that
	     * indicator does not exist.
	     */
	    public void updateHighlight() {
	        if ( lightView  != null) {
	            Texture t = iconRenderer.getNewAppFlagTexture(getContext(), this);
	            MaterialHelper.applyTexture(lightView, "shader/Light/colorfilterpixmap.j3md", "DiffuseMap", t, null);
	        }
	    }
	
	    /**
	     * Acts on the label only; the icon rectangle keeps its visibility.
	     */
	    public void setIconVisible(boolean visible) {
	        if (labelView != null) {
	            labelView.setVisible(visible);
	        }
	    }
	    /**
	     * Controls whether the label is drawn. rebuildFolderPreview turns it off on preview
	     * clones.
	     */
	    public void setIconDrawable(boolean drawable) {
	        if (labelView != null) {
	            labelView.setDrawAble(drawable);
	        }
	    }
	
	    public void setMsgNumVisible(boolean visible) {
	        if (msgNumView != null) {
	            msgNumView.setVisible(visible);
	        }
	    }
	
	    public void setLightVisible(boolean visible) {
	    
	        if (lightView != null) {
	            lightView.setVisible(visible);
	        }
	    }
	
	    public TextSprite getLabelView() {
	        return labelView;
	    }
	
	    public Rectangle getIconRect() {
	        return iconRect;
	    }
	
	   
	    public Rectangle getLightView() {
	        return lightView;
	    }
	
	    /**
	     * Frees the item's grid slots before releaseResources clears itemInfo, because
	     * markOccupied needs the item's span.
	     */
	    public void resetCell() {
	        markOccupied(false);
	        releaseResources();
	    }
	
	    /**
	     * Empties the cell. It clears materials on the icon, badge and indicator, drops the label
	     * text, detaches folder, widget and shortcut views, and nulls itemInfo. The child
	     * rectangles stay for reuse by setItemInfo, and grid occupancy is left as is, which
	     * resetCell handles.
	     */
	    public void releaseResources() {
	        // Release resources then set null
	        if (iconRect != null  && iconRect.materials() != null) {
	            iconRect.materials().clear();
	        }
	        if (msgNumView != null) {
	            msgNumView.materials().clear();
	        }
	        if (labelView != null) {
	            labelView.setText(null);
	        }
	        if (lightView != null) {
	            lightView.materials().clear();
	        }
	        unbindFolderItem(itemInfo);
	        removeWidgetContainer();
	        removeShortcutView();
	        itemInfo = null;
	        setTargetDrawDirty();
	    }
	
	    /**
	     * Marks this cell as the launching one and prepares the launcher. It then passes the
	     * intent to a LaunchAction added as a scene listener and requests a render so the scene
	     * runs.
	     */
	    void launchIntentFromCell(final Context context, final Intent intent) {
	    	
	        Launcher launcher = (Launcher) mXContext.getActivity();
	        launcher.setLaunchingCell(this);
	        launcher.prepareLaunch();
	    
	        LaunchAction launchDelegate = new LaunchAction(this, context, intent);
	        mXContext.getScene().addListener(launchDelegate);
	        mXContext.requestRender();
	    }
	
	    /**
	     * Moves the particle view under the badge rectangle at x titleSize, detaching it from any
	     * earlier parent first, then resets it. With no badge rectangle it stays detached but is
	     * still reset.
	     */
	    public void layoutBadge() {
	        if (badgeView != null) {
	            badgeView.setPosition(new Vector4(com.melterio.product.app.LauncherConfig.titleSize, 0, 0));
	            if (badgeView.getParent() != null) {
					((Rectangle)badgeView.getParent()).removeChild(badgeView);
	            }
	            if ( msgNumView != null ) {
	                 msgNumView.addChild(badgeView);
	            }
	            badgeView.reset();
	        }
	    }
	    @Override
	    public boolean onTouchDown(TapAction gesture, Vector4 point) {
	    	// The touched icon ripples; a scroll that begins cancels it (onScrollBegin).
	    	touchController.start();
	        return false;
	    	 
	    }
	    
	    /**
	     * Tap handling, in order: consumed without action while the paged view is interacting;
	     * refused when not clickable; any message count reset; then refused during a drag, a
	     * pending pack press or a running touch-controller animation. Dock cells launch by type
	     * only in SIMPLE mode or launcher preview. Other cells follow the component-info setting,
	     * either opening the item or toggling multi-select.
	     */
	    @Override
	    public boolean onClick(TapAction gesture, Vector4 point) {
	    	Launcher launcher = (Launcher) mXContext.getActivity();
	    	 if (launcher.getWorkspace().getPagedView().isInteracting()) {
	             return true;
	         }
	        if(!clickable){
	        	return false;
	        }
	        // Opening an item clears its badge: the count goes to zero in memory and in the model.
	        // Badges are refreshed when this app matches the model's pending package and class.
	        if (null != itemInfo && itemInfo.messagesNumber != 0) {
				itemInfo.messagesNumber = 0 ;
				AppInfo appinfo = getShortcutInfo();
				if (appinfo != null) {
					if (appinfo.packageName != null
							&& appinfo.packageName.equals(LauncherModel.pendingPackageName)
							&& appinfo.componentName != null
							&& appinfo.componentName
									.equals(LauncherModel.pendingClassName)) {
						launcher.refreshBadges(false);
					}
					LauncherModel.updateMessagesNumber(appinfo.packageName, appinfo.componentName, 0);
				
					LauncherApplication app = (LauncherApplication)launcher.getApplicationContext();
					app.getLauncherModel().setPendingPage(launcher, 0);
					if (msgNumView != null) {
						msgNumView.removeChild( badgeView );
					}
					if (badgeView != null) {
						badgeView.clearParticles();
						badgeView = null;
					}
				}
			}
	        if (dragActive) {
	        	  return false;
	          }
	           
	        CellPackController packController =  ((Launcher) mXContext.getActivity()).getPackController();
	        // A pending multi-select press takes the tap instead.
	        if (packController.cancelPendingPress()) {
	            return false;
	        }
	
	        TouchController touchController = ((Launcher) mXContext.getActivity()).getWorkspace().getTouchController();
	        if (touchController != null && touchController.isAnimating()) {
	            return false;
	        }
	        PagedView pagedView = ((Launcher) mXContext.getActivity()).getWorkspace().getPagedView();
	        if (getCellType() == ContainerType.DOCK) {
	            if (pagedView.getViewMode() == WidgetMode.EDIT || pagedView.getViewMode() == WidgetMode.AROUND) {
	                return true;
	            }
	            if (pagedView.getViewMode() != WidgetMode.SIMPLE && ! com.melterio.product.app.LauncherConfig.isLauncherInPreview()) {
	                return true;
	            }
	  
	            if (itemInfo != null) {
		        switch (itemInfo.itemType) {	  		
		        	case 0: {
		        		launchApp();
		        		break;
		        	}
		            case 1: {
		            	launchShortcutItem();
		            	break;
		            }
					case 2: {
						launchFolder();
						break;
					}
					case 4: {
						AdManager.showAd(mXContext.getActivity(), itemInfo);
						break;
					}
					default:
						break;
		        }

	
	            if (pagedView.getViewMode() == WidgetMode.COMPLEX || pagedView.getViewMode() == WidgetMode.AROUND) {
	                ((Launcher) mXContext.getActivity()).closePreview(true);
	            }
	            }
	            return true;
	        } else {
	            switch (LauncherSettings.getInstance().getComponentInfo()) {
		            case OPEN_APP: {
		                if (null == itemInfo) {
		                    break;
		                }
		
				switch (itemInfo.itemType) {
					case 0: {
						launchApp();
						break;
					}
		            case 1: {
		            	launchShortcutItem();
		            	break;
		            }
					case 2: {
						launchFolder();
						break;
					}
		            case 3: {
		            	// A widget tap goes to the child container found by its name.
		            	WidgetContainer container = (WidgetContainer) getChildByName("WidgetContainer");
		            	container.performClick();
		            	break;
		            }
		            case 4: {
		                AdManager.showAd(mXContext.getActivity(), itemInfo);
		                break;
		            }
		            default:
		                break;
				}


		                // In COMPLEX mode the preview closes and the paged view targets this
		                // item's raw page index.
		                if (pagedView.getViewMode() == WidgetMode.COMPLEX) {
		                ((Launcher) mXContext.getActivity()).closePreview(true);
		                pagedView.setTargetPage(getRawIndex());
		                }
		                return true;

		            }
		            // Toggles this cell in the pack controller. Dock and parentless cells,
		            // multi-slot items and widgets are skipped. Adding past maxPackedCells shows a
		            // count toast instead, and adding the first cell shows a message toast; both
		            // toasts go through runOnUiThread.
		            case MULTI_SELECT: {
		                if (getParent() == ((Launcher) mXContext.getActivity()).getWorkspace().getDock() || (Rectangle) getParent() == null  ) {
		                    break;
		                }
		                if (itemInfo != null && itemInfo.spanX <= 1 && itemInfo.spanY <= 1 && itemInfo.itemType != 3) {
		                    if (packController.containsCell(this)) {
		                        packController.removeCell(this);
		                        setHighlight(false);
		                    } else {
		                        if (packController.getPackedCells().size() >= LauncherConfig.maxPackedCells) {
		                            Activity activity = mXContext.getActivity();
		                            activity.runOnUiThread(new ShowCountToast(this, activity));
		                            break;
		                        }
		                        if (packController.getPackedCells().size() == 0) {
		                            Activity activity = mXContext.getActivity();
		                            activity.runOnUiThread(new ShowMessageToast(this, activity));
		                        }
		                        packController.addCell(this);
		                        setHighlight(true);
		                    }
		                }
		                break;
		            }
		            default:
		                break;
		        }
		
	        }
	        return false;
	    }
	
	    /**
	     * Builds an explicit MAIN/LAUNCHER intent for the app's package and component; a newly
	     * installed app first has its flag cleared. The quick-launch setting skips the animation
	     * and hands the intent straight to launchIntentFromCell.
	     */
	    private void launchApp() {
	        AppInfo info = getShortcutInfo();
	        if (info != null) {
	            if (info.isNewlyInstalled()) {
	            	   saveUnlockedItem();
	            }
	            Intent intent = new Intent();
	            intent.setComponent(new ComponentName(info.packageName, info.componentName));
	            intent.setAction("android.intent.action.MAIN");
	            intent.setFlags(0x10000000);
	
	            intent.addCategory("android.intent.category.LAUNCHER");
	            if (LauncherSettings.isQuickLaunch()) {
	                launchIntentFromCell(mXContext.getActivity(), intent);
	            } else {
	    			animateLaunch(intent);
	            }
	        }
	    }
	    

	    /**
	     * Non-NORMAL shortcuts pass the click to their own view. NORMAL ones launch the intent
	     * parsed from the shortcut_intent extra, and a warning is logged when none could be built.
	     */
	    private void launchShortcutItem() {

	    	ShortcutItem item = getShortcutItem();
	    	boolean isShortcut =  item!= null;
	    	if (isShortcut) {
				Intent intent = buildIntentFromExtras(item);
	    		if (item.type != ShortcutType.NORMAL) {
	    			shortcutView.onClick();
	    		} else {
	    			if (intent != null) {
	    				animateLaunch(intent);
		    				} else {
	    				Log.w("Cell" , "Intent used to start activity is wrong");
	    			}	    			
	    		}

		}
	    }

	    
	    /**
	     * Runs a 300 ms animator from 0 up to 1 and back to 0. AlphaUpdater receives each update,
	     * and AnimStateListener receives the state changes along with the intent.
	     */
	    private void animateLaunch(final Intent intent){

	        PropertyAnimator animator = PropertyAnimator.ofFloat(mXContext, new float[] {0f, 1f, 0f});
	        animator.setDuration(300L);
	        animator.setInterpolator(new CubicInterpolator((byte) 1));
	        animator.addUpdateListener(new AlphaUpdater(this));
	        animator.addListener(new AnimStateListener(this, intent));
	        if (firstAnimation) {
                animator.start();
                firstAnimation = false;
	        }
	    }
	    

	    @Override
	    public boolean onTouchUp(TapAction gesture, Vector4 point) {
	    	 
	        return false;
	    }
	    
	    /**
	     * Records the touch-down position.
	     */
	    @Override
	    public boolean onLongClickDetected(LongClickAction gesture, Vector4 point) {
	        // Clears the drag flag for the new press; type 4 items decline the long press.
	        dragActive = false;
	        touchDownPoint = point.copy();
	        return !isRecommendItem();
	    }

	    @Override
	    public boolean onLongClickProcessing(LongClickAction gesture, Vector4 point) {
	        return false;
	    }

	    /**
	     * A long click starts a drag only on clickable cells that do not hold a type 4 item.
	     */
	    @Override
	    public boolean onLongClicked(HitResult event, LongClickAction gesture, Vector4 screen) {
	        return clickable && !isRecommendItem() ? handleLongClick(gesture, event, screen) : false;
	    }

		/**
		 * True only for items of type 4; an empty cell gives false.
		 */
		private boolean isRecommendItem() {
			boolean ret = false;
			if (itemInfo != null) {
				switch (itemInfo.itemType) {

				case 4:
					ret = true;
					break;
				default:
					break;
				}
			}
			return ret;
		}

	    @Override
	    public boolean onLongClickCancel(LongClickAction gesture) {
	    	 
	        return true;
	    }
	
	    /**
	     * Starts dragging this cell. It stops early with no recorded press point, when hidden,
	     * empty or the pages are moving, or while a touch animation runs. In EDIT mode with packed
	     * cells it drags the pack only if this cell belongs to it. Otherwise the cell, or a scaled
	     * clone, goes onto the drag layer and the folder or main drag controller takes over.
	     * Returns true when the gesture is consumed.
	     */
	    public boolean handleLongClick(final LongClickAction gesture, final HitResult event, final Vector4 point) {
	
	        if (this.touchDownPoint == null) {
	            return false;
	        }
	        if (!isVisible()) {
	            return true;
	        }
	        PagedView pagedView = ((Launcher) mXContext.getActivity()).getWorkspace().getPagedView();
	        // Empty cell or moving paged view: the press counts as handled in every display mode
	        // but SIMPLE.
	        if (isEmpty() || pagedView.isInteracting()) {
	            return WidgetMode.SIMPLE != LauncherSettings.getInstance().getDisplayModeValue();
	        }
	        TouchController touchController = ((Launcher) mXContext.getActivity()).getWorkspace().getTouchController();
	        if (touchController != null && touchController.isAnimating()) {
	            return true;
	        }
	        ContainerType cellType = getCellType();
	        inFolderDrag = false;
	        // Outside folders, the container is recomputed from where the press landed. The item's
	        // area is rewritten when it differs, so the cell's dock or panel role follows the
	        // touch position.
	        if(cellType != ContainerType.FOLDER) {
	            inFolderDrag = false;
	            ContainerType reCalcCellType = LauncherUtils.getDockOrPanel(LauncherSettings.getInstance().getDisplayModeValue(), this.touchDownPoint.x, this.touchDownPoint.y);
	            if (cellType != reCalcCellType) {
	                cellType = reCalcCellType;
	                setContainerType(reCalcCellType);
	            } else {
	                cellType = reCalcCellType;
	            }
	        } else {
	            if( cellType == ContainerType.FOLDER ) {
	                inFolderDrag = true;
	            }
	        }
	        if (ContainerType.PANEL == cellType) {
	            inFolderDrag = false;
	            // A panel drag needs the page at this item's raw index to exist, be visible and
	            // not be animating.
	            PageWidget pMoveWidget = ((Launcher) mXContext.getActivity()).getPage(getRawIndex());
	            if (pMoveWidget == null || pMoveWidget.pageManager.isAnimating() || !pMoveWidget.isVisible()) {
	                return true;
	            }
	        }
	        dragActive = true;
	        int pageIndex = getPageIndex();
	        int rawIndex = getRawIndex();
	        int index = getIndex2();

	        ((Launcher) mXContext.getActivity()).getPackController().setSelectedCell(this);
	        
	        // Position before lifting, copied so later moves leave it unchanged.
	        savedPosition = getPosition().copy();
	        CellPackController packController = ((Launcher) mXContext.getActivity()).getPackController();
	        if ((WidgetMode.EDIT == LauncherSettings.getInstance().getDisplayModeValue()) && packController.hasPackedCells()) {
	            if (!packController.containsCell(this) || pagedView.isInteracting()) {
	                return true;
	            } else {
	                packController.setSelectedCell(this);
	                ((Launcher) mXContext.getActivity()).getWorkspace().setTouchController(packController);
	                ((Launcher) mXContext.getActivity()).getPackController().startDrag(null, (Rectangle) getParent(), cellType, pageIndex, rawIndex, index, savedPosition.x, savedPosition.y);
	                return false;
	            }
	        } else if (((Launcher) mXContext.getActivity()).getWorkspace().getPagedView().getViewMode() == WidgetMode.EDIT) {
	                return true;
	        }
	
	        Launcher launcher = ((Launcher) mXContext.getActivity());
	        LauncherDock dock = launcher.getWorkspace().getDock();
	        if (WidgetMode.EDIT == launcher.getWidgetMode()) {
	              dock.setCellsAlpha(1.0f);
	         }
            LauncherCell moveTarget = this;
            ContainerView parent;
	        // For folder and panel cells the drag image is a scaled clone, made before resetCell
	        // so it still holds the item. The original is hidden and reset so its slot reads as
	        // free. Dock cells are taken out of the dock and dragged themselves.
	        if (ContainerType.FOLDER ==  getCellType()) {
	            moveTarget = cloneWithScale(1);
	            this.setVisible(false);
	            this.resetCell();
	            parent = (ContainerView) moveTarget.getParent();
	            if (parent != null) {
	                parent.removeChild(moveTarget);
	            }
	            launcher.getDragLayer().addChild(moveTarget);
	        } else if (ContainerType.PANEL ==  getCellType()) {
	            moveTarget = cloneWithScale(1);
	            this.setVisible(false);
	            this.resetCell();
	            parent = (ContainerView) moveTarget.getParent();
	            if (parent != null) {
	                parent.removeChild(moveTarget);
	            }
	            launcher.getDragLayer().addChild(moveTarget);
	        } else{
	            dock.removeCell(moveTarget);
	            parent = (ContainerView) moveTarget.getParent();
	            
	            if (parent != null) {
	                parent.removeChild(moveTarget);
	            }
	            launcher.getDragLayer().addChild(moveTarget);
	        }
	        // With a hit result, dragOffset is the hit point in this cell's local space, and the
	        // image moves toward the camera: scale = (camZ - 150) / (camZ - hitZ). Example: camera
	        // z 1000 and hit z 0 give 0.85, so the target is the cell position plus 15% of the
	        // hit-to-camera vector, reached in 0.1 s.
	        if (event != null) {
	            Vector4 eventPoint = event.point.copy();
	            dragOffset = eventPoint.copy();
	            dragOffset = getVecToLocalSpaceFromGlobal(this, dragOffset);

	            Vector4 center = getScene().getCamera().getPosition();
	            float scale = (center.z - 150.0f) / (center.z - eventPoint.z);
	            Vector4 targetPos = center.minus(eventPoint).scale(1 - scale).add(getPosition(1));
	            ActionRunnable afterTransition = new RenderQueueRefresher(this);
	            afterTransition.onEvent(moveTarget);
	            moveTarget.moveTo(targetPos, 1, 0.1f, true, afterTransition);
	        } else {
	            Vector4 p = gesture.getPoint().copy();
	            p.y += getHeight(1) / 5;
	            p.z = 150.0f;
	            if (getParent() != null) {
	                RenderNode.getVecToParentSpaceFromGlobal(moveTarget.getParent(), p);
	            }
	            moveTarget.setPositionByPoint(p, 3);
	            dragOffset = getCenter(-1);
	        }
            // Any drag image that is not a widget gets a floating title bubble when labels are
            // hidden or the mode is not SIMPLE.
            boolean widget2x2 = (moveTarget == null || moveTarget.itemInfo == null) || (moveTarget.itemInfo.itemType != 3);
            Log.d("title", "=========isshow title"+widget2x2);
	        if(widget2x2){
		        if (WidgetMode.SIMPLE != ((Launcher) mXContext.getActivity()).getWidgetMode() || LauncherSettings.labelHidden) {
		        	moveTarget.setFloatTitle(true);
		        }
            }
	        if (inFolderDrag) {
	            ((Launcher) mXContext.getActivity()).getWorkspace().setTouchController(((Launcher) mXContext.getActivity()).getFolderDragController());
	            ((Launcher) mXContext.getActivity()).getFolderDragController().startDrag(moveTarget, cellType, pageIndex, rawIndex, index, dragOffset);
	        } else {
	            ((Launcher) mXContext.getActivity()).getWorkspace().setTouchController(((Launcher) mXContext.getActivity()).getDragController());
	            ((Launcher) mXContext.getActivity()).getDragController().startDrag(moveTarget, cellType, pageIndex, rawIndex, index, dragOffset);
	        }
	        // The drag image gets its own spring mesh. The scene's touch state is set to 2 and the
	        // paged view's scroll state is reset.
	        moveTarget.initPhysics();
	        floating = true;
	        Log.d("gecn1", " cell do perform longclick ");
	        getScene().setTouchState(2);
	        ((Launcher) mXContext.getActivity()).getWorkspace().getPagedView().resetScrollState();
	        return true;
	    }
	
	    /**
	     * Lifting selects the cell, saves its position, marks it floating and shifts it by +10 x,
	     * -8 y and +5 z. Lowering undoes exactly that shift, and only while floating, so a lower
	     * without a lift changes nothing.
	     */
	    public void liftForDrag(boolean lift) {
	        if (lift) {
	            ((Launcher) mXContext.getActivity()).getPackController().setSelectedCell(this);

	            savedPosition = getPosition().copy();
	            floating = true;
	            setPosition(new Vector4(getPosition().x + 10, getPosition().y - 8, getPosition().z + 5));
	            ((Launcher) mXContext.getActivity()).getWorkspace().getPagedView().resetScrollState();
	        } else if (floating) {
	            setPosition(new Vector4(getPosition().x - 10, getPosition().y + 8, getPosition().z - 5));
	            floating = false;
	        }
	    }
	
	    /**
	     * Darkens the icon to brightness 0.6 while the finger moves; onScrollEnd restores 1.
	     */
	    @Override
	    public boolean onScrollBegin(ScrollAction gesture, Vector4 point) {
	    	
	        setBrightness(0.6f);
	        Launcher launcher = Launcher.getInstance();
	        if (launcher != null && launcher.getWorkspace() != null && launcher.getWorkspace().getPagedView() != null && 
	        		launcher.getWorkspace().getPagedView().mScroller != null && launcher.getWorkspace().getPagedView().isScrolling()) {
	        }
	        return false;
	    }

	    /**
	     * Stops the icon ripple; launchFolder calls it before opening the folder.
	     */
	    public void cancelTouch() {
	        touchController.cancel();
	    }
	    
	    /**
	     * During a drag, the paged view's layout is unlocked and the move goes to the folder or
	     * main drag controller. Cells in the pack are never forwarded here. Returns whether a drag
	     * is active, so the scroll is consumed only then.
	     */
	    @Override
	    public boolean onScroll(ScrollAction mGestureDetector, Vector4 point) {

	        if (dragActive) {
	        	
	            ((Launcher) mXContext.getActivity()).getWorkspace().getPagedView().setLayoutLocked( false );
	            CellPackController packController = ((Launcher) mXContext.getActivity()).getPackController();
	            boolean containCell = packController.containsCell(this);
	            
	            if (WidgetMode.EDIT == LauncherSettings.getInstance().getDisplayModeValue() && packController.hasPackedCells()) 
	            {
	                if (containCell) {
	                    return false;
	                }
	            } else if (!containCell) {
		            	if (inFolderDrag) {
		            	((Launcher) mXContext.getActivity()).getFolderDragController().onDragMove(mGestureDetector, point, dragOffset);
		            	
		            	} else {
		                ((Launcher) mXContext.getActivity()).getDragController().onDragMove(mGestureDetector, point, dragOffset);
		            	}
	            }
	        }
	        return dragActive;
	    }

	    /**
	     * Ends a drag by handing the release to whichever drag controller still has a drag view;
	     * nothing is forwarded for pack drags. Hover, the drag flag and brightness are reset even
	     * when no drag was active.
	     */
	    @Override
	    public boolean onScrollEnd(ScrollAction mGestureDetector, Vector4 point) {

	        if (dragActive) {
	            CellPackController packController = ((Launcher) mXContext.getActivity()).getPackController();
	            if ((WidgetMode.EDIT == LauncherSettings.getInstance().getDisplayModeValue()) && packController.hasPackedCells()) {
                    if (packController.containsCell(this)) {
                    }
	            } else {
	                if (inFolderDrag) {
	                	if (((Launcher) mXContext.getActivity()).getFolderDragController().getDragView() != null) {
	                		((Launcher) mXContext.getActivity()).getFolderDragController().onTouchEnd(mGestureDetector, point);
	                	}
	                } else if(((Launcher) mXContext.getActivity()).getDragController().getDragView() != null) {
	                	((Launcher) mXContext.getActivity()).getDragController().onTouchEnd(mGestureDetector, point);
	                }
	             
	            }
	        }
	            onHover(false);
	        	dragActive = false;
	        		setBrightness(1f);
	        		return false;
	    }
	
	    public boolean isEmpty() {
	        return itemInfo == null;
	    }
	 
	    public void setDisplayMode(ItemState displayMode) {
	        this.displayMode = displayMode;
	    }
	    public ItemState getItemState(){
	    	return displayMode;
	    }
	    /**
	     * Derived from itemInfo.area: any positive area is a folder, -101 the dock, -100 a panel,
	     * and anything else, including an empty cell, OTHER.
	     */
	    public ContainerType getCellType() {
	        ContainerType ret = ContainerType.OTHER;
	        if (itemInfo != null) {
	            if (itemInfo.area > 0) {
	                ret = ContainerType.FOLDER;
	            } else {
	                switch (itemInfo.area) {
	                    case -101:
	                        ret = ContainerType.DOCK;
	                        break;
	                    case -100:
	                        ret = ContainerType.PANEL;
	                        break;
	                    default:
	                        ret = ContainerType.OTHER;
	                        break;
	                }
	            }
	        }
	        return ret;
	    }
	
	    /**
	     * Inverse of getCellType for PANEL and DOCK only; any other type leaves area unchanged. It
	     * needs a non-null itemInfo.
	     */
	    public void setContainerType(ContainerType type) {
	    	 
	        switch (type) {
	            case PANEL: {
	                itemInfo.area = -100;
	                break;
	            }
	            case DOCK: {
	                itemInfo.area = -101;
	                break;
	            }
	            default:
	                break;
	        }
	    }
	
	    /**
	     * Integer division of the item's pageIndex by 4, so 9 gives 2; an empty cell gives -1.
	     */
	    public int getPageIndex() {
	        return itemInfo != null ? itemInfo.pageIndex / 4 : -1;
	    }
	
	    public int getRawIndex() {
	        return itemInfo != null ? itemInfo.pageIndex:-1;
	    }
	    
	    public int getIndex2() {
	        return index;
	    }

	
	    /**
	     * Without animation, sets the icon's Saturation to 0 when dimmed and to 1 otherwise. With
	     * animation, SaturationUpdater moves it over 350 ms from 1 down to 0.41 when dimming, or
	     * up from 0.41 to 1 when undimming. Both paths use the icon's first material.
	     */
	    public void setDimmed(boolean alpha, boolean animated) {
	Material material = iconRect.getMaterial().get(0);

	 if (!animated) {
	     if (material != null) {
	         material.setFloatValue("Saturation", alpha ? 0 : 1);
		mXContext.requestRender();
		setTargetDrawDirty();
	    }
	} else {
		PropertyAnimator animator = PropertyAnimator.ofFloat(mXContext, new float[] {alpha ? 1f: 0.41f, !alpha ? 1f : 0.41f});
	    animator.setDuration(animated ? 350L : 0L);
	    animator.setInterpolator(new DecelerateInterpolator(3.0f));
	    animator.addUpdateListener(new SaturationUpdater(this, material));
		animator.start();
	}
	    }
	
	    /**
	     * Highlight on textures and attaches the selection rectangle at the icon style's position
	     * and restores full saturation. Off detaches it and desaturates the icon, so unselected
	     * cells look greyed.
	     */
	    public void setHighlight(boolean highlight) {
	        Texture t = iconRenderer.getBrickSelectTexture(getContext(), this);
	        MaterialHelper.applyTexture(selectView, "shader/Light/pixmap.j3md", "DiffuseMap", t, null);
	    	if (highlight) {
	        	// Detaching then adding moves the rectangle to this cell wherever it was attached
	        	// before.
	        	detachView(selectView);
	        	addChild(selectView);
	            selectView.setPosition(iconRenderer.getBrickSelectPosition());
	            setDimmed(false, false);
	        } else {
	        	ContainerView parent = (ContainerView) selectView.getParent();
	        	if (parent != null) {
	                parent.removeChild(selectView);
	           }
	            setDimmed(true, false);
	        }

	    }

	    /**
	     * Removes v from its parent, which must be a ContainerView; a view with no parent is left
	     * alone.
	     */
	    public void detachView(ViewNode v) {
	    	if ( v.getParent() != null) {		
	    		((ContainerView)v.getParent()).removeChild(v);
           }
		}
	
	    public void onHover(boolean enabled) {
	    }
	    
	    @Override
	    public float getAlpha() {

	        return alphaValue;
	    }
	
	    /**
	     * Stores alpha for getAlpha and fades the icon, moving it into render bucket 2 and
	     * dirtying the queue if it was elsewhere. The badge, indicator and label fade only in
	     * SIMPLE widget mode. The folder preview and widget container follow in every mode.
	     */
	    @Override
	    public void setAlpha(float alpha) {

	        alphaValue = alpha;
	        if (iconRect != null) {
	            iconRect.setAlpha(alpha);
	            if ( iconRect.getBucket() != 2) {
	            	 iconRect.setBucket(2);
	            	 iconRect.setTargetQueueDirty();
	            }
	        }
	       
	        if (((Launcher) mXContext.getActivity()).getWidgetMode() == WidgetMode.SIMPLE) {
	            applyAlphaToChildren(alpha);
	        }
	        if (labelView != null && labelView.isVisible() && !textHidden) {
	            if (((Launcher) mXContext.getActivity()).getWidgetMode() == WidgetMode.SIMPLE) {
	        labelView.setAlpha(alpha);
	            }
	        }
	        if(folderPreview != null) {
	        	folderPreview.setAlpha(alpha);
	        }
	        
	        if(widgetContainer != null) {
	        	widgetContainer.setAlpha(alpha);
	        }
	    }
	
	    /**
	     * At alpha 0.1 or below, the badge and indicator are not drawn at all instead of drawn
	     * nearly transparent; above that they draw with the given alpha. Hidden ones are left as
	     * they are.
	     */
	    public void applyAlphaToChildren(float alpha) {
	   
	    	if (lightView != null ) {
	    		if  ( lightView.isVisible()) {
	                if (alpha <= 0.1) {
	                    lightView.setDrawAble(false);
	                } else{
	                	lightView.setDrawAble(true);
	                	lightView.setAlpha(alpha);
	                }
	
	           }
	        }
	        if (msgNumView != null  && msgNumView.isVisible()) {
	            if (alpha <= 0.1) {
	                msgNumView.setDrawAble(false);
	            } else {
	            	msgNumView.setDrawAble(true);
	            	msgNumView.setAlpha(alpha);
	            }
	        }
	    }

	 
/**
 * Renders the badge bitmap for the count and uploads it as a linear-filtered texture named
 * t_msgcount_N, only when no texture of that name exists yet. The bitmap is recycled right after
 * the upload.
 */
public void updateMsgBitmap(ItemInfo info)
    {
    	if (info != null && info.messagesNumber > 0)
    	{
    		String msgArgs = "t_msgcount_" + info.messagesNumber;
    		if (mXContext.getSceneLoader().getTexture(msgArgs) == null)
    		{
    			Bitmap msgBitmap = LauncherUtils.createBadge(mXContext.getActivity(), info.messagesNumber);
    			mXContext.getSceneLoader().createTexture(msgBitmap, msgArgs, false, GL10.GL_LINEAR, GL10.GL_LINEAR);
    			msgBitmap.recycle();
    		}
    	}
    }
	 
	    /**
	     * When the model accepts clearing the item's flag, the in-memory flag is cleared and the
	     * item map entry is refreshed. setItemInfo then rebuilds the views from the updated item.
	     */
	    private void saveUnlockedItem() {
	        AppInfo info = getShortcutInfo();
	        if (info != null && info.isNewlyInstalled()) {
	            if (LauncherModel.updateItemFlag(mXContext.getActivity(), itemInfo.id, false)) {
	                info.setNewlyInstalled(false);
	                LauncherModel.itemMap.put(itemInfo.id, itemInfo);
	                setItemInfo(this.itemInfo); // Regenerate MsgBadge
	            }
	        }
	    }
	    /**
	     * Returns itemInfo as an AppInfo, or null when the cell is empty or the item is of another
	     * class.
	     */
	    private AppInfo getShortcutInfo() {
	    	if (itemInfo != null) {
	            if(itemInfo instanceof  AppInfo){
				return (AppInfo) itemInfo;
			}
	    	}
	        return null;
	    }

	    /**
	     * Returns itemInfo as a ShortcutItem, or null when the cell is empty or the item is of
	     * another class.
	     */
	    private ShortcutItem getShortcutItem() {

	    	if (itemInfo != null) {
	            if(itemInfo instanceof  ShortcutItem){
				return (ShortcutItem) itemInfo;
			}
	    	}
	        return null;
	    }
	    public static AppInfo asShortcutInfo(ItemInfo info) {
	        if (info != null) {
	            if(info instanceof  AppInfo){
				return (AppInfo) info;
			}
	    	}
	    	return null;
	    }

	    /**
	     * Parses the shortcut_intent string extra as an intent URI and sets its source bounds to
	     * this cell's on-screen rectangle. Cell points 2 and 1 are taken to global space, and y is
	     * flipped against the window height. Example: window height 1920 and a global y of 1500
	     * give a top of 420. Returns null when the extra is missing or fails to parse.
	     */
	    private Intent buildIntentFromExtras(ShortcutItem item) {
			Intent intent = null;
			if(item != null) {
				String intentDescription = item.intent.getStringExtra("shortcut_intent");
				if (intentDescription != null) {
					try{
						intent = Intent.parseUri(intentDescription, 0);
						Rect source = new Rect();
						Matrix2 matrix = getGlobalMatrix();
						Vector4 p1 = getLocalPoint(2).copy();
						Vector4 p2 = getLocalPoint(1).copy();
						p1.applyTo(matrix);
						p2.applyTo(matrix);
	
						Rect window = new Rect();
						mXContext.getActivity().getWindow().getDecorView().getLocalVisibleRect(window);
						source.left = (int) p1.x;
						source.right = (int) p2.x;
						source.top = (int) (window.height() - p1.y);
						source.bottom = (int) (window.height() - p2.y);
						intent.setSourceBounds(source);
					} catch (URISyntaxException e) {
						Log.w("Cell", e.toString());
					}
				} else {
					Log.w("Cell", "There is no extras in intent");
				}
			}
			return intent;
	    }	

	    /**
	     * Removes the shared icon texture named t_icon plus the item's iconTextureIndex; needs a
	     * non-null itemInfo.
	     */
	    public void evictIconTexture() {

	    	mXContext.getSceneLoader().removeTexture("t_icon" + itemInfo.iconTextureIndex);

	    }  



	    /**
	     * Showing builds, once per item id, a texture from the title and wraps it in a rectangle
	     * with the pixmap material. It then centres the bubble horizontally over the cell, 20% of
	     * the cell height above centre, at z about 1.8. Hiding destroys the rectangle and drops
	     * the texture. Both paths need itemInfo set, and showing again while a bubble exists does
	     * nothing.
	     */
	    public void setFloatTitle( boolean show ) {
	        if (show) {
	            if (floatTitleView == null) {

				String labelText = itemInfo.title.toString();
				String key = "t_float_title_" + itemInfo.id;

				if(!mXContext.getSceneLoader().hasTexture(key)){
					Bitmap titleBitmap = LauncherUtils.createLabelBubble(mXContext.getActivity(), labelText);
					mXContext.getSceneLoader().createTexture(titleBitmap, key, false, GL10.GL_LINEAR, GL10.GL_LINEAR);
					titleBitmap.recycle();
				}
				Texture texture = mXContext.getSceneLoader().getTexture(key);
				float textWidth = texture.getWidth();
	        floatTitleView = new Rectangle(mXContext, com.melterio.product.app.LauncherConfig.animationFrames, .8f *getHeight(-1), 0, texture.getWidth(), texture.getHeight(), 1, 1, null);
	        floatTitleView.setName("CellFloatTextView");
				MaterialDef def = mXContext.getFileManager().getMaterialDef("shader/Light/pixmap.j3md");
	              if (def == null) {
	                  def = (MaterialDef) mXContext.getAssetLoader().load("shader/Light/pixmap.j3md");
	                  mXContext.getFileManager().putMaterialDef(def, "shader/Light/pixmap.j3md");
	              }

				 Material material = def.getDefaultTechnique().createMaterial(mXContext.getAssetLoader(), mXContext.getScene().getWorldParams());
				 material.addTexture(texture, "DiffuseMap");
				 material.setColorValue("Ambient", 0.0f, 0.0f, 0.0f, 1.0f);
				 material.setColorValue("Diffuse", 0.59f, 0.59f, 0.59f, 1.0f);
				 material.setColorValue("Specular", 0.0f, 0.0f, 0.0f, 1.0f);
				 material.setFloatValue("Shininess", 10.0f);
				 material.setFloatValue("ParallaxHeight", 0.0f);
				 material.setBooleanValue("UseMaterialColors", false);
				 floatTitleView.materials().clear();
				 floatTitleView.materials().add(material);

	        floatTitleView.setBucket(2);
	        addChild(floatTitleView);
			// The scale makes the bubble's space-1 width equal the texture width. Example: a
			// 200-pixel texture whose rectangle reads 100 wide in space 1 is scaled by 2.
			float scaleXY = textWidth / floatTitleView.getWidth(1);	
			floatTitleView.scale(scaleXY, scaleXY, 1.0f, new Vector4(floatTitleView.getWidthLocal() / 2, floatTitleView.getHeightLocal() / 2, 0.0f), -1);

				Vector4 c = getCenter(1);
				c.x -= textWidth / 2;
				 c.y += .2f * getHeight(1);
				floatTitleView.setPosition(c, 1);
								
				Vector4 p = floatTitleView.getPosition();
				 p.z = 1.8000001f;
				floatTitleView.setPosition(p);
	            }
	        } else {
	            if (floatTitleView != null ) {
                    removeChild(floatTitleView);
                    floatTitleView.destroy();
                    floatTitleView = null;
					String key = "t_float_title_" + itemInfo.id;
					mXContext.getSceneLoader().removeTexture(key);
                }
	        }
	    }

	    /**
	     * Debug text: index, name, position, visibility and, for AppInfo items, the app info.
	     */
	    @Override
	    public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append(" index in parent: " + index);
			builder.append('\n');
			builder.append("            name: " + getName());
			builder.append('\n');
			builder.append("         postion: " + getPosition().toString());
			builder.append('\n');
			builder.append("         visible: " + isVisible());
			builder.append('\n');
	        if (itemInfo == null) {
				builder.append("       item info: null");
	        } else {
	            AppInfo info = getShortcutInfo();
	            if (info != null) {
					builder.append("application info: \n" + info.toString());
	            }
			}
			return builder.toString();
		}
	
		public void refreshLayout() {
			layoutChildren();
		}

		/**
		 * Rebuilds a widget's container from its current item; other types are left alone. Needs
		 * itemInfo set.
		 */
		public void refreshWidgetItem() {
			if (itemInfo.itemType == 3) {
				removeWidgetContainer();
				setItemInfo(itemInfo);
			}
		}

	    /**
	     * Tweens this cell toward 0.2 in EDIT mode and toward 1 in any other mode, over 0.3 s
	     * after a 0.15 s delay, eased out.
	     */
	    public void animateToMode( WidgetMode mode) {

	        float alpha = 1f;
	        switch (mode) {
	            case EDIT: {
	                alpha = 0.2f;
	                break;
	            }
	            default:
	                break;
	        }
	        ((Tween) Tween.to(this, 4, 0.3f).target(alpha).delay(0.15f)).ease(Cubic.OUT).start(mXContext.getScene().getTweenManager());
	    }
	   

	    /**
	     * Returns an unstarted parallel timeline of 0.28 s tweens. The icon and folder preview go
	     * toward the cell centre, and the label, visible indicator and visible badge toward 0.
	     * With textHidden only the indicator and badge tweens are added.
	     */
	    public Timeline buildShowAnimation() {
	        Timeline g = Timeline.createParallel();
	        if (!textHidden) {
		        g.push(Tween.to(iconRect, 2, 0.28f).target((getWidthLocal() / 2),(getHeightLocal() / 2), 0.0f).ease(Cubic.OUT));
		        g.push(Tween.to(labelView, 4, 0.28f).target(0.0f).ease(Cubic.OUT));
		        if(folderPreview != null) {
		        	g.push(Tween.to(folderPreview, 2, 0.28f).target((getWidthLocal() / 2),(getHeightLocal() / 2), 0.3f).ease(Cubic.OUT));
		        }
	        }
	        if (lightView != null) {
	        	if ( lightView.isVisible() ) {	        
	        		g.push(Tween.to(lightView, 4, 0.28f).target(0.0f).ease(Cubic.OUT));
	        	}	        
	        }
	        if (msgNumView != null) {
	        	if ( msgNumView.isVisible() ) { 
	        		g.push(Tween.to(msgNumView, 4, 0.28f).target(0.0f).ease(Cubic.OUT));
	        	}		        
	        }        
	        return g;
	    }
	   
	    /**
	     * Counterpart of buildShowAnimation: icon and preview go back to the labelled position
	     * used by layoutChildren, and the label, indicator and badge go toward 1. It is also
	     * returned unstarted.
	     */
	    public Timeline buildHideAnimation() {
	        Timeline g = Timeline.createParallel();
	        if (!textHidden) {
	        float iconY = (float) ((getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2 + LauncherConfig.iconOffsetY);
	        g.push(Tween.to(iconRect, 1, 0.28f).target((getWidthLocal() - LauncherConfig.iconSizeWithShadow) / 2, iconY, 0.0f).ease(Cubic.OUT));
	        g.push(Tween.to(labelView, 4, 0.28f).target(1.0f).ease(Cubic.OUT));
	        if(folderPreview != null) {
	        	g.push(Tween.to(folderPreview, 1, 0.28f).target((getWidthLocal() - LauncherConfig.iconSizeWithShadow) / 2, iconY, 0.3f).ease(Cubic.OUT));
	        }
	        }
	        if ( lightView != null )
	        {
	        	if ( lightView.isVisible() ) {	        
	        		g.push(Tween.to(lightView, 4, 0.28f).target(1.0f).ease(Cubic.OUT));
	        	}
	        }
	        if ( msgNumView != null )
	        {
	        	if ( msgNumView.isVisible() ) {        
	        		g.push(Tween.to(msgNumView, 4, 0.28f).target(1.0f).ease(Cubic.OUT));
	        	}
	        }

	        return g;
	    }	    	  
	   

	    public void onCellDetached() {
	    }
	    
	    /**
	     * Cached on the first setSaturation call from the icon's first material.
	     */
	    private Material saturationMaterial = null;
	    private boolean textHidden = false;
	    /**
	     * Vertical shift applied to the badge when the title hides, kept so showing the title
	     * shifts it back by the same amount.
	     */
	    private float titleOffset = 0f;
	
	    private void setSaturation(float s) {

	        if (saturationMaterial == null) {
	            saturationMaterial = iconRect.getMaterial().get(0);
	        }
	        if (saturationMaterial != null) {
	        	saturationMaterial.setFloatValue("Saturation", s);
	        }
	        mXContext.requestRender();
	        setTargetDrawDirty();
	    }
	
	    /**
	     * Writes Brightness on the icon's first material and requests a redraw; it does nothing
	     * without a material.
	     */
	    private void setBrightness(float b) {

	        MaterialList material = iconRect.getMaterial();
	        if (material != null) 
	        {
	        Material m = material.get(0);
	        if (m != null) 
	        {	
	                	m.setFloatValue("Brightness", b);
        	mXContext.requestRender();
        	setTargetDrawDirty();
	        }
	        }
	    }	    
	
	    /**
	     * Acts only when the hidden state changes, and shortcut views handle it themselves.
	     * Otherwise hiding centres the icon and fades the label, showing restores the labelled
	     * layout, and the badge moves with the icon by titleOffset. Example: cell 120 high, icon
	     * 60, icon y 40 gives titleOffset = 30 - 40 = -10; hiding moves the badge down 10 and
	     * showing moves it back up 10.
	     */
	    public void setTitleHidden(boolean b, boolean animated) {

	        if (textHidden != b) {
	            textHidden = b;
	            if (shortcutView != null) {
	                shortcutView.setTextViewHide(b, animated);
	            } else {
            		float iconY = (float) ((getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2 + LauncherConfig.iconOffsetY);
		     float oldIconY = iconRect.getPosition().y;
                if (animated) {

	                Timeline g = Timeline.createParallel();
	                if (b) {
		                g.push(Tween.to(iconRect, 1, 0.28f).target((getWidthLocal() - LauncherConfig.iconSizeWithShadow) / 2, (getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2, 0.0f).ease(Cubic.OUT));
		                g.push(Tween.to(labelView, 4, 0.28f).target(0.0f).ease(Cubic.OUT));
		                if(folderPreview != null) {
		                	g.push(Tween.to(folderPreview, 1, 0.28f).target((getWidthLocal() - LauncherConfig.iconSizeWithShadow) / 2, (getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2, 0.3f).ease(Cubic.OUT));
		                }
		                titleOffset = (getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2 - oldIconY;
		                if (msgNumView != null) {
		                    float msgIconY = msgNumView.getPosition().y + titleOffset;
		                    g.push(Tween.to(msgNumView, 1, 0.28f).target(msgNumView.getPosition().x, msgIconY, 0.0f).ease(Cubic.OUT));
		                }
                } else {
                    // The label is made visible at alpha 0 before it fades in, so it does not
                    // appear at full opacity.
                    labelView.setAlpha(0f);
                    labelView.setVisible(true);
		                g.push(Tween.to(iconRect, 1, 0.28f).target((getWidthLocal() - LauncherConfig.iconSizeWithShadow) / 2, iconY, 0.0f).ease(Cubic.OUT));
		                g.push(Tween.to(labelView, 4, 0.28f).target(1.0f).ease(Cubic.OUT));
			                if(folderPreview != null) {
			                	g.push(Tween.to(folderPreview, 1, 0.28f).target((getWidthLocal() - LauncherConfig.iconSizeWithShadow) / 2, iconY, 0.3f).ease(Cubic.OUT));
			                }
                    if (msgNumView != null) {
                        float msgIconY = msgNumView.getPosition().y - titleOffset;
                        g.push(Tween.to(msgNumView, 1, 0.28f).target(msgNumView.getPosition().x, msgIconY, 0.0f).ease(Cubic.OUT));
                    }
                }
                    g.start(mXContext.getScene().getTweenManager());

                } else {

                    // The label is set to its labelled position whether it is being shown or
                    // hidden, so a later show needs no move.
                    labelView.setVisible( b ? false : true );
                    labelView.setPosition(new Vector4((getWidthLocal() - labelView.getWidthLocal()) / 2 +2, iconY - LauncherConfig.iconDrawablePadding - labelView.getHeightLocal(), 0));

	                if (b) {
                    iconRect.setPosition((getWidthLocal() - LauncherConfig.iconSizeWithShadow)/ 2, (int) ((getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2));
                    titleOffset = (getHeightLocal() - LauncherConfig.iconSizeWithShadow) / 2 -oldIconY;
                    if (msgNumView != null) {
                        float msgIconY = msgNumView.getPosition().y + titleOffset;
                        msgNumView.setPosition(msgNumView.getPosition().x, msgIconY);
                    }
                } else {
                    iconRect.setPosition((getWidthLocal() - LauncherConfig.iconSizeWithShadow)/ 2, iconY);
                    if (msgNumView != null) {
                        float msgIconY = msgNumView.getPosition().y - titleOffset;
                        msgNumView.setPosition(msgNumView.getPosition().x, msgIconY);
                    }
                }
            }
            }
        }
    }
  
	    /**
	     * Moves the cell to the given position; space -1 transforms the position first,
	     * space 1 converts it from global space into the parent's space.
	     */
	    public Tween moveTo(Vector4 position, int space, float duration, boolean animated, Runnable callback) {
	        // Other space values use the position as given, and the copy leaves the caller's
	        // vector unchanged. The tween eases with Quint in and out and is returned even when
	        // not started. Any callback is wrapped in a FrameCallback.
	        Vector4 pos = position.copy();
	        switch (space) {
	            case -1:
	                transform(pos);
	                break;
	            case 1:
	                if (getParent() != null) {
	                    RenderNode.getVecToParentSpaceFromGlobal(getParent(), pos);
	                }
	                break;
	            default:
	                break;
	        }
	        Tween t = Tween.to(this, 1, duration).target(pos.x, pos.y, pos.z).ease(Quint.INOUT);      
	        if (callback != null) {
	            ((Tween) t.setCallbackTriggers(8)).setCallback(new FrameCallback(this, callback));
	        }
	        if (animated) {
	            t.start(mXContext.getScene().getTweenManager());

	        }
	        return t;
	    }
	
	    @Override
	    public void onStart() {

	    }
	
	    @Override
	    public void onProgress(float xx) {

	    }
	
	    /**
	     * Once the ripple effect ends, the ripple controller's type is set back to 0.
	     */
	    @Override
	    public void onEnd() {
	    	
	        touchController.setType((byte) 0);
	    }
	    
	    /**
	     * The widget container, if any, is enabled or disabled along with the flag.
	     */
	    public void setClickable(boolean clickable) {
	    
	        this.clickable = clickable;
	        if (widgetContainer != null) {
	            widgetContainer.setEnabled(clickable);
	        }
	    }
	    
	    public RippleController getTouchController() {
	        return touchController;
	    }
	    
	    public PreviewPanel getFolderPreview(){
	    	return this.folderPreview;
	    }
	    
	    /**
	     * After an item joins the folder: the folder's badge count becomes the sum of its items'
	     * counts, as when the folder is made from two cells, and the badge is redrawn.
	     */
	    public void setFolderItems() {
	        // Example: items with counts 2, 0 and 3 give the folder a count of 5. The badge update
	        // runs before layout so the new count is placed.
	        if (itemInfo instanceof FolderInfo) {
	            int count = 0;
	            for (ItemInfo item : ((FolderInfo) itemInfo).contents) {
	                count += item.messagesNumber;
	            }
	            itemInfo.messagesNumber = count;
	            updateMsgBadge();
	            layoutChildren();
	        }
	    }
	    
	    /**
	     * Registers this cell as the icon of the cached folder view, adds the listener to the
	     * folder data and rebuilds the preview. Items that are not FolderInfo are ignored.
	     */
	    public void bindFolderListener() {
	    	
	        if(itemInfo instanceof  FolderInfo){
	            final Launcher launcher = (Launcher) mXContext.getActivity();
	            final FolderInfo fInfo = (FolderInfo) itemInfo;
	            launcher.getFolderViewCache().getOrCreate(fInfo).setFolderIcon(this);
	            if (folderListener == null) {
	                folderListener = new WidgetDataListener(this);
	            }
	            fInfo.addListener(folderListener);
	            rebuildFolderPreview();
	        }

	    }
	    
	    /**
	     * Creates the preview panel once at icon size, then refills it from scratch with
	     * untouchable clones of the folder's current cells. Their labels are not drawn and their
	     * badges are hidden, so the preview matches the folder's current items.
	     */
	    public void rebuildFolderPreview() {
  	
	        if (itemInfo instanceof FolderInfo) {
	            final Launcher launcher = (Launcher) mXContext.getActivity();
	            Folder userFolder = launcher.getFolderViewCache().getOrCreate((FolderInfo) itemInfo);
	            if (folderPreview == null) {
	                folderPreview = new PreviewPanel(getContext(), launcher.getDragLayer(), iconRect.getWidthLocal(), iconRect.getHeightLocal());
	                folderPreview.setBucket(2);
	                addChild(folderPreview);
	                folderPreview.setTouchable(false);
	            }
	            folderPreview.clearAllChildren();
	            ArrayList<LauncherCell> cellList = userFolder.getItems();
	            for ( int i=0;i<cellList.size();i++) {
	            	LauncherCell c = cellList.get(i).clone();
					c.setTouchable(false);
					c.setIconDrawable(false);
		            c.setMsgNumVisible(false);
		            folderPreview.addChild(c);
	            }
	        }
	        
	    }
	    
	    /**
	     * Undoes bindFolderListener for item, which is the previous item when called from
	     * setItemInfo. The listener is removed and the preview emptied, detached and destroyed.
	     * Items that are not FolderInfo change nothing.
	     */
	    private void unbindFolderItem( ItemInfo item ) {
	        
	    	if (item instanceof FolderInfo) {	          
	            FolderInfo fi = (FolderInfo) item;
	            if (folderListener != null) {
	                fi.removeListener(folderListener);
	                folderListener = null;
	            }
	            if (folderPreview != null) {
	            	folderPreview.clearAllChildren();
	                removeChild(folderPreview);
	                folderPreview.destroy();
	                folderPreview = null;
	            }
	        }
	    }    

	    private void launchFolder() {
	    	if (itemInfo instanceof FolderInfo) {
	            cancelTouch();
	            ((Launcher) mXContext.getActivity()).openFolder(this, true);
	    	}
	    }	    
	   	    
	    /**
	     * Plays the preview's replacement animation for info and runs onEnd from its completion
	     * callback, or at once when the preview returns no timeline. The cell starts its own
	     * disappear animation at the same time. It needs an existing folder preview.
	     */
	    public void removeItemAnimated(final ItemInfo info, Runnable onEnd) {
	    	
	        Timeline g = folderPreview.getReplaceWithFinalItemAnim(info);
	        if (g != null) {
	            ((Timeline) g.setCallbackTriggers(8)).setCallback(new AnimEndCallback(this, info, onEnd));
	            g.start(getContext().getScene().getTweenManager());
	        } else if (onEnd != null) {
	            onEnd.run();
	        }
	        animateDisappear(0, null);
	    }	    
	    
	    /**
	     * Starts a 0.2 s parallel timeline of two icon tweens and, unless the title is hidden, a
	     * label tween toward 0. An optional delay and completion callback are added before it
	     * starts.
	     */
	    public void animateDisappear(float delay, Runnable onEnd) {

	        Timeline g = Timeline.createParallel();
	        g.push(Tween.to(iconRect, 12, 0.2f).target(0.0f).ease(Cubic.OUT));
	    	g.push(Tween.to(iconRect, 10, 0.2f).target(2f, 2f, 2f).ease(Cubic.OUT));
	        if (!textHidden) {
	                g.push(Tween.to(labelView, 4, 0.2f).target(0.0f).ease(Cubic.OUT));
	            }
	    	if (delay > 0) {
	            g.delay(delay);
	    	}
	    	if (onEnd != null) {
	    	    ((Timeline) g.setCallbackTriggers(8)).setCallback(new RunOnEndCallback(this, onEnd));
	    	}
	        g.start(getContext().getScene().getTweenManager());
	    }
	

	    /**
	     * Moves the cell to target, given in transform space space (1 = global), over seconds,
	     * eased when smooth is set; afterMove, if given, runs once the cell has arrived.
	     */
	    public void moveTo(Vector4 target, int space, float seconds, boolean smooth, final ActionRunnable afterMove) {
	        // Unlike the Runnable overload, this one always starts the tween and eases only when
	        // smooth is set. For space 1 it converts using this node itself, not its parent.
	        Vector4 local = space == 1 ? RenderNode.getVecToParentSpaceFromGlobal(this, target) : target.copy();
	        Tween tween = Tween.to(this, 1, seconds).target(local.x, local.y, local.z);
	        if (smooth) {
	            tween.ease(Cubic.OUT);
	        }
	        if (afterMove != null) {
	            tween.setCallbackTriggers(TweenCallback.COMPLETE);
	            tween.setCallback(new TweenCallback() {
	                @Override
	                public void onEvent(int type, BaseTween<?> source) {
	                    afterMove.run();
	                }
	            });
	        }
	        tween.start(getContext().getScene().getTweenManager());
	    }

	    /**
	     * markOccupied stays silent until a callback is set; setting one does not report the
	     * current span.
	     */
	    public void setOccupancyCallback(CellOccupancy callback) {
	    	
	        occupancyCallback = callback;
	    } 	    
	    
		/**
		 * Removes the widget from page-change events before destroying it, matching the listener
		 * added in setItemInfo.
		 */
		private void removeWidgetContainer() {

		if (widgetContainer != null) {
			Launcher l = (Launcher) getContext().getActivity();
			l.getWorkspace().getPagedView().removePageChangeListener(widgetContainer);		
			removeChild(widgetContainer);
				widgetContainer.destroy();
	            widgetContainer = null;
	        }

	    }
	    private void removeShortcutView() {
	        if (shortcutView != null) {
	            removeChild(shortcutView);
	            shortcutView.destroy();
	            shortcutView = null;
	        }
	    } 	    
	    
		/**
		 * Builds a spring mesh with damping 0.88, spring 0.2 and mass 3.5 over icon points 0, 1, 2
		 * and 4, plus point 3 as centre node 4. It calls setAnchor on node 4, links the corners
		 * around the edge and each corner to the centre, then registers and selects springListener
		 * as a launcher frame listener.
		 */
		public void initPhysics() {
			pointBuffer = new float[12];
			physics = new SpringSystem(0.0f, 0.0f);
			physics.setBounded(false);
			physics.setDamping(0.88f);
			physics.setSpring(0.2f);
			physics.setMass(3.5f);
			physics.addNode("0", (iconRect.getLocalPoint(0)));
			physics.addNode("1", (iconRect.getLocalPoint(1)));
			physics.addNode("2", (iconRect.getLocalPoint(2)));
			physics.addNode("3", (iconRect.getLocalPoint(4)));
			centerPoint = iconRect.getLocalPoint(3);
			physics.addNode("4", centerPoint);

			physics.setAnchor(4, null);

			physics.addLink("1", "0");
			physics.addLink("2", "0");
			physics.addLink("2", "3");
			physics.addLink("1", "3");
			physics.addLink("4", "0");
			physics.addLink("4", "1");
			physics.addLink("4", "2");
			physics.addLink("4", "3");
			iconCenter = iconRect.getCenter(1);
			((Launcher) mXContext.getActivity()).addFrameListener(springListener);
			springListener.setSelected(true);
		}	    
		/**
		 * Deselects the frame listener so springs stop updating, then queues an OpenAppAction on
		 * the scene and requests a render.
		 */
		public void stopPhysics() {

			springListener.setSelected(false);
			mXContext.getScene().queueAction(new OpenAppAction(this));
			mXContext.requestRender();
		}
		// Applies the touch point to the four corner nodes of the spring system.
		void applyPhysicsForces(Rectangle mainView, Vector4 touchPoint) {

			// Each of the four corner nodes is set to the same point; the centre node at index 4
			// is left alone.
			for (int i = 0; i < 4; i++) {
				physics.getNode(i).getPosition().set(touchPoint);
			}
		}
		/**
		 * Icon centre in space 1, captured by initPhysics.
		 */
		Vector4 iconCenter = new Vector4();
		/**
		 * Frame listener that drives the spring update. Its selected flag tells layoutChildren
		 * whether physics must be rebuilt after a resize.
		 */
		SelectableBase springListener = new RenderUpdater(this);
		/**
		 * The icon style builds the material. Its DrawAlpha uniform is registered as the alpha
		 * slot of the icon's material 0.
		 */
		private void applyIconMaterial() {

			Material m = iconRenderer.buildIconMaterial(iconRect, this);
			iconRect.setBucket(2);
			iconRect.setName(getName() + "_iconview_fromupdate");
			if (m != null) {
				iconRect.setAlphaMaterialId(0, m.getUniformID("DrawAlpha"));
			}
		}

		/**
		 * Same as applyIconMaterial except for the icon rectangle's name.
		 */
		private void applyFolderIconMaterial() {

			Material m = iconRenderer.buildIconMaterial(iconRect, this);
			iconRect.setBucket(2);
			iconRect.setName(getName() + "_foldericonview");
			if (m != null) {
				iconRect.setAlphaMaterialId(0, m.getUniformID("DrawAlpha"));
			}
		}

		/**
		 * Set while the cell is lifted for a drag; liftForDrag undoes its offset only while this
		 * is set.
		 */
		private boolean floating = false;
		private Vector4 savedPosition = null;
		/**
		 * Press point relative to the cell, handed to the drag controllers when the drag starts
		 * and on each move.
		 */
		Vector4 dragOffset;	
		
}
