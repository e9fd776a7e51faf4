/*
 * A face with 0.4 passed to its base, whose lid targets are recomputed and snapped whenever its
 * iris style changes, and whose physics step advances blinking and both eyes.
 */
package app.player;

import app.eyeshadow2.EyeshadowSlot;
import app.face.FaceRenderer;

public class PlayerBody extends FaceRenderer {

    public PlayerBody() {
        super( 0.4f );
        updateLidTargets();
        snapLids();
    }

    @Override
    public void setIrisStyle(EyeshadowSlot slot) {
        super.setIrisStyle( slot );
        updateLidTargets();
        snapLids();
    }

    public void updatePhysics(double dt) {
        updateBlink( dt );
        leftEye.update();
        rightEye.update();
    }
}
