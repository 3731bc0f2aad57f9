/*
 * Single callback after a saved account row is removed, with its index and the remaining rows.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.SelectPhone;
import java.util.List;

/**
 * A saved account row was removed; list is the remaining rows.
 */
public interface RemoveUserinfoListner {

    void removeuserinfosuccess(int index, List<SelectPhone> list);
}
