package collision;

import app.geom.Vec2;

public class Aabb {
	/** The lower left vertex coordinates of the box. */
	public final Vec2 lowerBound;

	/** The upper right vertex coordinates of the box. */
	public final Vec2 upperBound;

	public Aabb() {
		lowerBound = new Vec2();
		upperBound = new Vec2();
	}

	/** Determine if two AABBs overlap. */
	public static final boolean overlaps(Aabb a, Aabb b) {
		// Each gap is positive only when the boxes are strictly apart. Boxes that merely touch,
		// with a gap of 0, count as overlapping.
		float d1x, d1y, d2x, d2y;
		d1x = b.lowerBound.x - a.upperBound.x;
		d1y = b.lowerBound.y - a.upperBound.y;
		d2x = a.lowerBound.x - b.upperBound.x;
		d2y = a.lowerBound.y - b.upperBound.y;

		if (d1x > 0.0f || d1y > 0.0f) {
			return false;
		}

		if (d2x > 0.0f || d2y > 0.0f) {
			return false;
		}

		return true;
	}

	/** Combine two AABBs into this one. */
	public final void combine(Aabb a1, Aabb a2) {
		// Each component reads both inputs before writing, so this box may also be a1 or a2.
		lowerBound.x = a1.lowerBound.x < a2.lowerBound.x ? a1.lowerBound.x : a2.lowerBound.x;
		lowerBound.y = a1.lowerBound.y < a2.lowerBound.y ? a1.lowerBound.y : a2.lowerBound.y;
		upperBound.x = a1.upperBound.x > a2.upperBound.x ? a1.upperBound.x : a2.upperBound.x;
		upperBound.y = a1.upperBound.y > a2.upperBound.y ? a1.upperBound.y : a2.upperBound.y;
	}

	/** Get the perimeter length. */
	public final float getPerimeter(){
		// A box from (0,0) to (3,2) gives 2 * (3 + 2) = 10.
		float wx = upperBound.x - lowerBound.x;
		return 2.0f * (wx + upperBound.y - lowerBound.y);
	}

	@Override
	public final String toString() {
		return "AABB[" + lowerBound + " . " + upperBound + "]";
	}

}
