// Stand-in for the ss.union game SDK (not served): gestures reported by ScaleDragGestureDetector.
package com.ss.union.game.sdk.core.photoview;

interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
