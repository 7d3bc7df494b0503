import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureClassLoader;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Random;

/**
 * Grid of rows*cols cells stored row-major, with passages as adj entries kept symmetric in both
 * cells; the queue and stack are user classes loaded by name and driven through reflection.
 */
public class Maze12
{
	// nested class with the pieces of information that are in the maze cells
	private static class Node
	{
		int row;        // row of the cell
		int col;        // column of the cell
		int index;      // my location in the array
		int dist;       // distance from cell at start==index
		int prev;       // index of the node this one was reached from
		int[] adj;      // indices of neighbors. -1 if no connection this direction
		/**
		 * One flag per direction, set once that neighbor has been tried from this cell, so the
		 * depth-first search resumes at the next direction on later peeks.
		 */
		boolean[] trav; // traversed
		Node(int row, int col, int index)
		{
			this.row = row;
			this.col = col;
			this.index = index;
			adj = new int[]{-1,-1,-1,-1};
			trav = new boolean[]{false,false,false,false};
			dist = -1; // not visited
			prev = -1; // none
		}
		public String toString() { return "Node r="+row+",c="+col; }
	}

	// nested class used in generating a maze  
	private class Edge
	{
		int here;  //index of this cell
		int there; //index of the neighbor connected to this direction
		int r;     //the row of here
		int c;     //the column of here
		int dir;   //the direction
		boolean used = false; //just an extra flag to maze maker to use if it wants
		Edge(int r, int c, int dir)
		{
			this.r = r;
			this.c = c;
			this.dir = dir;
			// H matches no case in getIndex, so here is the cell's own index.
			here = getIndex(r,c,H);
			// -1 for directions pointing off the border; such edges stay in the array and are
			// skipped when breaking walls.
			there = getIndex(r,c, dir);
		}
	}

	int rows; // how many rows
	int cols; // how many columns
	Node[] maze; // the cells
	Edge[] edges; // for shuffling direction mapping to create a different maze
	DisjSets ds;
	MazeMaker12 gui;
	int start; // starting index
	volatile boolean interrupted; // set by the GUI thread, read by the maker thread

	String queueClassName = "Queue12"; // your Queue12 class here
	Class queueClass; // java.lang.Class is a type, there's exactly one Class per type
	Object theQueue;
	Method enqueue, dequeue, queueSize;

	String stackClassName = "Stack12"; // your Stack12 class here
	Class stackClass; // java.lang.Class is a type, there's exactly one Class per type
	Object theStack;
	Method push, pop, peek, stackSize;

	Object[] onearg = new Object[1]; // for calling Queue and Stack methods using reflection API
	Object[] noarg = new Object[0]; // for calling Queue and Stack methods using reflection API

	public static final int N = 0; // top
	public static final int S = 1; // bottom
	public static final int W = 2; // left
	public static final int E = 3; // right
	public static final int H = -1; // this node

	public static final int BFS = 0;
	public static final int DFS = 1;

	public Maze12(int rows, int cols, MazeMaker12 gui)
	{
		this.rows = rows;
		this.cols = cols;
		this.gui = gui;
		start = -1;

		// Both classes must exist before the maze is built; each instance gets capacity rows*cols,
		// one slot per cell.
		try { loadQueueClass(); }
		catch (Exception e)
		{ throw new RuntimeException("Problem loading " + queueClassName + ".class.\nMake sure it, and classes it depends on, exist!"); }

		try { instantiateQueue(rows*cols); }
		catch (Exception e)
		{ throw new RuntimeException("Problem instantiating " + queueClassName + ".\nMake sure it has all required public methods and constructors!"); }
		try { loadStackClass(); }
      catch (Exception e)
      { throw new RuntimeException("Problem loading " + stackClassName + ".class.\nMake sure it, and classes it depends on, exist!"); }


      try { instantiateStack(rows*cols); }
      catch (Exception e)
      { throw new RuntimeException("Problem instantiating " + stackClassName + ".\nMake sure it has all required public methods and constructors!"); }


		maze = new Node[rows*cols];
		for ( int i = 0; i < rows; i++ )
			for ( int j = 0; j < cols; j++ )
			{
				// In a 3x4 maze, cell (1,2) gets index 1*4+2 = 6.
				int index = getIndex(i,j);
				maze[index] = new Node(i,j, index);
			}
		makeEdgeArray();
	}

