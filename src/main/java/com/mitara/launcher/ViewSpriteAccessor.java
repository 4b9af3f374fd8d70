/*
 * Lets the tween engine read and write animated properties of ViewNode objects. The low byte of
 * the tween type selects the property: position, position via the center or default anchor, z,
 * scale with three pivot choices, alpha with or without hiding, or rotation with three pivot
 * choices. getValues fills the engine's buffer and returns how many values it wrote. setValues
 * writes new values and, when the second byte is nonzero, passes it to setSortRenderQueueDirty.
 * Scratch vectors and arrays are reused on each call.
 */
package com.mitara.launcher;

import android.util.AndroidRuntimeException;

import aurelienribon.tweenengine.TweenAccessor;

import com.mitara.launcher.widget.AlphaRectangle;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.PageWidget;
import com.mitara.launcher.widget.RotatingButton;
import com.mitara.launcher.widget.SettingItem;
import com.melterio.graphics.Vector4;
import com.melterio.view.ViewNode;

public class ViewSpriteAccessor implements TweenAccessor<ViewNode> {

    /**
     * Low byte of the type most recently passed to either method.
     */
    private int tweenType;
    private final Vector4 tmpPoint = new Vector4();
    private final float[] tmpScale = new float[3];
    private final float[] tmpRotate = new float[3];

    @Override
    public int getValues(ViewNode target, int tweenType, float[] returnValues) {
        // Only the low byte chooses the property, so 0x0204 reads alpha just like 4.
        this.tweenType = tweenType & 0xff;
        switch (this.tweenType) {
            case 1: // position
                float tmpPos[] = target.getArrayPosition();
                returnValues[0] = tmpPos[0];
                returnValues[1] = tmpPos[1];
                returnValues[2] = tmpPos[2];
                return 3;
            // Reports the center anchor after transform; nodes without that anchor report their
            // plain position instead.
            case 2: { // position of the "center" anchor
                Vector4 tempPoint = target.getAnchorPoint("center");
                if (tempPoint != null) {
                    target.transform(tempPoint);
                    returnValues[0] = tempPoint.x;
                    returnValues[1] = tempPoint.y;
                    returnValues[2] = tempPoint.z;
                } else {
                    float tmp[] = target.getArrayPosition();
                    returnValues[0] = tmp[0];
                    returnValues[1] = tmp[1];
                    returnValues[2] = tmp[2];
                }
                return 3;
            }
            case 11: // position of the default anchor
                // tmpPoint is set from the default anchor before transform, so the scratch vector
                // is what gets transformed.
                tmpPoint.set(target.getAnchorPoint());
                target.transform(tmpPoint);
                returnValues[0] = tmpPoint.x;
                returnValues[1] = tmpPoint.y;
                returnValues[2] = tmpPoint.z;
                return 3;
            // All three scale types read the same per-axis scale; they differ only in the pivot
            // that setValues uses.
            case 3:
            case 10:
            case 9: // scale
                target.getSeparateScale(tmpScale);
                returnValues[0] = tmpScale[0];
                returnValues[1] = tmpScale[1];
                returnValues[2] = tmpScale[2];
                return 3;
            // Types 4 and 12 read the same single alpha value; only setValues treats them
            // differently.
            case 4:
            case 12: // alpha
                returnValues[0] = target.getAlpha();
                return 1;
            // All three rotation types read the same three angles; the pivot differs only when
            // writing.
            case 6:
            case 7:
            case 8: // rotation
                target.getRotate(tmpRotate);
                returnValues[0] = tmpRotate[0];
                returnValues[1] = tmpRotate[1];
                returnValues[2] = tmpRotate[2];
                return 3;
            case 5: // z position
                returnValues[0] = target.getArrayPosition()[2];
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(ViewNode target, int tweenType, float[] newValues) {
        // A negative state marks a destroyed node: a stack trace is logged and nothing is written,
        // so a tween still running cannot change the node.
        if (target.getStates() < 0) {
            new AndroidRuntimeException("\n\t\t!!!!XWARINING!!!!: SpriteAccessor report: The target:" + target.getName()
                    + " has been destroyed!").printStackTrace();
            return;
        }
        this.tweenType = tweenType & 0xff;
        // Bits 8 to 15 carry an extra value: type 0x0304 sets alpha and passes 3 to
        // setSortRenderQueueDirty.
        int byteCount = (tweenType >>> 8) & 0xff;
        if (byteCount > 0) {
            target.setSortRenderQueueDirty(byteCount);
        }
        switch (this.tweenType) {
            case 4: // alpha, hiding nearly transparent views
                // The listed widget types only change alpha. Every other node also stops being
                // drawn at 0.1 or below, so 0.05 hides it and 0.5 shows it again.
                if (target instanceof SettingItem || target instanceof PageWidget ||
                        target instanceof LauncherCell || target instanceof RotatingButton ||
                        target instanceof AlphaRectangle) {
                    target.setAlpha(newValues[0]);
                } else {
                    target.setAlpha(newValues[0]);
                    if (newValues[0] <= 0.1) {
                        target.setDrawAble(false);
                    } else {
                        target.setDrawAble(true);
                    }
                }
                break;
            case 12: // alpha only
                target.setAlpha(newValues[0]);
                break;
            case 1: // position
                target.setPosition(newValues[0], newValues[1], newValues[2]);
                break;
            // Places the node so that its center anchor lands on the tweened point, falling back
            // to a plain position when that anchor is missing.
            case 2: { // position of the "center" anchor
                tmpPoint.set(newValues[0], newValues[1], newValues[2]);
                Vector4 anchor = target.getAnchorPoint("center");
                if (anchor != null) {
                    target.setPositionByPoint(tmpPoint, anchor);
                } else {
                    target.setPosition(newValues[0], newValues[1], newValues[2]);
                }
            }
            break;
            case 11: // position of the default anchor
                tmpPoint.set(newValues[0], newValues[1], newValues[2]);
                target.setPositionByPoint(tmpPoint, target.getAnchorPoint());
                // Marks the render queue for re-sorting after every move by the default anchor,
                // whatever the second byte held.
                target.setSortRenderQueueDirty(2);
                break;
            case 5: // z position
                // Keeps the current x and y and replaces only z.
                float tmp[] = target.getArrayPosition();
                target.setPosition(tmp[0], tmp[1], newValues[0]);
                break;
            case 3: // scale
                target.setSeparateScale(newValues[0], newValues[1], newValues[2]);
                break;
            case 9: // scale around the scale point
                target.setScale(newValues[0], newValues[1], newValues[2], target.getScalePoint());
                break;
            case 10: { // scale around the "center" anchor
                Vector4 anchor = target.getAnchorPoint("center");
                if (anchor != null) {
                    target.setScale(newValues[0], newValues[1], newValues[2], anchor);
                } else {
                    target.setSeparateScale(newValues[0], newValues[1], newValues[2]);
                }
            }
            break;
            case 6: // rotation
                target.setRotate(
                        newValues[0]
                        , newValues[1]
                        , newValues[2]
                );
                break;
            case 7: { // rotation around the "center" anchor
                Vector4 anchor = target.getAnchorPoint("center");
                if (anchor != null) {
                    target.setRotate(newValues[0], newValues[1], newValues[2], anchor);
                } else {
                    target.setRotate(newValues[0], newValues[1], newValues[2]);
                }
            }
            break;
            case 8: // rotation around the rotate point
                target.setRotate(newValues[0], newValues[1], newValues[2], target.getRotatePoint());
                // Rotating around the rotate point also asks the scene for two more frames.
                target.getScene().requestFrames(2);
                break;
            default:
                assert false;
                break;
        }
    }
}
