/*
 * A mutable 2D float vector: instance methods change this vector in place and return it for
 * chaining, while static helpers either return a scalar or write into a caller-supplied out
 * vector. equals and hashCode both work on the raw float bits of x and y, so they agree with each
 * other.
 */
package app.geom;

import java.io.Serializable;

import org.jbox2d.common.MathUtils;

public class Vec2 implements Serializable {
	/**
	 * Serialization ID.
	 */
	private static final long serialVersionUID = 1L;

	public float x, y;

	public Vec2() {
		this( 0, 0 );
	}

	/**
	 * Z component of the 3D cross product of the two vectors lying in the plane, e.g. (1,0) and
	 * (0,1) give 1, and swapping them gives -1.
	 */
	public static final float cross(final Vec2 a, final Vec2 b) {
		return a.x * b.y - a.y * b.x;
	}

	/**
	 * Cross product of the scalar s (as a z axis) with a: (-s*a.y, s*a.x), e.g. s = 2, a = (1,0)
	 * gives (0,2).
	 */
	public static final void scalarCross(final float s, final Vec2 a,
			Vec2 out) {
		out.x = -s * a.y;
		out.y = s * a.x;
	}

	/**
	 * Cross product of a with the scalar s: (a.y*s, -s*a.x), the opposite sign of scalarCross,
	 * e.g. a = (1,0), s = 2 gives (0,-2).
	 */
	public static final void vectorCross(final Vec2 a, final float s,
			Vec2 out) {
		out.x = a.y * s;
		out.y = -s * a.x;
	}

	public static final float dot(final Vec2 a, final Vec2 b) {
		return a.x * b.x + a.y * b.y;
	}

	public final Vec2 addXY(final float tx, final float ty) {
		x += tx;
		y += ty;
		return this;
	}

	public final Vec2 add(final Vec2 vec) {
		x += vec.x;
		y += vec.y;
		return this;
	}

	@Override
	public final Vec2 clone() {
		return new Vec2( x, y );
	}

	@Override
	public boolean equals(Object obj) {
		if ( this == obj ) return true;
		if ( obj == null ) return false;
		if ( getClass() != obj.getClass() ) return false;
		Vec2 other = (Vec2) obj;
		// Comparing bit patterns makes NaN equal to NaN and 0.0f unequal to -0.0f, matching
		// hashCode.
		if ( Float.floatToIntBits( x ) != Float.floatToIntBits( other.x ) ) return false;
		if ( Float.floatToIntBits( y ) != Float.floatToIntBits( other.y ) ) return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits( x );
		result = prime * result + Float.floatToIntBits( y );
		return result;
	}

	public final float length() {
		return MathUtils.sqrt( x * x + y * y );
	}

	public final float lengthSquared() {
		return x * x + y * y;
	}

	public final Vec2 scale(final float a) {
		x *= a;
		y *= a;
		return this;
	}

	public final Vec2 negate() {
		x = -x;
		y = -y;
		return this;
	}

	/**
	 * Makes this vector a unit vector.
	 * 
	 * @return old length
	 */
	public final float normalize() {
		final float len = length();
		// A vector shorter than this threshold is left unchanged and 0 is returned, so 1 / len is
		// never taken on a zero length; otherwise (3,4) becomes (0.6,0.8) and 5 is returned.
		if ( len < 1.1920929e-07F ) return 0;
		final float invLen = 1 / len;
		x *= invLen;
		y *= invLen;
		return len;
	}

	public final Vec2 set(final float tx, final float ty) {
		x = tx;
		y = ty;
		return this;
	}

	public final Vec2 setVec(final Vec2 vec) {
		x = vec.x;
		y = vec.y;

		return this;
	}

	public final void setZero() {
		x = 0;
		y = 0;
	}

	public final Vec2 subtract(final Vec2 vec) {
		x -= vec.x;
		y -= vec.y;
		return this;
	}

	@Override
	public final String toString() {
		return "(" + x + "," + y + ")";
	}

	public Vec2(final float x, final float y) {
		this.x = x;
		this.y = y;
	}
}
