/*
 * A head set built from the four RED_DRAGON Heads constants.
 */
package com.pritalor.dragonshout.dova.heads;

import com.pritalor.dragonshout.dova.util.Heads;

public class FireHead extends DovaHead {

    public FireHead() {
        super(Heads.RED_DRAGON, Heads.RED_DRAGON_HURT, Heads.RED_DRAGON_BLINK, Heads.RED_DRAGON_ATTACK);
    }

}
