/*
 * Lists three cell bases: ORIGINAL, BASE_9_CELLS and BASE_16_CELLS.
 */
package com.mitara.launcher.widget;

public enum CellBase {
    ORIGINAL,
    BASE_9_CELLS,
    BASE_16_CELLS
}
