package app.graphics;

public abstract class Geometry {
	public static double distance(float x1, float y1, float x2, float y2) {
		return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
	}
	
	// Catmull-Rom spline between b and c
	public static float interpolateCubic(float percent, float a, float b, float c, float d) {
		// Percent 0 returns b and 1 returns c; a and d only shape the curve between them.
		return (float) (0.5 * (
				2 * b +
				(c - a) * percent +
				(2 * a - 5 * b + 4 * c - d) * Math.pow(percent, 2) +
				(-a + 3 * b - 3 * c + d) * Math.pow(percent, 3)
				));
	}
	
	/**
	 * Same formula as interpolateCubic.
	 */
	public static float interpolateCubicAlt(float percent, float a, float b, float c, float d) {
		return (float) (0.5 * (
				2 * b +
				(c - a) * percent +
				(2 * a - 5 * b + 4 * c - d) * Math.pow(percent, 2) +
				(-a + 3 * b - 3 * c + d) * Math.pow(percent, 3)
				));
	}
	
	/**
	 * Equal to the distance from the origin to (width, height).
	 */
	public static double hypotenuse(float width, float height) {
		return Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
	}

	/** Length of the vector (x, y), as hypotenuse. */
	public static double magnitude(float x, float y) {
		return hypotenuse(x, y);
	}

	/**
	 * Steps between two cells of a hex grid in doubled coordinates: rows and columns are both
	 * counted in halves, so neighbours in a row are two columns apart and a row step moves by two
	 * rows and one column.
	 */
	public static int hexDistance(int x1, int y1, int x2, int y2) {
		int rows = Math.abs(x1 - x2) / 2;
		int columns = Math.abs(y1 - y2);
		return rows + Math.max(0, (columns - rows) / 2);
	}
}
