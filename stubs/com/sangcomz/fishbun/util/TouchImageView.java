// Stand-in for the FishBun library, which no registry here serves: the image view of a viewer
// page, without zoom.
package com.sangcomz.fishbun.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
