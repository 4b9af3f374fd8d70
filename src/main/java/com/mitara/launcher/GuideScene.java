/*
 * Drives a step-by-step guide overlay drawn on the launcher's main scene. setMode starts a
 * sequence, and advance picks the next target view from the mode and step and passes it to
 * showTip. showTip shows each tip at most once, sets the caption offset and marks the overlay
 * active. While the overlay is active, onFrame draws the tip backdrop, the highlighted views with
 * their subtrees and the caption; a touch-down in handleTouch hides it and moves on to the next
 * step. The launcher, scene, views and both sprites must be assigned before onFrame or showTip
 * runs.
 */
package com.mitara.launcher;

import android.view.MotionEvent;

import com.mitara.launcher.widget.AnimatedClipRectangle;
import com.melterio.product.sprite.TextSprite;
import com.melterio.input.event.ConsumableEvent;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.render.Material;
import com.melterio.render.RenderManager;
import com.melterio.scene.FrameCallback;
import com.melterio.scene.MainScene;
import com.melterio.view.ContainerView;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

import java.util.ArrayList;

public class GuideScene implements	FrameCallback {

	/**
	 * Mode 0 runs the three-tip home sequence and mode 1 runs the tip-3 sequence; any other value
	 * shows nothing.
	 */
	public int mode = 0;

	Launcher launcher;
	MainScene	scene;
	AnimatedClipRectangle tipView;
	TextSprite bottomTip;

	float	tipOffset;

	boolean active = false;
	protected ArrayList<ViewNode>	views;

	public void resize(int width, int height){
		tipView.resize(width, height);
		bottomTip.resize(width, height/10);
	}

	public boolean tip0Shown = false, 
			tip1Shown = false,
			tip2Shown = false;
	private boolean tip3Shown = false;

	public GuideScene(){

	}

	/**
	 * Draws one node with depth testing turned off on its primary material, so it lands over the
	 * scene, and then restores the previous setting; a node with no primary material is drawn
	 * unchanged.
	 */
	public void renderView(RenderManager rm, ViewNode view){
		boolean depthTestValue = true;
		Material mat = view.getMaterial().getPrimary();

		if(mat!=null){
			depthTestValue = mat.getDepthTest();
			mat.setDepthTest(false);
		}

		rm.nativeRenderRenderNode(
				rm.nativeId, scene.renderTarget.nativeHandle, scene.nativeHandle, view.mNativeId);

		if(mat!=null){
			mat.setDepthTest(depthTestValue);
		}
	}

	private void renderTree(RenderManager rm, ViewNode view){
		if(!view.isVisible())
			return;
		renderView(rm, view);
		if(view instanceof ContainerView){
			ArrayList<ViewNode> children = ((ContainerView)view).children();
			for(int i=0;i<children.size();i++){
				renderTree(rm,children.get(i));
			}
		}
	}

	@Override
	public void onFrame(RenderManager renderManager) {

		if(!active)
			return;

		// Pins the caption 10 density-scaled pixels from the left, at tipOffset less than the
		// first view's y; for example, y 400 with offset 60 gives 340.
		if(views.size()>0){
			bottomTip.setPosition(10 * launcher.getResources().getDisplayMetrics().density,
					((Rectangle) views.get(0)).getPosition(1).y - tipOffset);
		}

		renderView(renderManager, tipView);

		for(int i=0;i<views.size();i++){
			ViewNode view = views.get(i);
			if(view!=null)
				renderTree(renderManager,view);
		}

		renderTree(renderManager,bottomTip);

		active = true;
	}


	public void	addView(ViewNode	view)	{
		views.add(view);
	}

	/**
	 * The measured label is left on the sprite, so the caption shows the same text whose height
	 * set the offset.
	 */
	public float measureText(String label){
		// setText sizes the sprite to the rendered text.
		bottomTip.setText(label);
		return bottomTip.getHeightLocal();
	}

	/**
	 * Returns false and changes nothing if this pointer's tip was already shown or the pointer is
	 * outside 0 to 3. With a text height of 30, tip 0 uses an offset of 60, tips 1 and 3 use 30,
	 * and tip 2 uses -30, which moves the caption to the other side of the view.
	 */
	public boolean	showTip(ViewNode	view,	int pointer){
		boolean result = false;

		switch(pointer){
		case 0:
			if(!tip0Shown){
				tip0Shown = true;
				tipOffset = 2 * measureText(launcher.getResources().getString(R.string.hint_text_quiteap));
				result = true;
			}
			break;
		case	1:
			if(!tip1Shown){
				tip1Shown =	true;
				tipOffset = measureText(launcher.getResources().getString(R.string.hint_text_tollapp));
				result =	true;
			}
			break;
		case	2:
			if(!tip2Shown){
				tip2Shown	= true;
				tipOffset = -measureText(launcher.getResources().getString(R.string.hint_text_fishapp));
				result =	true;
			}
			break;
		case	3:
			if(!tip3Shown){
				tip3Shown = true;
				tipOffset = measureText(launcher.getResources().getString(R.string.hint_text_addwp));
				result =	true;
			}
			break;
		}

		if(result){
		    views.clear();
			addView(view);

			active = true;

			tipView.animateOut();
		}

		return	result;
	}

	/**
	 * Only a touch-down while a tip is up is consumed: it hides the tip and triggers the next one.
	 * Any other event returns false.
	 */
	public boolean	handleTouch(ConsumableEvent	event){
		MotionEvent motionEvent = (MotionEvent)event.getSourceEvent();

		if(motionEvent!=null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

			if (active) {
				active = false;
				advance();
				return true;
			}
		}

		return	false;
	}

	int step = 0;

	/**
	 * In mode 0, steps 0 to 2 highlight page 0's cell frame, then its first cell, then the dock;
	 * in mode 1, step 0 highlights the first three cells. If a required cell is missing, the step
	 * is used up with no tip, and a later step shows nothing, which ends the guide.
	 */
	public void advance(){

		if(mode==0){
			if(launcher.getWorkspace().getPagedView().getPageAt(0)==null||launcher.getWorkspace().getPagedView().getPageAt(0).getCell(0)==null){
				step++;
				return;
			}
			if(step==0){
				showTip(launcher.getWorkspace().getPagedView().getPageAt(0).cellFrame,0);
			}else	if(step==1){
				showTip(launcher.getWorkspace().getPagedView().getPageAt(0).getCell(0),1);
			}else	if(step==2){
				showTip(launcher.getWorkspace().getDock(),2);
			}
		}else	if(mode==1){

			if(launcher.getWorkspace().getPagedView().getPageAt(0)==null||launcher.getWorkspace().getPagedView().getPageAt(0).getCell(0)==null
					||launcher.getWorkspace().getPagedView().getPageAt(0).getCell(1)==null
					||launcher.getWorkspace().getPagedView().getPageAt(0).getCell(2)==null){
				step++;
				return;
			}

			if(step==0){
				showTip(launcher.getWorkspace().getPagedView().getPageAt(0).getCell(0),3);
				// The extra cells are added only if the tip was actually shown, because only then
				// has showTip cleared the views and set the overlay active.
				if(active) {
				    addView(launcher.getWorkspace().getPagedView().getPageAt(0).getCell(1));
					addView(launcher.getWorkspace().getPagedView().getPageAt(0).getCell(2));
				}
			}else	if(step==2){
			}
		}

		step++;
	}

	/**
	 * Restarts at step 0 and shows the first tip right away.
	 */
	public	void setMode(int modeId)	{
		mode = modeId;
		step = 0;
		advance();
	}

	public boolean isActive() {
		return active;
	}
}
