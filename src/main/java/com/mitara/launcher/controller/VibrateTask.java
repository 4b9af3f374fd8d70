/*
 * Runnable posted by vibrateLater that runs the controller's vibrator for 25 ms.
 */
package com.mitara.launcher.controller;

class VibrateTask implements Runnable {
    final TouchController controller;

    VibrateTask(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Any exception from the vibrator is printed and swallowed.
        try {
            this.controller.vibrator.vibrate(25L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
