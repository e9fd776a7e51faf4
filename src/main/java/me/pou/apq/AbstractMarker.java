/*
 * An empty abstract class that declares no state or behaviour.
 */
package me.pou.apq;

public abstract class AbstractMarker {
}
