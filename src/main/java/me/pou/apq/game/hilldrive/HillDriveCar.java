/*
 * Builds and drives a two-wheeled jbox2d car with a rider, and copies its physics state into
 * screen sprites. The constructor reads the selected car from the game state's car records and
 * loads its bitmaps through loadTrack. It then calls spawn, which builds the chassis, two wheel
 * bodies on spring wheel joints, and a rider body and a pivot body pinned to the chassis by
 * angle-limited revolute joints. Input calls accelerate, reverse or stopMotor on the rear wheel
 * joint. syncSprites places the sprites from the bodies and draw paints them, while markForReset
 * defers unpinning the rider until the next syncSprites.
 */
package me.pou.apq.game.hilldrive;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.ui3.Sprite;
import app.cars.CarWheel;
import syvitia.CarColor;
import cars.CarModel;
import cars.CarRecords;
import app.player.Pet;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;

import org.jbox2d.common.Vec2;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import org.jbox2d.dynamics.joints.WheelJoint;
import org.jbox2d.dynamics.joints.WheelJointDef;
import org.jbox2d.dynamics.joints.RevoluteJoint;
import org.jbox2d.dynamics.joints.RevoluteJointDef;

public class HillDriveCar {

    private PetState gameState;
    private CarModel carModel;

    private Body chassisBody;
    public Body riderBody;

    private Body rearWheelBody;
    private Body frontWheelBody;

    private RevoluteJoint riderJoint;
    private RevoluteJoint pivotJoint;

    private WheelJoint rearMotor;
    private WheelJoint frontMotor;
    private World physicsWorld;
    private CharacterSprite bodySprite;
    private Pet riderSprite;

    /**
     * Set by markForReset and consumed once by syncSprites, which then destroys the rider and
     * pivot joints.
     */
    private boolean jointsPending;

    private App app;
    /**
     * scale is the UI x scale, unitScale converts world units to pixels in syncSprites, and
     * sizeScale multiplies the car's sprite sizes, densities and motor values.
     */
    private float scale;
    private float unitScale;
    private float sizeScale;
    private Body frontPivotBody;
    /**
     * Multiplies a body angle in radians to get a sprite rotation in degrees.
     */
    private float radToDeg;

    /**
     * wheelDensity is not used as a density: spawn gives it to both wheel joints as their starting
     * motor speed. wheelFriction is the friction of the wheel fixtures and of the fixtures created
     * after them.
     */
    private float wheelDensity;
    private float wheelFriction;

    private Sprite chassisSprite;
    private Sprite rearWheelSprite;
    private Sprite frontWheelSprite;
    /**
     * motorSpeed is the rear motor speed that accelerate and reverse apply with opposite signs,
     * and motorTorque caps both wheel joints' motor torque.
     */
    private float motorSpeed;
    private float motorTorque;

    public HillDriveCar(App app, PetState gameState, World physicsWorld,
                        float unitScale, float sizeScale, float x, float startY,
                        CharacterSprite bodySprite, Pet riderSprite) {
        this.app = app;
        this.gameState = gameState;
        this.physicsWorld = physicsWorld;
        scale = App.uiScaleX;
        this.unitScale = unitScale;
        this.sizeScale = sizeScale;
        this.radToDeg = 57.295647f;

        this.bodySprite = bodySprite;
        // The two character sprites are drawn at 0.3 and 0.5 of sizeScale, while the chassis and
        // wheels start at full sizeScale.
        bodySprite.setScale(sizeScale * 0.3f);
        this.riderSprite = riderSprite;
        riderSprite.setScale(sizeScale * 0.5f);

        chassisSprite = new Sprite(null);
        chassisSprite.setScale(sizeScale, sizeScale);
        rearWheelSprite = new Sprite(null);
        rearWheelSprite.setScale(sizeScale, sizeScale);
        frontWheelSprite = new Sprite(null);
        frontWheelSprite.setScale(sizeScale, sizeScale);

        // loadTrack must run before spawn, because spawn reads the carModel that loadTrack stores.
        CarRecords records = gameState.decorations.car;
        loadTrack(records);

        CarModel car = records.getCar();
        // These values are set ahead of spawn, which copies motorTorque and wheelDensity into the
        // joint definitions. A later change only reaches joints made by a later spawn, except
        // motorSpeed, which accelerate and reverse read on each call.
        motorSpeed = car.getBrakingVs(records) * sizeScale;
        motorTorque = 10.0f * sizeScale;
        wheelDensity = car.getAccelerationVs(records) * sizeScale;
        wheelFriction = car.getHandlingVs(records) * sizeScale;

        spawn(x, startY);
    }

