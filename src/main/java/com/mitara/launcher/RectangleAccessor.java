/*
 * Lets the tween engine read and write properties of a Rectangle, with the property picked by the
 * low byte of the tween type. getValues copies current values into the engine's array and returns
 * how many it wrote. setValues writes interpolated values back and marks a render sort queue dirty
 * when the second byte is non-zero. Both methods share scratch buffers and the tweenType field
 * inherited from the superclass, so those hold only the last call's data.
 */
package com.mitara.launcher;

import aurelienribon.tweenengine.TweenAccessor;
import android.util.AndroidRuntimeException;

import com.mitara.launcher.widget.AlphaRectangle;
import com.mitara.launcher.widget.ClipBottomRectangle;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.PageWidget;
import com.mitara.launcher.widget.RotatingButton;
import com.mitara.launcher.widget.SettingItem;
import com.melterio.graphics.Vector4;
import com.melterio.view.Rectangle;

public class RectangleAccessor extends com.melterio.product.app.SpriteAccessor implements TweenAccessor<Rectangle> {

    @Override
    public int getValues(Rectangle target, int tweenTypes, float[] returnValues) {
        // -1 is returned for an unknown type when assertions are disabled.
        int i = -1;
        // Only the low 8 bits select the property; for example 0x203 reads type 3, the per-axis
        // scale.
        this.tweenType = tweenTypes & 255;
        switch (this.tweenType) {
            case 1:
                Vector4 pos = target.getPosition();
                returnValues[0] = pos.x;
                returnValues[1] = pos.y;
                returnValues[2] = pos.z;
                i = 3;
                break;
            case 2:
                Vector4 center = target.getCenter();
                returnValues[0] = center.x;
                returnValues[1] = center.y;
                returnValues[2] = center.z;
                i = 3;
                break;
            case 3:
            // Types 3, 9 and 10 all read the per-axis scale, so scale tweens start from the same
            // three values whichever setter they later use.
            case 9:
            case 10:
                target.getSeparateScale(super.scaleBuffer);
                returnValues[0] = super.scaleBuffer[0];
                returnValues[1] = super.scaleBuffer[1];
                returnValues[2] = super.scaleBuffer[2];
                i = 3;
                break;
            case 4:
            case 12:
                returnValues[0] = target.getAlpha();
                i = 1;
                break;
            case 5:
                returnValues[0] = target.getPosition().z;
                i = 1;
                break;
            case 6:
            // All three rotation types start from the triple that getRotate writes into the shared
            // buffer.
            case 7:
            case 8:
                target.getRotate(super.rotateBuffer);
                returnValues[0] = super.rotateBuffer[0];
                returnValues[1] = super.rotateBuffer[1];
                returnValues[2] = super.rotateBuffer[2];
                i = 3;
                break;
            case 11:
                // The anchor point is copied, then transformed by the target, so the values are
                // the transformed anchor that setValues type 11 positions by.
                super.tempVector.set(target.getAnchorPoint());
                target.transform(super.tempVector);
                returnValues[0] = super.tempVector.x;
                returnValues[1] = super.tempVector.y;
                returnValues[2] = super.tempVector.z;
                i = 3;
                break;
            case 13:
                if (target instanceof ClipBottomRectangle)
                    returnValues[0] = ((ClipBottomRectangle) target)
                            .getClipBottom();
                i = 1;
                break;
            default:
                assert false;
                break;
        }
        return i;
    }

    @Override
    public void setValues(Rectangle target, int tweenType, float[] newValues) {
        // A negative state means the target has been destroyed; the warning is printed and no
        // property is touched.
        if (target.getStates() < 0)
            new AndroidRuntimeException(
                    "\n\t\t!!!!XWARINING!!!!: SpriteAccessor report: The target:"
                            + target.getName() + " has been destroyed!")
                    .printStackTrace();
        else {
            this.tweenType = tweenType & 255;
            // Bits 8 to 15 carry a sort queue number: 0x203 gives queue 2 and scale type 3, while
            // 0x003 leaves the queue alone.
            int sortQueue = tweenType >>> 8 & 255;
            if (sortQueue > 0) {
                target.setSortRenderQueueDirty(sortQueue);
            }
            switch (this.tweenType) {
                case 1: // 设置位置
                    super.tempVector.set(newValues[0], newValues[1], newValues[2]);
                    target.setPosition(super.tempVector);
                    break;
                case 2: // 设置中心点
                    super.tempVector.set(newValues[0], newValues[1], newValues[2]);
                    target.setPositionByPoint(super.tempVector, 3);
                    break;
                case 3: // 设置各轴独立缩放
                    target.setSeparateScale(newValues[0], newValues[1],
                            newValues[2]);
                    break;
                case 4: // 设置透明度
                    // These widget types change alpha only; every other rectangle also stops being
                    // drawn at alpha 0.1 or below, so 0.05 hides it and 0.5 draws it again.
                    if ((target instanceof SettingItem)
                            || (target instanceof PageWidget)
                            || (target instanceof LauncherCell)
                            || (target instanceof RotatingButton)
                            || (target instanceof AlphaRectangle)) {
                        target.setAlpha(newValues[0]);
                    } else {
                        target.setAlpha(newValues[0]);
                        if (newValues[0] <= 0.1D)
                            target.setDrawAble(false);
                        else
                            target.setDrawAble(true);
                    }
                    break;
                case 5: // 设置Z坐标
                    // Only z is replaced; x and y keep their current values because the whole
                    // position is read first.
                    Vector4 pos = target.getPosition();
                    pos.z = newValues[0];
                    target.setPosition(pos);
                    break;
                case 6: // 设置欧拉角旋转
                    target.setRotate(newValues[0], newValues[1], newValues[2]);
                    break;
                case 7: // 设置中心点旋转
                    target.setRotateFormCenter(newValues[0], newValues[1],
                            newValues[2]);
                    break;
                case 8: // 绕旋转点旋转
                    target.setRotate(newValues[0], newValues[1], newValues[2],
                            target.getRotatePoint());
                    // Only this rotation type asks the scene for two more frames after the change.
                    target.getScene().requestFrames(2);
                    break;
                case 9: // 设置缩放
                    target.setScale(newValues[0], newValues[1], newValues[2],
                            target.getScalePoint());
                    break;
                case 10: // 设置中心点缩放
                    target.setScaleFormCenter(newValues[0], newValues[1],
                            newValues[2]);
                    break;
                case 11: // 按锚点设置位置
                    super.tempVector.set(newValues[0], newValues[1], newValues[2]);
                    target.setPositionByPoint(super.tempVector,
                            target.getAnchorPoint());
                    // Queue 2 is marked here regardless of the high byte, after the move by
                    // anchor.
                    target.setSortRenderQueueDirty(2);
                    break;
                case 12: // 仅设置透明度
                    // Unlike type 4, this never changes whether the target is drawn.
                    target.setAlpha(newValues[0]);
                    break;
                case 13:
                    // Targets that are not a ClipBottomRectangle ignore this type.
                    if (target instanceof ClipBottomRectangle)
                        ((ClipBottomRectangle) target)
                                .setClipBottom(newValues[0]);
                    break;
                default:
                    assert false;
                    break;
            }
        }
    }
}
