/*
 * Tracks which cells of a countX by countY grid are taken by launcher items and answers placement
 * queries over it. Each entry of cells stores the row-major index of the anchor (top-left) cell of
 * the item covering it, so setOccupied writes or clears whole spans and resolveCellIndex maps any
 * covered cell back to its anchor. Child lookups then match that anchor against each child's
 * getIndex2 value. The search helpers scan row by row, left to right, and return indices in the
 * same numbering, countX * y + x. Long clicks post a runnable to the activity's UI thread, and the
 * other long-click callbacks do nothing.
 */
package com.mitara.launcher.widget;

import android.util.Log;

import com.mitara.launcher.controller.LongClickListener;
import com.melterio.callback.XContext;
import com.melterio.picking.HitResult;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.longclick.LongClickAction;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

import java.lang.reflect.Array;

public class CellLayout extends Rectangle implements LongClickListener, CellOccupancy {
    /**
     * Number of columns: the first array dimension and the divisor in the index arithmetic.
     */
    private int countX;
    /**
     * Number of rows: the second array dimension.
     */
    private int countY;
    // Each entry holds the index of the anchor cell of the item covering it, or -1 when empty.
    private int[][] cells;

    private int dragCell = -1;

    public CellLayout(XContext msContext, float x, float y, int w, int h,
            int cx, int cy) {
        super(msContext, x, y, w, h);
        countX = cx;
        countY = cy;
        Log.d("gecn1", "mCountX = " + countX + "   mCountY=" +countY);

        int[] dimens = new int[2];
        dimens[0] = countX;
        dimens[1] = countY;

        // Array.newInstance with {countX, countY} yields int[countX][countY], so cells is indexed
        // [x][y]. The loop then marks every cell empty, because Java zero-fills new int arrays and
        // a 0 would read as owned by anchor 0.
        cells = (int[][])Array.newInstance(int.class, dimens);
        for (int i = 0; i < countX; i++) {
            for (int j = 0; j < countY; j++) {
                cells[i][j] = -1;
            }
        }
    }


    /**
     * Inverse of coordsToIndex: with countX = 4, index 6 gives {2, 1}. A countX of 0 makes this
     * throw ArithmeticException, and a negative index gives coordinates that later array access
     * rejects.
     */
    public int[] indexToCoords(int cellIndex) {
        return new int[]{cellIndex%countX, cellIndex/countX};
    }

    /**
     * Row-major numbering with no range check: with countX = 4, (2, 1) gives 6.
     */
    public int coordsToIndex(int x, int y) {
        return countX * y + x;
    }

    public ItemInfo getItemAt(int cellIndex) {
        LauncherCell child = findChildForCell(cellIndex);
        return child != null ? child.getItemInfo() : null;
    }

    /**
     * Resolves cellIndex to its anchor first, so any cell of a multi-cell item finds that item. An
     * empty cell keeps its own index, so a child whose getIndex2 equals it is still found. Every
     * child must be a LauncherCell or the cast throws ClassCastException.
     */
    private LauncherCell findChildForCell(int cellIndex) {
        final int actualCellIndex = resolveCellIndex(cellIndex);
        if (actualCellIndex < 0) {
            return null;
        }
        for (int i = 0; i < numChildren(); i++) {
            LauncherCell child = (LauncherCell) getChildAt(i);
            if (child.getIndex2() == actualCellIndex) {
                return child;
            }
        }

        return null;
    }

    /**
     * Uses the same linear search as findChildForCell but takes an anchor index directly, without
     * mapping it through the grid, and rejects negatives before searching.
     */
    public LauncherCell findChildByCellId(int actualCellIndex) {
        if (actualCellIndex < 0) {
            return null;
        }
        for (int i = 0; i < numChildren(); i++) {
            LauncherCell child = (LauncherCell) getChildAt(i);
            if (child.getIndex2() == actualCellIndex) {
                return child;
            }
        }

        return null;
    }

