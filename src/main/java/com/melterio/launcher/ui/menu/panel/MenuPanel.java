/*
 * Full-screen launcher menu: a translucent black backdrop with a vertical stack of MenuItemView
 * rows, one per DockItem listed in buildItems. show and hide run two animations together: a
 * PropertyAnimator that fades the panel's alpha, with its progress kept in animProgress by
 * AnimationUpdater, and a staggered per-row tween timeline from the scene's TweenManager. Touch
 * follows the animation: hide disables it at once, and show enables the panel, while rows become
 * tappable only through PanelShowListener, or immediately for an unanimated show. Row actions
 * reach back through the package-private launcher field and sendEvent.
 */
package com.melterio.launcher.ui.menu.panel;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import android.content.Intent;
import android.content.res.Resources;

import com.mitara.launcher.R;
import com.mitara.launcher.controller.TouchListener;
import com.mitara.launcher.widget.ModeChangeListener;
import com.melterio.product.sprite.TextSprite;
import com.mitara.launcher.widget.WidgetMode;
import com.melterio.animation.PropertyAnimator;
import com.melterio.animation.QuartOutInterpolator;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.ThemeManager;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.launcher.ui.menu.DockItem;
import com.melterio.launcher.ui.views.FolderStyleAlt;
import com.melterio.launcher.ui.views.SettingsDockStyle;
import com.melterio.product.app.LauncherConfig;
import com.melterio.render.Material;
import com.melterio.util.GridHelper;
import com.melterio.util.TextureHelper;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

import java.util.ArrayList;

