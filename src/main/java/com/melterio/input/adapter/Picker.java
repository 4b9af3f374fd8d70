/*
 * Contract for collecting the scene nodes hit at a screen position.
 */
package com.melterio.input.adapter;

import com.melterio.picking.HitResultList;
import com.melterio.scene.MainScene;

/**
 * 拾取器，提供基于Camera的拾取操作
 */
public interface Picker {

    public HitResultList pick(MainScene scene,float x, float y);

}
