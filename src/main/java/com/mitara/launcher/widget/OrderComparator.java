/*
 * Sorts PageItems by their order field, ascending, by subtracting the values; for example, orders
 * 3 and 5 give -2, so the first item sorts earlier.
 */
package com.mitara.launcher.widget;

import java.util.Comparator;

final class OrderComparator implements Comparator<PageItem> {
    OrderComparator() {
    }

    @Override
    public int compare(PageItem pageItem, PageItem pageItem2) {
        return compareItems(pageItem, pageItem2);
    }

    public int compareItems(PageItem o1, PageItem o2) {
        return o1.order - o2.order;
    }
}
