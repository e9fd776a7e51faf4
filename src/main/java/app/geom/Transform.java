package app.geom;

import java.io.Serializable;

/**
 * A transform contains translation and rotation. It is used to represent the
 * position and orientation of rigid frames.
 * 
 */
public class Transform implements Serializable {

	/**
	 * Serialization ID.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Shared by every mulTransforms call, which copies t2.position into it
     * between its two steps.
     */
    private static Vec2 scratch = new Vec2();
	/** The translation caused by the transform. */
	public final Vec2 position;

	/** The rotation, stored as sine and cosine. */
	public final Mat22 rotation;

	/**
	 * Creates the transform.
	 */
	public Transform() {
		// Both fields are final, so every method writes into these objects in place and never
		// replaces them.
		position = new Vec2();
		rotation = new Mat22();
	}
    
    /**
     * Rotates v, translates it by the position and stores the result in out.
     */
    public static final void transformPoint(Transform tf, final Vec2 v, Vec2 out)
    {
    	final Mat22 rotation = tf.rotation;
        final float sin = rotation.sin;
        final float v_x = v.x;
        final float cos = rotation.cos;
        final float v_y = v.y;
        final Vec2 position = tf.position;
        // x and y of v are cached and out.y is computed before out.x is written, so out may be the
        // same object as v.
        final float out_y = sin * v_x + cos * v_y + position.y;
        out.x = cos * v_x - sin * v_y + position.x;
        out.y = out_y;
    }
    
    /**
     * Rotates v, translates it by the position and stores the result in out.
     * v.x is read again after out.x is written.
     */
    public static final void transformPointAlt(Transform tf, final Vec2 v, Vec2 out)
    {
    	final Mat22 rotation = tf.rotation;
        final float cos = rotation.cos;
        final float cos_x = v.x * cos;
        final float sin = rotation.sin;
        final float v_y = v.y;
        final Vec2 position = tf.position;
        out.x = cos_x - sin * v_y + position.x;
        // Reads v.x after out.x was written, so out must be a different object from v.
        out.y = sin * v.x + cos * v_y + position.y;
    }	

    /**
     * Applies the inverse transform to vin and stores the result in out.
     */
     public static final void inverseTransformPoint(Transform tf, final Vec2 vin, Vec2 out)
     {
         // Subtracts the position first, then rotates by the opposite angle. With position (1,0),
         // cos 0 and sin 1, vin (1,1) gives (1,0), which transformPoint maps back to (1,1).
         final float factor_x = vin.x - tf.position.x;
         final float factor_y = vin.y - tf.position.y;
     	final Mat22 rotation = tf.rotation;
         final float sin = rotation.sin;
         final float cos = rotation.cos;
         out.x = cos * factor_x + sin * factor_y;
         out.y = -sin * factor_x + cos * factor_y;
     }
     
     /**
      * self must not be t1, because t1.rotation is read again after self.rotation has been
      * written.
      */
     public static final void mulTransforms(Transform t1, Transform t2, Transform self) {
        Mat22.mul( t1.rotation, t2.rotation, self.rotation );
        scratch.setVec( t2.position );
        transformPoint( t1, scratch, self.position );
    }

    
    /**
     * Applies the inverse transform to vin and stores the result in out.
     */
    public static final void inverseTransformPointAlt(Transform tf, final Vec2 vin, Vec2 out)
    {
        final float factor_x = vin.x - tf.position.x;
        final float factor_y = vin.y - tf.position.y;
    	final Mat22 rotation = tf.rotation;
        final float cos = rotation.cos;
        final float sin = rotation.sin;
        out.x = cos * factor_x + sin * factor_y;
        out.y = -sin * factor_x + cos * factor_y;
    }  

	/**
	 * Copies into the existing final fields, so this keeps its own position and rotation objects.
	 */
	public final Transform set(final Transform other) {
		position.setVec(other.position);
		rotation.set(other.rotation);
		return this;

	}

	@Override
	public final String toString() {
		String s = "XForm:\n";
		s += "Position: " + position + "\n";
		s += "R: \n" + rotation + "\n";
		return s;
	}

}
