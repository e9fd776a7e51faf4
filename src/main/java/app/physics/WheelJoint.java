/*
 * Definition for a wheel joint: two bodies, an anchor in each body's local frame and an axis in
 * body A's frame, plus spring and motor settings. The axis defaults to (1, 0), the motor is off
 * and both impulses start at zero.
 */
package app.physics;

import app.dynamics.BallBody;
import app.geom.Vec2;

public class WheelJoint extends Joint {
    public float dampingRatio;
    public float frequency;
    public float springImpulse;
    public float motorImpulse;
    public boolean enableMotor;
    public final Vec2 localAnchorA;
    public final Vec2 localAnchorB;
    public final Vec2 localAxis;// axis
    public WheelJoint()
    {
        super();
        localAnchorA = new Vec2();
        localAnchorB = new Vec2();
        localAxis = new Vec2();
        this.type = JointType.WHEEL;
        this.localAxis.set(1.0f, 0.0f);
        this.enableMotor = false;
        this.motorImpulse = 0.0f;
        this.springImpulse = 0.0f;
    }

    /**
     * Converts one world anchor into both bodies' local frames and the world axis into body A's
     * frame, replacing the default axis.
     */
    public void initialize(BallBody bA, BallBody bB, Vec2 anchor, Vec2 axis_) {
        this.bodyA = bA;
        this.bodyB = bB;
        bA.toLocal(anchor, this.localAnchorA);
        bB.toLocal(anchor, this.localAnchorB);
        this.bodyA.toLocalVector(axis_, this.localAxis);
    }
}
