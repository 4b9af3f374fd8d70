/*
 * One tappable row of the menu panel: a rectangle with a transparent colour material that tints
 * while pressed, holding a DockItem that decides what a click does. A click first calls the item's
 * dismissible, then hands off to clickListener, a delayed clickAction, or a PositionToast, in that
 * order. setAlpha carries fades down to the label and icon children.
 */
package com.melterio.launcher.ui.menu.panel;

import com.mitara.launcher.controller.TouchListener;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.ui.menu.DockItem;
import com.melterio.render.Material;
import com.melterio.view.Rectangle;

public class MenuItemView extends Rectangle implements  TouchListener{
    DockItem item;

	public MenuItemView(XContext xcontext, float width, float height, DockItem item) {
		super(xcontext, width, height, 1, 1);
		setName("MenuItemView");
		
		// This becomes material 0; setHighlighted reads it back by index, so it must stay first.
		Material mat = mXContext.getFileManager()
				.loadMaterialDef("Common/MatDefs/Light/alphacolor.j3md").getDefaultTechnique()
				.createMaterial(mXContext.getAssetLoader(), mXContext.getScene().getWorldParams());
		materials().add(mat);
		mat.setFloatValue("BgR", 0f);
		mat.setFloatValue("BgG", 0f);
		mat.setFloatValue("BgB", 0f);
		mat.setFloatValue("BgA", 0f);
		int id = mat.getUniformID("DrawAlpha");
		setAlphaMaterialId(0, id);
		
		setBucket(2);

		this.item = item;
	}

	@Override
	public boolean onTouchDown(TapAction tapaction, Vector4 contactpoint) {
		// Requests scene frames so the tint change gets drawn.
		getScene().requestFrames(2);
		setHighlighted(true);

		return false;
	}

	@Override
	public boolean onClick(TapAction tapaction, Vector4 contactpoint) {
		if(item.dismissible != null){
			item.dismissible.dismiss();
		}
		
		// clickListener wins over clickAction, and its return value becomes this method's.
		if(item.clickListener != null){
			return item.clickListener.onClick(tapaction, contactpoint);
		}
		
		if(item.clickAction != null){
			// View.postDelayed runs the action on the UI thread 200 ms later, after the dismiss
			// call above has already started closing the menu.
			getContext().getActivity().getWindow().getDecorView().postDelayed(item.clickAction, 200);
		}else{
			// Rows with neither a listener nor an action show their cell position instead.
			getContext().getActivity().getWindow().getDecorView().post(new PositionToast(this));
		}

		return true;
	}

	@Override
	public boolean onTouchUp(TapAction tapaction, Vector4 contactpoint) {
		getScene().requestFrames(2);
		setHighlighted(false);

		return false;
	}
	
	protected void setHighlighted(boolean hightlight){
		Material mat1 = materials().get(0);
		if(mat1 != null){
			// The pressed state sets every background channel to 0.2; the released state restores
			// the all-zero colour from the constructor.
			if(hightlight){
				mat1.setFloatValue("BgR", 0.2f);
				mat1.setFloatValue("BgG", 0.2f);
				mat1.setFloatValue("BgB", 0.2f);
				mat1.setFloatValue("BgA", 0.2f);
			}else{
				mat1.setFloatValue("BgR", 0f);
				mat1.setFloatValue("BgG", 0f);
				mat1.setFloatValue("BgB", 0f);
				mat1.setFloatValue("BgA", 0f);
			}
		}
	}
	
	@Override
	public void setAlpha(float alpha){
		super.setAlpha(alpha);
		
		// The children are the label and icon added by MenuPanel.createItemView; without this loop
		// they would keep their own alpha.
		for(int i=0; i<numChildren(); i++){
			getChildAt(i).setAlpha(alpha);
		}
		
		getContext().requestRender();
	}
}
