package collision;

import app.geom.Mat22;
import app.geom.MathUtils;
import app.geom.Transform;
import app.geom.Vec2;
import shapes.CircleShape;
import shapes.EdgeShape;
import shapes.PolygonShape;
import shapes.Shape;
import util.Errors;

public class ContactSolver {
	/**
	 * Shared by every instance; callCount rises once per solve, totalIterations once per support
	 * point.
	 */
	public static int callCount = 0;
	public static int totalIterations = 0;
	/**
	 * Caps the loop in solve. solve raises it to the largest count seen, which can never exceed
	 * it.
	 */
	public static int maxIterations = 20;
	
	
	public static class ShapeProxy {
		public final Vec2[] vertices;
		public final Vec2[] normals;
		public int count;
		public float radius;
		
		public ShapeProxy() {
			// Capacity is 8, so setFromShape copies at most 8 polygon vertices.
			vertices = new Vec2[8];
			for (int i = 0; i < vertices.length; i++) {
				vertices[i] = new Vec2();
			}
			normals = new Vec2[2]; 
			count = 0;
			radius = 0f;
		}
		
		/** Index of the vertex with the biggest dot product with d. */
		public final int nearestVertex(Vec2 d) {
			// Returns the support vertex, the one farthest along d, not the nearest. Ties keep the
			// lower index because of the strict comparison. With count 0 it still returns 0.
			int index = 0; float value = Vec2.dot(vertices[0], d);
			
			for (int i = 1; i < count; i++ ){
				float val = Vec2.dot(vertices[i], d);
				if (val > value) {
					value = val; index = i;
				}
			}
			
			return index;
		}

		/** Get the vertex at the given index in this object */
		public final Vec2 getVertex(int index) {
			return vertices[index];
		}
		
		public final void setFromShape(final Shape shape, int index) {
			switch(shape.getType()) {
			// A circle is one vertex plus a radius; the radius is applied only when useRadius is
			// set.
			case CIRCLE:
				final CircleShape circle = (CircleShape) shape;
				vertices[0].setVec(circle.center);
				count = 1;
				radius = circle.radius;
				break;
			case POLYGON:
				final PolygonShape poly = (PolygonShape) shape;
				count = poly.count;
				radius = poly.radius;
				for (int i = 0; i < count; i++) {
					vertices[i].setVec(poly.vertices[i]);
				}
				break;
			case CHAIN:
				Errors.fail(shape);
				// If fail returns, throw null raises NullPointerException, so a chain never falls
				// through into EDGE.
				throw null;
			case EDGE:
				final EdgeShape edge = (EdgeShape) shape;
				vertices[0].setVec(edge.vertex1);
				vertices[1].setVec(edge.vertex2);
				count = 2;
				radius = edge.radius;
				break;
				}
		}
	}

	
	/** A vertex of the simplex. */
	private class SimplexVertex {
		/** Position of point on the relative object A. */
		public final Vec2 pointA = new Vec2();
		/** Position of point on the relative object B. */
		public final Vec2 pointB = new Vec2();
		/** The point on the surface of the minkowski difference. */
		public final Vec2 point = new Vec2();
		/** should have a value between 0->1 */
		public float lambda;
		/**
		 * vertex index on the first shape that has the biggest dot product with the search
		 * vector
		 */
		public int indexA;
		/**
		 * vertex index on the second shape that has the biggest dot product with the search
		 * vector
		 */
		public int indexB;

		public final void copyFrom(final SimplexVertex sv){
			pointA.setVec(sv.pointA);
			pointB.setVec(sv.pointB);
			point.setVec(sv.point);
			lambda = sv.lambda;
			indexA = sv.indexA;
			indexB = sv.indexB;
		}
	}
	
	/**
	 * Live vertices are always at the front: every reduction copies the survivors into v1 and v2.
	 */
	private class Simplex {
		public int count;
		public final SimplexVertex v1 = new SimplexVertex();
		public final SimplexVertex v2 = new SimplexVertex();
		public final SimplexVertex v3 = new SimplexVertex();
		public final SimplexVertex[] vertices = { v1, v2, v3 };
		