	////////////////////////////////////////////////////////////////////
	//
	// Maze house keeping
	//
	////////////////////////////////////////////////////////////////////

	// get index with error checking
	private int getIndex(int row, int col)
	{
		if (row < 0 || row >= rows || col < 0 || col >= cols) return -1;
		else return row*cols+col;
	}

	// get index of neighbor of r,c at direction dir
	// returns -1 if the neighbor lies outside the maze
	private int getIndex(int row, int col, int dir)
	{
		// Any other dir, including H, leaves row and col unchanged.
		switch (dir)
		{
			case N: --row; break;
			case S: ++row; break;
			case W: --col; break;
			case E: ++col; break;
		}
		return getIndex(row,col);
	}

	// clear all markers for solving, so another search can be run
	private void resetPaths()
	{
		for (int index=0; index < rows*cols; ++index)
		{
			Node node = maze[index];
			for (int t=0; t<node.trav.length; ++t) node.trav[t] = false;
			node.dist = -1;
			node.prev = -1;
		}
	}

	// returns maze to all blocked-in-every-direction state
	public void resetMaze()
	{
		resetPaths();
		shuffleEdgeArray();
		for (int index=0; index < rows*cols; ++index)
		{
			Node node = maze[index];
			for (int t=0; t<node.adj.length; ++t) node.adj[t] = -1;
		}
	}

	// helper methods for maze generation
	private void makeEdgeArray()
	{
		// Four edges per cell, one per direction, so each interior wall appears twice, once from
		// each side.
		edges = new Edge[rows*cols*4];
		int i = 0;
		for (int row = 0; row < rows; ++row)
			for (int col = 0; col < cols; ++col)
			{
				edges[i++] = new Edge(row,col,N);
				edges[i++] = new Edge(row,col,S);
				edges[i++] = new Edge(row,col,E);
				edges[i++] = new Edge(row,col,W);
			}
	}
	private static void swap(Object[] array, int i, int j)
	{
		Object tmp = array[i];
		array[i]=array[j];
		array[j] = tmp;
	}
	private void shuffleEdgeArray()
	{
		// Cleared so the second pass of makeMaze sees only this run's choices.
		for (int i=edges.length-1; i>=0; --i) edges[i].used = false;
		Random random = new Random();
		// Fisher-Yates: each pass swaps the last unshuffled slot with a random slot at or below
		// it, so every ordering is equally likely.
		for (int length=edges.length; length>1; --length)
			swap(edges, length-1, random.nextInt(length));
	}

	////////////////////////////////////////////////////////////////////
	//
	// Actually making the maze and solving
	//
	////////////////////////////////////////////////////////////////////


	public void makeMaze() { makeMaze(100); } // 100% of (rows*cols-1) edges: a full spanning tree
	public Thread getMakeMazeThread(final int pctageEdges)
	{
		return new Thread()
			{ public void run() { makeMaze(pctageEdges); } };
	}
	public void makeMaze(int pctageEdges)
	{
		resetMaze();
		// 10x10 at 50 gives 99*50/100. = 49.5, truncated to 49 passages; 100 gives 99, a spanning
		// tree; above 100 the second loop adds extra passages.
		int remaining = (int)((rows*cols-1) * pctageEdges/100.);
		ds = new DisjSets(rows*cols);
		int edgeIndex = edges.length-1;
		// Edges are taken from the shuffled array's end, and a wall is broken only when it joins
		// two separate sets, so no cycle forms while sets remain.
		while (ds.nSets() > 1 && remaining >0)
		{
			Edge edge = edges[edgeIndex--];
			int here = edge.here;
			int there = edge.there;
			if (there>=0 && !ds.sameSet(here,there))
			{
				int dir = edge.dir;
				edge.used = true;
				--remaining;
				// Both cells are updated so the searches can walk the passage either way.
				maze[here].adj[dir] = there;
				maze[there].adj[opposite(dir)] = here;
				ds.union(here,there);
				gui.breakWall(edge.r, edge.c, dir);
			}
			// Leaves a partial maze; the flag is cleared so the next run starts without it.
			if (interrupted)
			{
				clearInterrupt();
				return;
			}
		}
		// Extra passages over unused edges whose wall is still closed (a used edge's twin from the
		// other cell is not marked), with no set check, so these can create cycles.
		edgeIndex = edges.length-1;
		while (remaining >0 && edgeIndex >= 0)
		{
			Edge edge = edges[edgeIndex--];
			if (edge.used) continue;
			int here = edge.here;
			int there = edge.there;
			if (there>=0 && maze[here].adj[edge.dir] < 0)
			{
				int dir = edge.dir;
				edge.used = true;
				--remaining;
				maze[here].adj[dir] = there;
				maze[there].adj[opposite(dir)] = here;
				gui.breakWall(edge.r, edge.c, dir);
			}
			if (interrupted)
			{
				clearInterrupt();
				return;
			}
		}
	}

