/*
 * Holds the area enclosed by a ring of ball bodies near targetArea, treating their centers as
 * polygon vertices in array order. solveVelocity and warmStart both build, for each body, the
 * vector e from its previous neighbour to its next one. Half of (e.y, -e.x) is the derivative of
 * the polygon's area with respect to that vertex, and impulses act along it. solvePosition instead
 * moves vertices along averaged edge normals until the area error is small. destroy removes each
 * joint in joints from the world.
 */
package app.physics;

import app.dynamics.BallBody;
import app.dynamics.PhysicsWorld;
import app.dynamics.SolverData;
import app.geom.MathUtils;
import app.geom.Vec2;
import app.solver.BodyPosition;
import app.solver.BodyVelocity;

public class PressureConstraint extends Constraint
{
    private BallBody[] bodies;
    private DistanceConstraint[] joints;
    private Vec2[] normals;
    /**
     * Area the polygon is pushed toward. Its sign follows computeArea, which is positive for
     * counter-clockwise order.
     */
    private float targetArea;
    /**
     * Running pressure impulse, kept across steps for warm starting.
     */
    private float accumulatedImpulse;
    private PhysicsWorld world;

    public PressureConstraint(PhysicsWorld world, BaseJoint def)
    {
        super(world.getStack(), def);
        this.accumulatedImpulse = 0;
        this.world = world;
        throw null;
    }

    @Override
    public void destroy()
    {
        int i = 0;
        while (i < this.joints.length)
        {
            this.world.destroyJoint(this.joints[i]);
            ++i;
        }
    }

    @Override
    public void solveVelocity(SolverData data)
    {
        BodyVelocity[] velocities = data.velocities;
        BodyPosition[] positions = data.positions;
        Vec2[] edges = this.stack.getVec2Array(this.bodies.length);
        float crossSum = 0;
        int i;
        int j = 0;
        float massSum = 0;
        // Edge vectors between each body's neighbours.
        while (j < this.bodies.length)
        {
            // Neighbours wrap around the ring: body 0's previous is the last body, and the last
            // body's next is body 0.
            int prev;
            if (j == 0)
            {
                prev = this.bodies.length - 1;
            }
            else
            {
                prev = j - 1;
            }
            int next;
            if (j == this.bodies.length - 1)
            {
                next = 0;
            }
            else
            {
                next = j + 1;
            }
            edges[j].setVec(positions[this.bodies[next].index].center);
            edges[j].subtract(positions[this.bodies[prev].index].center);
            // massSum divides each squared neighbour span by the body's mass; crossSum measures
            // how fast the current velocities are changing the area.
            massSum += edges[j].lengthSquared() / this.bodies[j].getMass();
            crossSum += Vec2.cross(velocities[this.bodies[j].index].linear, edges[j]);
            j++;
        }
        // lambda is scaled against massSum so that the pushes applied below counteract the area
        // change measured by crossSum.
        float lambda = -2 * crossSum / massSum;
        this.accumulatedImpulse += lambda;
        i = 0;
        while (i < this.bodies.length)
        {
            BallBody body = this.bodies[i];
            Vec2 linear = velocities[body.index].linear;
            float linearX = linear.x;
            float invMass = body.invMass;
            Vec2 edge = edges[i];
            // Only linear velocity changes, along (e.y, -e.x) at this vertex; angular velocity is
            // left alone.
            linear.x = linearX + invMass * edge.y * 0.5f * lambda;
            linear.y += invMass * -edge.x * 0.5f * lambda;
            i++;
        }
    }

    @Override
    public boolean solvePosition(SolverData data)
    {
        return this.solvePressure(data.positions);
    }