		// scratch vars
		private final Vec2 e12 = new Vec2();
		private final Vec2 sum = new Vec2();
		private final Vec2 scaledB = new Vec2();
		private final Vec2 ab = new Vec2();
		private final Vec2 ac = new Vec2();
		
		private final Vec2 e13 = new Vec2();
		private final Vec2 e23 = new Vec2();

		private final Vec2 p1 = new Vec2(), p2 = new Vec2(), p3 = new Vec2();
		
	
		public void getWitness(Vec2 out) {
			switch (count){
			case 0:
				out.setZero();
				break;
			case 1:
				out.setVec(v1.point);
				break;
			case 2:
				// The weighted sum of the two points. The weights come from solve2 or solve3 and
				// add up to 1.
				scaledB.setVec(v2.point).scale(v2.lambda);
				sum.setVec(v1.point).scale(v1.lambda).add(scaledB);
				out.setVec(sum);
				break;
			case 3:
				// With three points the origin lies inside the triangle, so the closest point is
				// the origin.
				out.setZero();
				break;
			default:
				out.setZero();
				break;
			}
		}	

		
		public float getLength(){
			float result = 0f;
			switch (count) {
			case 0:
				result = 0.0f;
				break;
			case 1:
				result = 0.0f;
				break;
			case 2:
				result = MathUtils.distance(v1.point, v2.point);
				break;
			// Signed cross product, twice the triangle area; (0,0),(1,0),(0,1) gives 1. It is only
			// used as a cache metric.
			case 3:
				ab.setVec(v2.point).subtract(v1.point);
				ac.setVec(v3.point).subtract(v1.point);
				result = Vec2.cross(ab, ac);
				break;
			default:
				result = 0.0f;
			}
			return result;
		}
		

		/** Direction from the simplex towards the origin. */
		public final void getClosestPoint(Vec2 out) {
			switch (count){
			case 0:
				out.setZero();
				break;
			case 1:
				out.setVec(v1.point).negate();
				break;
			case 2:
				e12.setVec(v2.point).subtract(v1.point);
				out.setVec(v1.point).negate();
				// which side of e12 the origin lies on
				float sgn = Vec2.cross(e12, out);
				
				// Picks the perpendicular of e12 that lies on the origin's side.
				if (sgn > 0.0f) {
					Vec2.scalarCross(1.0f, e12, out);
				} else {
					Vec2.vectorCross(e12, 1.0f, out);
				}
				break;
			default:
				out.setZero();
				break;
			}
		}
		
		
		public void getWitnessPoints(Vec2 pointA, Vec2 pointB) {
			switch (count) {
			case 0:
				break;
			case 1:
				pointA.setVec(v1.pointA);
				pointB.setVec(v1.pointB);
				break;
			case 2:
				
				sum.setVec(v1.pointA).scale(v1.lambda);
				pointA.setVec(v2.pointA).scale(v2.lambda).add(sum);

				
				sum.setVec(v1.pointB).scale(v1.lambda);
				pointB.setVec(v2.pointB).scale(v2.lambda).add(sum);
				
				break;
			// The shapes overlap, so both witness points are the same blended point.
			case 3:
				pointA.setVec(v1.pointA).scale(v1.lambda);
				ab.setVec(v2.pointA).scale(v2.lambda);
				ac.setVec(v3.pointA).scale(v3.lambda);
				pointA.add(ab).add(ac); 
				
				pointB.setVec(pointA);

				break;
			}
		}
		
