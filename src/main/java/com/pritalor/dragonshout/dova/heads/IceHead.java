/*
 * A head set built from the four BLUE_DRAGON Heads constants.
 */
package com.pritalor.dragonshout.dova.heads;

import com.pritalor.dragonshout.dova.util.Heads;

public class IceHead extends DovaHead {

    public IceHead() {
        super(Heads.BLUE_DRAGON, Heads.BLUE_DRAGON_HURT, Heads.BLUE_DRAGON_BLINK, Heads.BLUE_DRAGON_ATTACK);
    }

}
