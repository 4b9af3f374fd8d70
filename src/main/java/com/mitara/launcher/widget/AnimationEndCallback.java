package com.mitara.launcher.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.melterio.view.ContainerView;

/**
 * Takes the folder ring off the workspace once its hide animation has completed, so the next
 * showFolderPreview attaches it again.
 */
class AnimationEndCallback implements TweenCallback {
    final WorkspacePage host;

    AnimationEndCallback(WorkspacePage workspacePage) {
        host = workspacePage;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // A show started meanwhile keeps the ring.
        if (type == COMPLETE && !host.isFolderPreviewShowing() && host.folderRing != null) {
            // The ring's parent must be a ContainerView. A ring already taken off has no parent
            // and is left alone.
            ContainerView parent = (ContainerView) host.folderRing.getParent();
            if (parent != null) {
                parent.removeChild(host.folderRing);
            }
        }
    }
}