		/**
		 * For w1=(-1,1) and w2=(3,1): e12=(4,0), d12_1=4, d12_2=12. Then lambda1=0.75 and
		 * lambda2=0.25, and the witness is (0,1).
		 */
		public final void solve2() {
			final Vec2 w1 =v1.point, w2 = v2.point;
			
			e12.setVec(w2).subtract(w1);

			// w1 region
			float d12_1 = -Vec2.dot(w1, e12);
			if (d12_1 <= 0.0f) {
				v1.lambda = 1.0f;
				count = 1;
				return;
			}

			// w2 region
			float d12_2 = Vec2.dot(w2, e12);

			if (d12_2 <= 0.0f) {
				v2.lambda = 1.0f;
				count = 1;
				// The surviving vertex must sit in v1.
				v1.copyFrom(v2);
				return;
			}
			// must be in e12 region
			final float inv_d12 = 1.0f / (d12_1 + d12_2);
			v1.lambda= d12_2 * inv_d12;
			v2.lambda = d12_1 * inv_d12;
			count = 2;
		}

		/**
		 * Regions are tested in order: vertices and edges first, then the interior. Multiplying by
		 * n123 makes the tests independent of winding order.
		 */
		public final void solve3() {
			final Vec2 w1 = v1.point, w2 = v2.point, w3 = v3.point;

			p1.setVec(w1);
			p2.setVec(w2);
			p3.setVec(w3);

			float d12_1, d12_2;
			float d13_1, d13_3;
			float d23_2, d23_3;

			e12.setVec(p2).subtract(p1);
			d12_1 = Vec2.dot(p1, e12);
			d12_2 = Vec2.dot(p2, e12);

			e13.setVec(p3).subtract(p1);
			d13_1 = Vec2.dot(p1, e13);
			d13_3 = Vec2.dot(p3, e13);

			e23.setVec(p3).subtract(p2);
			d23_2 = Vec2.dot(p2, e23);
			d23_3 = Vec2.dot(p3, e23);

			d12_1 = -d12_1;
			d13_1 = -d13_1;
			d23_2 = -d23_2;

			// triangle area
			final float n123 = Vec2.cross(e12, e13);

			final float d123_1 = n123 * Vec2.cross(p2, p3);
			final float d123_2 = n123 * Vec2.cross(p3, p1);
			final float d123_3 = n123 * Vec2.cross(p1, p2);

			if (d12_1 <= 0.0f && d13_1 <= 0.0f) {
				v1.lambda = 1.0f;
				count = 1;
				return;
			}

			if (d12_2 > 0.0f && d12_1 > 0.0f && d123_3 <= 0.0f) {
				// Both terms are positive here, so the divisor cannot be zero.
				float inv_d12 = 1.0f / (d12_2 + d12_1);
				v1.lambda = d12_2 * inv_d12;
				v2.lambda = d12_1 * inv_d12;
				count = 2;
				return;
			}

			if (d13_3 > 0.0f && d13_1 > 0.0f && d123_2 <= 0.0f) {
				float inv_d13 = 1.0f / (d13_3 + d13_1);
				v1.lambda = d13_3 * inv_d13;
				v3.lambda = d13_1 * inv_d13;
				count = 2;
				v2.copyFrom(v3);
				return;
			}

			if (d12_2 <= 0.0f && d23_2 <= 0.0f) {
				v2.lambda = 1.0f;
				count = 1;
				v1.copyFrom(v2);
				return;
			}

			if (d13_3 <= 0.0f && d23_3 <= 0.0f) {
				v3.lambda = 1.0f;
				count = 1;
				v1.copyFrom(v3);
				return;
			}

			if (d23_3 > 0.0f && d23_2 > 0.0f && d123_1 <= 0.0f) {
				final float inv_d23 = 1.0f / (d23_3 + d23_2);
				v2.lambda = d23_3 * inv_d23;
				v3.lambda = d23_2 * inv_d23;
				count = 2;
				v1.copyFrom(v3);
				return;
			}

			// The three weights add up to 1.
			float inv_d123 = 1.0f / (d123_1 + d123_2 + d123_3);
			v1.lambda = d123_1 * inv_d123;
			v2.lambda = d123_2 * inv_d123;
			v3.lambda = d123_3 * inv_d123;

			count = 3;
		}


