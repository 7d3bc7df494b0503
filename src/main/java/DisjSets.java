public class DisjSets
{
	int[] parent;
	int nsets;
	
	/**
	 * Every element starts as its own root; -1 marks a root of rank 0, and a root of rank r holds
	 * -(r+1), so a more negative entry means a taller tree.
	 */
	public DisjSets(int nsets) {
		parent = new int[nsets]; //parent array which will indicate parent of all of nodes
		this.nsets = nsets; //storing nsets
		for(int i=0; i<nsets; i++) { //fill up the array
			parent[i] = -1;
		}
	}

	// number of disjoint sets left, not the length of parent
	int nSets() {
		return nsets;
	}
	
	public void union(int elem1, int elem2) {
		int root1, root2; //for root of both elements
		
		root1 = find(elem1); //find root1 for elem1 
		root2 = find(elem2); //find root2 for elem2
		
		if (root1 == root2) { //if both have same root
			return;
		}else { //If they do not have same root, selectively change their parent
			if(parent[root2] < parent[root1]) { 
				parent[root1] = root2; //root1`s parent will change to root2
			}else { //root1 ranks at least as high as root2, so root1 will be the parent
				if(parent[root1] == parent[root2]) {
					parent[root1]--; //roots store the negated rank; equal ranks make the merged tree one level taller
				}
				parent[root2] = root1;
				
			}
			
		}
		// Reached only when two distinct roots were merged, so nsets falls by exactly one per real
		// union and reaches 1 once all elements are joined.
		nsets--;
		
	}

	/**
	 * elem must lie in 0..length-1; recursion depth is bounded by tree height, which union by rank
	 * keeps logarithmic.
	 */
	public int find(int elem) {
		if(parent[elem] <0) { //if its less than 0, it is the root so return it
			return elem;
		}
		return parent[elem] = find(parent[elem]); //path compression
	}

	public boolean sameSet(int elem1, int elem2) {
		return find(elem1) == find(elem2);
	}
}
