/*
 * Abstract control-centre tile: a touchable rectangle that keeps a default and an active material
 * for itself and for an optional centred overlay, and swaps between them to show state. Subclasses
 * call showActive or showDefault to set the resting look; these also pick the material shown while
 * pressed, which is the other one of the pair. Touch down grows the tile and shows the press
 * material, while touch up or an ended long press restores the resting one. A click plays feedback
 * and delegates to onActivate, and delayed work waits on an animator rather than the UI handler.
 */
package com.melterio.launcher.ui.controlcenter;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;
import android.content.Context;
import android.os.Handler;

import com.mitara.launcher.controller.LongClickListener;
import com.mitara.launcher.controller.TouchListener;
import com.melterio.animation.PropertyAnimator;
import com.melterio.callback.XContext;
import com.melterio.picking.HitResult;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.longclick.LongClickAction;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

public abstract class BaseTile extends Rectangle implements TouchListener, LongClickListener {

	/**
	 * Launcher's UI handler, used by post. The constructor casts the activity to Launcher, so it
	 * throws for any other activity.
	 */
	private Handler uiHandler;
	protected Context hostContext;
	private Material activeMaterial;
	/**
	 * Material shown while the finger is down; showActive and showDefault set it to the other
	 * member of the pair from restMaterial.
	 */
	private Material pressMaterial;
	private Material defaultMaterial;
	/**
	 * Material restored when a press ends; it follows whichever state showActive or showDefault
	 * set last.
	 */
	private Material restMaterial;
	protected Rectangle overlay;
	private Material overlayActiveMaterial;
	private Material overlayDefaultMaterial;

	public abstract void onStart();

	public abstract void onStop();

	public abstract boolean onActivate();

	public BaseTile(XContext context, float px, float py){
		super(context, px, py, 1, 1);
		this.hostContext = context.getActivity();
		this.uiHandler = ((Launcher)this.hostContext).getUiHandler();
		this.setBucket(2);
		this.touchDelegate().setEnabled(true);
		this.touchDelegate().setBlocking(false);
	}

	public void setMaterials(Texture defaultTexture, Texture activeTexture){
		// Old materials are destroyed before new ones are built, so each call fully replaces both;
		// a null texture leaves that slot null.
		if (this.defaultMaterial != null){
			this.defaultMaterial.destroy();
			this.defaultMaterial = null;
		}
		if (defaultTexture != null){
			defaultMaterial = MaterialHelper.createMaterial(mXContext, "shader/Light/alphapixmap.j3md", defaultTexture, "DiffuseMap");
		}
		// Resets to the default state: rest is the default material and press is the active one,
		// as showDefault would set.
		this.restMaterial = this.defaultMaterial;
		if (this.activeMaterial != null){
			this.activeMaterial.destroy();
			this.activeMaterial = null;
		}
		if (activeTexture != null){
			activeMaterial = MaterialHelper.createMaterial(mXContext, "shader/Light/alphapixmap.j3md", activeTexture, "DiffuseMap");
		}
		this.pressMaterial = this.activeMaterial;
		// Only the default material is attached. With a null default texture, the tile has no
		// material until showActive finds an active one.
		this.materials().clear();
		if (defaultMaterial != null){
			this.materials().add(defaultMaterial);
			this.setAlphaMaterialId(0, this.defaultMaterial.getUniformID("DrawAlpha"));
		}
	}

	public void setOverlay(float scale, Texture defaultTex, Texture activeTex){
		// The overlay rectangle is created once; later calls only swap its materials, so the first
		// call's scale fixes its size and position.
		if (overlay == null){
			overlay = new Rectangle(getContext(), scale, scale, 1, 1);
			overlay.setBucket(2);
			overlay.setTouchable(false);
			overlay.setVisible(false);
			addChild(overlay);
			// Centres the overlay on the tile: for example, a 2-unit overlay on a 3-unit-wide tile
			// gets x (3 - 2) * 0.5 = 0.5, and it is raised to depth 5.
			overlay.setPosition(new Vector4((getWidthLocal() - scale) * 0.5F, (getHeightLocal() - scale) * 0.5F, 5.0F));
		}
		if (overlayDefaultMaterial != null){
			overlayDefaultMaterial.destroy();
			overlayDefaultMaterial = null;
		}
		if (defaultTex != null){
			overlayDefaultMaterial = MaterialHelper.createMaterial(mXContext, "shader/Light/alphapixmap.j3md", defaultTex, "DiffuseMap");
		}
		if (overlayActiveMaterial != null){
			overlayActiveMaterial.destroy();
			overlayActiveMaterial = null;
		}
		if (activeTex != null){
			overlayActiveMaterial = MaterialHelper.createMaterial(mXContext, "shader/Light/alphapixmap.j3md", activeTex, "DiffuseMap");
		}
		overlay.materials().clear();
		// Visibility follows the default overlay texture only, so an overlay given only an active
		// texture stays hidden.
		if (overlayDefaultMaterial != null){
			overlay.materials().add(overlayDefaultMaterial);
			overlay.setAlphaMaterialId(0, overlayDefaultMaterial.getUniformID("DrawAlpha"));
			overlay.passAlphaToShader();
			overlay.setVisible(true);
		}
		else{
			overlay.setVisible(false);
		}
	}

