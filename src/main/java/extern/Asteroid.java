package extern;

/**
 * An asteroid: position, one of four shapes and one of three sizes.
 */
public class Asteroid extends Position
{
	public enum Type
	{
		TYPE_1, TYPE_2, TYPE_3, TYPE_4
	}

	public enum Size
	{
		BIG, MIDDLE, SMALL
	}

	protected Type type;
	protected Size size;

	public Asteroid(int x, int y, Type type, Size size)
	{
		super(x, y);
		this.type = type;
		this.size = size;
	}

	public Type getType()
	{
		return type;
	}

	public Size getSize()
	{
		return size;
	}
}