	// picks random cells and directions instead of walking the shuffled edge array
	public void makeMaze2(int pctageEdges)
	{
		resetMaze();
		int remaining = (int)((rows*cols-1) * pctageEdges/100.);
		ds = new DisjSets(rows*cols);
		while (ds.nSets() > 1 && remaining >0)
		{
			int row = (int)(Math.random()*rows);
			int col = (int)(Math.random()*cols);
			int index=getIndex(row,col);
			int dir = (int)(Math.random()*maze[index].adj.length);
			int neighbor = getIndex(row,col,dir);
			if (neighbor >= 0 && !ds.sameSet(index, neighbor))
			{
				--remaining;
				maze[index].adj[dir] = neighbor;
				maze[neighbor].adj[opposite(dir)] = index;
				ds.union(index, neighbor);
				gui.breakWall(row,col,dir);
			}
			if (interrupted)
			{
				clearInterrupt();
				return;
			}
		}
		// No more passages than the inner walls still closed, so the loop below can end.
		remaining = Math.min(remaining, rows*(cols-1) + (rows-1)*cols - (rows*cols - ds.nSets()));
		while (remaining > 0)
		{
			int row = (int)(Math.random()*rows);
			int col = (int)(Math.random()*cols);
			int index=getIndex(row,col);
			int dir = (int)(Math.random()*maze[index].adj.length);
			int neighbor = getIndex(row,col,dir);
			// Only still-closed walls count, so remaining drops once per new passage.
			if (neighbor >= 0 && maze[index].adj[dir] < 0)
			{
				--remaining;
				maze[index].adj[dir] = neighbor;
				maze[neighbor].adj[opposite(dir)] = index;
				gui.breakWall(row,col,dir);
			}
			if (interrupted)
			{
				clearInterrupt();
				return;
			}
		}
	}

	/**
	 * -1 for H or any value that is not a direction.
	 */
	private static int opposite(int dir)
	{
		switch (dir)
		{
			case N: return S;
			case E: return W;
			case S: return N;
			case W: return E;
		}
		return -1;
	}

	// return list of Rectangle2D of cells in path
	// return null if startpos not yet examined
	public Collection getPath(int row, int col)
	{
		// start stays -1 until a search has run.
		if (start<0) return null;
		LinkedList list = new LinkedList();
		Node node;
		// Follows prev links back to the start cell (prev -1); addFirst gives start-to-target
		// order. An unreached cell yields only itself, an out-of-range cell an empty list.
		for ( int index=getIndex(row,col);
			index >= 0;
			index = node.prev
			)
		{
			node = maze[index];
			list.addFirst(gui.makeCellRect(node.row, node.col));
		}
		return list;
	}


	// BFS approach uses Queue
	public void findPathsBreadthFirst(int row, int col)
	{
		resetPaths();
		// A fresh queue for every search, so leftovers from an earlier run are dropped.
		instantiateQueue(rows*cols);
		int index = getIndex(row,col);
		start = index;

		maze[index].dist = 0;
		maze[index].prev = -1;
		enqueue(maze[index]);
		gui.addCurrentCell(maze[index].row, maze[index].col);
		while (queueSize()>0)
		{
			Node node = (Node)dequeue();
			gui.removeCurrentCell(node.row, node.col);

			if (interrupted)
			{
				clearInterrupt();
				return;
			}
			// check neighbors
			int childDist=node.dist+1;
			int nodeIndex=node.index;
			for (int k = 0; k < node.adj.length; ++k)
			{
				if (node.adj[k] < 0) continue;
				Node next = maze[node.adj[k]];
				// dist is set at enqueue time, so each cell enters the queue at most once and ends
				// with its fewest-steps distance from start.
				if (next.dist < 0) // never visited before
				{
					next.dist = childDist;
					next.prev = nodeIndex;
					enqueue(next);
					gui.addCurrentCell(next.row, next.col);
				}
			}
		}
	}


