/*
 * Keeps two fixed-size arrays of render targets, main and overlay, and drives their drawing.
 * renderTargets draws each renderable overlay first, sorting them if needed, then each renderable
 * main target, each from the last index to the first. Acting as the root target's filter, it also
 * runs the root pass chain, the overlays' debug rectangles and the frame callback. createTarget
 * registers new off-screen overlays, and destroyTarget releases and unregisters them.
 */
package com.melterio.scene;

import com.melterio.render.RenderManager;
import com.melterio.util.MergeSort;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

import javax.microedition.khronos.opengles.GL10;

/**
 * 管理渲染目标的绘制
 */
public class RenderTargetManager implements TargetRenderer {
	public RenderTarget[] targets;
	public int targetCount;
	public RenderTarget[] overlays;
	public int overlayCount;
	int lastResult;
	private boolean needsSort;
	private boolean ready;
	public boolean enabled = false;
	private String filterPrefix = null;
	public RenderNode rootNode = null;
	public RenderBuffer rootRenderer = null;
	public RenderTarget rootTarget = null;
	FrameCallback frameCallback = null;
	
	public RenderTargetManager() {
		initState();
	}

	private void initState() {
		// Capacity is 61 per array; the count > 60 checks make further additions silently ignored.
		targets = new RenderTarget[61];
		overlays = new RenderTarget[61];
		targetCount = 0;
		overlayCount = 0;
		rootRenderer = new RenderBuffer();
		ready = false;
		rootTarget = null;
	}

	/**
	 * Releases each target but leaves the arrays and counts unchanged.
	 */
	public void releaseTargets() {
		if (targetCount > 0) {
			for (int i = 0; i < targetCount; i++) {
				targets[i].release();
			}
		}
		if (overlayCount > 0) {
			for (int i = 0; i < overlayCount; i++) {
				overlays[i].release();
			}
		}
	}

	/**
	 * 渲染RenderTarget通常会调用render方法 每个RenderTarget进行具体的渲染管理
	 */
	public boolean renderTargets(RenderManager renderManager, GL10 r) {
		// Overlays render before the main targets, so the textures they produce are updated before
		// the main targets draw.
		if (overlayCount > 0) {
			// Sorting happens lazily here, after an overlay was added or markSortDirty was called.
			if (needsSort) {
				sortTargets();
			}
			int layerIndex = overlayCount - 1;
			while (layerIndex >= 0) {
				if (!overlays[layerIndex].isRenderable()) {
					layerIndex--;
					continue;
				}

				lastResult = overlays[layerIndex].render(renderManager, r,
						null);
				layerIndex--;
			}
		}

		if (targetCount > 0) {
			int layerIndex = targetCount - 1;
			while (layerIndex >= 0) {
				if (!targets[layerIndex].isRenderable()) {
					layerIndex--;
					continue;
				}

				lastResult = targets[layerIndex].render(renderManager, r, null);

				layerIndex--;
			}
		}
		// Always returns true; lastResult keeps the flags of the last target drawn.
		return true;
	}

	private void sortTargets() {
		MergeSort.sort(overlays, 0, overlayCount - 1);
		needsSort = false;
	}

	public void addTarget(RenderTarget t) {
		if (targetCount > 60)
			return;
		targets[targetCount] = t;
		targetCount++;
	}

	public void addOverlayTarget(RenderTarget t) {
		if (overlayCount > 60)
			return;
		overlays[overlayCount] = t;
		overlayCount++;
		needsSort = true;
	}
	
	/**
	 * Finds the target by identity and shifts later entries down, keeping order, so no re-sort is
	 * needed. Removing B from [A,B,C] gives [A,C] with count 2, and an unknown target changes
	 * nothing.
	 */
	public void removeOverlayTarget(RenderTarget target) {
		if (overlayCount == 1) {
			if (overlays[0] == target) {
				overlays[0] = null;
				overlayCount--;
			}
		} else {
			int start;
            for(start = 0; start < overlayCount && overlays[start] != target; ++start)
            	;
            
            if (start == overlayCount)
                return;
            while(start < overlayCount - 1) {
                overlays[start] = overlays[start + 1];
                start++;
            }

            overlayCount--;
		}
	}

	public void setRootTarget(RenderTarget target) {
		this.rootTarget = target;
	}
	
	public void onPause() {
		if (targetCount > 0) {
			for (int i = 0; i < targetCount; i++) {
				targets[i].notifyChange();
			}
		}
		if (overlayCount > 0) {
			for (int i = 0; i < overlayCount; i++) {
				overlays[i].notifyChange();
			}
		}
	}

	public void setActive(boolean isdirty) {
		if (targetCount > 0) {
			for (int i = 0; i < targetCount; i++) {
				targets[i].setDataDirty(isdirty);
			}
		}
		if (overlayCount > 0) {
			for (int i = 0; i < overlayCount; i++) {
				overlays[i].setDataDirty(isdirty);
			}
		}
	}

	/**
	 * Only main targets are marked; overlays keep their state.
	 */
	public void refreshTargets() {
		if (targetCount > 0) {
			for (int i = 0; i < targetCount; i++) {
				targets[i].markDirty(); // 需要刷新了
			}
		}
	}

	public void setTargetLayer(int layer) {
		if (targetCount > 0) {
			for (int i = 0; i < targetCount; i++) {
				targets[i].sortRenderQueue(layer);
			}
		}
	}

	/**
	 * 创建离屏渲染目标 scale为缩放因子
	 */
	public RenderTarget createTarget(MainScene mainScene, ViewNode view,
			int width, int height, boolean mipmaps, float scale) {
		// The texture is allocated inside the constructor; the target is typed 1 and joins the
		// overlay list, which is flagged for sorting.
		RenderTarget target = new FboRenderTarget(view, mainScene, width,
				height, mipmaps, scale);
		target.setType(1);
		target.setRootView(view);
		addOverlayTarget(target);
		return target;
	}

	public void destroyTarget(RenderTarget target, ViewNode parent) {
		target.release();
		removeOverlayTarget(target);
	}

	public void markSortDirty() {
		needsSort = true;
	}
	
	@Override
	public void update(RenderManager renderManager) {
		if (frameCallback != null) {
			frameCallback.onFrame(renderManager);
		}
	}

	@Override
	public int drawTargets(RenderManager renderManager) {
		int result = 0;
		int size = overlayCount -1;
		while(size >=0) {
			if (filterPrefix != null) {
				if (overlays[size].rootView.getName().startsWith(filterPrefix))
					result += overlays[size].preRender(renderManager);
			} else 
				result += overlays[size].preRender(renderManager);
			size--;
		}
		return result;
	}

	public boolean isReady() {
		return ready;
	}
	
	@Override
	public int drawChain(RenderManager renderManager, RenderTarget parent,
			RenderTarget currentTarget, GL10 r) {
		int result = 0;
		if (rootTarget != null) {
			result = rootTarget.renderPass(renderManager, r, parent, currentTarget);
			if (result != 0)
				result |= 8;
		}
		return result;
	}

}
