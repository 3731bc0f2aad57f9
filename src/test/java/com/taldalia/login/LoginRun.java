package com.taldalia.login;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taldalia.example.GameRun;
import com.taldalia.game.utils.ResourceUtil;

import org.robolectric.shadows.ShadowToast;

/** Steps the login tests share: typing into a screen's fields, ticking its agreement, reading its toast. */
final class LoginRun {

    private LoginRun() {
    }

    /** Types text into the EditText the screen looks up under idName. */
    static void type(Activity screen, String idName, String text) {
        EditText edit = screen.findViewById(ResourceUtil.getId(screen, idName));
        if (edit == null) {
            throw new AssertionError(idName + " is not on " + screen.getClass().getSimpleName());
        }
        edit.setText(text);
    }

    /** Ticks the screen's agreement box (privacy_checkbox) unless it is ticked. */
    static void agree(Activity screen) {
        CheckBox box = screen.findViewById(ResourceUtil.getId(screen, "privacy_checkbox"));
        if (!box.isChecked()) {
            GameRun.click(screen, "privacy_checkbox");
        }
    }

    /** The screen's string resource lelangf_&lt;name&gt;. */
    static String text(Activity screen, String name) {
        return screen.getString(ResourceUtil.getStringId(screen, name));
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
