/*
 * Callbacks that the float ball view sends to its owner when its menu is shown and when the ball
 * is clicked.
 */
package com.taldalia.game.floatball;

import com.taldalia.game.view.floatview.FloatingMagnetView;

/**
 * Events of the in-activity float ball (view.floatview.FloatingMagnetView).
 */
public interface MagnetViewListener {

    /**
     * The ball was tapped and its menu is now shown.
     */
    void onMenuShown(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