    /**
     * Requires carModel to be set by loadTrack. Every offset and radius below is a model value
     * multiplied by pMeters to get world units, measured from the spawn point (x, y).
     */
    public void spawn(float x, float y) {
        // Respawn replaces the chassis, both wheels and the rider and pivot bodies; their joints
        // go with them.
        if (chassisBody != null) {
            physicsWorld.destroyBody(chassisBody);
            physicsWorld.destroyBody(rearWheelBody);
            physicsWorld.destroyBody(frontWheelBody);
            physicsWorld.destroyBody(riderBody);
            physicsWorld.destroyBody(frontPivotBody);
        }

        // converts the car model's sizes into world units
        float spriteScale = sizeScale * scale;
        // Example: sizeScale 1, uiScaleX 2 and unitScale 40 give pMeters 0.05, so a model value of
        // 20 places a part 1.0 world unit away.
        float pMeters = spriteScale / unitScale;
        PolygonShape chassisShape = new PolygonShape();
        ArrayList<Vec2> pointsList = carModel.getGraphPoints(sizeScale);
        int size = pointsList.size();
        Vec2[] vertices = pointsList.toArray(new Vec2[size]);
        chassisShape.set(vertices, size);
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.DYNAMIC;
        // The chassis origin sits getTopSpeed model units plus 0.1 world units above y. The
        // sizeScale * 0f term adds nothing to x.
        bodyDef.position.set(x + sizeScale * 0f, y + carModel.getTopSpeed() * pMeters + 0.1f);
        chassisBody = physicsWorld.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = chassisShape;
        fixtureDef.density = sizeScale * 4f;
        // Group -1 on the chassis and both wheels keeps those fixtures from colliding with one
        // another, while they still collide with other bodies.
        fixtureDef.filter.groupIndex = -1;
        chassisBody.createFixture(fixtureDef);

        Shape wheelShapeDef = new CircleShape();
        // The rear wheel radius is getMass in model units, and its centre sits one radius above y,
        // so the wheel's lowest point is at y. bodyDef still carries DYNAMIC from the chassis.
        wheelShapeDef.m_radius = carModel.getMass() * pMeters;
        bodyDef.position.set(x + carModel.getDragCoefficient() * pMeters,
                             y + wheelShapeDef.m_radius);
        rearWheelBody = physicsWorld.createBody(bodyDef);
        fixtureDef.shape = wheelShapeDef;
        fixtureDef.density = sizeScale * 1.0f;
        fixtureDef.friction = wheelFriction;
        fixtureDef.filter.groupIndex = -1;
        rearWheelBody.createFixture(fixtureDef);
        // jbox2d's createFixture keeps its own copy of the shape, so resizing the same CircleShape
        // for the front wheel leaves the rear wheel unchanged.
        wheelShapeDef.m_radius = carModel.getWheelBase() * pMeters;
        bodyDef.position.set(x + carModel.getTrackWidth() * pMeters,
                             y + wheelShapeDef.m_radius);
        frontWheelBody = physicsWorld.createBody(bodyDef);
        fixtureDef.shape = wheelShapeDef;
        fixtureDef.density = sizeScale * 1.0f;
        fixtureDef.friction = wheelFriction;
        fixtureDef.filter.groupIndex = -1;
        frontWheelBody.createFixture(fixtureDef);

        WheelJointDef prismaticJointDef = new WheelJointDef();
        Vec2 axis = new Vec2(0.0f, 1.0f);
        // Both wheels turn on their axle and ride along world vertical relative to the chassis on
        // an undamped 10 Hz spring.
        prismaticJointDef.initialize(chassisBody, rearWheelBody, rearWheelBody.getPosition(), axis);
        prismaticJointDef.dampingRatio = 0f;
        prismaticJointDef.frequencyHz = 10.0f;
        prismaticJointDef.enableMotor = true;
        prismaticJointDef.maxMotorTorque = motorTorque;
        // Only the rear joint starts with its motor on, turning at wheelDensity until accelerate,
        // reverse or stopMotor change it.
        prismaticJointDef.motorSpeed = wheelDensity;
        rearMotor = (WheelJoint) physicsWorld.createJoint(prismaticJointDef);
        prismaticJointDef.initialize(chassisBody, frontWheelBody, frontWheelBody.getPosition(), axis);
        prismaticJointDef.dampingRatio = 0f;
        prismaticJointDef.frequencyHz = 10.0f;
        // The front wheel motor starts off and no method here turns it on, so the front wheel only
        // rolls.
        prismaticJointDef.enableMotor = false;
        prismaticJointDef.maxMotorTorque = motorTorque;
        prismaticJointDef.motorSpeed = wheelDensity;
        frontMotor = (WheelJoint) physicsWorld.createJoint(prismaticJointDef);

        RevoluteJointDef revoluteJointDef;

        //Rider
        bodyDef.type = BodyType.DYNAMIC;
        // The rider box is placed getWeight model units right of x and getPower below y, plus 0.1.
        bodyDef.position.set(x + carModel.getWeight() * pMeters,
                             y - carModel.getPower() * pMeters + 0.1f);
        riderBody = physicsWorld.createBody(bodyDef);
        PolygonShape riderShape = new PolygonShape();
        // setAsBox takes half-extents, so this is a 0.6 by 0.6 world-unit box that does not change
        // with sizeScale.
        riderShape.setAsBox(0.3f, 0.3f);
        fixtureDef.shape = riderShape;
        fixtureDef.density = sizeScale * 1.0f;
        // fixtureDef still holds the wheel friction and group -1, so the rider never collides with
        // the chassis or the wheels.
        riderBody.createFixture(fixtureDef);

        revoluteJointDef = new RevoluteJointDef();
        // Both pin joints let the attached body swing only between -0.1 and 0.1 radians relative
        // to the chassis, about 5.7 degrees either way.
        revoluteJointDef.lowerAngle = -0.1f;
        revoluteJointDef.upperAngle = 0.1f;
        revoluteJointDef.enableLimit = true;
        revoluteJointDef.initialize(chassisBody, riderBody, riderBody.getWorldCenter());
        riderJoint = (RevoluteJoint) physicsWorld.createJoint(revoluteJointDef);

        // The rider body's user data is bodySprite, the sprite that syncSprites moves with this
        // body.
        riderBody.m_userData = bodySprite;

        //FrontPivot
        bodyDef.type = BodyType.DYNAMIC;
        bodyDef.position.set(x + carModel.getTorque() * pMeters,
                             y - carModel.getGrip() * pMeters + 0.1f);
        frontPivotBody = physicsWorld.createBody(bodyDef);
        PolygonShape frontPivotShape = new PolygonShape();
        frontPivotShape.setAsBox(0.25f, 0.25f);
        fixtureDef.shape = frontPivotShape;
        fixtureDef.density = sizeScale * 1.0f;
        // As a sensor, the pivot reports contacts but gets no collision response. isSensor stays
        // set on the reused fixtureDef after this.
        fixtureDef.isSensor = true;
        frontPivotBody.createFixture(fixtureDef);

        revoluteJointDef = new RevoluteJointDef();
        revoluteJointDef.lowerAngle = -0.1f;
        revoluteJointDef.upperAngle = 0.1f;
        revoluteJointDef.enableLimit = true;
        revoluteJointDef.initialize(chassisBody, frontPivotBody, frontPivotBody.getWorldCenter());
        pivotJoint = (RevoluteJoint) physicsWorld.createJoint(revoluteJointDef);
    }