		public void writeTo(SimplexCache simplexCache) {
			// The metric is stored so the next readFrom can judge whether the cached simplex is
			// still usable.
			simplexCache.radius = getLength();
			simplexCache.size = count;
			for (int i = 0; i < count; i++) {
				simplexCache.indexA[i] = vertices[i].indexA;
				simplexCache.indexB[i] = vertices[i].indexB;
			}
		}
		
		
		public void readFrom(final SimplexCache cache, final ShapeProxy shapeA,
				final Transform xfA, final ShapeProxy shapeB, final Transform xfB){
			count = cache.size;

			for (int i = 0; i < count; i++) {
				SimplexVertex vert = vertices[i];
				vert.indexA = cache.indexA[i];
				vert.indexB = cache.indexB[i];

			
				// Cached indices are re-evaluated under the current transforms; the lambdas are
				// recomputed later.
				final Vec2 wALocal = shapeA.getVertex(vert.indexA);
	
				final Vec2 wBLocal = shapeB.getVertex(vert.indexB);
		
				Transform.transformPointAlt(xfA, wALocal, vert.pointA);
				Transform.transformPointAlt(xfB, wBLocal, vert.pointB); 
				
				vert.point.setVec(vert.pointB).subtract(vert.pointA);
				vert.lambda = 0f;
			}

			// discard the cached simplex if its size changed too much
			if (count > 1) {
				final float metric1 = cache.radius;
				final float metric2 = getLength();

				// Keeps the simplex only if the metric stays within half to double its old value.
				// A cached 2.0 allows 1.0 to 4.0. 1.1920929e-07 is float epsilon.
				if (metric2 < 0.5f * metric1 || 2.0f * metric1 < metric2 || metric2 < 1.1920929e-07F) {
					count = 0;
				}
			}

			// An empty or rejected cache restarts from vertex 0 of each shape.
			if (count == 0) {
				
				SimplexVertex vert = vertices[0];
				
				vert.indexA = 0;
				vert.indexB = 0; 

				final Vec2 wALocal = shapeA.getVertex(0);
				final Vec2 wBLocal = shapeB.getVertex(0);
				
				Transform.transformPointAlt(xfA, wALocal, vert.pointA);
				Transform.transformPointAlt(xfB, wBLocal, vert.pointB);
				
				vert.point.setVec(vert.pointB).subtract(vert.pointA);
				count = 1;
			}
		}
	}

	public static class SimplexCache {
		public float radius;
		public int size;

		public final int[] indexA;
		public final int[] indexB;

		public SimplexCache() {
			radius = 0.0f;
			size = 0;
			indexA = new int[3];
			indexB = new int[3];

			for (int i = 0; i < 3; i++) {
				// These indices are never read while size is 0.
				indexA[i] = Integer.MAX_VALUE;
				indexB[i] = Integer.MAX_VALUE;
			}
		}
	}
	
	private Simplex simplex = new Simplex();
	
