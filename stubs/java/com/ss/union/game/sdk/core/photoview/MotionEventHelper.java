// Stand-in for the ss.union game SDK (not served): pointer index of a pointer action.
package com.ss.union.game.sdk.core.photoview;

import android.view.MotionEvent;

class MotionEventHelper {
    static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
