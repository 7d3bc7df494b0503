/*
 * Runs each container at capacity 2 past both ends: adding when full returns false, removing when
 * empty gives null, and size tracks every step.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class QueueStackTest
{
	@Test
	void queueIsFirstInFirstOutWithinCapacity()
	{
		Queue12 q = new Queue12(2);
		assertTrue(q.enqueue("a"));
		assertTrue(q.enqueue("b"));
		assertFalse(q.enqueue("x"));
		assertEquals("a", q.dequeue());
		// After one dequeue front is 1 and count is 1, so c lands at index (1+1) % 2 = 0.
		assertTrue(q.enqueue("c")); // wraps round the array
		assertEquals(2, q.size());
		assertEquals("b", q.dequeue());
		assertEquals("c", q.dequeue());
		assertNull(q.dequeue());
		assertEquals(0, q.size());
	}

	@Test
	void stackIsLastInFirstOutAndPeekLeavesTheTop()
	{
		Stack12 s = new Stack12(2);
		assertNull(s.peek());
		assertTrue(s.push("a"));
		assertTrue(s.push("b"));
		assertFalse(s.push("x"));
		assertEquals("b", s.peek());
		assertEquals(2, s.size());
		assertEquals("b", s.pop());
		assertEquals("a", s.pop());
		assertNull(s.pop());
		assertEquals(0, s.size());
	}
}
