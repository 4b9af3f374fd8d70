/*
 * Plain holder for one property-animation config: the view and animation it targets, how it is
 * loaded, and its start and end values as strings.
 */
package com.melterio.launcher.launcher;

/**
 * 属性动画的配置
 */
public class AnimationConfig {
    String name = null; //配置名称
    String nodeName = null; //被作用的view名称
    String animName = null; //动画的名称
    String configType = null; //配置加载的类型

    public String startValue = null;
    public String endValue = null;

    @Override
    public String toString() {
        // Leaves out startValue and endValue; null fields print as "null".
        StringBuffer buffer = new StringBuffer("AnimationConfig ");
        buffer.append(" name = ").append(name);
        buffer.append("\n  nodeName = ").append(nodeName);
        buffer.append("\n  animName = ").append(animName);
        buffer.append("\n  configType = ").append(configType);
        return buffer.toString();
    }
}