    @Override
    public void warmStart(SolverData data)
    {
        BodyVelocity[] velocities = data.velocities;
        BodyPosition[] positions = data.positions;
        // Edges are rebuilt the same way as in solveVelocity, because positions may have moved
        // since the last step.
        Vec2[] edges = this.stack.getVec2Array(this.bodies.length);
        int i;
        int j = 0;
        while (j < this.bodies.length)
        {
            int prev;
            if (j == 0)
            {
                prev = this.bodies.length - 1;
            }
            else
            {
                prev = j - 1;
            }
            int next;
            if (j == this.bodies.length - 1)
            {
                next = 0;
            }
            else
            {
                next = j + 1;
            }
            edges[j].setVec(positions[this.bodies[next].index].center);
            edges[j].subtract(positions[this.bodies[prev].index].center);
            j++;
        }
        if (data.step.warmStarting)
        {
            // Reapplies the carried impulse, rescaled by dtRatio, along the same gradient
            // directions that solveVelocity uses.
            this.accumulatedImpulse *= data.step.dtRatio;
            i = 0;
            while (i < this.bodies.length)
            {
                j = this.bodies[i].index;
                Vec2 linear = velocities[j].linear;
                float linearX = linear.x;
                float invMass = this.bodies[i].invMass;
                Vec2 edge = edges[i];
                linear.x = linearX + invMass * edge.y * 0.5f * this.accumulatedImpulse;
                linear.y += invMass * -edge.x * 0.5f * this.accumulatedImpulse;
                i++;
            }
        }
        else
        {
            this.accumulatedImpulse = 0;
        }
    }

    /**
     * Returns true only when every vertex moved by 0.005 or less in this pass. For
     * counter-clockwise order, (dy, -dx) points outward.
     */
    private boolean solvePressure(BodyPosition[] positions)
    {
        float perimeter = 0;
        int i, next;
        boolean done = true;
        int j = 0;
        // Outward edge normals and the perimeter of the polygon.
        while (j < this.bodies.length)
        {
            if (j == this.bodies.length - 1)
            {
                next = 0;
            }
            else
            {
                next = j + 1;
            }
            Vec2 center = positions[this.bodies[next].index].center;
            float nextX = center.x;
            float nextY = center.y;
            center = positions[this.bodies[j].index].center;
            float dx = nextX - center.x;
            float dy = nextY - center.y;
            float edgeLength = MathUtils.sqrt(dx * dx + dy * dy);
            // Edges shorter than float epsilon use length 1 to avoid dividing by zero; their
            // normal then comes out near zero.
            if (edgeLength < 1.1920929E-7f)
            {
                edgeLength = 1;
            }
            Vec2 normal = this.normals[j];
            normal.x = dy / edgeLength;
            normal.y = -dx / edgeLength;
            perimeter += edgeLength;
            j++;
        }
        Vec2 delta = this.stack.getVec2();
        // Move the vertices along the normals to restore the target area.
        float dilation = (this.targetArea - this.computeArea(positions)) * 0.5f / perimeter;
        // Example: target 10, area 9 and perimeter 10 give dilation 0.05. A vertex whose two
        // adjoining normals are both (1, 0) then moves by (0.1, 0).
        i = 0;
        while (i < this.bodies.length)
        {
            if (i == this.bodies.length - 1)
            {
                next = 0;
            }
            else
            {
                next = i + 1;
            }
            // Moves vertex next by the sum of the normals of the two edges meeting there: edge i
            // ends at next, and edge next starts there.
            delta.set((this.normals[i].x + this.normals[next].x) * dilation, (this.normals[i].y + this.normals[next].y) * dilation);
            float lengthSquared = delta.lengthSquared();
            // 0.04 is 0.2 squared, so each move is capped at length 0.2. 2.5E-5 is 0.005 squared,
            // the convergence threshold.
            if (lengthSquared > 0.040000003f)
            {
                delta.scale(0.2f / MathUtils.sqrt(lengthSquared));
            }
            if (lengthSquared > 2.5E-5f)
            {
                done = false;
            }
            Vec2 center = positions[this.bodies[next].index].center;
            center.x += delta.x;
            center.y += delta.y;
            i++;
        }
        this.stack.pop(1);
        return done;
    }

    /**
     * Shoelace formula over consecutive centers. Example: the square (0,0),(1,0),(1,1),(0,1) gives
     * terms 0, 1, 1, 0, so area 1; the same square in clockwise order gives -1.
     */
    private float computeArea(BodyPosition[] positions)
    {
        float area = 0;
        int i = 0;
        while (i < this.bodies.length)
        {
            int index;
            if (i == this.bodies.length - 1)
            {
                index = 0;
            }
            else
            {
                index = i + 1;
            }
            Vec2 center = positions[this.bodies[i].index].center;
            float centerX = center.x;
            float centerY = center.y;
            center = positions[this.bodies[index].index].center;
            area += centerX * center.y - center.x * centerY;
            i++;
        }
        return 0.5f * area;
    }
}
