/*
 * Opens the ad dialog for its loader's config. FaceBookInfoLoader.load posts it to the launcher's
 * UI thread.
 */
package com.melterio.recommend.facebook;

class FaceBookClickRunnable implements Runnable {

    final FaceBookInfoLoader loader;

    FaceBookClickRunnable(FaceBookInfoLoader faceBookInfoLoader) {
        loader = faceBookInfoLoader;
    }

    @Override
    public void run() {
        FaceBookAdHelper.launchDialog(loader.context,loader.facebookConfig);
    }
}
