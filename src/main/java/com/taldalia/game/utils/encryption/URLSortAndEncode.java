package com.taldalia.game.utils.encryption;

import com.taldalia.sdkfunnel.utils.URLSortEncode;

/**
 * The name the game and host layers use for the key-sorted, URL-encoded query string
 * (encrypt(Map)); the work is URLSortEncode's.
 */
public class URLSortAndEncode extends URLSortEncode {
}