    /**
     * Debug dump of every child's getIndex2 value, in child order, under the cellIndex log tag.
     */
    public void logCellIndices() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < numChildren(); i++) {
            LauncherCell child = (LauncherCell) getChildAt(i);
            sb.append(child.getIndex2()+ "   ,");
        }
        Log.d("cellIndex", sb.toString());
    }

    /**
     * Example with countX = 4: a 2x2 item anchored at 5 covers 5, 6, 9 and 10, so 10 resolves to
     * 5, and an empty cell returns its own index. cellIndex must lie in 0 to countX*countY-1 or
     * the array access throws.
     */
    public int resolveCellIndex(int cellIndex) {
        int[] coords = indexToCoords(cellIndex);
        int value = cells[coords[0]][coords[1]];
        if (value != -1) {
            return value;
        } else {
            return cellIndex;
        }
    }

    /**
     * When fillIndex is true, writes the anchor index coordsToIndex(startX, startY) into every
     * cell of the span; otherwise writes -1 to clear it. A negative start is ignored entirely, and
     * spans running past the right or bottom edge are clipped. Example with countX = 4: start (1,
     * 2) with span 2x1 writes 10 into cells (1,2) and (2,2).
     */
    private void fillRegion(int startX, int startY, int spanX, int spanY,
            int[][] map, boolean fillIndex) {
        if (startX< 0 || startY < 0) {
            return;
        }
        for (int i = startX; i < startX + spanX && i < countX; i++) {
            for (int j = startY; j < startY + spanY && j < countY; j++) {
                if (fillIndex) {
                    map[i][j] = coordsToIndex(startX, startY);
                } else {
                    map[i][j] = -1;
                }
            }
        }
    }

    /**
     * Logs one line per column x under the status tag, listing cells[x][y] for every row. The
     * builder is emptied before each line.
     */
    public final void logGrid() {
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<countX; i++) {
            sb.delete(0, sb.capacity());
            sb.append("[");
            for (int j=0; j<countY; j++) {
                sb.append(cells[i][j]).append("  ");
            }
            sb.append("]");
            Log.d("status", sb.toString());
        }
    }

    /**
     * Counts cells holding -1; a result of 0 means the grid is full.
     */
    public int countEmptyCells() {
        int acc = 0;
        for (int j = 0; j < countY; j++) {
            for (int i = 0; i < countX; i++) {
                if (cells[i][j] == -1) {
                    acc ++;
                }
            }
        }
        return acc;
    }

    /**
     * Returns {empty cells, breaks} from one row-major pass. An occupied cell counts as a break
     * when its value matches neither the previous cell in scan order nor the cell two positions
     * ahead. The previous value carries over from the end of the prior row.
     */
    public int[] getCellCounts() {
        int pValue = -1;
        int numEmptyCell = 0;
        int numBreaks = 0;
        int cValue, nValue;
        for (int j = 0; j < countY; j++) {
            for (int i = 0; i < countX; i++) {
                cValue = cells[i][j];
                // Looks two positions ahead in row-major order and wraps into the next row: with
                // countX = 4, cell (3, 0) at index 3 reads index 5, which is (1, 1). Past the last
                // row the neighbor counts as empty (-1).
                int[] xy = indexToCoords(coordsToIndex(i, j) + 1 + 1);
                if (xy[0] < countX && xy[1] < countY) {
                    nValue = cells[xy[0]][xy[1]];
                } else {
                    nValue = -1;
                }
                // Empty cells are counted. An occupied cell that shares its anchor with either
                // neighbor adds nothing.
                if ((cValue == -1) || ((cValue == pValue) || (cValue == nValue))) {
                    if (cValue == -1) {
                        numEmptyCell ++;
                    }
                } else {
                    numBreaks ++;
                }
                pValue = cValue;
            }
        }
        return new int[]{numEmptyCell, numBreaks};
    }

    /**
     * Implements CellOccupancy. buttonDown true marks the span with its anchor index, and false
     * clears it to -1.
     */
    @Override
    public void setOccupied(int startX, int startY, int spanX, int spanY,
            boolean buttonDown) {
        fillRegion(startX, startY, spanX, spanY, cells, buttonDown);
    }

    /**
     * An index past the last cell reports not empty instead of throwing. Negative indices are not
     * guarded and throw on array access.
     */
    public boolean isCellEmpty(int cellIndex) {
        if (cellIndex > (countX * countY) -1 ) {
            return false;
        }
        int[] coords = indexToCoords(cellIndex);
        final int value = cells[coords[0]][coords[1]];
        return value == -1;
    }

    /**
     * True only for an item's anchor cell, because only that cell stores its own index. Covered
     * non-anchor cells and empty cells give false. Out-of-range indices are handled as in
     * isCellEmpty.
     */
    public boolean isCellOwnedBy(int cellIndex) {
        if (cellIndex > (countX * countY) -1 ) {
            return false;
        }
        int[] coords = indexToCoords(cellIndex);
        final int value = cells[coords[0]][coords[1]];
        return value == cellIndex;
    }

    /**
     * Scans backwards in row-major order from the bottom-right cell and returns the first occupied
     * index, which is the highest one. Returns -1 when every cell is empty.
     */
    public int getLastOccupiedCell() {
        int value = -1;

        for (int i = countY -1; i >=0; i--) {
            for (int j = countX -1; j >= 0; j--) {
                if (cells[j][i] != -1) {
                    value = coordsToIndex(j,  i);
                    Log.d("non", "=================getLastNonEmptyCell = "+value);
                    return value;
                }
            }
        }
        return value;
    }

    /**
     * Returns the row-major index of the first -1 cell, or -1 when the grid is full;
     * findFreeSpaceFrom stops on that -1.
     */
    public int getFirstEmptyCell() {
        for (int i = 0; i < countY ; i ++) {
            for (int j = 0; j < countX; j++) {
                if (cells[j][i] == -1) {
                    return coordsToIndex(j, i);
                }
            }
        }
        return -1;
    }

    /**
     * Row-major search that starts at cellIndex: the first row begins at its column, and each
     * later row at column 0. Example with countX = 4 and start 6: it checks (2,1), (3,1), then
     * (0,2) onward. Returns -1 if no empty cell follows.
     */
    public int findEmptyCellFrom(int cellIndex) {
        int coords[] = indexToCoords(cellIndex);
        int xx = coords[0];
        Log.d("xx", "begin[1]  =   " +coords[1]+ " begin[0]  = " +coords[0]);
        for (int j = coords[1]; j < countY; j += 1) {
            for (int i = xx; i < countX; i += 1) {
                if (cells[i][j] == -1) {
                    Log.d("xx", "y  =   " +j+ "  x = " + i +" is empty");
                    return coordsToIndex(i, j);
                }
                Log.d("xx", "y  =   " +j+ "  x = " + i +" has child");
            }
            xx = 0;
        }
        return -1;
    }

    /**
     * Starts the search at the first empty cell, so a full grid yields false without touching
     * result.
     */
    public boolean findFreeSpace(final ItemInfo cell, int[] result) {
        return findFreeSpaceFrom(cell, getFirstEmptyCell(), result);
    }

    /**
     * Finds the first top-left position at or after startIndex, in row-major order, where a
     * cellInfo.spanX by cellInfo.spanY block is entirely empty, and writes its column and row into
     * result[0] and result[1]. The bounds come from LauncherConfig's row and column counts. result
     * must hold at least two entries and is left untouched when false is returned.
     */
    public boolean findFreeSpaceFrom(final ItemInfo cellInfo, int startIndex,
            int[] result) {
        if (startIndex == -1) {
            return false;
        }
        int[] coords = indexToCoords(startIndex);
        // Stops at the first row where the span would pass the bottom edge: with 4 rows and spanY
        // 2, rows 0 to 2 are tried.
        for (int y = coords[1]; y < LauncherConfig.iconCellRowCount &&
            y + cellInfo.spanY <= LauncherConfig.iconCellRowCount; y++) {
            for (int x = coords[0]; x < LauncherConfig.iconCellColumnCount &&
                    x + cellInfo.spanX <= LauncherConfig.iconCellColumnCount; x++) {
                boolean found = true;
                // Any occupied cell inside the block rejects this position, and both loops break
                // early.
                for (int j = y; j < y + cellInfo.spanY; j++) {
                    for (int i = x; i < x + cellInfo.spanX; i++) {
                        if (cells[i][j] != -1) {
                            found = false;
                            break;
                        }
                    }
                    if (!found) {
                        break;
                    }
                }
                if (found) {
                    result[0] = x;
                    result[1] = y;
                    Log.d("LauncherModel", "cell move to x =" + result[0] +
                            "   y ="+result[1]);
                    return true;
                }
            }
            // Rows after the first are searched from column 0.
            coords[0] = 0;
        }
        return false;
    }

    @Override
    public boolean onLongClickDetected(LongClickAction longClick, Vector4 vec4) {
        return false;
    }

    @Override
    public boolean onLongClickProcessing(LongClickAction longClick, Vector4 vec4) {
        return false;
    }

    /**
     * Only this long-click callback acts: it posts a CellLayoutRunnable to the UI thread. All four
     * callbacks return false.
     */
    @Override
    public boolean onLongClicked(HitResult touch, LongClickAction longClick, Vector4 vec4) {
        Log.d("container", "onLongClicked performed");
        postToUiThread();
        return false;
    }

    @Override
    public boolean onLongClickCancel(LongClickAction longClick) {
        return false;
    }

    /**
     * Hands a CellLayoutRunnable holding this layout to Activity.runOnUiThread, which runs it on
     * the Android main thread.
     */
    private void postToUiThread() {
        mXContext.getActivity().runOnUiThread(new CellLayoutRunnable(this));
    }
        

    /**
     * Logs each removal and then delegates unchanged. The grid in cells is not updated here;
     * clearing the span is left to setOccupied.
     */
    @Override
    public ViewNode removeChildAt(int index) {
        Log.d("remove", "====================removeChildAt");
        return super.removeChildAt(index);
    }


    public void setDragCell(int index) {
        dragCell = index;
    }
}
