// fixed-capacity first-in, first-out queue on a circular array, loaded by Maze12 through reflection
public class Queue12
{
	Object[] items;
	int front; // index of the oldest item
	int count; // how many items are held

	public Queue12(int capacity)
	{
		items = new Object[capacity];
	}

	// adds at the back; false and no change when full
	public boolean enqueue(Object item)
	{
		if (count == items.length) return false;
		// The back slot is front+count wrapped by the capacity: with capacity 4, front 3 and count
		// 2, the item goes to index 1.
		items[(front+count) % items.length] = item;
		++count;
		return true;
	}

	// removes and returns the front; null when empty
	public Object dequeue()
	{
		if (count == 0) return null;
		Object item = items[front];
		// Nulling the slot drops the array's reference to the removed item.
		items[front] = null;
		front = (front+1) % items.length;
		--count;
		return item;
	}

	public int size()
	{
		return count;
	}
}
