// fixed-capacity last-in, first-out stack on an array, loaded by Maze12 through reflection
public class Stack12
{
	Object[] items;
	int count; // how many items are held; the top is items[count-1]

	public Stack12(int capacity)
	{
		items = new Object[capacity];
	}

	// false and no change when full
	public boolean push(Object item)
	{
		if (count == items.length) return false;
		// With capacity 0 the full check rejects every push.
		items[count++] = item;
		return true;
	}

	// removes and returns the top; null when empty
	public Object pop()
	{
		if (count == 0) return null;
		// Pre-decrementing makes count both the new size and the removed item's index; nulling
		// that slot drops the array's reference to it.
		Object item = items[--count];
		items[count] = null;
		return item;
	}

	// the top, left in place; null when empty
	public Object peek()
	{
		if (count == 0) return null;
		return items[count-1];
	}

	public int size()
	{
		return count;
	}
}
