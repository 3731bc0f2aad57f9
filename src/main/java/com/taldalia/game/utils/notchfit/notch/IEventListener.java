/*
 * Callback contract with one method, to be invoked on a layout change.
 */
package com.taldalia.game.utils.notchfit.notch;

public interface IEventListener {
    public void OnLayoutChange();
}
