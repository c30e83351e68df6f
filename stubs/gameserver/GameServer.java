// A stand-in for the arcade game server (UDP port 1979), so that the simulation server and the
// contest player can run here. It is not the game: it only draws frames in the format that
// extern.GameStatus reads, with a ship that turns, four fixed asteroids, shots and a score.
package gameserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class GameServer {
	static final int PORT = 1979;

	// key bits of the keys packet
	static final int KEY_FIRE = 0x02;
	static final int KEY_RIGHT = 0x08;
	static final int KEY_LEFT = 0x10;
	static final int KEY_START = 0x20;

	// game timing in ticks: three lives of LIFE ticks with GAP ticks between them, then game over
	static final int LIFE = 600;
	static final int GAP = 30;
	static final int LIVES = 3;
	static final int PLAY_END = LIVES * LIFE + (LIVES - 1) * GAP;
	static final int OVER = 100;

	// the facing is an angle in 1/256 of a full turn, turned by TURN per tick
	static final int TURN = 3;
	static final double HIT_COS = Math.cos(Math.toRadians(15));

	static final int SHIP_X = 512;
	static final int SHIP_Y = 512;

	// scale values of a position word
	static final int BIG = 0;
	static final int MIDDLE = 15;
	static final int SMALL = 14;

	static final int[] ASTEROID_CODES = { 0x8F3, 0x8FF, 0x90D, 0x91A };
	// fixed places {x, y, scale}; asteroid i starts at place i and moves on by 4 when hit; the
	// first lies ahead of the ship as it starts, so firing at once scores
	static final int[][] PLACES = {
		{ 850, 512, BIG }, { 800, 700, BIG }, { 300, 800, BIG }, { 750, 250, BIG },
		{ 512, 850, MIDDLE }, { 150, 512, MIDDLE }, { 880, 480, MIDDLE }, { 500, 150, MIDDLE },
		{ 250, 150, SMALL }, { 850, 850, SMALL }, { 150, 800, SMALL }, { 820, 150, SMALL },
	};

	// character codes as in extern.GameStatus; digit 0 is drawn as the letter O
	static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ 123456789";
	static final int[] CHAR_CODES = {
		0xA78, 0xA80, 0xA8D, 0xA93, 0xA9B, 0xAA3, 0xAAA, 0xAB3, 0xABA, 0xAC1, 0xAC7, 0xACD, 0xAD2,
		0xAD8, 0xADD, 0xAE3, 0xAEA, 0xAF3, 0xAFB, 0xB02, 0xB08, 0xB0E, 0xB13, 0xB1A, 0xB1F, 0xB26,
		0xB2C, 0xB2E, 0xB32, 0xB3A, 0xB41, 0xB48, 0xB4F, 0xB56, 0xB5B, 0xB63,
	};

	private int tick = 0;
	private int gameTick = -1; // ticks since the game started; -1 while waiting for start
	private int score = 0;
	private int angle = 0; // 0 faces right, counting counterclockwise (y up)
	private int[] place = new int[ASTEROID_CODES.length];
	private int lastKeys = 0;
	private boolean shot = false;

	private final short[] words = new short[512];
	private int count;

	// A keys packet advances one tick, but at most one per tickNanos, as the arcade's frames;
	// packets in between are answered with the current frame. The simulation's frame loop doesn't
	// wait, and a program sends a packet at each key change.
	private final long tickNanos;
	private long nextTick = 0;
	private int pressed = 0; // keys newly pressed since the last tick

	GameServer(int ticksPerSecond) {
		tickNanos = 1000000000L / ticksPerSecond;
	}

	/** Argument: [ticks per second], default 60. */
	public static void main(String[] args) throws IOException {
		new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 60).serve();
	}

	void serve() throws IOException {
		resetAsteroids();
		try (DatagramSocket socket = new DatagramSocket(PORT, InetAddress.getLoopbackAddress())) {
			System.out.println("game server stand-in listening on 127.0.0.1:" + PORT);
			byte[] in = new byte[64];
			DatagramPacket request = new DatagramPacket(in, in.length);
			while (true) {
				request.setLength(in.length);
				socket.receive(request);
				if (request.getLength() != 8 || !new String(in, 0, 6, "US-ASCII").equals("ctmame")) {
					continue; // not a keys packet
				}
				int keys = in[6] & 0xFF;
				pressed |= keys & ~lastKeys;
				lastKeys = keys;
				if (System.nanoTime() >= nextTick) {
					nextTick = System.nanoTime() + tickNanos;
					step(keys | (pressed & KEY_START), pressed);
					pressed = 0;
				}
				byte[] out = frame(in[7]);
				socket.send(new DatagramPacket(out, out.length, request.getSocketAddress()));
			}
		}
	}

	void resetAsteroids() {
		for (int i = 0; i < place.length; i++) {
			place[i] = i;
		}
	}

	boolean shipVisible() {
		return gameTick >= 0 && gameTick < PLAY_END && gameTick % (LIFE + GAP) < LIFE;
	}

	/** Advances the game by one tick with the keys held and those newly pressed. */
	void step(int keys, int pressed) {
		tick++;
		shot = false;
		if (gameTick < 0) {
			if ((keys & KEY_START) != 0) {
				gameTick = 0;
				score = 0;
				angle = 0;
				resetAsteroids();
			}
		} else if (++gameTick >= PLAY_END + OVER) {
			gameTick = -1;
		} else if (gameTick == PLAY_END) {
			System.out.println("game over, score " + score);
		}
		if (shipVisible()) {
			if ((keys & KEY_LEFT) != 0) {
				angle = (angle + TURN) & 0xFF;
			} else if ((keys & KEY_RIGHT) != 0) {
				angle = (angle - TURN) & 0xFF;
			}
			// fire counts only when newly pressed
			if ((pressed & KEY_FIRE) != 0) {
				shot = true;
				hit();
			}
		}
	}

	/** Scores the nearest asteroid within about 15 degrees of the facing and moves it on. */
	void hit() {
		double fx = Math.cos(angle * Math.PI / 128);
		double fy = Math.sin(angle * Math.PI / 128);
		int best = -1;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < place.length; i++) {
			int[] p = PLACES[place[i]];
			double dx = p[0] - SHIP_X;
			double dy = p[1] - SHIP_Y;
			double distance = Math.sqrt(dx * dx + dy * dy);
			if ((dx * fx + dy * fy) >= HIT_COS * distance && distance < bestDistance) {
				best = i;
				bestDistance = distance;
			}
		}
		if (best >= 0) {
			int scale = PLACES[place[best]][2];
			score += scale == BIG ? 20 : scale == MIDDLE ? 50 : 100;
			place[best] = (place[best] + ASTEROID_CODES.length) % PLACES.length;
		}
	}

	/** Builds the 1026-byte frame of the current state. */
	byte[] frame(byte ping) {
		count = 0;
		add(0xE001);
		String text = score + " ";
		if (gameTick >= PLAY_END) {
			text += "SPIELENDE";
		} else if (gameTick < 0) {
			text += "STARTKNOEPFE DRUECKEN";
		}
		position(100, 900, 1);
		for (char c : text.replace('0', 'O').toCharArray()) {
			add(0xC000 | CHAR_CODES[CHARS.indexOf(c)]);
		}
		for (int i = 0; i < place.length; i++) {
			int[] p = PLACES[place[i]];
			position(p[0], p[1], p[2]);
			add(0xC000 | ASTEROID_CODES[i]);
		}
		if (shipVisible()) {
			// orientation = first vector - second vector; the offset keeps every component nonzero
			int fx = (int) Math.round(64 * Math.cos(angle * Math.PI / 128));
			int fy = (int) Math.round(64 * Math.sin(angle * Math.PI / 128));
			int offset = 100;
			position(SHIP_X, SHIP_Y, 0);
			vector(offset + fx, offset + fy, 12);
			vector(offset, offset, 12);
			if (shot) {
				position(SHIP_X + fx, SHIP_Y + fy, 0);
				add(0x0000);
				add(0xF000);
			}
		}
		add(0xB000);

		byte[] out = new byte[1026];
		for (int i = 0; i < count; i++) {
			out[2 * i] = (byte) words[i];
			out[2 * i + 1] = (byte) (words[i] >> 8);
		}
		out[1024] = (byte) tick;
		out[1025] = ping;
		return out;
	}

	void add(int word) {
		words[count++] = (short) word;
	}

	void position(int x, int y, int scale) {
		add(0xA000 | (y & 0x3FF));
		add(scale << 12 | (x & 0x3FF));
	}

	/** A long vector (opcode 6): 0x400 is the sign bit, the low 10 bits the magnitude. */
	void vector(int dx, int dy, int z) {
		add(0x6000 | (dy < 0 ? 0x400 : 0) | Math.abs(dy));
		add(z << 12 | (dx < 0 ? 0x400 : 0) | Math.abs(dx));
	}
}
