/*
 * Holds a single LauncherDock child and keeps its size and position in step with the frame's own
 * size. The constructor creates the dock before refreshLayout, because resize and resetFrame
 * dereference it. resize forwards each new size to the dock and pins the dock at the origin.
 */
package com.mitara.launcher.widget;

import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.view.Rectangle;

public class DockFrame extends Rectangle {
	private static float unsetValue = -1f;
	private float[] framePosition = new float[3];
	private float frameWidth;
	private float frameHeight;
	private LauncherDock frame;
	private Launcher launcher;
	private XContext context;
	private Vector4 position = new Vector4();
	private Vector4 size = new Vector4();
	private Vector4 offset = new Vector4();
	private float[] frameOffset = new float[3];
	private float dockAlpha = 0.0f;

	public DockFrame(XContext context, WorkspacePage workspacePage) {
		super(context, 0.0f, 0.0f, 1f, 1f, 1, 1, new ShortColor(255, 0, 0, 255));
		this.launcher = (Launcher) context.getActivity();
		this.context = context;
		// createFrame must run before refreshLayout, which resizes the dock; frameWidth and
		// frameHeight are still 0 here, so the dock starts at 0 by 0.
		createFrame();
		refreshLayout();
		setName("Dock-Frame");
		setBucket(2);
	}

	public void refreshLayout() {
		clearFrame();
		resize(this.frameWidth, this.frameHeight);
	}

	public void clearFrame() {
		resetFrame(false);
	}

	public void resetFrame(boolean animated) {
		// Zeroes the stored positions, makes the dock fully opaque and asks for a new frame.
		this.position.set(0f, 0f, 0f);
		this.framePosition[2] = 0.0f;
		this.framePosition[1] = 0.0f;
		this.framePosition[0] = 0.0f;
		frame.setAlpha(1.0f);
		context.requestRender();
	}

	private void createFrame() {
		this.frame = new LauncherDock(this.launcher, this.context, 0.0f, 0.0f, this.frameWidth, this.frameHeight);
		addChild(this.frame);
		// offset copies the dock layout's translation at creation time.
		offset.set(this.frame.dockLayout.getTranslation());
	}

	@Override
	public void resize(float width, float height) {
		super.resize(width, height);
		// frameWidth keeps its previous value when the new height is 0, while frameHeight always
		// takes the new height.
		if (height != 0) {
			this.frameWidth = width;
		}
		this.frameHeight = height;
		this.frame.resize(width, height);
		// The dock is pinned to the frame's origin after every resize.
		position.set(0f, 0f, 0f);
		this.frame.setPosition(this.position);
	}

	public LauncherDock getFrame() {
		return this.frame;
	}
}
