/*
 * Builds a 3D clock node in its constructor. It resolves a model path from the current theme's
 * assets, loads it through the launcher's AnimationManager, and moves every scene node under one
 * modelRoot. It then scales and places that root from a "bounding" node or from the scene config,
 * and starts the loaded animation. attachAt and alignToBounding use the modelRoot and boundingNode
 * set during construction, so they depend on the constructor having completed.
 */
package com.welrovan.theme.miui.xwidget;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.launcher.AnimationLibrary;
import com.melterio.launcher.launcher.AnimationManager;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.layout.SceneLoader;
import com.melterio.util.FileUtils;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

import java.util.Iterator;
import java.util.Map;

public class ClockModel extends Rectangle {

	/**
	 * Only a loop variable during construction; afterwards it still holds the last node visited.
	 */
	private ViewNode childNode = null;
	private com.melterio.view.Rectangle modelRoot = null;
	/**
	 * Each node whose name contains "bounding" and is a Rectangle overwrites this field, so the
	 * last such node in iteration order wins; it stays null when none exists, which selects the
	 * config-based placement.
	 */
	private com.melterio.view.Rectangle boundingNode = null;
    AnimationManager modelLoader;

	public ClockModel(XContext c, Context pc, float l, float t,
			int width, int height) {
		super(c, l, t, width, height);
		materials().clear();
		setName("ClockModel");
		touchDelegate().setEnabled(false);
		touchDelegate().setRecurseChildren(true);
		materials().clear();
		// Used as the model path only when the current theme has no context.
		String targetPath = "/sdcard/xmodels/default/clock.scene";
		Context themeContext = Launcher.getInstance().getThemeManager().getRepository().getCurrentTheme().getContext();
		AssetManager themeAssets = Launcher.getInstance().getThemeManager().getRepository().getCurrentTheme().getAssetManager();
		if (themeContext != null) {
			String path = FileUtils.findFile(themeAssets,
					"models/clock");
			Log.d("lua", "=======mtarget  " + path);
			if (TextUtils.isEmpty(path)) {
				mXContext.getActivity().getApplicationContext();
				path = FileUtils.findFile(themeAssets, "models/clock");
				Log.d("lua", "=======mtarget  " + path);
			}
			// Inside this branch the theme-asset lookup result replaces the default path, whatever
			// the lookup returned.
			targetPath = path;
		}
        modelLoader = ((Launcher)c.getActivity()).getAnimationManager();
        AnimationLibrary al = modelLoader.loadAnimation(themeAssets, targetPath);
		// Without a loaded library there are no scene nodes to attach, so construction fails with
		// an exception instead of producing an empty widget.
		if (al == null) {
			throw new IllegalStateException("The ModelFile is not correct");
		}
        // From here on the node's name matches the library name, which is what attachAt later uses
        // to look the animation up.
        setName(al.getName());
        SceneLoader sceneLoader = al.getLoader();
		// Every scene node goes under this one root, so a single scale and a single translate move
		// the whole model together.
		modelRoot = new Rectangle(c, 0.0001f, 0.0001f, 1, 1);
		addChild(modelRoot);
		// Nodes are attached to modelRoot in the map's iteration order.
		Iterator<Map.Entry<Integer, ViewNode>> iter = sceneLoader.nodesDescending
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, ViewNode> entry = iter.next();
			childNode = entry.getValue();
			if (childNode != null) {
				String name = childNode.getName();
				if (name.contains("bounding")) {
					if (childNode instanceof com.melterio.view.Rectangle)
						boundingNode = (com.melterio.view.Rectangle) childNode;
				}
				modelRoot.addChild(childNode);
			}
		}
		if (boundingNode != null) {
			float model_width = boundingNode.getWidth(0);
			model_width /= 2;
			float model_height = boundingNode.getHeight(0);
			model_height /= 2;
			float widget_width = this.getWidthLocal() / 2;
			// Only the width ratio sets the scale, applied uniformly on all three axes: a widget
			// 400 wide gives 200, a bounding node 100 wide gives 50, so the scale is 4.
			float xScale = widget_width / model_width;
			modelRoot.setSeparateScale(xScale, xScale, xScale);
			Vector4 node_center = boundingNode.getPosition(-1);
			// The bounding node's centre is converted to global coordinates so the offset below is
			// taken in the same space as model_center.
			boundingNode.transformToGlobal(node_center);
			Vector4 model_center = new Vector4();
			model_center.y = 500.0f;
			// Translating by model_center minus node_center moves the bounding centre onto
			// model_center, whose y is 500.
			Vector4 offset = model_center.subtract(node_center);
			modelRoot.translate(offset);
		} else {
            modelRoot.setSeparateScale(sceneLoader.getConfig().scale, sceneLoader.getConfig().scale,
                    sceneLoader.getConfig().scale);
            // A config offset of -99.998 on either axis skips translation entirely; both axes must
            // differ from it for the offset to apply.
            if (sceneLoader.getConfig().offsetX != -99.998f
                    && sceneLoader.getConfig().offsetY != -99.998f) {
                Vector4 offset = new Vector4(sceneLoader.getConfig().offsetX, sceneLoader.getConfig().offsetY);
                modelRoot.translate(offset);
            }
        }

        // The animation is played first, then its "windwillrotate" action is started by the
        // library's name.
        modelLoader.playAnimation(al);
        modelLoader.startAction(al.getName(), "windwillrotate");
	}

	/**
	 * Returns without changes when no animation is registered under this node's name or v is null.
	 * Otherwise v goes through boundingNode's transform (if present), then modelRoot's, and the
	 * view is added as a child and positioned at v with the given index.
	 */
	public void attachAt(com.melterio.view.Rectangle view, int index, Vector4 v) {
        AnimationLibrary animation = modelLoader.getAnimation(getName());
        if (animation == null || v == null) return;
		if (boundingNode != null) {
			boundingNode.transform(v); 
		}
		if (modelRoot != null) {
			modelRoot.transform(v);
			addChild(view);
			view.setPositionByPoint(v, index);
		}
	}

	/**
	 * Translates this whole node in global space so the bounding node's centre lands on b.
	 * Requires boundingNode to have been found during construction.
	 */
	public void alignToBounding(Vector4 b) {
		Vector4 cb = boundingNode.getCenter(1);
		translateGlobal(b.subtract(cb));
	}
}
