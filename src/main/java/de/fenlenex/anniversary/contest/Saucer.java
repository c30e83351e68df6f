package de.fenlenex.anniversary.contest;

import extern.Position;

/**
 * Positions of the saucer (ufo).
 *
 */
public class Saucer extends Position {

	/**
	 * Size of the saucer, used for correction of the distance. See {@link #getDistanceCorrection()}.
	 *
	 */
	public enum Size {
		BIG {
			@Override
			public int getDistanceCorrection() {
				// Distance correction for a big saucer is 240, four times the small one.
				return 240;
			}
		},
		SMALL {
			@Override
			public int getDistanceCorrection() {
				return 60;
			}
		};

		public abstract int getDistanceCorrection();
	};

	/**
	 * Set by GameStatus from the scale: 15 gives BIG, anything else SMALL.
	 */
	protected Size size;
	
	public Saucer(int x, int y, Size size) {
		super(x, y);
		this.size = size;
	}

	public Size getSize() {
		return size;
	}

	public void setSize(Size size) {
		this.size = size;
	}

}
