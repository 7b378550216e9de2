/*
 * A head set built from the four GREEN_DRAGON Heads constants.
 */
package com.pritalor.dragonshout.dova.heads;

import com.pritalor.dragonshout.dova.util.Heads;

public class PoisonHead extends DovaHead {

    public PoisonHead() {
        super(Heads.GREEN_DRAGON, Heads.GREEN_DRAGON_HURT, Heads.GREEN_DRAGON_BLINK, Heads.GREEN_DRAGON_ATTACK);
    }

}
