/*
 * Decodes one received frame of vector display words into the ship, saucer, asteroids, shots and
 * on-screen text. interpretScreen clears the previous objects, then walks the words from index 1:
 * position commands set the current coordinates, and the draw commands that follow add objects at
 * those coordinates. Reaching a terminating opcode stores the collected text and updates the
 * remembered score. The object lists are reused and returned live, so their contents change on the
 * next interpretScreen call.
 */
package extern;

import java.util.ArrayList;
import java.util.List;

public class GameStatus implements Cloneable
{
	protected int ticks;
	protected Ship ship;
	protected Saucer saucer;
	protected List<Asteroid> asteroids;
	protected List<Shot> shots;
	protected String displayText;

	/**
	 * Stays -1 until a frame's text starts with a parseable number.
	 */
	protected int lastPoints;

	public GameStatus()
	{
		this.ship = null;
		this.saucer = null;
		this.asteroids = new ArrayList<Asteroid>();
		this.shots = new ArrayList<Shot>();
		this.displayText = "";
		this.lastPoints = -1;
	}

	/**
	 * Leaves displayText and lastPoints alone, so they survive a frame that is rejected early.
	 */
	private void clear()
	{
		ticks = 0;
		ship = null;
		saucer = null;
		asteroids.clear();
		shots.clear();
	}

	public void interpretScreen(FramePacket framePacket, int ticks)
	{
		Asteroid.Size asteroidSize;
		int initialJump;
		int currentWord;
		int nextWord;
		int op;
		int dx = 0;
		int dy = 0;
		int vx = 0;
		int vy = 0;
		int vz = 0;
		int vs = 0;
		int pc;
		int v1x = 0;
		int v1y = 0;
		int shipdetect = 0;
		String displaytext;
		clear();

		this.ticks = ticks;

		initialJump = framePacket.readVectorRAMWord(0x0000);
		// A first word other than these two values ends decoding with the object state empty and
		// the previous text kept.
		if ((initialJump != 0xE001) && (initialJump != 0xE201))
			return;

		displaytext = "";
		for (pc = 1;;)
		{
			currentWord = framePacket.readVectorRAMWord(pc);
			// The opcode is the top 4 bits of the 16-bit word.
			op = currentWord >> 12;
			switch (op)
			{
			case 10:
				// Sets the position for the following draws: vy from the low 10 bits of this word,
				// vx from the low 10 bits of the next, and vs from the top 4 bits of the next.
				nextWord = framePacket.readVectorRAMWord(pc + 1);
				vy = currentWord & 0x03FF;
				vx = nextWord & 0x03FF;
				vs = nextWord >> 12;
				break;

			// The loop exits normally only through the returns of opcodes 11, 13 and 14.
			case 11:
				this.displayText = displaytext;
				setLastPoints();
				return;

			case 12:
				// The size is taken from the last position command's vs: 0x0F gives MIDDLE, 0x0E
				// gives SMALL, and any other value gives BIG.
				asteroidSize = Asteroid.Size.BIG;
				if (vs == 0x0F)
					asteroidSize = Asteroid.Size.MIDDLE;
				else if (vs == 0x0E)
					asteroidSize = Asteroid.Size.SMALL;

				// The low 12 bits are matched against fixed values. A match either adds an object
				// at (vx, vy) or appends one character to the text, and any other value is
				// ignored.
				switch (currentWord & 0x0FFF)
				{
				case 0x08F3: // asteroid 1
					asteroids.add(new Asteroid(vx, vy, Asteroid.Type.TYPE_1, asteroidSize));
					break;
				case 0x08FF: // asteroid 2
					asteroids.add(new Asteroid(vx, vy, Asteroid.Type.TYPE_2, asteroidSize));
					break;
				case 0x090D: // asteroid 3
					asteroids.add(new Asteroid(vx, vy, Asteroid.Type.TYPE_3, asteroidSize));
					break;
				case 0x091A: // asteroid 4
					asteroids.add(new Asteroid(vx, vy, Asteroid.Type.TYPE_4, asteroidSize));
					break;
				case 0x0929: // saucer
					// A vs of 0x0F makes the saucer BIG; any other value makes it SMALL.
					saucer = new Saucer(vx, vy, (vs == 0x0F) ? Saucer.Size.BIG : Saucer.Size.SMALL);
					break;
				case 0x0A78:
					displaytext += "A";
					break;
				case 0x0A80:
					displaytext += "B";
					break;
				case 0x0A8D:
					displaytext += "C";
					break;
				case 0x0A93:
					displaytext += "D";
					break;
				case 0x0A9B:
					displaytext += "E";
					break;
				case 0x0AA3:
					displaytext += "F";
					break;
				case 0x0AAA:
					displaytext += "G";
					break;
				case 0x0AB3:
					displaytext += "H";
					break;
				case 0x0ABA:
					displaytext += "I";
					break;
				case 0x0AC1:
					displaytext += "J";
					break;
				case 0x0AC7:
					displaytext += "K";
					break;
				case 0x0ACD:
					displaytext += "L";
					break;
				case 0x0AD2:
					displaytext += "M";
					break;
				case 0x0AD8:
					displaytext += "N";
					break;
				case 0x0ADD:
					displaytext += "O";
					break;
				case 0x0AE3:
					displaytext += "P";
					break;
				case 0x0AEA:
					displaytext += "Q";
					break;
				case 0x0AF3:
					displaytext += "R";
					break;
				case 0x0AFB:
					displaytext += "S";
					break;
				case 0x0B02:
					displaytext += "T";
					break;
				case 0x0B08:
					displaytext += "U";
					break;
				case 0x0B0E:
					displaytext += "V";
					break;
				case 0x0B13:
					displaytext += "W";
					break;
				case 0x0B1A:
					displaytext += "X";
					break;
				case 0x0B1F:
					displaytext += "Y";
					break;
				case 0x0B26:
					displaytext += "Z";
					break;
				case 0x0B2C:
					displaytext += " ";
					break;
				case 0x0B2E:
					displaytext += "1";
					break;
				case 0x0B32:
					displaytext += "2";
					break;
				case 0x0B3A:
					displaytext += "3";
					break;
				case 0x0B41:
					displaytext += "4";
					break;
				case 0x0B48:
					displaytext += "5";
					break;
				case 0x0B4F:
					displaytext += "6";
					break;
				case 0x0B56:
					displaytext += "7";
					break;
				case 0x0B5B:
					displaytext += "8";
					break;
				case 0x0B63:
					displaytext += "9";
					break;
				default:
					// ignore
				}

				break;

			case 13:
				this.displayText = displaytext;
				setLastPoints();
				return;

			case 14:

				this.displayText = displaytext;
				setLastPoints();
				return;

			case 15: // skip

				break;

			default:
				// long vector: shots and ship outline
				nextWord = framePacket.readVectorRAMWord(pc + 1);
				// Bit 0x0400 of each word is the sign of its 10-bit magnitude.
				dy = currentWord & 0x03FF;
				if ((currentWord & 0x0400) != 0)
					dy = -dy;
				dx = nextWord & 0x03FF;
				if ((nextWord & 0x0400) != 0)
					dx = -dx;
				vz = nextWord >> 12;
				// A zero-length vector with vz 15 records a shot at the current position.
				if ((dx == 0) && (dy == 0) && (vz == 15))
				{
					// shot
					shots.add(new Shot(vx, vy));
				}
				// Two consecutive opcode-6 vectors with vz 12 and nonzero dx and dy form the ship,
				// oriented by their difference. For example, (10,-4) then (-6,-4) gives (16,0).
				// Once shipdetect reaches 2, later candidates are ignored.
				if ((op == 6) && (vz == 12) && (dx != 0) && (dy != 0))
				{
					// possible ship
					switch (shipdetect)
					{
					case 0:
						v1x = dx;
						v1y = dy;
						shipdetect++;
						break;
					case 1:
						ship = new Ship(vx, vy, v1x - dx, v1y - dy);
						shipdetect++;
						break;
					}

				}
				else
				{
					// Any other long vector after the first candidate restarts detection.
					if (shipdetect == 1)
						shipdetect = 0;
				}
				break;
			}

			// skip one word for vector commands with opcode less or equal 10 (0xa)
			if (op <= 10) // 0xa
			{
				// Opcodes 0 through 10 span two words, so pc moves by 2. Opcodes 12 and 15 move it
				// by 1.
				pc++;
			}

			// advance to the next command word
			if (op != 14)
			{
				pc++;
			}

		}
	}