    // the rider joints are released on the next syncSprites call
    public void markForReset() {
        jointsPending = true;
    }

    /**
     * The chassis is painted last, so it lies on top of the wheels and both character sprites.
     */
    public void draw(Canvas canvas) {
        riderSprite.draw(canvas);
        bodySprite.draw(canvas);
        rearWheelSprite.draw(canvas);
        frontWheelSprite.draw(canvas);
        chassisSprite.draw(canvas);
    }

    /**
     * After syncSprites, y + height equals -chassisY * unitScale, so this is the chassis origin's
     * screen y.
     */
    public float getChassisBottom() {
        return chassisSprite.y + chassisSprite.height;
    }

    /**
     * After syncSprites, x + halfWidth equals chassisX * unitScale, the chassis origin's screen x.
     */
    public float getChassisRight() {
        return chassisSprite.x + chassisSprite.halfWidth;
    }

    /**
     * Drops the sign of the rear joint speed, so driving forwards and backwards read the same.
     */
    public float getRearWheelSpeed() {
        return Math.abs(rearMotor.getJointSpeed());
    }

    public float getMotorSpeed() {
        return motorSpeed;
    }

    public float getVelocityX() {
        return chassisBody.m_linearVelocity.x;
    }

    /**
     * Stores the selected model in carModel and repaints the sprites without touching the physics
     * bodies, so a new model only takes physical shape at the next spawn. The selected managers of
     * the two pages must be a CarColor and a CarWheel, or the casts throw.
     */
    public void loadTrack(CarRecords records) {
        CarModel model = this.carModel = records.getCar();
        CarColor carColor = (CarColor) records.getColorPage().selected.manager;
        int colorIndex = carColor.getIndex();
        Bitmap bitmap = model.getPaintedBitmap(colorIndex);
        chassisSprite.setBitmap(bitmap);
        // The pivot is set after the bitmap, so halfWidth and height are the new bitmap's. It puts
        // the pivot at the bottom centre, which is how syncSprites places the chassis.
        chassisSprite.setPivot(chassisSprite.halfWidth, chassisSprite.height);

        CarWheel carWheel = (CarWheel) records.getWheelPage().selected.manager;

        Bitmap wheelBitmap = carWheel.renderWheel();
        // When renderWheel returns null, both wheel sprites keep their earlier bitmap and scale.
        if (wheelBitmap != null) {
            rearWheelSprite.setBitmap(wheelBitmap);
            // getMass * sizeScale * scale is the rear wheel's world radius times unitScale, in
            // pixels, so r is its diameter. For example, getMass 10, sizeScale 1 and scale 2 give
            // 40, and a sprite 80 wide gets scale 0.5.
            float r = model.getMass() * 2f * sizeScale * scale;
            float s2 = r / rearWheelSprite.width;
            rearWheelSprite.setScale(s2, s2);

            frontWheelSprite.setBitmap(wheelBitmap);
            // The front wheel uses getWheelBase the same way, matching the front circle radius set
            // in spawn.
            float r2 = model.getWheelBase() * 2f * sizeScale * scale;
            float s3 = r2 / frontWheelSprite.width;
            frontWheelSprite.setScale(s3, s3);
        }

    }

