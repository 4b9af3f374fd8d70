package com.mitara.launcher.controller;

import a.a.a_2;
import a.a.m;

/**
 * Result handler that, for id 8, ends the dialog-showing state on the controller.
 */
class TaskResultHandler implements m {
    final CellDragController controller;

    TaskResultHandler(CellDragController controller) {
        this.controller = controller;
    }

    @Override
    public void a(int id, a_2<?> d) {
        switch (id) {
            case 8:
                if (d != null && d.j() != null) {
                    // The page switch animator is dropped only when the result carries the byte 1.
                    // The dialog flag is cleared either way.
                    if (new Byte((byte) 1).equals(d.j())) {
                        controller.pageSwitchAnimator = null;
                    }
                }

                controller.dialogShowing = false;
        }
    }
}
