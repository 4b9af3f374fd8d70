/*
 * Key and value strings for one animation parameter, as held in AnimationInfo.params.
 */
package com.melterio.launcher.launcher;

class AnimationParam {
    String key;     //参数名称
    String value;   //参数值
}
