/*
 * Mutable description of one property animation, or of a group of them. It holds what value is
 * animated and where, its timing and repeat settings, the interpolator name and string parameters,
 * and, for a group, child infos that run per groupModes.
 */
package com.melterio.launcher.launcher;

import java.util.ArrayList;

public class AnimationInfo {
    String name = null;
    String keyName = null;
    String valueType = null;
    String valueTarget = null;

    //是否是组合动画，为false表示是单个动画
    boolean isGroup = false;
    //组合动画的动画类型---串行动画或者并行动画
    GroupMode groupModes;
    //动画的子元素
    public ArrayList<AnimationInfo> children;

    //动画的参数
    ArrayList<AnimationParam> params;

    String tag = null;
    String targetName;
    float duration;
    float startOffset;
    /**
     * With repeatCount 0 the other repeat fields have nothing to repeat.
     */
    int repeatCount = 0;
    int repeatMode = 1;
    float repeatDelay = 0;
    /**
     * Defaults to 1 and is read through getOrder.
     */
    int order = 1;

    String interpolatorName;

    @Override
    public String toString() {
        // Leaves out tag, targetName, order, children and params; only the listed fields are
        // printed.
        StringBuffer buffer = new StringBuffer("AnimationInfo ");
        buffer.append(" name = ").append(name);
        buffer.append("\n  isGroup = ").append(isGroup);
        buffer.append("\n  groupModes = ").append(groupModes);
        buffer.append("\n  valueType = ").append(valueType);
        buffer.append("\n  valueTarget = ").append(valueTarget);
        buffer.append("\n  duration = ").append(duration);
        buffer.append("\n  startOffset = ").append(startOffset);
        buffer.append("\n  repeatCount = ").append(repeatCount);
        buffer.append("\n  repeatDelay = ").append(repeatDelay);
        buffer.append("\n  repeatMode = ").append(repeatMode);
        buffer.append("\n  interpolatorName = ").append(interpolatorName);
        return buffer.toString();
    }

    public int getOrder() {
        return order;
    }

}
