/*
 * Checks that DisjSets starts with one set per element and that nSets drops only when union joins
 * two distinct sets.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DisjSetsTest
{
	@Test
	void unionJoinsSetsAndCountsOnlyRealMerges()
	{
		DisjSets ds = new DisjSets(5);
		assertEquals(5, ds.nSets());
		ds.union(0, 1);
		ds.union(2, 3);
		// Joins {0,1} and {2,3}, leaving {0,1,2,3} and {4}.
		ds.union(1, 3);
		assertEquals(2, ds.nSets());
		assertTrue(ds.sameSet(0, 2));
		assertEquals(ds.find(0), ds.find(3));
		assertFalse(ds.sameSet(0, 4));
		ds.union(3, 0); // already one set
		assertEquals(2, ds.nSets());
		ds.union(4, 2);
		assertEquals(1, ds.nSets());
	}
}
