package com.mitara.launcher.controller;

import a.a.a_2;
import a.a.m;

/**
 * Result handler that, for id 8, ends the layout adjustment.
 */
class ClearResultHandler implements m {
    final CellDragController controller;

    ClearResultHandler(CellDragController controller) {
        this.controller = controller;
    }

    @Override
    public void a(int id, a_2<?> d) {
        switch (id) {
            case 8:
                if (d != null && d.j() != null) {
                    // The cell shift animator is dropped only when the result carries the byte 0.
                    // The adjusting flag is cleared either way.
                    if (new Byte((byte) 0).equals(d.j())) {
                        controller.cellShiftAnimator = null;
                    }
                }

                controller.adjustingLayout = false;
                break;
        }
    }
}
