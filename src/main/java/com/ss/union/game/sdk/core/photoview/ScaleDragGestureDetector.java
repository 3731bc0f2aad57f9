/*
 * Splits a touch stream into pinch-scale, drag and fling callbacks for an OnGestureListener.
 * onTouchEvent hands every MotionEvent first to a platform ScaleGestureDetector, which reports
 * scale factors and focus points, and then to processTouchEvent, which follows a single active
 * pointer. Between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, the fields lastTouchX/Y,
 * isDragging, activePointerId and one VelocityTracker carry state from one event to the next. At
 * the end of every event, activePointerIndex is recomputed from activePointerId so that the next
 * event reads coordinates for the same finger.
 */
package com.ss.union.game.sdk.core.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class ScaleDragGestureDetector {

    /**
     * Sentinel meaning no pointer is tracked; while it is set, the index lookup at the end of
     * processTouchEvent falls back to pointer id 0.
     */
    private static final int INVALID_POINTER_ID = -1;

    private final ScaleGestureDetector scaleDetector;

    private VelocityTracker velocityTracker;
    private boolean isDragging;

    private float lastTouchX;
    private float lastTouchY;
    /**
     * Scaled to the screen density; a drag starts once the pointer has moved this far from the
     * last recorded position.
     */
    private final float touchSlop;
    /**
     * In pixels per second, the same unit as computeCurrentVelocity(1000); at ACTION_UP it is
     * compared against the faster of the two axes.
     */
    private final float minimumFlingVelocity;

    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Index into the current event's pointer arrays, not a pointer id; getActiveX and getActiveY
     * read it, and it is refreshed after each event.
     */
    private int activePointerIndex = 0;
    private OnGestureListener listener;

    ScaleDragGestureDetector(Context context, OnGestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        final ScaleGestureDetector.OnScaleGestureListener mScaleListener
                = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // NaN or infinite factors are dropped, and the method returns false so the
                // detector does not treat the event as handled and keeps its previous span as the
                // baseline.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                // The factor is relative to the last handled event, so 1.1 means the span grew by
                // 10% since then.
                if (scaleFactor >= 0) {
                    ScaleDragGestureDetector.this.listener.onScale(
                            scaleFactor,
                            detector.getFocusX(),
                            detector.getFocusY()
                    );
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector start a scale gesture and go on to deliver
                // onScale.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    /**
     * If the stored index is not valid for this event, for example -1 from findPointerIndex, getX
     * can throw; the fallback then reads the first pointer.
     */
    private float getActiveX(MotionEvent event) {
        float f;
        try {
            f = event.getX(activePointerIndex);
        } catch (Exception e) {
            f = event.getX();
        }
        return f;
    }

    private float getActiveY(MotionEvent event) {
        float f;
        try {
            f = event.getY(activePointerIndex);
        } catch (Exception e) {
            f = event.getY();
        }
        return f;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public boolean isDragging() {
        return isDragging;
    }

    /**
     * The scale detector sees each event before the drag logic, so pinch and drag both update from
     * the same event; an IllegalArgumentException from either is swallowed and the event is still
     * reported as consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {
            scaleDetector.onTouchEvent(event);
            return processTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // 偶现的IllegalArgumentException，忽略
        }
        return true;
    }

    private boolean processTouchEvent(MotionEvent event) {
        // Masking strips the pointer-index bits, so ACTION_POINTER_UP matches whichever finger
        // lifted.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);

                // Each gesture gets a fresh tracker, which is released again at ACTION_UP or
                // ACTION_CANCEL.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }

                lastTouchX = getActiveX(event);
                lastTouchY = getActiveY(event);
                isDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                // lastTouch only advances while dragging, so before the slop is crossed the
                // distance is measured from the down point. With a slop of 8 and moves to down+3
                // and then down+9 on x, the first move stays idle and the second starts the drag
                // with onDrag(9, 0).
                final float dx = x - lastTouchX, dy = y - lastTouchY;

                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    // Once dragging, every move reports its delta and moves the reference point;
                    // the tracker receives move events only in this state.
                    listener.onDrag(dx, dy);

                    lastTouchX = x;
                    lastTouchY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // A cancel discards the tracker without any fling; isDragging is left as it is
                // until the next ACTION_DOWN resets it.
                activePointerId = INVALID_POINTER_ID;


                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = INVALID_POINTER_ID;
                if (isDragging) {
                    if (null != velocityTracker) {
                        lastTouchX = getActiveX(event);
                        lastTouchY = getActiveY(event);

                        velocityTracker.addMovement(event);
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();
                        // If the velocity is at least minVelocity, call
                        // listener
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                            // Velocities are passed negated. With a minimum of 50, vX = -120 and
                            // vY = 30 give a maximum of 120 ≥ 50, so the call is onFling(x, y,
                            // 120, -30).
                            listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                        }
                    }
                }

                // The tracker is recycled on every ACTION_UP, whether or not a fling was reported.
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = MotionEventHelper.getPointerIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                }
                break;
            }
        }

        // After ACTION_UP or ACTION_CANCEL the id is the sentinel, so pointer id 0 is looked up
        // instead; findPointerIndex returns -1 when the id is absent from the event.
        activePointerIndex = event.findPointerIndex(
                activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        return true;
    }
}
