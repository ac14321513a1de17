// Stand-in for the JazzyViewPager library, which no registry here serves: the frame that may wrap
// a page.
package com.hisham.jazzyviewpagerlib;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Draws no outline, unlike the library's container.
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}
