package de.fenlenex.anniversary.contest;

import extern.Asteroid;
import extern.Ship;

import java.util.ArrayList;
import java.util.List;

/**
 * A class for containing the position of the objects on the screen.
 *
 */

public class GameStatus implements Cloneable {
	protected int ticks;
	
	protected Ship ship = null;
	protected Saucer saucer = null;
	protected List<Asteroid> asteroids = new ArrayList<Asteroid>();
	protected List<Shot> shots = new ArrayList<Shot>();
	
	private void clear() {
		this.ticks = 0;
		this.ship = null;
		this.saucer = null;
		this.asteroids.clear();
		this.shots.clear();
	}

	/**
	 * Rebuilds all objects from one frame. The lists handed out by the getters are the same ones
	 * cleared here, so callers see them emptied and refilled.
	 */
	public void interpretScreen(FramePacket framePacket, int ticks) {
		// globalScale, x0 and y0 persist from one 0xa instruction to the following objects until
		// the next 0xa.
		int c1, c2, op, offset, scale, globalScale = 0, x0 = 0, y0 = 0, x1, y1, shipx = 0, shipy = 0;
		int shipdetect = 0; // 1 = first ship line found, 2 = ship detected
		clear();
		
		this.ticks = ticks;
		
		// peek first word in VRAM, must be one of the known start words
		switch (c1 = framePacket.readVectorRAMWord(0)) {
		case 0x00000e001:
		case 0x00000e201:
			break;

		default:
			return;
		}
		
		// read line parameters from vector RAM
		for (offset = 1; true; offset++) {
			c1 = framePacket.readVectorRAMWord(offset);
			// c1 is 0..0xffff, so op is the top nibble, 0..15.
			op = c1 >> 12;
			switch (op) {

			case 0xa: // center absolute vector
				c2 = framePacket.readVectorRAMWord(offset + 1);
				y0 = c1 & 0x3ff;
				x0 = c2 & 0x3ff;
				globalScale = c2 >> 12;
				break;

			// An op of 0xb ends parsing of the frame.
			case 0xb:
				return;

			case 0xc: // object (asteroid or saucer)
				Asteroid.Size size;
				size = Asteroid.Size.BIG;
				// Object size comes from the scale of the last 0xa, e.g. scale 15 gives MIDDLE, 14
				// SMALL, any other BIG.
				if (globalScale == 15) {
					size = Asteroid.Size.MIDDLE;
				}
				else if (globalScale == 14) {
					size = Asteroid.Size.SMALL;
				}
				// The low 12 bits pick the shape; values not listed are skipped.
				switch (c1 & 0xfff) {
				case 0x8f3:
					asteroids.add(new Asteroid(x0, y0, Asteroid.Type.TYPE_1, size));
					break;
				case 0x8ff:
					asteroids.add(new Asteroid(x0, y0, Asteroid.Type.TYPE_2, size));
					break;
				case 0x90d:
					asteroids.add(new Asteroid(x0, y0, Asteroid.Type.TYPE_3, size));
					break;
				case 0x91a:
					asteroids.add(new Asteroid(x0, y0, Asteroid.Type.TYPE_4, size));
					break;
				case 0x929:
					// Scale 15 gives a BIG saucer, any other scale SMALL.
					saucer = new Saucer(x0, y0, globalScale == 15 ? Saucer.Size.BIG : Saucer.Size.SMALL);
					break;
				}
				break;

			case 0x0d:
			case 0x0e:
				return;

			// 0xf is a one-word instruction with nothing to record.
			case 0xf:
				break;

			default: // line
				c2 = framePacket.readVectorRAMWord(offset + 1);
				y1 = c1 & 0x3ff;
				// Bit 0x400 is the sign, e.g. 0x405 gives -5.
				if ((c1 & 0x400) != 0)
					y1 = -y1;
				x1 = c2 & 0x3ff;
				if ((c2 & 0x400) != 0)
					x1 = -x1;
				scale = c2 >> 12;
				// A zero-length vector at scale 15 is taken as a shot at the current position.
				if (x1 == 0 && y1 == 0 && scale == 15) {
					shots.add(new Shot(x0, y0));
				}
				// The ship is two back-to-back op 6, scale 12 vectors with nonzero x and y; the
				// orientation is the difference of the two. Once a ship is found, later matches
				// are ignored.
				if (op == 6 && scale == 12 && x1 != 0 && y1 != 0) {
					switch (shipdetect) {
					case 0:
						shipx = x1; shipy = y1;
						shipdetect++;
						break;
					case 1:
						ship = new Ship(x0, y0, shipx - x1, shipy - y1);
						shipdetect++;
						break;
					}
					break;
				}
				// the two ship lines must follow each other
				if (shipdetect == 1) shipdetect = 0;
				break;
			} // switch
			// instructions up to 0xa occupy two words
			if (op <= 0xa) {
				offset++;
			}
		} // for

	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (ship != null) {
			sb.append("ship:").append(ship.getX()).append(",").append(ship.getY()).append(";").append(ship.getOrientation().getX()).append(",").append(ship.getOrientation().getY()).append("\n");
		}
		if (saucer != null) {
			sb.append("saucer:").append(saucer.getX()).append(",").append(saucer.getY()).append(";").append(saucer.getSize()).append("\n");
		}
		for (Asteroid a : asteroids) {
			sb.append("asteroid:").append(a.getX()).append(",").append(a.getY()).append(";").append(a.getType()).append(";").append(a.getSize()).append("\n");
		}
		for (Shot s : shots) {
			sb.append("shot:").append(s.getX()).append(",").append(s.getY()).append("\n");
		}
		return sb.toString();
	}
	
	public int getTicks() {
		return ticks;
	}
	
	public Ship getShip() {
		return ship;
	}
	
	public Saucer getSaucer() {
		return saucer;
	}

	public List<Asteroid> getAsteroids() {
		return asteroids;
	}

	public List<Shot> getShots() {
		return shots;
	}

}
