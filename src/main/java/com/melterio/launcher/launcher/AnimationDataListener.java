/*
 * Callbacks that receive anchors, animation configs and animation definitions while they are
 * parsed.
 */
package com.melterio.launcher.launcher;

public interface AnimationDataListener {

	public void onAnchor(AnchorConfig ac);

	public void onConfig(AnimationConfig config);

	public void onAnimation(AnimationInfo anim);

}
