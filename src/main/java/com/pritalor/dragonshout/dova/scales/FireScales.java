/*
 * Fire scales with their own neutral and hurt dyes in BGR order.
 */
package com.pritalor.dragonshout.dova.scales;

import org.bukkit.Color;

public class FireScales extends DovaScales {

    public FireScales() {
        super(Color.fromBGR(8, 0, 108), Color.fromBGR(27, 1, 155));
    }

}
