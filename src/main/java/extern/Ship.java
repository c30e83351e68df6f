package extern;

/**
 * The player's ship: its position and the direction it faces (dx, dy).
 */
public class Ship extends Position
{
	protected Position orientation;

	public Ship(int x, int y, int dx, int dy)
	{
		super(x, y);
		this.orientation = new Position(dx, dy);
	}

	public Position getOrientation()
	{
		return orientation;
	}
}
