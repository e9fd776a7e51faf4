/*
 * Abstract Joint subclass with no members; PressureConstraint takes one as its definition.
 */
package app.physics;

public abstract class BaseJoint extends Joint {
}
