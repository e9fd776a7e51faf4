/*
 * Bundles the two shape proxies, their transforms and the radius flag the contact solver reads;
 * each is allocated up front.
 */
package collision;

import app.geom.Transform;

public class ContactInput {
	public boolean useRadius;
	public ContactSolver.ShapeProxy shapeA, shapeB;
	public Transform transformA, transformB;
	
	public ContactInput() {
		shapeA = new ContactSolver.ShapeProxy();
		shapeB = new ContactSolver.ShapeProxy();
		transformA = new Transform();
		transformB = new Transform();
	}
}
