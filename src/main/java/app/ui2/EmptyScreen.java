/*
 * A screen with no background, no parent and no behaviour: every callback does nothing and onTouch
 * always returns false. hasGathered is empty too, so its bounds keep their zero defaults and
 * contains only matches the point (0,0).
 */
package app.ui2;

import app.game2.PetState;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class EmptyScreen extends Screen {
    public EmptyScreen(App a, PetState d, AppView v) {
        super(a, d, v, null, false);
    }

    @Override
    public void update(double dt) {
    }

    @Override
    public void onResize(float screenW, float screenH, float insetH, float insetV) {
    }

    @Override
    public boolean onTouch(float x, float y) {
        return false;
    }

    @Override
    public void onDrag(float x, float y) {
    }

    @Override
    public void createChildren() {
    }

    @Override
    public void hasGathered() {
    }
}