	@Override
	public void setAlpha(float alpha){
		super.setAlpha(alpha);
		// The overlay follows the tile's alpha, so fades apply to both.
		if (overlay != null){
			overlay.setAlpha(alpha);
		}
	}

	protected void showActive(){
		// With no active material, the tile keeps its current look, but the rest and press fields
		// below still change.
		if (activeMaterial != null){
			materials().clear();
			materials().add(activeMaterial);
		}
		if (overlay != null && overlayActiveMaterial != null){
			overlay.materials().clear();
			overlay.materials().add(overlayActiveMaterial);
			overlay.setAlphaMaterialId(0, overlayActiveMaterial.getUniformID("DrawAlpha"));
			overlay.passAlphaToShader();
		}
		// Swapping rest and press makes a press show the opposite state; for example, an active
		// tile shows the default material while held.
		restMaterial = activeMaterial;
		pressMaterial = defaultMaterial;
	}

	protected void showDefault(){
		if (defaultMaterial != null){
			materials().clear();
			materials().add(defaultMaterial);
		}
		if (overlay != null && overlayDefaultMaterial != null){
			overlay.materials().clear();
			overlay.materials().add(overlayDefaultMaterial);
			overlay.setAlphaMaterialId(0, overlayDefaultMaterial.getUniformID("DrawAlpha"));
			overlay.passAlphaToShader();
		}
		restMaterial = defaultMaterial;
		pressMaterial = activeMaterial;
	}

	/**
	 * Press feedback. True stops the tile's tweens, tweens its type-10 property to (1.2,1.2,1.2)
	 * over 0.5 s and shows the press material. False tweens it back to (1,1,1) over 0.3 s with
	 * Back.OUT and restores the rest material.
	 */
	private void onVisibilityChanged(boolean visible){
		// Killing the tile's tweens first stops a release from running alongside the grow tween.
		getContext().getScene().getTweenManager().killTarget(this);
		if (visible){
			Tween.to(this, 10, 0.5F).target(1.2F, 1.2F, 1.2F).ease(Linear.INOUT)
					.start(this.getContext().getScene().getTweenManager());
			if (pressMaterial != null){
				materials().clear();
				materials().add(pressMaterial);
			}
		}
		else{
			Tween.to(this, 10, 0.3F).target(1.0F, 1.0F, 1.0F).ease(Back.OUT)
					.start(getContext().getScene().getTweenManager());
			if (restMaterial != null){
				materials().clear();
				materials().add(restMaterial);
			}
		}
	}

	@Override
	public boolean onTouchDown(TapAction task, Vector4 point){
		onVisibilityChanged(true);
		return false;
	}

	@Override
	public boolean onTouchUp(TapAction task, Vector4 point){
		onVisibilityChanged(false);
		return true;
	}

	@Override
	public boolean onClick(TapAction task, Vector4 point){
		((Launcher)this.hostContext).getControlCenter().performClickFeedback();
		// onActivate's result is returned; AirplaneTile, SettingsTile and WifiTile all return
		// true.
		return onActivate();
	}

	protected void onLongPress(){
	}

	protected void post(Runnable runnable){
		uiHandler.post(runnable);
	}

	// Runs the runnable once a short animator of the given length has ended
	protected void postDelayed(Runnable runnable, long delayMillis){
		if (runnable != null){
			// The animator only supplies timing, and its 0-to-1 values are not read; with a null
			// runnable, nothing is started.
			PropertyAnimator animator = PropertyAnimator.ofInt(mXContext, new int[]{0, 1});
			animator.setDuration(delayMillis);
			animator.addListener(new AnimationEndListener(this, runnable));
			animator.start();
		}
	}

	/**
	 * SettingsTile calls this before it schedules its delayed runnable.
	 */
	protected void closePanel(){
		((Launcher)this.hostContext).getWorkspace().setControlCenterOpen(false, true);
	}

	/**
	 * The long-click hooks are final, so subclasses customise long presses only through
	 * onLongPress.
	 */
	@Override
	public final boolean onLongClickDetected(LongClickAction longClick, Vector4 point){
		return false;
	}

	@Override
	public final boolean onLongClickProcessing(LongClickAction longClick, Vector4 point){
		return false;
	}

	/**
	 * A completed long click gives the same feedback as a click, releases the press look and then
	 * runs onLongPress.
	 */
	@Override
	public final boolean onLongClicked(HitResult longClickSrc, LongClickAction longClick, Vector4 point){
		((Launcher)hostContext).getControlCenter().performClickFeedback();
		onVisibilityChanged(false);
		onLongPress();
		return true;
	}

	@Override
	public final boolean onLongClickCancel(LongClickAction longClick){
		// A cancelled long click only releases the press look.
		onVisibilityChanged(false);
		return false;
	}
}
