/*
 * Drives a cell icon's physics each frame. While the cell is available, has a parent and this
 * updater is selected, it applies a force from the centre-point offset, steps the physics into the
 * point buffer and uploads those points as the icon's mesh vertices. Once the physics stops
 * moving, it marks the cell dirty and requests a render. An unavailable or detached cell stops the
 * physics instead.
 */
package com.mitara.launcher.widget;

import com.melterio.graphics.Vector4;
import com.melterio.view.RenderNode;

class RenderUpdater extends SelectableBase {
    final LauncherCell host;

    RenderUpdater(LauncherCell cell) {
        host = cell;
    }

    @Override
    public void onFrame(long dt) {
        if (host.isAvailable() && host.getParent() != null) {
            if (isSelected()) {
                // p is the previous global icon centre, converted into the icon's local space
                // before iconCenter is refreshed from centerPoint.
                Vector4 p = RenderNode.getVecToLocalSpaceFromGlobal(host.iconRect, host.iconCenter);
                host.iconCenter = host.centerPoint.copy();
                host.iconRect.transformToGlobal(host.iconCenter);
                // The force is centerPoint minus p, flattened to z 0 and negated before it is
                // applied.
                Vector4 f = host.centerPoint.minus(p);
                f.z = 0.0f;
                host.applyPhysicsForces(host.iconRect, f.negate());
                host.physics.step(host.pointBuffer, 4);
                host.iconRect.getMesh().points().putArray(0, host.pointBuffer, 0, host.pointBuffer.length);
                host.iconRect.getMesh().updateVertices();
                if (!host.physics.isMoved()) {
                    host.setTargetDrawDirty();
                    host.getContext().requestRender();
                    return;
                }
                return;
            }
            return;
        }
        host.stopPhysics();
    }
}
