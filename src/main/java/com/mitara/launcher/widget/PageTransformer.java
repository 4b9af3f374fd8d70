/*
 * Hook that receives each page view together with its position, for custom transforms.
 */
package com.mitara.launcher.widget;

import android.view.View;

public interface PageTransformer {
    void transformPage(View page, float position);
}
