/*
 * A shot is a bare screen position with no further data.
 */
package extern;

public class Shot extends Position
{
	public Shot(int x, int y)
	{
		super(x, y);
	}
}