	// DFS approach that allows revisiting the node in search for the shortest path
	// uses Stack
	public void findPathsDepthFirst(int row, int col)
	{

		boolean revisit=true; // revisit nodes when found shorter path

		resetPaths();
		instantiateStack(rows*cols);
		int index = getIndex(row,col);
		start = index;

		maze[index].dist = 0;
		maze[index].prev = -1;
		push(maze[index]);
		gui.addCurrentCell(maze[index].row, maze[index].col);
		while (stackSize()>0)
		{
			// peek, not pop: the node stays on the stack until all its directions are tried, and
			// each iteration pushes at most one neighbor.
			Node node = (Node)peek();
			int childDist=node.dist+1;
			int nodeIndex=node.index;

			boolean noneFound=true;
			if (interrupted)
			{
				clearInterrupt();
				return;
			}
			nextNeighbor:
			for (int d = 0; d < node.adj.length; ++d)
			{
				if (node.adj[d] < 0 || node.trav[d]) continue; 
				Node next = maze[node.adj[d]];

				node.trav[d] = true;
				// With revisit on, a cell already seen is taken again when this path to it is
				// shorter, so dist ends as the shortest distance.
				if (next.dist < 0 || (revisit && next.dist > childDist)) // never visited before, or reached by a shorter path
				{
					noneFound = false;
					next.dist = childDist;
					next.prev = nodeIndex;
					if (revisit )
					{
						// Clearing trav makes the cell's neighbors be examined again, so the
						// shorter distance spreads beyond it.
						for (int t=0; t < next.trav.length; ++t) next.trav[t] = false;
					}
					push(next);
					gui.addCurrentCell(next.row, next.col);
					break nextNeighbor; // depth first!
				}
			}
			// Popped only when no direction gave a new or shorter path.
			if (noneFound) // none will be marked as current, remove from display
			{
				Node popped = (Node)pop();
				gui.removeCurrentCell(popped.row, popped.col);
			}
		}
	}


	////////////////////////////////////////////////////////////////////
	//
	// Interaction with the GUI is done here
	//
	////////////////////////////////////////////////////////////////////

	public void setInterrupt() { interrupted = true; }
	public void clearInterrupt() { interrupted = false; }

	// each time a Queue of a different type is slipped in
	// it must be instantiated with the instantiate method below
	public Class loadClass(String className) throws ClassNotFoundException
	{
		// A new Reloader per call reads the class file again instead of reusing a class already
		// loaded.
		return new Reloader(className).loadClass(className);
	}
	public void loadQueueClass() throws ClassNotFoundException
	{
		queueClass = loadClass(queueClassName);
	}


	public void instantiateQueue(final int capacity)
	{
		try
		{
			// The class needs public enqueue(Object) returning boolean, dequeue(), size()
			// returning int, and a public (int) constructor; other signatures fail the lookups or
			// the casts below.
			enqueue = queueClass.getMethod("enqueue", Object.class);
			dequeue = queueClass.getMethod("dequeue");
			queueSize = queueClass.getMethod("size");
			theQueue = queueClass.getConstructor(int.class).newInstance(capacity);
			return;
		}
		catch (InvocationTargetException e)
		{
			throw new RuntimeException("Exception instantiating "
					+ queueClassName + "\n" + e.getTargetException());
		}
		catch (Exception e)
		{
			throw new RuntimeException("Error instantiating "
					+ queueClassName);
		}
	}
	private boolean enqueue(Object item)
	{
		try
		{
			onearg[0] = item;
			return ((Boolean)enqueue.invoke(theQueue, onearg)).booleanValue();
		}
		catch (InvocationTargetException e)
		{ throw new RuntimeException("Exception calling enqueue():\n" + e.getTargetException()); }
		catch (Exception e)
		{ throw new RuntimeException("Problem calling enqueue()."); }
	}
	private Object dequeue()
	{
		try
		{
			return dequeue.invoke(theQueue, noarg);
		}
		catch (InvocationTargetException e)
		{ throw new RuntimeException("Exception calling dequeue():\n" + e.getTargetException()); }
		catch (Exception e)
		{ throw new RuntimeException("Problem calling dequeue()."); }
	}
	private int queueSize()
	{
		try
		{
			return ((Integer) queueSize.invoke(theQueue, noarg)).intValue();
		}
		catch (Exception e)
		{ throw new RuntimeException("Problem calling size()."); }
	}



