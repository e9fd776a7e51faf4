/*
 * Abstract class whose static prepare method does nothing when called.
 */
package me.pou.apq;

public abstract class ChannelCompat {

    public static void prepare() {

    }
}
