package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.R;

/**
 * The badges of the charm levels: ICONS[level - 1] for levels 1 to 10.
 */
public class CharmLevel {
    public static final int[] ICONS = {
            R.drawable.charm_level_1, R.drawable.charm_level_2, R.drawable.charm_level_3,
            R.drawable.charm_level_4, R.drawable.charm_level_5, R.drawable.charm_level_6,
            R.drawable.charm_level_7, R.drawable.charm_level_8, R.drawable.charm_level_9,
            R.drawable.charm_level_10,
    };
}