	public void loadStackClass() throws ClassNotFoundException
      {
        stackClass = loadClass(stackClassName);
      }

      public void instantiateStack(final int capacity)
      {
        try
        {
          push = stackClass.getMethod("push", Object.class);
          pop = stackClass.getMethod("pop");
          peek = stackClass.getMethod("peek");
          stackSize = stackClass.getMethod("size");
          theStack = stackClass.getConstructor(int.class).newInstance(capacity);
          return;
        }
        catch (InvocationTargetException e)
        {
          throw new RuntimeException("Exception instantiating "
          + stackClassName + "\n" + e.getTargetException());
        }
        catch (Exception e)
        {
          throw new RuntimeException("Error instantiating "
          + stackClassName);
        }
      }

      private boolean push(Object item)

      {
        try
        {
          onearg[0] = item;
          return ((Boolean)push.invoke(theStack, onearg)).booleanValue();
        }
        catch (InvocationTargetException e)
        { throw new RuntimeException("Exception calling push():\n" + e.getTargetException()); }
        catch (Exception e)
        { throw new RuntimeException("Problem calling push()."); }
      }
      private Object pop()
      {
        try
        {
          return pop.invoke(theStack, noarg);
        }
        catch (InvocationTargetException e)
        { throw new RuntimeException("Exception calling pop():\n" + e.getTargetException()); }
        catch (Exception e)
        { throw new RuntimeException("Problem calling pop()."); }
      }
      private Object peek()
      {
        try
        {
          return peek.invoke(theStack, noarg);
        }
        catch (Exception e)
        { throw new RuntimeException("Problem calling peek()."); }
      }
      private int stackSize()
      {
        try
        {
          return ((Integer) stackSize.invoke(theStack, noarg)).intValue();
        }
        catch (Exception e)
        { throw new RuntimeException("Problem calling size()."); }
      }




	// following is a class to reload a class file
	// reads the class contents from byte stream
	// and presents it to the ClassLoader as a new class, leaving old loader unchanged

	private static class Reloader extends SecureClassLoader
	{
		private HashSet<String> spec;

		public Reloader(String[] names)
		{
			spec = new HashSet<String>(names.length);
			for (int i=0; i<names.length; ++i)
				spec.add(names[i]);
		}
		public Reloader(String name)
		{ this(new String[]{name}); }
		public Reloader()
		{ this(new String[0]); }
		public synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException
		{
				// Nested classes such as Queue12$Node share the base name, so they are defined by
				// this same loader and match the outer class.
				int indexOf = name.indexOf('$');
				String baseName = name.substring(0,(indexOf>0)?indexOf:name.length());
				if (spec.contains(baseName))
				{
					Class c = findClass(name);
					if (resolve) resolveClass(c);
					return c;
				}

				// Names not listed go through the standard parent delegation.
				return super.loadClass(name, resolve);
		}
		public synchronized Class loadClass(String name) throws ClassNotFoundException
		{ return loadClass(name, false); }

		protected Class findClass(String name) throws ClassNotFoundException
		{
			// Read from name + ".class" relative to the working directory; an IOException
			// becomes ClassNotFoundException.
			try (FileInputStream fi = new FileInputStream(name+".class"))
			{
				byte[] data = new byte[fi.available()];
				fi.read(data);
				return defineClass(name, data, 0, data.length);
			} catch (IOException e)
			{ throw new ClassNotFoundException(name); }
		}
	}

}
