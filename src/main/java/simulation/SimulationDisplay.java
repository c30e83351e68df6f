/*
 * Turns the parsed game screen into a flat, read-only array of integer sensor values for the
 * command logic. A background run loop keeps passing the reused framePacket to the communication
 * object and letting gameStatus interpret it, while getValue reads gameStatus on the caller's
 * thread, so object lists can change between a size check and a get. Distances and angles between
 * objects and the ship are measured on a wrapping screen through calcMinDistance, which tries
 * every wrapped copy and keeps the nearest. Writes are ignored and the size stays at 300.
 */
package simulation;

import extern.Asteroid;
import extern.FramePacket;
import extern.GameStatus;
import extern.Saucer;
import extern.Ship;
import extern.Shot;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SimulationDisplay extends Memory
 implements Runnable {
	private FramePacket framePacket = null;
	private GameStatus gameStatus = null;
	private ICommunicationToSimulation communication = null;
	/**
	 * Set by doShutdown from another thread and read on every pass of run, hence volatile.
	 */
	private volatile boolean shutdown = false;
	
	public SimulationDisplay() {
		// Fixes the inherited size at 300 slots, the same modulus getValue applies to every
		// position.
		this.size = 300;
		framePacket = new FramePacket();
		gameStatus = new GameStatus();
	}
	
	public void setCommunication(ICommunicationToSimulation newCommunication) {
		communication = newCommunication;
	}

	public void initialise() {
		super.initialise();
	}

	/**
	 * Leaves the size unchanged and reports the current one; newSize is not used.
	 */
	public int setSize(int newSize) {
		return getSize();
	}
	
	public int getSize() {
		return super.getSize();
	}
	
	/**
	 * Every value is scaled by 1000, and 1000 in the first slot of a group marks that the object
	 * exists; anything absent reads as 0. Layout: 0 to 4 ship, 5 to 9 presence flags and counts,
	 * 10 to 17 saucer, 20 to 29 nearest asteroid, and 30 to 299 alternating blocks of ten for the
	 * nth shot and the nth asteroid.
	 */
	public int getValue(int pos) {
		// A negative pos stays negative after %, lands in the first branch and matches no case, so
		// it reads 0.
		pos = pos % 300;
		int ret = 0;
		if(pos < 5) {
			Ship ship = gameStatus.getShip();
			if(ship != null) {
				switch(pos) {
				case 0: ret = 1000; break;
				case 1: ret = ship.getX() * 1000; break;
				case 2: ret = ship.getY() * 1000; break;
				case 3: ret = ship.getOrientation().getX() * 1000; break;
				case 4: ret = ship.getOrientation().getY() * 1000; break;
				}
			}
		}
		else if(pos < 10) {
			switch(pos) {
			case 5: ret = gameStatus.getShip()==null?0:1000; break;
			case 6: ret = gameStatus.getSaucer()==null?0:1000; break;
			case 7: ret = gameStatus.getShots().size() * 1000; break;
			case 8: ret = gameStatus.getAsteroids().size() * 1000; break;
			case 9: { 
				Ship ship = gameStatus.getShip();
				if(ship != null) {
						// Angle of the ship's absolute screen position rather than of an offset to
						// another object, in thousandths of a radian.
						ret = (int)(Math.atan2(ship.getX(), ship.getY()) * 1000); //tan
					}
				}
				break;
			default: break;
				
			}
		}
		else if(pos < 20) {
			Saucer saucer = gameStatus.getSaucer();
			if(saucer != null) {
				switch(pos) {
				case 10: ret = 1000; break;
				case 11: ret = saucer.getX() * 1000; break;
				case 12: ret = saucer.getY() * 1000; break;
				// Size code: 1000 for small, 2000 for any other size.
				case 13: ret = (saucer.getSize() == Saucer.Size.SMALL)?1000:2000; break;
				case 14: ret = calcMinDistanceShip(saucer.getX(), saucer.getY(), true) * 1000; break;//dx
				case 15: ret = calcMinDistanceShip(saucer.getX(), saucer.getY(), false) * 1000; break;//dy
				case 16: ret = (int)(calcMinDistanceShip(saucer.getX(), saucer.getY()) * 1000); break;//d
				case 17: ret = (int)(calcTanShip(saucer.getX(), saucer.getY()) * 1000); break;//tan
				}
			}
		}
		else if(pos < 30) { //nearest astroid
			Asteroid nearest = null;
			// Starts below the 200000000 that calcMinDistanceShip returns when there is no ship,
			// so without a ship no asteroid is chosen and the whole block reads 0.
			double dist = 20000000;
			List<Asteroid> aList = gameStatus.getAsteroids();
			int index = -1;
			for(int i = 0; i < aList.size(); i++) {
				// The list is read while the run thread may be changing it; an index that has
				// become invalid ends the search with whatever was nearest so far.
				try {
					Asteroid asteroid = aList.get(i);
					if(asteroid != null) {
						double d = calcMinDistanceShip(asteroid.getX(), asteroid.getY());
						if(d < dist) {
							dist = d;
							nearest = asteroid;
							index = i;
						}
					}
				}
				catch(IndexOutOfBoundsException e) {
					break; //list has changed, exit loop
				}
			}
			if(nearest != null) {
				switch(pos % 10) {
				case 0: ret = 1000; break; 
				case 1: ret = nearest.getX() * 1000; break;
				case 2: ret = nearest.getY() * 1000; break;
				case 3: ret = calcMinDistanceShip(nearest.getX(), nearest.getY(), true) * 1000; break;//dx
				case 4: ret = calcMinDistanceShip(nearest.getX(), nearest.getY(), false) * 1000; break;//dy
				case 5: ret = (int)(calcMinDistanceShip(nearest.getX(), nearest.getY()) * 1000); break;//d
				case 6: switch(nearest.getSize()) {
						case BIG: ret = 3000; break;
						case MIDDLE: ret = 2000; break;
						case SMALL: ret = 1000; break;
					}
					break;//size
				case 7: switch(nearest.getType()) {
						case TYPE_1: ret = 1000; break;
						case TYPE_2: ret = 2000; break;
						case TYPE_3: ret = 3000; break;
						case TYPE_4: ret = 4000; break;
					}
					break;
				case 8: ret = (int)(calcTanShip(nearest.getX(), nearest.getY()) * 1000); break;//tan
				// Index of the nearest asteroid in the list, which matches the asteroid block
				// number used at 30 to 299 as long as it is at most 13.
				case 9: ret = index * 1000; break;
				}
			}
		}
		else { //shot 0-10 then asteroid 10-20
			// Example: pos 75 gives itemNo 2, pos2 5 and subPos 5, which is the distance to the
			// third shot. Pos 85 gives the same index in the asteroid half. The index reaches 13
			// at pos 299.
			int itemNo = (pos - 30) / 20; //to detect the nth asteroid or shot
			int subPos = pos % 10; //pos in nth item
			int pos2 = (pos - 30) % 20; //type of item
			if(pos2 < 10) { //shot
				Shot shot = null;
				// The size check skips the get for missing items; the catch covers the list
				// shrinking between the check and the get.
				if(gameStatus.getShots().size() > itemNo) {
					try {
						shot = gameStatus.getShots().get(itemNo);
					}
					catch(IndexOutOfBoundsException e) {
						shot = null; //list changed, exit with null
					}
				}
				if(shot != null) {
					switch(subPos) {
					case 0: ret = 1000; break;
					case 1: ret = shot.getX() * 1000; break;
					case 2: ret = shot.getY() * 1000; break;
					// Signed x offset from the ship to the shot along the shortest wrapped path,
					// or 0 without a ship.
					case 3: ret = calcMinDistanceShip(shot.getX(), shot.getY(), true) * 1000; break;//dx
					case 4: ret = calcMinDistanceShip(shot.getX(), shot.getY(), false) * 1000; break;//dy
					case 5: ret = (int)(calcMinDistanceShip(shot.getX(), shot.getY()) * 1000); break;//d
					case 6: ret = (int)(calcTanShip(shot.getX(), shot.getY()) * 1000); break;//tan
					}
				}
			}
			else { //asteroid
				Asteroid asteroid = null;
				if(gameStatus.getAsteroids().size() > itemNo) {
					try {
						asteroid = gameStatus.getAsteroids().get(itemNo);
					}
					catch(IndexOutOfBoundsException e) {
						asteroid = null; //list changed, exit with null
					}
				}
				if(asteroid != null) {
					switch(subPos) {
					case 0: ret = 1000; break;
					case 1: ret = asteroid.getX() * 1000; break;
					case 2: ret = asteroid.getY() * 1000; break;
					case 3: ret = calcMinDistanceShip(asteroid.getX(), asteroid.getY(), true) * 1000; break;//dx
					case 4: ret = calcMinDistanceShip(asteroid.getX(), asteroid.getY(), false) * 1000; break;//dy
					case 5: ret = (int)(calcMinDistanceShip(asteroid.getX(), asteroid.getY()) * 1000); break;//d
					case 6: switch(asteroid.getSize()) {
							case BIG: ret = 3000; break;
							case MIDDLE: ret = 2000; break;
							case SMALL: ret = 1000; break;
						}
						break;//size
					case 7: switch(asteroid.getType()) {
							case TYPE_1: ret = 1000; break;
							case TYPE_2: ret = 2000; break;
							case TYPE_3: ret = 3000; break;
							case TYPE_4: ret = 4000; break;
						}
						break;
					case 8: ret = (int)(calcTanShip(asteroid.getX(), asteroid.getY()) * 1000); break;//tan
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Writes are discarded; values come only from the screen.
	 */
	public int setValue(int pos, int value) {
		return 0;
	}

	@Override
	public void run() {
		// Resets the flag on entry, so only a doShutdown made after run has begun ends the loop.
		shutdown = false;
		while(!shutdown) {
			if((communication != null) && (framePacket != null)) {
				// getFrame and interpretScreen share the same framePacket, so each pass leaves
				// getValue seeing the state from the latest frame.
				communication.getFrame(framePacket);
			}
			if((gameStatus != null) && (framePacket != null)) {
				gameStatus.interpretScreen(framePacket, 0);
			}
		}
	}

	public void doShutdown() {
		// The loop ends after its current pass; the communication object is stopped as well.
		shutdown = true;
		if(communication != null) {
			communication.stop();
		}
	}
	public boolean checkPlayerShipVisible() {
		if((gameStatus != null) && (gameStatus.getShip() != null)) {
			return true;
		}
		return false;
	}

	public int getLastPoints() {
		return gameStatus.getLastPoints();
	}

	public String getDisplayText() {
		return gameStatus.getText();
	}
	
	/**
	 * Angle from the ship to the point in radians, computed as atan2(dx, dy) from the wrapped
	 * offsets; 0 without a ship.
	 */
	public double calcTanShip(int X1, int Y1) {
		Ship ship = gameStatus.getShip();
		if(ship != null) {
			double x = calcMinDistanceShip(X1, Y1, true);
			double y = calcMinDistanceShip(X1, Y1, false);
			return Math.atan2(x , y);
		}
		return 0;
	}
	
	public double calcMinDistanceShip(int X1, int Y1) {
		Ship ship = gameStatus.getShip();
		if(ship != null) {
			DistValues[] dists = calcMinDistance(X1, Y1, ship.getX(), ship.getY());
			return Math.sqrt(dists[0].distSquare);
		}
		// Large sentinel for a missing ship, so any search for a minimum treats the point as far
		// away.
		return 200000000;
	}
	
	/**
	 * Signed offset in one axis, chosen by wantX, to the nearest wrapped copy; 0 without a ship,
	 * the same as for a point right on the ship.
	 */
	public int calcMinDistanceShip(int X1, int Y1, boolean wantX) {
		Ship ship = gameStatus.getShip();
		if(ship != null) {
			return calcMinDistance(X1, Y1, ship.getX(), ship.getY(), wantX);
		}
		return 0;
	}
	
	public int calcMinDistance(int X1, int Y1, int X2, int Y2, boolean wantX) {
		DistValues[] dists = calcMinDistance(X1, Y1, X2, Y2);
		if(wantX) {
			return dists[0].dX;
		}
		else {//!wantX
			return dists[0].dY;
		}
 	}

	/**
	 * The screen wraps 1024 units wide and 768 high (896 minus 128). Each of the nine entries
	 * shifts one point or the other by a screen width and/or height, the squared lengths are
	 * computed and the array is sorted ascending, so entry 0 is the shortest path. Example: X1
	 * 1000, X2 20, equal Y: direct dX is 980, but shifting X2 by 1024 gives 1000 - 1044 = -44,
	 * which sorts first.
	 */
	public DistValues[] calcMinDistance(int X1, int Y1, int X2, int Y2) {
		int maxX = 1024;
		int minY = 128;
		int maxY = 896;
		int X1_ = X1 + maxX;
		int Y1_ = Y1 -minY + maxY;
		int X2_ = X2 + maxX;
		int Y2_ = Y2 -minY + maxY;
		DistValues[] dists = new DistValues[9];
		for(int i = 0; i < dists.length; i++) {
			dists[i] = new DistValues();
		}
		//X1 Y1 (+0, +0)
		dists[0].dX = X1 - X2;
		dists[0].dY = Y1 - Y2;
		//X1' Y1 (+1024, +0)
		dists[1].dX = X1_ - X2;
		dists[1].dY = Y1 - Y2;
		//X1 Y1' (+0, +768)
		dists[2].dX = X1 - X2;
		dists[2].dY = Y1_ - Y2;
		//X1' Y1' (+1024, +768)
		dists[3].dX = X1_ - X2;
		dists[3].dY = Y1_ - Y2;
		
		//X2' Y2 (-1024, +0)
		dists[4].dX = X1 - X2_;
		dists[4].dY = Y1 - Y2;
		//X2 Y2' (+0, -768)
		dists[5].dX = X1 - X2;
		dists[5].dY = Y1 - Y2_;
		//X2' Y2' (-1024, -768)
		dists[6].dX = X1 - X2_;
		dists[6].dY = Y1 - Y2_;		
		//X2' Y1' (-1024, +768)
		dists[7].dX = X1 - X2_;
		dists[7].dY = Y1_ - Y2;		
		//X1' Y2' (+1024, -768)
		dists[8].dX = X1_ - X2;
		dists[8].dY = Y1 - Y2_;		
		
		for(int i = 0; i < dists.length; i++) {
			dists[i].distSquare = dists[i].dX * dists[i].dX + dists[i].dY * dists[i].dY; 
		}
		// The whole array ends up ordered, though the callers here read only entry 0.
		Arrays.sort(dists, new DistValuesComparator());
		return dists;
	}
	/**
	 * One candidate offset from the second point to the first, with its squared length as the sort
	 * key.
	 */
	public class DistValues {
		public int distSquare = 0;
		public int dX = 0, dY = 0;
	}
	public class DistValuesComparator implements Comparator<DistValues> {
		/**
		 * Orders ascending by squared length; ties return 0, and since Arrays.sort on objects is
		 * stable they keep their array order.
		 */
		public int compare(DistValues arg0, DistValues arg1) {
			if(arg0.distSquare < arg1.distSquare) {
				return -1;
			}
			if(arg0.distSquare > arg1.distSquare) {
				return 1;
			}
			return 0;
		}
	}
}
