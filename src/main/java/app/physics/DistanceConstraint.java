/*
 * Keeps two bodies' anchor points a set distance apart inside an iterative solver, either rigidly
 * or as a damped spring when frequency is above zero. warmStart runs first each step: it caches
 * body indices, inverse masses and inertias, the anchor arms rA and rB, the unit axis between the
 * anchors, the effective mass and the spring terms, then reapplies the impulse carried over from
 * the last step. solveVelocity reads those cached fields to push the bodies' velocities along the
 * axis. solvePosition corrects leftover length error directly on positions, but only for the rigid
 * case. Temporary vectors and matrices come from the shared Executor stack.
 */
package app.physics;

import app.dynamics.SolverData;
import app.geom.Mat22;
import app.geom.MathUtils;
import app.geom.Vec2;
import app.vm.Executor;
import app.solver.BodyPosition;
import app.solver.BodyVelocity;

public class DistanceConstraint extends Constraint {
    private final Vec2 localAnchorA;
    private final Vec2 localAnchorB;
    private final Vec2 anchorA;
    private final Vec2 anchorB;
    /**
     * Unit direction from anchor A to anchor B, set in warmStart; zero when the anchors nearly
     * coincide.
     */
    private final Vec2 axis;
    /**
     * Anchor arms: the body-local anchor minus the local center, rotated by the body's angle; set
     * in warmStart and read by solveVelocity.
     */
    private final Vec2 rA;
    private final Vec2 rB;
    private float frequency;
    private float dampingRatio;
    /**
     * Impulse summed over the velocity iterations and kept between steps, so warmStart can reapply
     * it scaled by dtRatio.
     */
    private float accumulatedImpulse;
    /**
     * Softness terms for the spring mode; both stay zero when frequency is 0 or less.
     */
    private float gamma;
    private float bias;
    private int indexA;
    private int indexB;
    private float invMassA;
    private float invMassB;
    private float invIA;
    private float invIB;
    private float length;
    /**
     * Effective mass along the axis: the reciprocal of the summed inverse masses (plus gamma in
     * spring mode), or 0 when that sum is 0.
     */
    private float mass;

    protected DistanceConstraint(Executor stack, DistanceJointDef def) {
        super(stack, def);
        this.axis = new Vec2();
        this.rA = new Vec2();
        this.rB = new Vec2();
        this.localAnchorA = def.localAnchorA.clone();
        this.localAnchorB = def.localAnchorB.clone();
        this.anchorA = new Vec2();
        this.anchorB = new Vec2();
        this.length = def.length;
        this.accumulatedImpulse = 0.0f;
        this.frequency = def.frequency;
        this.dampingRatio = def.dampingRatio;
        this.gamma = 0.0f;
        this.bias = 0.0f;
    }

    @Override
    public boolean solvePosition(SolverData data) {
        // Spring joints are allowed to stretch, so no position correction is done and the joint
        // reports itself as converged.
        if (this.frequency > 0.0f) {
            return true;
        }
        final Mat22 rotA = stack.getMat22();
        final Mat22 rotB = stack.getMat22();
        Vec2 rA2W = stack.getVec2();
        Vec2 rB2W = stack.getVec2();
        Vec2 temp = stack.getVec2();
        BodyPosition[] bodies = data.positions;
        final Vec2 centerA = bodies[indexA].center;
        final float angleA = bodies[indexA].angle;
        final Vec2 centerB = bodies[indexB].center;
        final float angleB = bodies[indexB].angle;

        rotA.set(angleA);
        rotB.set(angleB);
        // Arms are recomputed from the current angles instead of reusing rA and rB, because
        // earlier position iterations may already have moved the bodies.
        Mat22.multiply(rotA, temp.setVec(localAnchorA).subtract(anchorA), rA2W);
        Mat22.multiply(rotB, temp.setVec(localAnchorB).subtract(anchorB), rB2W);
        temp.setVec(centerB).add(rB2W).subtract(centerA).subtract(rA2W);

        // Normalize the separation and get the current length of the joint.
        final float length = temp.normalize();

        // The error is clamped to ±0.2 per iteration. Example: rest length 1.0 and current length
        // 1.3 give C = 0.3, clamped to 0.2, so impulse = -mass * 0.2 along the normalized
        // separation.
        final float C = MathUtils.clamp(length - this.length, -0.2F, 0.2F);
        final float impulse = -mass * C;
        final float impulseX = impulse * temp.x;
        final float impulseY = impulse * temp.y;

        // Centers change in place through the shared Vec2 references; the angles are plain floats,
        // so they are written back below.
        centerA.x -= invMassA * impulseX;
        centerA.y -= invMassA * impulseY;
        final float angleAModified = angleA - invIA * (rA2W.x * impulseY - rA2W.y * impulseX);
        centerB.x += invMassB * impulseX;
        centerB.y += invMassB * impulseY;
        final float angleBModified = angleB + invIB * (rB2W.x * impulseY - rB2W.y * impulseX);

        // Save modified angles
        data.positions[indexA].angle = angleAModified;
        data.positions[indexB].angle = angleBModified;

        stack.pop(3);
        stack.push(2);
        // Reports convergence once the remaining length error is under 0.005.
        return MathUtils.abs(C) < 0.005F;
    }

