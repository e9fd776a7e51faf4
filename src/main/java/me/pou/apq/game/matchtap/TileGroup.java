/*
 * Holds one flood-filled set of tiles and the colour index they share.
 */
package me.pou.apq.game.matchtap;

import java.util.ArrayList;

public class TileGroup {
    public int groupId;
    public ArrayList tiles = new ArrayList();
}
