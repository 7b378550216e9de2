/*
 * Ice scales with their own neutral and hurt dyes in BGR order.
 */
package com.pritalor.dragonshout.dova.scales;

import org.bukkit.Color;

public class IceScales extends DovaScales {

    public IceScales() {
        super(Color.fromBGR(229, 222, 178), Color.fromBGR(164, 155, 211));
    }

}
