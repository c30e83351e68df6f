package de.fenlenex.anniversary.contest;

import extern.Position;

/**
 * Positions of a shot from the ship and the saucer.
 *
 */
public class Shot extends Position {

	/**
	 * Holds only a position, taken from a zero-length vector at scale 15.
	 */
	public Shot(int x, int y) {
		super(x, y);

	}

}
