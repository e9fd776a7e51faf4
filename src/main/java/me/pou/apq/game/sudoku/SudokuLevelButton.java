/*
 * Shows a coin sprite as a selectable level with its number drawn centred on top in an outlined
 * label.
 */
package me.pou.apq.game.sudoku;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.ui3.OutlinedText;

import me.pou.apq.App;
import me.pou.apq.game.Coin;
import me.pou.apq.game.CoinSprites;

public class SudokuLevelButton extends Coin {

    public int level;
    private OutlinedText levelLabel;

    public SudokuLevelButton(CoinSprites coinSprites, int level, float coinResize) {
        super(coinSprites, 0, 0);
        this.level = level;
        // Level 1 uses coin colour index 0, level 2 uses index 1, and so on.
        setColorIndex(level - 1);
        levelLabel = new OutlinedText("" + level, 30, 0xFFFFFFFF, 3, 0xFF000000, App.getFont());
        levelLabel.setAlign(Paint.Align.CENTER);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // The label keeps the coin's x, and its y is moved 20 scaled units down from the coin's
        // position.
        levelLabel.setPosition(x, y + App.uiScaleX * 20);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawing the label after the coin keeps the number on top.
        levelLabel.draw(canvas);
    }
}
