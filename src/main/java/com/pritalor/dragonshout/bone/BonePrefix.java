/*
 * Article prefixes whose text carries a leading space, so it can be appended straight after a
 * preceding word.
 */
package com.pritalor.dragonshout.bone;

public enum BonePrefix {

    A (" a"),
    AN (" an"),
    NOTHING ("");

    private String string;

    BonePrefix(String prefix){
        this.string = prefix;
    }

    public String asString(){
        return string;
    }
}
