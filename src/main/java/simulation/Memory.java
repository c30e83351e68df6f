package simulation;

/**
 * Memory cells of a program (READ/WRITE). Addresses wrap around the size, negative ones too.
 */
public class Memory {
	protected int size = 0;
	private int[] cells = new int[0];

	public Memory() {
	}

	/**
	 * Sets the size and clears all cells.
	 */
	public int setSize(int newSize) {
		this.size = newSize;
		this.cells = new int[newSize];
		return this.size;
	}

	public int getSize() {
		return this.size;
	}

	/**
	 * Clears size cells.
	 */
	public void initialise() {
		this.cells = new int[this.size];
	}

	public int getValue(int pos) {
		if(this.size <= 0 || this.cells.length < this.size) return 0;
		return this.cells[Math.floorMod(pos, this.size)];
	}

	public int setValue(int pos, int value) {
		if(this.size <= 0 || this.cells.length < this.size) return value;
		this.cells[Math.floorMod(pos, this.size)] = value;
		return value;
	}
}
