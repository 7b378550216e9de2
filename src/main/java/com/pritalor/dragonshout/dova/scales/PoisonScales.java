/*
 * Poison scales with their own neutral and hurt dyes in BGR order.
 */
package com.pritalor.dragonshout.dova.scales;

import org.bukkit.Color;

public class PoisonScales extends DovaScales {

    public PoisonScales() {
        super(Color.fromBGR(3, 105, 3), Color.fromBGR(31, 53, 186));
    }

}
