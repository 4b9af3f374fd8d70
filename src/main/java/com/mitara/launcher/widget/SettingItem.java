/*
 * Builds a page's title row: a label showing the page title, a toggle button and a background
 * rectangle, all children of this item. A check change on the button opens the page's rename
 * dialog on the UI thread. In COMPLEX view mode a click zooms into the page by switching the paged
 * view to SIMPLE with detail mode on. Outside SIMPLE mode a long click starts dragging the page
 * through the launcher's ItemDragController. setAlpha always stores its value but passes it to the
 * label and button only while the page is editing and unlocked.
 */
package com.mitara.launcher.widget;

import com.mitara.launcher.controller.ItemDragController;
import com.mitara.launcher.controller.LongClickListener;
import com.mitara.launcher.controller.TouchController;
import com.mitara.launcher.controller.TouchListener;
import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.longclick.LongClickAction;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.product.sprite.TextSprite;
import com.melterio.render.Texture;
import com.melterio.picking.HitResult;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

public class SettingItem extends Rectangle implements TouchListener, LongClickListener
{
	public ButtonBase  toggleButton;
	public TextSprite   label;
	final PageWidget   page;
	private final Rectangle background;
	private float alpha = 1.0f;
	public SettingItem(PageWidget page, XContext ctx, float width, float height) {
		super(ctx, 0, 0, com.mitara.launcher.widget.PageWidget.clampWidth(width), com.mitara.launcher.widget.PageWidget.clampHeight(height), 1, 1, new ShortColor(0, 0, 255, 255));
		this.page = page;
		this.applyColorFilter();
		this.setBucket(2);
		this.label = new TextSprite(ctx, 0, 0, null, com.melterio.product.app.LauncherConfig.labelFont);
		this.label.setBucket(2);
		this.label.setText(page.title);
		final Texture texture = page.pageManager.mWorkspaceContainer.loadPageTitleSettingsButton(super.mXContext, page.pageManager);
		this.toggleButton = new ButtonBase(ctx, LauncherConfig.titleSettingsWidth / com.melterio.product.app.LauncherConfig.cellRatio,
				LauncherConfig.titleSettingsHeight / com.melterio.product.app.LauncherConfig.cellRatio, null, texture);
		this.toggleButton.setListener(new SettingClickListener(this, page, ctx));
		this.toggleButton.setTouchable(true);
		this.toggleButton.setName("SettingName");
		this.addChild(this.label);
		this.addChild(this.toggleButton);
		this.label.setVisible(true);
		this.toggleButton.setVisible(true);
		// The background takes the unclamped width and height, unlike this item, and sits at z
		// -3.6, behind the label and button at 0.3.
		this.background = new Rectangle(ctx, 0, 0, 0.0f, width, height, 1, 1, new ShortColor(0, 0, 0, 255));
		this.addChild(this.background);
		this.background.setPosition(new Vector4(0.0f, 0.0f, -3.6000001f));
		this.background.setName("BackGround");
		this.background.setTouchable(false);
	}
	private void applyColorFilter() {
		// Draws the page title background texture through the color-filter shader and registers
		// that material's DrawAlpha id for alpha slot 0.
		this.setAlphaMaterialId(0, MaterialHelper.applyTexture(this, "shader/Light/colorfilterpixmap.j3md",
				"DiffuseMap", this.page.pageManager.mWorkspaceContainer.loadPageTitleBackground(this.getContext(), this.page.pageManager), null).getUniformID("DrawAlpha"));
	}
	public void refreshLayout() {
		this.label.setText(page.title);
		int iconMaxW = super.mXContext.getActivity().getResources().getInteger(2131427410);
		// Right-aligns the button against this item's width.
		Vector4 position = new Vector4(this.getWidthLocal() - this.toggleButton.getWidthLocal(), 0.0f, 0.3f);
		this.toggleButton.setPosition(position);
		// Centres a label counted at double height, then lifts it by 2. For example, a row of 60
		// and a label of 10 give (60-20)/2-2 = 18.
		position = new Vector4(iconMaxW / com.melterio.product.app.LauncherConfig.cellRatio, (this.getHeightLocal() - this.label.getHeightLocal() * 2.0f) / 2.0f - 2.0f, 0.3f);
		this.label.setPosition(position);
		// Both children end up hidden after this layout.
		this.label.setVisible(false);
		this.toggleButton.setVisible(false);
		// Scaling about its own position doubles the label, matching the doubled height reserved
		// above.
		this.label.scale(2.0f, 2.0f, 1.0f, this.label.getPosition());
	}
	@Override
	protected void onSizeChange(float width, float height) {
		this.toggleButton.resize(LauncherConfig.titleSettingsWidth / com.melterio.product.app.LauncherConfig.cellRatio, LauncherConfig.titleSettingsHeight / com.melterio.product.app.LauncherConfig.cellRatio);
		int iconMaxW = super.mXContext.getActivity().getResources().getInteger(2131427410);
		// Unlike refreshLayout, this places children from the page's titleBar size rather than
		// this item's size, and centres the button vertically.
		Vector4 position = new Vector4(this.page.titleBar.getWidthLocal() - this.toggleButton.getWidthLocal(),
				(this.getHeightLocal() - this.toggleButton.getHeightLocal()) / 2.0f, 0.3f);
		this.toggleButton.setPosition(position);
		position = new Vector4(iconMaxW / com.melterio.product.app.LauncherConfig.cellRatio,
				(this.page.titleBar.getHeightLocal() - this.label.getHeightLocal() * 2.0f) / 2.0f - 2.0f, 0.3f);
		this.label.setPosition(position);
		this.background.resize(width, height);
	}
	@Override
	public boolean onLongClicked(HitResult event, LongClickAction action, Vector4 vec) {
		// A drag starts only outside SIMPLE mode and only while no drag animation is running; the
		// long click is consumed either way.
		if (this.page.pageManager.getViewMode() != WidgetMode.SIMPLE) {
			final ItemDragController dragController = ((Launcher)super.mXContext.getActivity()).getItemDragController();
			if (dragController.isAnimating() == false) {
				((Launcher)super.mXContext.getActivity()).getWorkspace().setTouchController(dragController);
				final PagedView pageGroup = ((Launcher) super.mXContext.getActivity()).getWorkspace().getPagedView();
				final Rectangle mPageFrame = pageGroup.mPageFrame;
				final ContainerType panel = ContainerType.PANEL;
				final int mColumns = pageGroup.mColumns;
				// The panel index is pageIndex / (rows × columns). For example, index 7 with 2
				// rows and 3 columns gives panel 1.
				dragController.startDrag(action, this.page, mPageFrame, panel, (this.page.getPageIndex() / (pageGroup.mRows * mColumns)), this.page.getPageIndex(), vec.x, vec.y);
			}
		}
		return true;
	}
	@Override
	public boolean onLongClickDetected(LongClickAction action, Vector4 vec) {
		return true;
	}
	@Override
	public boolean onLongClickProcessing(LongClickAction action, Vector4 vec) {
		return true;
	}
	@Override
	public boolean onLongClickCancel(LongClickAction action) {
		return true;
	}
	public void setLabelText(final String text) {
		this.label.setText(text);
		final int intValue = super.mXContext.getActivity().getResources().getInteger(2131427410);
		// Uses the same label formula as refreshLayout, but without scaling or hiding the label.
		Vector4 position = new Vector4(intValue / com.melterio.product.app.LauncherConfig.cellRatio, (this.getHeightLocal() - this.label.getHeightLocal() * 2.0f) / 2.0f - 2.0f, 0.3f);
		this.label.setPosition(position);
	}
	@Override
	public boolean onTouchDown(TapAction TapAction, Vector4 vec) {
		return true;
	}
	@Override
	public boolean onClick(final TapAction TapAction, final Vector4 vec) {
		final PagedView pageGroup = ((Launcher)super.mXContext.getActivity()).getWorkspace().getPagedView();
		// Zooming in needs no scroll in progress, an unlocked page manager, a visible page,
		// COMPLEX mode, and an idle or null touch controller.
		if (!pageGroup.isScrolling() && !this.page.pageManager.isLocked() && this.page.isVisible() && pageGroup.getViewMode() == WidgetMode.COMPLEX) {
			final WorkspacePage workspace = ((Launcher)super.mXContext.getActivity()).getWorkspace();
			final TouchController touchController = ((Launcher)super.mXContext.getActivity()).getWorkspace().getTouchController();
			if (touchController == null || !touchController.isAnimating()) {
				pageGroup.setTargetPage(this.page.getPageIndex());
				pageGroup.setViewMode(WidgetMode.SIMPLE);
				pageGroup.setDetailMode(true);
				// The dock and indicators are switched to match the paged view's new SIMPLE mode.
				workspace.getDock().setMode(WidgetMode.SIMPLE);
				workspace.refreshIndicators();
			}
		}
		return true;
	}
	@Override
	public boolean onTouchUp(TapAction TapAction, Vector4 vec) {
		return true;
	}
	@Override
	public void setAlpha(final float alpha) {
		// Stored before the guard, so getAlpha reports the last value even when the children were
		// not updated.
		this.alpha = alpha;
		super.setAlpha(alpha);
		if (!this.page.pageManager.isLocked() && this.page.editing) {
			this.label.setAlpha(alpha);
			this.toggleButton.setAlpha(alpha);
		}
	}
	@Override
	public float getAlpha() {
		return this.alpha;
	}
}
