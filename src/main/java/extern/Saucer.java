/*
 * A saucer position tagged with its size. Each size supplies a distance correction: 240 for BIG
 * and 60 for SMALL.
 */
package extern;

public class Saucer extends Position
{
	public enum Size
	{
		BIG
		{
			@Override
			public int getDistanceCorrection()
			{
				return 24 * 10;
			}
		},
		SMALL
		{
			@Override
			public int getDistanceCorrection()
			{
				return 6 * 10;
			}
		};

		public abstract int getDistanceCorrection();
	}

	protected Size size;

	public Saucer(int x, int y, Size size)
	{
		super(x, y);
		this.size = size;
	}

	public Size getSize()
	{
		return size;
	}

	public void setSize(Size size)
	{
		this.size = size;
	}
}