    /**
     * Drives the rear wheel at +motorSpeed, limited by motorTorque; reverse uses the negated
     * speed.
     */
    public void accelerate() {
        rearMotor.setMotorSpeed(motorSpeed);
        rearMotor.enableMotor(true);
    }

    public void reverse() {
        rearMotor.setMotorSpeed(-motorSpeed);
        rearMotor.enableMotor(true);
    }

    /**
     * With the motor off the rear wheel turns freely, and the joint keeps its last motor speed for
     * the next enable.
     */
    public void stopMotor() {
        rearMotor.enableMotor(false);
    }

    public void syncSprites(World physicsWorld) {
        // World y points up and screen y points down, so y values and angles are negated. The
        // chassis sprite is placed by its bottom centre and the wheel sprites by their centres.
        chassisSprite.x = chassisBody.getPosition().x * unitScale - chassisSprite.halfWidth;
        chassisSprite.y = -chassisBody.getPosition().y * unitScale - chassisSprite.height;
        chassisSprite.rotation = -chassisBody.getAngle() * radToDeg;
        rearWheelSprite.x = rearWheelBody.getPosition().x * unitScale - rearWheelSprite.halfWidth;
        rearWheelSprite.y = -rearWheelBody.getPosition().y * unitScale - rearWheelSprite.halfHeight;
        rearWheelSprite.rotation = -rearWheelBody.getAngle() * radToDeg;
        frontWheelSprite.x = frontWheelBody.getPosition().x * unitScale - frontWheelSprite.halfWidth;
        frontWheelSprite.y = -frontWheelBody.getPosition().y * unitScale - frontWheelSprite.halfHeight;
        frontWheelSprite.rotation = -frontWheelBody.getAngle() * radToDeg;
        // bodySprite follows riderBody and riderSprite follows frontPivotBody, each placed by its
        // centre.
        bodySprite.centerX = riderBody.getPosition().x * unitScale;
        bodySprite.centerY = -riderBody.getPosition().y * unitScale;
        bodySprite.rotation = -riderBody.getAngle() * radToDeg;
        riderSprite.setPosition(
                frontPivotBody.getPosition().x * unitScale,
                -frontPivotBody.getPosition().y * unitScale);
        riderSprite.rotation = -frontPivotBody.getAngle() * radToDeg;

        // The flag is handled after the sprites are placed, so this frame still draws the pinned
        // pose. Destroying both joints frees the rider and pivot bodies from the chassis, and
        // deactivating the pivot body stops it from simulating and colliding.
        if (jointsPending) {
            jointsPending = false;
            this.physicsWorld.destroyJoint(riderJoint);
            this.physicsWorld.destroyJoint(pivotJoint);
            frontPivotBody.setActive(false);

        }
    }

}