public class MenuPanel extends Rectangle implements TouchListener,
		ModeChangeListener, Dismissible {
	private XContext context;
	private PropertyAnimator animator;
	/**
	 * Grid scale passed to GridHelper; sizer is static and replaced by each new panel's
	 * layoutItems, so all panels share the latest one.
	 */
	private static float sizeScale = 3.f;
	private static GridHelper sizer;
	/**
	 * List order is row order; index 0 is laid out top-most (see layoutItems).
	 */
	private ArrayList<DockItem> items = new ArrayList<DockItem>();
	/**
	 * These five sizes are pixel dimensions read from resources in layoutItems; itemSpacing is
	 * also each row's height.
	 */
	private float bottomMargin;
	private float itemSpacing;
	private float iconSize;
	private float iconLeft;
	private float iconTextGap;
	private SettingsDockStyle iconStyle;
	/**
	 * Package-private so the row actions and listeners can reach the workspace, the add panel and
	 * sendBroadcast.
	 */
	Launcher launcher;
	
	public MenuPanel(XContext context) {
		// Built at 1 by 1; the real size arrives through resize, which also widens the rows.
		super(context, 1.f, 1.f, 1, 1);
		this.context = context;
		
		setName("MenuPanel");
		
		launcher = (Launcher) this.context.getActivity();
		iconStyle = ((ThemeUiLoader) launcher.getThemeManager().getUiController()).menuDock;
		
		// Order matters: buildItems fills items, then layoutItems reads the sizes and turns each
		// item into a child row.
		initBackground();
		buildItems();
		layoutItems();

		// Starts hidden for touch; show enables the panel, and children only once the rows are
		// in place.
		touchDelegate().setEnabled(false);
		touchDelegate().setRecurseChildren(false);
	}

	private void initBackground() {
		Material mat = context.getFileManager()
				.loadMaterialDef("Common/MatDefs/Light/alphacolor.j3md").getDefaultTechnique()
				.createMaterial(context.getAssetLoader(), context.getScene().getWorldParams());
		materials().add(mat);
		
		// Black at 0.6 alpha forms the dimmed backdrop behind the rows; the DrawAlpha registration
		// below lets applyAlpha fade it.
		mat.setFloatValue("BgR", 0.f);
		mat.setFloatValue("BgG", 0.f);
		mat.setFloatValue("BgB", 0.f);
		mat.setFloatValue("BgA", 0.6f);
		int id = mat.getUniformID("DrawAlpha");
		setAlphaMaterialId(0, id);

		setBucket(2);
	}
	
	private void buildItems(){
		// Icons are resolved against iconStyle from the launcher's theme manager, while this
		// shared provider comes from ThemeManager.peekInstance.
		FolderStyleAlt provider = ((ThemeUiLoader)ThemeManager.peekInstance().getUiController()).menuDockGridItem;
		
		//Share
		DockItem shareItem = new DockItem();
		// Each item below follows one pattern: an id, a cell, a label string, an icon texture by
		// name, the shared provider, the panel as its dismissible, and one handler. A clickAction
		// runs delayed through MenuItemView; addItem uses a clickListener instead, which runs at
		// once.
		shareItem.itemId = 0;
		// cellX and cellY are only shown by PositionToast; a row's placement comes from its list
		// position, not its cell.
		shareItem.cellX = 3;
		shareItem.cellY = 0;
		shareItem.label = launcher.getString(R.string.menu_panel_item_share);
		shareItem.icon = TextureHelper.getTextureFromProvider(getContext(), 
				"setting_dock_share_normal", iconStyle, 0, 0);
		shareItem.provider = provider;
		shareItem.dismissible = this;
		shareItem.clickAction = new OpenThemeAction(this);
		
		//wallpaper
		DockItem wallpaperitem = new DockItem();
		wallpaperitem.itemId = 1;
		wallpaperitem.cellX = 2;
		wallpaperitem.cellY = 0;
		wallpaperitem.label = launcher.getString(R.string.menu_panel_item_wallpaper);
		wallpaperitem.icon = TextureHelper.getTextureFromProvider(getContext(), 
				"setting_dock_wallpaper", iconStyle, 0, 0);
		wallpaperitem.provider = provider;
		wallpaperitem.dismissible = this;
		wallpaperitem.clickAction = new PickWallpaperAction(this);
		
		DockItem miscItem = new DockItem();
		miscItem.itemId = 2;
		miscItem.cellX = 0;
		miscItem.cellY = 0;
		miscItem.label = launcher.getString(R.string.menu_panel_item_misc);
		miscItem.icon = TextureHelper.getTextureFromProvider(getContext(), 
				"setting_dock_add_normal", iconStyle, 0, 0);
		miscItem.provider = provider;
		miscItem.dismissible = this;
		// miscItem opens the add panel, while the "add"-labelled addItem below switches into
		// edit-page mode.
		miscItem.clickAction = new AddItemAction(this);
		
		DockItem addItem = new DockItem();
		addItem.itemId = 3;
		addItem.cellX = 1;
		addItem.cellY = 0;
		addItem.label = launcher.getString(R.string.menu_panel_item_add);
		addItem.icon = TextureHelper.getTextureFromProvider(getContext(), 
				"setting_dock_screen_edit_normal", iconStyle, 0, 0);
		addItem.provider = provider;
		addItem.dismissible = this;
		addItem.clickListener = new EditScreenListener(this);
		
		DockItem settings = new DockItem();
		settings.itemId = 7;
		settings.cellX = 3;
		settings.cellY = 0;
		settings.label = launcher.getString(R.string.menu_panel_item_settings);
		settings.icon = TextureHelper.getTextureFromProvider(getContext(), 
				"setting_dock_suggest_normal", iconStyle, 0, 0);
		settings.provider = provider;
		settings.dismissible = this;
		settings.clickAction = new NoOpRunnable(this);
		
		DockItem desktop = new DockItem();
		desktop.itemId = 4;
		desktop.cellX = 0;
		desktop.cellY = 0;
		desktop.label = launcher.getString(R.string.menu_panel_item_desktop);
		desktop.icon = TextureHelper.getTextureFromProvider(getContext(), 
				"setting_dock_desktop_settings_normal", iconStyle, 0, 0);
		desktop.provider = provider;
		desktop.dismissible = this;
		desktop.clickAction = new OpenSettingsAction(this);
		
		DockItem system = new DockItem();
		system.itemId = 5;
		system.cellX = 1;
		system.cellY = 0;
		system.label = launcher.getString(R.string.menu_panel_item_system);
		system.icon = TextureHelper.getTextureFromProvider(getContext(), 
				"setting_dock_system_settings_normal", iconStyle, 0, 0);
		system.provider = provider;
		system.dismissible = this;
		system.clickAction = new OpenSystemSettingsAction(this);
		
		DockItem shell = new DockItem();
		shell.itemId = 6;
		shell.cellX = 2;
		shell.cellY = 0;
		shell.label = launcher.getString(R.string.menu_panel_item_update);
		shell.icon = TextureHelper.getTextureFromProvider(getContext(), 
				"setting_dock_update_normal", iconStyle, 0, 0);
		shell.provider = provider;
		shell.dismissible = this;
		shell.clickAction = new CheckUpdateAction(this);
		
		// The add order here is the row order from top to bottom: share first, system last.
		items.add(shareItem);
		items.add(wallpaperitem);
		items.add(miscItem);
		items.add(addItem);
		items.add(desktop);
		items.add(system);
		
		setQueueLayer(1, true);
	}
	
	private void layoutItems(){
		// Built again for each panel, replacing the static sizer.
		sizer = new GridHelper(sizeScale);
		
		Resources res = getContext().getActivity().getResources();
		bottomMargin = res.getDimensionPixelSize(R.dimen.menu_panel_layer_height);
		itemSpacing = res.getDimensionPixelSize(R.dimen.menu_panel_item_height);
		iconSize = res.getDimensionPixelSize(R.dimen.menu_panel_icon_size);
		iconLeft = res.getDimensionPixelSize(R.dimen.menu_panel_item_inner_left_padding);
		iconTextGap = res.getDimensionPixelSize(R.dimen.menu_panel_item_icon_text_gap);
		
		int num = items.size();
		for(int i=0; i<num; i++){
			DockItem dockItem = items.get(i);
			Rectangle item = createItemView(dockItem);
			
			addChild(item);
			// Rows stack upward from bottomMargin: with six items, i = 0 sits at bottomMargin + 5
			// * itemSpacing and i = 5 sits at bottomMargin. The starting z of 1000 is replaced by
			// sizer.getPosition(1) in an unanimated show.
			item.setPosition(new Vector4(0.f, bottomMargin + (num - i - 1) * itemSpacing, 1000.f));
		}
	}
	
	private Rectangle createItemView(DockItem dockItem){
		// Uses the panel's current local width and itemSpacing, so it must run after itemSpacing
		// is read; resize later corrects the width.
		MenuItemView layer = new MenuItemView(getContext(), getWidthLocal(), itemSpacing, dockItem);
		
		TextSprite txtlabel = new TextSprite(context, 0.f, 0.f, sizer.getPosition(1), null, LauncherConfig.mediumFont);
		layer.addChild(txtlabel);
		
		ImageIcon icon = new ImageIcon(context);
		layer.addChild(icon);
		icon.resize(iconSize, iconSize);
		
		txtlabel.setBucket(2);
		icon.setBucket(2);
		// Icon and label are set untouchable so taps land on the row view itself.
		icon.setTouchable(false);
		txtlabel.setTouchable(false);

		if(dockItem != null){
			// A ready texture wins; otherwise the resource id is loaded.
			if(dockItem.icon != null){
				icon.setImageDrawable(dockItem.icon);
			}else{
				icon.setImageDrawable(dockItem.iconResId);
			}
			icon.setPositionByPoint(new Vector4(iconLeft, 0.5f * itemSpacing, sizer.getPosition(1)), 7);
			
			txtlabel.setText(dockItem.label);
			// Both children are placed at y equal to half the row height; the label's x follows
			// the icon and the gap, so iconLeft 16, iconSize 48 and iconTextGap 12 put it at x 76.
			txtlabel.setPositionByPoint(new Vector4(iconLeft + iconSize + iconTextGap, 0.5f * itemSpacing, sizer.getPosition(1)), 7);
		}
		
		// Rows start invisible and at double scale until show brings them in.
		layer.setAlpha(0);
		layer.setSeparateScale(2.0f, 2.0f, 2.0f);
		
		return layer;
	}
	
	@Override
	public void resize(float width, float height){
		super.resize(width, height);
		
		// Only MenuItemView children are resized; each row keeps its itemSpacing height and takes
		// the new width.
		for(int i=0; i<numChildren(); i++){
			ViewNode child = getChildAt(i);
			if(child instanceof MenuItemView){
				((MenuItemView)child).resize(width, itemSpacing);
			}
		}
	}
	
	/**
	 * Created on the first animated show or hide and then reused; listeners are added only here,
	 * so they are never attached twice.
	 */
	private void ensureAnimator() {
		if (animator != null) {
			return;
		}

		animator = new PropertyAnimator(getContext());
		// The fade lasts 1000 ms and is eased by QuartOutInterpolator.
		animator.setDuration(1000L);
		animator.setInterpolator(new QuartOutInterpolator((byte) 1));

		animator.addUpdateListener(new AnimationUpdater(this));

		animator.addListener(new PanelHideListener(this));
	}

	/**
	 * Last alpha reported by the fade animator; each new show or hide animates from here, so a
	 * reversal mid-fade continues from the current value, e.g. hiding at 0.4 runs from 0.4 to 0.
	 */
	float animProgress = 0.f;
	
	/**
	 * Called on each animator frame by AnimationUpdater, and called directly by the unanimated
	 * show and hide.
	 */
	void applyAlpha(float progress){
		setAlpha(progress);

		getContext().requestRender();
	}
	
	/**
	 * Runs at the end of each fade through PanelHideListener; only a fade that ended at zero stops
	 * drawing, so a finished show leaves the panel drawn.
	 */
	final void hideIfTransparent(){
		if (getAlpha() == 0) {
			setDrawAble(false);
		}
	}

	public void show(boolean animate) {
		// Drawing must be on before the fade-in starts, or nothing would be visible.
		setDrawAble(true);

		// For an animated show child touch stays off here; PanelShowListener turns it on when the
		// rows finish animating.
		touchDelegate().setEnabled(true);

		if (animate) {
			ensureAnimator();
			// If animator is playing, cancel with quickly break. Then we can do
			// again.
			if (animator.isRunning()) {
				animator.cancel();
			}
			// Kills row tweens still running from an earlier show or hide, so they do not compete
			// with the new timeline.
			detachItems();
			animator.setFloatValues(new float[] { animProgress, 1.f });
			animator.start();

			// Starts the staggered row timeline alongside the panel fade.
			animateIn();
		} else {
			detachItems();
			// Without animation, rows jump straight to full alpha, unit scale and grid depth, and
			// child touch is turned on at once.
			for (int i = 0; i < numChildren(); i++) {
				ViewNode child = getChildAt(i);
				if (child instanceof MenuItemView) {
					((MenuItemView) child).setAlpha(1.f);
					((MenuItemView) child).setSeparateScale(1.0f, 1.0f, 1.0f);
					Vector4 pos = ((MenuItemView) child).getPosition();
					pos.z = sizer.getPosition(1);
					((MenuItemView) child).setPosition(pos);
				}
			}
			touchDelegate().setRecurseChildren(true);
			applyAlpha(1.f);
		}

	}

	public void hide(boolean animate) {
		// Touch goes off before anything else, so no row or backdrop tap lands during the
		// fade-out.
		touchDelegate().setEnabled(false);
		touchDelegate().setRecurseChildren(false);

		if (animate) {
			ensureAnimator();
			if (animator.isRunning()) {
				animator.cancel();
			}
			detachItems();
			animator.setFloatValues(new float[] { animProgress, 0.f });
			animator.start();

			animateOut();
		} else {
			// An unanimated hide drops alpha and drawing at once instead of waiting for
			// PanelHideListener.
			applyAlpha(0.f);
			setDrawAble(false);
		}
	}
	
	private void detachItems(){
		// Kills every tween targeting each row, whichever animation started it.
		TweenManager recycler = getContext().getScene().getTweenManager();
		for(int i=0; i<numChildren(); i++){
			ViewNode node = getChildAt(i);
			if(node instanceof MenuItemView){
				recycler.killTarget(node);
			}
		}
	}
	
	private void animateIn(){
		TweenManager tweener = getContext().getScene().getTweenManager();
		int num = numChildren();
		float size = sizer.getPosition(1);
		// Rows appear from the bottom up: with six rows, delay = 0.05 * (6 - i - 1), so the bottom
		// row (i = 5) starts at once and the top row (i = 0) starts 0.25 later.
		final float interval = 0.05f;
		Timeline group = Timeline.createParallel();

		for(int i=0; i<num; i++){
			ViewNode child = getChildAt(i);
			if(child instanceof MenuItemView){
				MenuItemView item = (MenuItemView) child;
				
				// Clears any press tint left over from an earlier tap.
				item.setHighlighted(false);
				
				float delay = interval * (num - i - 1);
				group.push(Tween.to(child, 
						12, 0.3f).target(
								1.0f).ease(
										Quad.OUT).delay(
												delay));
				group.push(Tween.to(child, 
						5, 0.3f).target(
								size).ease(
										Quad.OUT).delay(
												delay));
				group.push(Tween.to(child, 
						3, 0.3f).target(
								1.0f, 1.0f, 1.0f).ease(
										Quad.OUT).delay(
												delay));
			}
		}
		
		Timeline g = (Timeline) group.setCallbackTriggers(8);
		// PanelShowListener is attached to the whole parallel group rather than each tween, so a
		// single callback enables touch for all rows.
		g.setCallback(new PanelShowListener(this));
		group.start(tweener);
	}
	
	private void animateOut(){
		TweenManager tweener = getContext().getScene().getTweenManager();

		Timeline group = Timeline.createParallel();
		
		for(int i=0; i<numChildren(); i++){
			ViewNode child = getChildAt(i);
			if(child instanceof MenuItemView){
				MenuItemView item = (MenuItemView) child;
				
				item.setHighlighted(false);
				// Rows leave from the top down: i = 0 goes first, and with six rows i = 5 starts
				// 0.1 later; each tween lasts 0.1, against 0.3 on the way in.
				float delay = 0.02f * i;
				group.push(Tween.to(child, 
						12, 0.1f).target(
								0.0f).ease(
										Quad.OUT).delay(
												delay));
				group.push(Tween.to(child, 
						5, 0.1f).target(
								1000.0f).ease(
										Quad.OUT).delay(
												delay));
				group.push(Tween.to(child, 
						3, 0.1f).target(
								2.0f, 2.0f, 2.0f).ease(
										Quad.OUT).delay(
												delay));
			}
		}
		
		// No callback here: hide has already turned touch off, and drawing stops through
		// PanelHideListener.
		group.start(tweener);
	}

	@Override
	public boolean onClick(TapAction tapaction, Vector4 contactpoint) {
		// Background taps close the menu only when no fade is running.
		if (animator == null || !animator.isRunning()) {
			launcher.getWorkspace().setMenuOpen(false, true);
		}

		return true;
	}

	@Override
	public boolean onTouchDown(TapAction tapaction, Vector4 contactpoint) {
		return false;
	}

	@Override
	public boolean onTouchUp(TapAction tapaction, Vector4 contactpoint) {
		return false;
	}
	
	@Override
	public void dismiss() {
		// Same close call as a background tap, but without the running-animator check; each row
		// calls it before its own handler.
		launcher.getWorkspace().setMenuOpen(false, true);
	}
	
	void sendEvent(String eventKey){
		// Does nothing when launcher is null; otherwise it broadcasts the key as "event_key" with
		// the event_id "menu_event".
		if(launcher != null){
			// Report the chosen menu action.
			Intent i = new Intent("com.melterio.util.action.Reaper");
			i.putExtra("event_id", "menu_event");
			i.putExtra("event_key", eventKey);
			launcher.sendBroadcast(i);
		}
	}

	@Override
	public void onModeChanged(WidgetMode oldActivity, WidgetMode currentActivity) {
		// Any mode other than SIMPLE hides the panel with animation; a change back to SIMPLE does
		// not reopen it.
		if (currentActivity != WidgetMode.SIMPLE) {
			hide(true);
		}
	}
}
