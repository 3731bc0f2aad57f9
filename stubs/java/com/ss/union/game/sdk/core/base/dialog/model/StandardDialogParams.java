// Stand-in for the ss.union game SDK (not served): texts and switches of StandardFragmentDialog.
package com.ss.union.game.sdk.core.base.dialog.model;

import java.io.Serializable;

public class StandardDialogParams implements Serializable {
    private CharSequence title;
    private CharSequence description;
    private CharSequence enhanceBtnText;
    private CharSequence weaknessBtnText;
    private boolean backBtnEnable;
    private boolean closeBtnEnable;
    private boolean weaknessBtnEnable;

    public StandardDialogParams(CharSequence title, CharSequence description, CharSequence enhanceBtnText,
                                CharSequence weaknessBtnText, boolean backBtnEnable, boolean closeBtnEnable,
                                boolean weaknessBtnEnable) {
        this.title = title;
        this.description = description;
        this.enhanceBtnText = enhanceBtnText;
        this.weaknessBtnText = weaknessBtnText;
        this.backBtnEnable = backBtnEnable;
        this.closeBtnEnable = closeBtnEnable;
        this.weaknessBtnEnable = weaknessBtnEnable;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public CharSequence getEnhanceBtnText() {
        return enhanceBtnText;
    }

    public CharSequence getWeaknessBtnText() {
        return weaknessBtnText;
    }

    public boolean backBtnEnable() {
        return backBtnEnable;
    }

    public boolean closeBtnEnable() {
        return closeBtnEnable;
    }

    public boolean weaknessBtnEnable() {
        return weaknessBtnEnable;
    }
}
