/*
 * Holds one connected same-color set of tiles from the flood fill.
 */
package me.pou.apq.game.colormatch;

import java.util.ArrayList;

public class TileGroup 
{
	public int color;
	public ArrayList tiles = new ArrayList();
}