	@Override
	public String toString()
	{
		// Emits one line per object: the ship, then the saucer, then each asteroid, then each
		// shot.
		StringBuilder stringBuilder = new StringBuilder();

		if (ship != null)
		{
			stringBuilder.append("ship:").append(ship.getX()).append(",").append(ship.getY()).append(";")
					.append(ship.getOrientation().getX()).append(",").append(ship.getOrientation().getY()).append("\n");
		}

		if (saucer != null)
		{
			stringBuilder.append("saucer:").append(saucer.getX()).append(",").append(saucer.getY()).append(";")
					.append(saucer.getSize()).append("\n");
		}

		for (Asteroid asteroid : asteroids)
		{
			stringBuilder.append("asteroid:").append(asteroid.getX()).append(",").append(asteroid.getY()).append(";")
					.append(asteroid.getType()).append(";").append(asteroid.getSize()).append("\n");
		}

		for (Shot shot : shots)
		{
			stringBuilder.append("shot:").append(shot.getX()).append(",").append(shot.getY()).append("\n");
		}

		return stringBuilder.toString();
	}

	public int getTicks()
	{
		return ticks;
	}

	public Ship getShip()
	{
		return ship;
	}

	public Saucer getSaucer()
	{
		return saucer;
	}

	public List<Asteroid> getAsteroids()
	{
		return asteroids;
	}

	public List<Shot> getShots()
	{
		return shots;
	}

	public String getText()
	{
		return displayText;
	}

	public int getCurrentPoints()
	{
		int i;
		// Reads the first space-separated field as the score after replacing letter O with digit
		// 0, so "  1O50 X" gives 1050. An empty text or a non-numeric first field gives -1.
		String tmp = displayText;
		tmp = tmp.replace("O", "0");
		String[] fields = tmp.split(" ");
		int ret = -1;
		for (i = 0; i < fields.length; ++i)
		{
			if (fields[i].length() > 0)
			{
				try
				{
					ret = Integer.valueOf(fields[i]);
				}
				catch (NumberFormatException e)
				{
					ret = -1;
				}
				break;
			}
		}
		return ret;
	}

	public void setLastPoints()
	{
		int tmp = getCurrentPoints();
		// A negative result is ignored, so the last valid score is kept.
		if (tmp >= 0)
			lastPoints = tmp;
	}

	public int getLastPoints()
	{
		return lastPoints;
	}

}
