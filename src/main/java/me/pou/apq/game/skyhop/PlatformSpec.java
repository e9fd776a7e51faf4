/*
 * Plain holder for one platform description: an integer kind and three flags, breakable, moving
 * and springy, all set by the constructor.
 */
package me.pou.apq.game.skyhop;

public class PlatformSpec {
    public boolean breakable;
    public boolean moving;
    public boolean springy;
    public int kind;

    public PlatformSpec(int type, boolean breakable, boolean moving, boolean springy) {
        this.kind = type;
        this.breakable = breakable;
        this.moving = moving;
        this.springy = springy;
    }
}
