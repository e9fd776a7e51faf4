/*
 * A mutable 3D float vector with the same in-place, chaining style as the 2D one, plus static
 * cross and dot products that take explicit operands. equals and hashCode both use the raw float
 * bits of x, y and z.
 */
package app.geom;

import java.io.Serializable;

public class Vec3 implements Serializable {
	/**
	 * Serialization ID.
	 */
	private static final long serialVersionUID = 1L;

	public float z, y, x;

	public Vec3() {
		z = 0;
		y = 0;
		x = 0;
	}

	/** Colocar el resultado del producto cruz entre los puntos a y b en salida. */
	public static final void cross(final Vec3 a, final Vec3 b, Vec3 salida) {
		// Each component uses the other two axes of a and b, e.g. a = (1,0,0), b = (0,1,0) gives
		// (0,0,1); all three lines read a and b, so passing salida as a or b changes later lines.
		salida.x = a.y * b.z - a.z * b.y;
		salida.y = a.z * b.x - a.x * b.z;
		salida.z = a.x * b.y - a.y * b.x;
	}

	public static final float dot(final Vec3 a, final Vec3 b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public Vec3 add(final Vec3 vec) {
		x += vec.x;
		y += vec.y;
		z += vec.z;
		return this;
	}

	@Override
	public Vec3 clone() {
		// Uses the copy constructor, so the clone shares no state with this vector.
		return new Vec3( this );
	}

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      Vec3 other = (Vec3) obj;
      // Bit comparison treats NaN as equal to itself and 0.0f as different from -0.0f.
      if ( Float.floatToIntBits( x ) != Float.floatToIntBits( other.x ) )
         return false;
      if ( Float.floatToIntBits( y ) != Float.floatToIntBits( other.y ) ) 
         return false;
      if ( Float.floatToIntBits( z ) != Float.floatToIntBits( other.z ) ) 
         return false;
      return true;
   }

	public Vec3 scale(final float a) {
		x *= a;
		y *= a;
		z *= a;
		return this;
	}

	public Vec3 negate() {
		x = -x;
		y = -y;
		z = -z;
		return this;
	}

	public Vec3 set(final float tx, final float ty, final float tz) {
		x = tx;
		y = ty;
		z = tz;
		return this;
	}

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Built from the same bit patterns as equals, so equal vectors hash alike.
      result = prime * result + Float.floatToIntBits( x );
      result = prime * result + Float.floatToIntBits( y );
      result = prime * result + Float.floatToIntBits( z );
      return result;
   }

	/**
	 * Copies the three fields one by one; passing this vector itself leaves it unchanged.
	 */
	public Vec3 setVec(final Vec3 vec) {
		x = vec.x;
		y = vec.y;
		z = vec.z;

		return this;
	}

	public void setZero() {
		x = 0;
		y = 0;
		z = 0;
	}

	public Vec3 subtract(final Vec3 vec) {
		x -= vec.x;
		y -= vec.y;
		z -= vec.z;
		return this;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}

	public Vec3(final float x, final float y, final float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vec3(final Vec3 vec3) {
		this.x = vec3.x;
		this.y = vec3.y;
		this.z = vec3.z;
	}
}