    @Override
    public void solveVelocity(SolverData data) {
        BodyVelocity[] velocities = data.velocities;
        final Vec2 vA = velocities[indexA].linear;
        float angularVA = velocities[indexA].angular;
        final Vec2 vB = velocities[indexB].linear;
        float angularVB = velocities[indexB].angular;
        Vec2 a = stack.getVec2();
        Vec2 b = stack.getVec2();
        // Velocity of each anchor point: the body's linear velocity plus the part that comes from
        // its spin about the arm.
        Vec2.scalarCross(angularVA, rA, a);
        a.add(vA);
        Vec2.scalarCross(angularVB, rB, b);
        b.add(vB);
        b.subtract(a);
        // Relative anchor velocity along the axis. The bias and gamma * accumulatedImpulse add the
        // spring terms, which are zero for a rigid joint.
        float vjr = Vec2.dot(axis, b);
        float vpr = vjr + this.bias;
        float prr = vpr + gamma * accumulatedImpulse;
        // Impulse that drives the combined rate to zero. It is added to the running total so that
        // warmStart can reuse it next step.
        float iir = -mass * prr;
        accumulatedImpulse += iir;
        float axisX = axis.x * iir;
        float axisY = axis.y * iir;
        // Equal and opposite impulse: A is pushed against the axis and B along it, each scaled by
        // its inverse mass and inertia.
        vA.x -= invMassA * axisX;
        vA.y -= invMassA * axisY;
        angularVA -= invIA * (rA.x * axisY - rA.y * axisX);
        vB.x += invMassB * axisX;
        vB.y += invMassB * axisY;
        angularVB += invIB * (rB.x * axisY - rB.y * axisX);
        BodyVelocity[] vs = data.velocities;
        vs[indexA].angular = angularVA;
        vs[indexB].angular = angularVB;
        stack.pop(2); // done with temp vec: a and b
    }

    @Override
    public void warmStart(SolverData data) {
        // Must run before solveVelocity and solvePosition in each step, because those methods read
        // the indices, masses and inertias cached here.
        indexA = bodyA.index;
        indexB = bodyB.index;
        anchorA.setVec(bodyA.transform.localCenter);
        anchorB.setVec(bodyB.transform.localCenter);
        invMassA = bodyA.invMass;
        invMassB = bodyB.invMass;
        invIA = bodyA.invInertia;
        invIB = bodyB.invInertia;

        BodyPosition[] positions = data.positions;
        Vec2 centerA = positions[indexA].center;
        float angleA = positions[indexA].angle;
        BodyVelocity[] velocities = data.velocities;
        final Vec2 vA = velocities[indexA].linear;
        float angularVA = velocities[indexA].angular;
        Vec2 centerB = positions[indexB].center;
        float angleB = positions[indexB].angle;
        final Vec2 vB = velocities[indexB].linear;
        float angularVB = velocities[indexB].angular;

        Mat22 rotA = stack.getMat22();
        Mat22 rotB = stack.getMat22();
        rotA.set(angleA);
        rotB.set(angleB);
        // axis is borrowed as scratch for localAnchor minus localCenter, and is then overwritten
        // with the real separation below.
        Mat22.multiply(rotA, axis.setVec(localAnchorA).subtract(anchorA), rA);
        Mat22.multiply(rotB, axis.setVec(localAnchorB).subtract(anchorB), rB);

        // u = cB + rB - cA - rA
        axis.setVec(centerB).add(rB).subtract(centerA).subtract(rA);

        stack.push(2);
        final float length = axis.length();
        // Below 0.005 the direction is undefined, so the axis is zeroed and no impulse acts along
        // it.
        if (length > 0.005F) {
            final float invLength = 1.f / length;
            axis.x *= invLength;
            axis.y *= invLength;
        } else {
            axis.set(0, 0);
        }
        // Compute effective masses
        final float cr1 = Vec2.cross(rA, axis);
        final float cr2 = Vec2.cross(rB, axis);
        // Example: two bodies of inverse mass 1 whose arms are parallel to the axis (both cross
        // products 0) give invMass 2 and mass 0.5.
        float invMass = invMassA + invIA * cr1 * cr1 + invMassB + invIB * cr2 * cr2;
        mass = (invMass != 0.0f) ? 1.0f / invMass : 0f;

        // compute gamma and bias
        if (this.frequency > 0.f) {
            float C = length - this.length;
            float omega = this.frequency * 6.2831855F; // 2 * pi * frequency
            float d = 2.f * mass * dampingRatio * omega;
            float k = mass * omega * omega;
            // h is the step length dt, recovered from inverseDt.
            float h = 1.0f / data.step.inverseDt;
            // gamma and bias come from d, k and the step's dt. gamma is then added to
            // invMass to soften the effective mass.
            gamma = h * (d + h * k);
            // Example: mass 1, dampingRatio 0, frequency 1 and dt 1/60 give k ≈ 39.48 and h*(h*k)
            // ≈ 0.01097, so gamma ≈ 91.2. bias then feeds the stretch C into the velocity solve.
            gamma = gamma != 0.0f ? 1.0f / gamma : 0f;
            bias = C * h * k * gamma;
            invMass += gamma;
            mass = (invMass != 0.0f) ? 1.0f / invMass : 0f;
        } else {
            gamma = 0.f;
            bias = 0.f;
        }

        // With warm starting, last step's impulse is scaled by dtRatio and reapplied, so the
        // iterations start near the previous solution; otherwise it is discarded.
        if (data.step.warmStarting) {
            accumulatedImpulse *= data.step.dtRatio;
            Vec2 P = stack.getVec2();
            P.setVec(axis).scale(accumulatedImpulse);
            vA.x -= invMassA * P.x;
            vA.y -= invMassA * P.y;
            angularVA -= invIA * Vec2.cross(rA, P);
            vB.x += invMassB * P.x;
            vB.y += invMassB * P.y;
            angularVB += invIB * Vec2.cross(rB, P);
            stack.pop(1); // done with temp vec: p
        } else {
            accumulatedImpulse = 0.f;
        }
        BodyVelocity[] vs = data.velocities;
        vs[indexA].angular = angularVA;
        vs[indexB].angular = angularVB;
    }
}
