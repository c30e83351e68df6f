package de.fenlenex.anniversary.contest;

import java.io.IOException;

import extern.Asteroid;
import extern.FramePacket;
import extern.GameStatus;
import extern.KeysPacket;
import extern.Ship;

/**
 * A fixed player: taps start while no ship is shown, otherwise turns toward the nearest asteroid
 * and fires every other frame.
 */
public class Player {
	private ServerConnection connection;
	private KeysPacket keysPacket = new KeysPacket();
	private FramePacket framePacket = new FramePacket();
	private GameStatus gameStatus = new GameStatus();

	public Player(ServerConnection connection) {
		this.connection = connection;
	}

	/**
	 * Plays until an I/O error ends it.
	 */
	public void run() throws IOException {
		int frame = 0;
		while (true) {
			connection.send(keysPacket);
			connection.receive(framePacket);
			gameStatus.interpretScreen(framePacket, frame);
			frame++;
			keysPacket.clear();
			Ship ship = gameStatus.getShip();
			if (ship == null) {
				// start must be released between two presses
				keysPacket.start(frame % 2 == 0);
				continue;
			}
			Asteroid nearest = null;
			long best = Long.MAX_VALUE;
			for (Asteroid a : gameStatus.getAsteroids()) {
				long dx = a.getX() - ship.getX(), dy = a.getY() - ship.getY();
				if (dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					nearest = a;
				}
			}
			if (nearest != null) {
				// the sign of the cross product of facing and target tells the side to turn to
				long cross = (long) ship.getOrientation().getX() * (nearest.getY() - ship.getY())
						- (long) ship.getOrientation().getY() * (nearest.getX() - ship.getX());
				if (cross > 0) {
					keysPacket.left(true);
				} else if (cross < 0) {
					keysPacket.right(true);
				}
			}
			keysPacket.fire(frame % 2 == 0);
		}
	}
}