	/**
	 * Scratch state belongs to the instance, so one instance must not run solve on two threads at
	 * once.
	 */
	private int[] savedIndexA = new int[3];
	private int[] savedIndexB = new int[3];
	private Vec2 witness = new Vec2();
	private Vec2 direction = new Vec2();
	private Vec2 scratch = new Vec2();
	private Vec2 normal = new Vec2();
	
	
	/**
	 * Compute the closest points between two shapes. Supports any combination of:
	 * circle shape, polygon shape, edge shape. The simplex cache is input/output. On the first
	 * call set SimplexCache.size to zero.
	 */
	public final void solve(ContactOutput output, SimplexCache cache, ContactInput input) {
		callCount++;
	
		final ShapeProxy shapeA = input.shapeA;
		final ShapeProxy shapeB = input.shapeB;
		final Transform xfA = input.transformA;
		final Transform xfB = input.transformB;

		// Initialize the simplex.
		simplex.readFrom(cache, shapeA, xfA, shapeB, xfB);
		
		Simplex s = simplex;
		SimplexVertex[] vertices = simplex.vertices;

		s.getWitness(witness);
		float vSqr = witness.lengthSquared();

		int iter = 0;

		while (iter < maxIterations) {
			final int count = s.count;

			// Indices are saved before solve2 or solve3 reduce the simplex, so the duplicate test
			// compares against every vertex from the previous step.
			for (int i = 0; i < count; i++) {
				savedIndexA[i] = vertices[i].indexA;
				savedIndexB[i] = vertices[i].indexB;
			}
			
			switch (s.count) {
			case 1:
				break;
			
			case 2: 
				s.solve2();
				break;
			
			case 3: 
				s.solve3();
				break;
			}
			
			// if we have 3 points, then the origin is in the corresponding triangle
			if (s.count == 3) {				
				break;
			}

			// compute the closest point
			s.getWitness(witness);
			vSqr = witness.lengthSquared();

			// Get search direction
			s.getClosestPoint(direction);

			// direction vanished: the origin lies on the simplex
			if (direction.lengthSquared() < 1.4210855e-14F) { 
				break;
			}

			// Compute a tentative new simplex vertex using support points
			final SimplexVertex vertex = vertices[s.count];

			// find the biggest dot with the inverted direction in object A 
			Mat22.mulTransposed(xfA.rotation, direction.negate(), scratch);
			
			vertex.indexA = shapeA.nearestVertex(scratch);
			final Vec2 vertexA = shapeA.getVertex(vertex.indexA);
			
			// transform the vertex A
			Transform.transformPointAlt(xfA, vertexA, vertex.pointA);

			// negate back: find the biggest dot with the direction in object B 
			Mat22.mulTransposed(xfB.rotation, direction.negate(), scratch);
			
			vertex.indexB = shapeB.nearestVertex(scratch);
			final Vec2 vertexB = shapeB.getVertex(vertex.indexB);
			
			// transform the vertex B
			Transform.transformPointAlt(xfB, vertexB, vertex.pointB);

			// compute support point by subtracting the A from B
			vertex.point.setVec(vertex.pointB).subtract(vertex.pointA);

			// Iteration count is equated to the number of support point
			// calculations.
			++iter;
			++totalIterations;

			// Check for duplicate support points. This is the main termination
			// criteria.
			boolean duplicate = false;

			for (int i = 0; i < count; ++i) {
				if (vertex.indexA == savedIndexA[i] && vertex.indexB == savedIndexB[i]) {
					duplicate = true;
					break;
				}
			}

			// If we found a duplicate support point we must exit to avoid
			// cycling.
			if (duplicate) {
				break;
			}

			// otherwise keep the new vertex in the simplex
			s.count++;
		}

		maxIterations = MathUtils.max(maxIterations, iter);

		s.getWitnessPoints(output.pointA, output.pointB);
		output.distance = MathUtils.distance(output.pointA, output.pointB);
		output.iterations = iter;


		// Cache the simplex.
		s.writeTo(cache);

		// Apply radii if requested.
		if (input.useRadius) {
			final float rA = shapeA.radius;
			final float rB = shapeB.radius;

			// The epsilon test keeps normalize away from a zero vector. A distance of 5 with radii
			// 1 and 0.5 becomes 3.5.
			if (output.distance > rA + rB && output.distance > 1.1920929e-07F) {
				// Shapes are still not overlapped.
				// Move the witness points to the outer surface.
				output.distance -= rA + rB;
				
				normal.setVec(output.pointB).subtract(output.pointA);

				normal.normalize();
				
				scratch.setVec(normal).scale(rA);
				output.pointA.add(scratch);
				
				scratch.setVec(normal).scale(rB);
				output.pointB.subtract(scratch);

			} else {
				// Shapes are overlapped when radii are considered.
				// Move the witness points to the middle.
				output.pointA.add(output.pointB).scale(0.5f);
				output.pointB.setVec(output.pointA);
				output.distance = 0.0f;
			}
		}
	}
}
