/*
 * Grid tile that adds a letter, a word-membership flag and a path-selection flag to a Coin, and
 * draws the letter as centred outlined text on top of the coin bitmap; reset2 also clears the path
 * selection.
 */
package me.pou.apq.game.wordfind;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.ui3.OutlinedText;

import me.pou.apq.App;
import me.pou.apq.game.CoinSprites;
import me.pou.apq.game.Coin;

public class LetterTile extends Coin
{
	public String letter;
	public boolean inWord;
	public boolean selected2;
	private OutlinedText letterLabel;

	public LetterTile(CoinSprites cs, int row, int col)
	{
		super(cs, row, col);
		letterLabel = new OutlinedText("", 36, -1, 8, Color.BLACK, App.getFont());
		letterLabel.setAlign(Paint.Align.CENTER);
	}

	@Override
	public void reset2()
	{
		super.reset2();
		selected2 = false;
	}

	/**
	 * Call after letter changes; places the label at the tile's horizontal centre, 10 scaled units
	 * above its bottom edge.
	 */
	public void refreshLabel()
	{
		letterLabel.setText(letter);
		letterLabel.setPosition(halfWidth, height - 10 * App.uiScaleX);
	}

	@Override
	public void drawBitmap(Canvas canvas)
	{
		super.drawBitmap(canvas);
		letterLabel.draw(canvas);
	}
}
