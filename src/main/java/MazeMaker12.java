/*
 * A Swing window draws a rows-by-cols grid of walls and shows Maze12's maze building and searches
 * as they run. Maze12 calls back into breakWall, addCurrentCell and removeCurrentCell, which
 * record rectangles in the holes, current and visited sets and repaint just that area.
 * paintComponent rebuilds the picture from those sets plus the start, destination and path cells.
 * Each button sets a MouseSelect action that the next click inside the grid runs. Create runs maze
 * generation on its own thread, so each set is locked on itself whenever it is read or changed.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MazeMaker12 extends JFrame {
  private Maze12 theMaze;
  private JPanel mazePanel;
  private JButton theCreate;
  private JButton theReset;
  private JButton theBFS, theDFS, thePath, theInterrupt;
  private JLabel theLabel;
  private JTextField theDelay, thePctageEdges;

  private int mazeWidth, mazeHeight, rows, cols;
  private Graphics theG;

  /**
   * Side length in pixels of one square cell. It is written by the constructor and read by every
   * pixel/cell conversion.
   */
  private static int pixPerCell;

  /**
   * Openings in walls, cells currently on the search frontier, and cells already finished, each
   * ordered by RectComp so drawing can start near the clip's left edge.
   */
  private TreeSet<Rectangle> holes, current, visited;
  /**
   * Holds whatever Maze12.getPath returned; the drawing code casts each element to Rectangle.
   */
  private Collection path;
  private Rectangle startCell, destCell;

  /**
   * Pending click handler: a button installs one, and a click inside the grid calls it with that
   * cell's row and column.
   */
  private interface MouseSelect {
    void act(int row, int col);
  }

  private MouseSelect theAction;

  /**
   * When true, the next paint draws only one dot in cellColor over the clip area, then resets
   * itself.
   */
  private boolean singleCell;
  private Color cellColor;
  private Color bgColor = Color.white;
  private Color currentCellColor = Color.blue;
  private Color visitedCellColor = Color.lightGray;
  private Color pathCellColor = Color.red;

  private int delay;
  private int pctageEdges;

  private boolean interrupt;

  private static int maxWidthInPixels = 960, maxHeightInPixels = 640;

  /**
   * Orders by x, then y, then larger width and height first. For example, (16,0) comes before
   * (16,32), which comes before (32,0), so a tailSet walks the grid column by column from a chosen
   * x.
   */
  private static class RectComp implements Comparator<Rectangle> {
    public int compare(Rectangle r1, Rectangle r2) {
      if (r1.x != r2.x) return r1.x - r2.x;
      else if (r1.y != r2.y) return r1.y - r2.y;
      else if (r1.width != r2.width) return (r2.width - r1.width); // largest
                                                                   // first
      else return (r2.height - r1.height); // largest first...
    }
  }

  public MazeMaker12(int rows, int cols, int pixPerCell, int delay, int pctageEdges) {
    super("MazeMaker12 " + rows + "X" + cols);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });

    this.rows = rows;
    this.cols = cols;
    this.pixPerCell = pixPerCell;
    this.delay = delay;
    this.pctageEdges = pctageEdges;

    // Values outside 0..199 fall back to 100, the same range and default setPctageEdges enforces.
    if (this.pctageEdges < 0 || this.pctageEdges >= 200) this.pctageEdges = 100;

    // Panel size in pixels; with 60 columns of 16 pixels it is 960 wide.
    mazeWidth = this.cols * this.pixPerCell;
    mazeHeight = this.rows * this.pixPerCell;

    try {
      theMaze = new Maze12(this.rows, this.cols, this);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, e.getMessage(), "Problem loading class", JOptionPane.ERROR_MESSAGE);

      System.exit(-1);
    }

    // Every repaint of the grid goes through displayMaze with the clip Swing supplies.
    mazePanel = new JPanel() {
      public void paintComponent(Graphics g) {
        super.paintComponent(g);
        displayMaze(g);
      }
    };

    theLabel = new JLabel("          Welcome to the MazeMaker " + this.rows + "X" + this.cols);
    theDelay = new JTextField("    " + this.delay);
    theDelay.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setDelay();
      }
    });

    thePctageEdges = new JTextField("    " + this.pctageEdges);
    thePctageEdges.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setPctageEdges();
      }
    });

    theCreate = new JButton("Create");
    theCreate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setDelay();
        setPctageEdges();
        announce(" Breaking walls...           ");
        resetMaze();
        // Painting now shows the cleared grid before walls start breaking.
        mazePanel.paintImmediately(mazePanel.getVisibleRect());
        // makeMaze runs on its own thread, so the window stays responsive and Interrupt can stop it.
        final Thread maker = theMaze.getMakeMazeThread(MazeMaker12.this.pctageEdges);
        // The button handler returns at once; a second thread waits for the maker to end and then
        // updates the label. If that wait is interrupted, it announces completion anyway.
        maker.start();
        new Thread() {
          public void run() {
            try {
              maker.join();
            } catch (InterruptedException ie) {
            }
            announce(" Breaking walls...done.      ");
          }
        }.start();
      }
    });
    theReset = new JButton("Reset");
    theReset.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resetMaze();
        mazePanel.paintImmediately(mazePanel.getVisibleRect());
      }
    });
    theBFS = new JButton("BFS");
    theBFS.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setDelay();
        announce(" Click a start node for Breadth-First Search.     ");
        clearAll();
        mazePanel.paintImmediately(mazePanel.getVisibleRect());

        // The next click inside the grid becomes the start cell, and BFS runs within that click
        // handler. Clearing theAction afterwards makes later clicks do nothing until a button is
        // pressed again.
        theAction = new MouseSelect() {
          public void act(int row, int col) {
            startCell = makeCellRect(row, col);
            destCell = null;
            mazePanel.paintImmediately(startCell);
            announce(" Breadth-First Search...     ");
            try {
              theMaze.findPathsBreadthFirst(row, col);
              announce(" Breadth-First Search...done.");
            } catch (Exception de) {
              JOptionPane.showMessageDialog(MazeMaker12.this, de.getMessage(), "Problem with BFS",
                  JOptionPane.ERROR_MESSAGE);
              System.exit(-1);
            }
            theAction = null;
          }
        };
      }
    });
    theDFS = new JButton("DFS");
    theDFS.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setDelay();
        announce(" Click a start node for Depth-First Search.     ");
        clearAll();
        mazePanel.paintImmediately(mazePanel.getVisibleRect());

        theAction = new MouseSelect() {
          public void act(int row, int col) {
            startCell = makeCellRect(row, col);
            destCell = null;
            mazePanel.paintImmediately(startCell);
            announce(" Depth-First Search...     ");
            try {
              theMaze.findPathsDepthFirst(row, col);
              announce(" Depth-First Search...done.");
            } catch (Exception dfe) {
              JOptionPane.showMessageDialog(MazeMaker12.this, dfe.getMessage(), "Problem with DFS",
                  JOptionPane.ERROR_MESSAGE);
              System.exit(-1);
            }
            theAction = null;
          }
        };
      }
    });
    thePath = new JButton("Path");
    thePath.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setDelay();
        // Uses clearDroppings rather than clearAll, so startCell from the previous search stays
        // set and is drawn with the path.
        clearDroppings();
        mazePanel.paintImmediately(mazePanel.getVisibleRect());
        announce(" Click a destination node for Path.     ");

        theAction = new MouseSelect() {
          public void act(int row, int col) {
            destCell = makeCellRect(row, col);
            mazePanel.paintImmediately(destCell);

            announce(" Finding Path...            ");
            // The returned path replaces any earlier one, and the full repaint draws it on top of
            // everything else.
            path = theMaze.getPath(row, col);
            mazePanel.paintImmediately(mazePanel.getVisibleRect());
            announce(" Finding Path...done.       ");
            theAction = null;
          }
        };
      }
    });

    theInterrupt = new JButton("Interrupt");
    theInterrupt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Only sets Maze12's flag; clearDroppings clears it again before the next search or build.
        theMaze.setInterrupt();
      }
    });

    mazePanel.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int x = e.getX(), y = e.getY();
        // Integer division maps pixels to cells: with 16-pixel cells, x = 100 gives col 6. The
        // bounds check ignores clicks in any panel area beyond the grid.
        int col = x / pixPerCell;
        int row = y / pixPerCell;
        if (row >= 0 && row < MazeMaker12.this.rows && col >= 0 && col < MazeMaker12.this.cols) {
          if (theAction != null) theAction.act(row, col);
        }
      }
    });

    JPanel p1 = new JPanel();
    p1.add(theCreate);
    p1.add(theReset);
    p1.add(theBFS);
    p1.add(theDFS);
    p1.add(thePath);
    p1.add(theInterrupt);
    p1.add(theDelay);
    p1.add(thePctageEdges);

    JPanel p2 = new JPanel();
    p2.add(theLabel);

    Container c = getContentPane();
    mazePanel.setPreferredSize(new Dimension(mazeWidth, mazeHeight));
    mazePanel.setBackground(bgColor);
    c.add(p1, BorderLayout.NORTH);
    c.add(mazePanel, BorderLayout.CENTER);
    c.add(p2, BorderLayout.SOUTH);
    pack();

    RectComp rc = new RectComp();
    holes = new TreeSet<Rectangle>(rc);
    current = new TreeSet<Rectangle>(rc);
    visited = new TreeSet<Rectangle>(rc);
  }

  private void announce(String s) {
    theLabel.setText(s);
    // Painting immediately makes the text appear even while the calling thread goes on to long
    // work.
    theLabel.paintImmediately(theLabel.getVisibleRect());
  }

  private void clearDroppings() {
    synchronized (current) {
      current.clear();
    }
    synchronized (visited) {
      visited.clear();
    }
    path = null;
    destCell = null;

    singleCell = false;

    theMaze.clearInterrupt();
  }

  private void clearAll() {
    clearDroppings();
    startCell = null;
  }

  private void resetMaze() {
    clearAll();
    synchronized (holes) {
      holes.clear();
    }
    theMaze.resetMaze();
  }

  /**
   * Empty, non-numeric or negative text sets the delay to 0 and reports the bad value in the
   * label; trim removes the leading spaces the field starts with.
   */
  private void setDelay() {
    String s = "";
    try {
      s = theDelay.getText().trim();
      delay = Integer.valueOf(s);
      if (delay < 0) throw new NumberFormatException();
    } catch (NumberFormatException nfe) {
      theLabel.setText(s + " is an invalid delay!");
      delay = 0;
    }
  }

  /**
   * Accepts 0..199; anything else, including text that is not a number, sets 100 and reports the
   * bad value.
   */
  private void setPctageEdges() {
    String s = "";
    try {
      s = thePctageEdges.getText().trim();
      pctageEdges = Integer.valueOf(s);
      if (pctageEdges < 0 || pctageEdges >= 200) throw new NumberFormatException();
    } catch (NumberFormatException nfe) {
      theLabel.setText(s + " is an invalid edge percentage!");
      pctageEdges = 100;
    }
  }

  public void displayMaze(Graphics g) {
    Rectangle cliprect = g.getClipBounds();

    // addCurrentCell and removeCurrentCell repaint exactly the dot's rectangle, so the clip is
    // that dot and is drawn as the cell itself.
    if (singleCell) {
      displayCell(g, cliprect, cliprect, cellColor);
      singleCell = false;
    } else {
      // Order sets what ends up on top: holes erase walls, then visited dots cover frontier dots,
      // and the start, destination and path dots are painted last.
      displayWalls(g, cliprect);
      displayHoles(g, cliprect);
      displayCells(g, cliprect, current, currentCellColor);
      displayCells(g, cliprect, visited, visitedCellColor);
      displayCell(g, cliprect, startCell, pathCellColor);
      displayCell(g, cliprect, destCell, pathCellColor);
      displayCells(g, cliprect, path, pathCellColor);
    }
  }

  /**
   * Draws only the grid lines that fall inside the clip, stopping at the grid's edge. For a clip
   * spanning x 20..50 with 16-pixel cells, cs = 1 and ce = 3, so vertical lines are drawn at x =
   * 16, 32 and 48.
   */
  private void displayWalls(Graphics g, Rectangle cliprect) {
    int x1 = (cliprect == null ? 0 : cliprect.x);
    int y1 = (cliprect == null ? 0 : cliprect.y);
    int x2 = (cliprect == null ? cols * pixPerCell : cliprect.x + cliprect.width);
    int y2 = (cliprect == null ? rows * pixPerCell : cliprect.y + cliprect.height);
    x2 = (x2 > cols * pixPerCell ? cols * pixPerCell : x2);
    y2 = (y2 > rows * pixPerCell ? rows * pixPerCell : y2);
    int rs = y1 / pixPerCell;
    int re = y2 / pixPerCell;
    int cs = x1 / pixPerCell;
    int ce = x2 / pixPerCell;
    g.setColor(Color.black);
    for (int r = rs; r <= re; r++)
      g.drawLine(x1, r * pixPerCell, x2, r * pixPerCell);
    for (int c = cs; c <= ce; c++)
      g.drawLine(c * pixPerCell, y1, c * pixPerCell, y2);
  }

  private void displayHoles(Graphics g, Rectangle cliprect) {
    g.setColor(bgColor);
    synchronized (holes) {
      // tailSet begins one cell left of the clip, as no hole is wider than a cell, so holes that
      // start left of the clip and reach into it are drawn too.
      Iterator it = holes.tailSet(new Rectangle(cliprect.x - pixPerCell, 0, 0, 0)).iterator();
      while (it.hasNext()) {
        Rectangle rect = (Rectangle) it.next();
        // Stops once a hole lies both right of and below the clip; any other hole is tested with
        // intersects.
        if (rect.x > cliprect.x + cliprect.width && rect.y > cliprect.y + cliprect.height) break;
        if (rect.intersects(cliprect)) {
          // drawRect covers width+1 by height+1 pixels in the background color. A north hole at x
          // = 1, 14 wide, therefore clears x 1..15 of the wall line and keeps the corner pixels at
          // 0 and 16.
          g.drawRect(rect.x, rect.y, rect.width, rect.height);
        }
      }
    }
  }

  /**
   * Same left-edge start and stopping rule as displayHoles, but fills dots in the given color.
   */
  private void displayCells(Graphics g, Rectangle cliprect, SortedSet<Rectangle> cells, Color c) {
    if (cells == null) return;
    g.setColor(c);
    synchronized (cells) {
      // Begins one cell left of the clip, so dots that start left of it are drawn too.
      Iterator it = cells.tailSet(new Rectangle(cliprect.x - pixPerCell, 0, 0, 0)).iterator();
      while (it.hasNext()) {
        Rectangle rect = (Rectangle) it.next();
        if (rect.x > cliprect.x + cliprect.width && rect.y > cliprect.y + cliprect.height) break;
        if (rect.intersects(cliprect)) {
          g.fillOval(rect.x, rect.y, rect.width, rect.height);
        }
      }
    }
  }

  /**
   * A null cell, such as no start or destination chosen yet, is skipped.
   */
  private void displayCell(Graphics g, Rectangle cliprect, Rectangle rect, Color c) {
    if (rect != null && rect.intersects(cliprect)) {
      g.setColor(c);
      g.fillOval(rect.x, rect.y, rect.width, rect.height);
    }
  }

  /**
   * Handles any Collection, such as the path, by testing every element against the clip without a
   * start point.
   */
  private void displayCells(Graphics g, Rectangle cliprect, Collection cells, Color c) {
    if (cells == null) return;
    g.setColor(c);
    Iterator it = cells.iterator();
    while (it.hasNext()) {
      Rectangle rect = (Rectangle) it.next();
      if (rect.intersects(cliprect)) {
        g.fillOval(rect.x, rect.y, rect.width, rect.height);
      }
    }
  }

  /**
   * Produces a dot half a cell wide, inset by a quarter cell. With 16-pixel cells, row 2, col 3
   * gives x = 52, y = 36, size 9.
   */
  public Rectangle makeCellRect(int row, int col) {
    int w = pixPerCell / 2;
    return (new Rectangle(col * pixPerCell + (w / 2), row * pixPerCell + (w / 2), w + 1, w + 1));
  }

  /**
   * Maze12 calls this while searching; the dot is painted at once and the calling thread then
   * sleeps delay milliseconds so each step stays visible.
   */
  public void addCurrentCell(int row, int col) {
    Rectangle rect = makeCellRect(row, col);
    synchronized (current) {
      current.add(rect);
    }
    singleCell = true;
    cellColor = currentCellColor;
    mazePanel.paintImmediately(rect);
    if (delay > 0) {
      try {
        Thread.sleep(delay);
      } catch (InterruptedException ie) {
      }
    }
  }

  /**
   * Moves the dot from the frontier set to the visited set, so it is redrawn in the visited color.
   */
  public void removeCurrentCell(int row, int col) {
    Rectangle rect = makeCellRect(row, col);
    synchronized (current) {
      current.remove(rect);
    }
    synchronized (visited) {
      visited.add(rect);
    }
    singleCell = true;
    cellColor = visitedCellColor;
    mazePanel.paintImmediately(rect);
    if (delay > 0) {
      try {
        Thread.sleep(delay);
      } catch (InterruptedException ie) {
      }
    }
  }

  /**
   * dir, one of Maze12.N, S, W and E, selects the wall; any other value leaves a (pixPerCell - 2)
   * square rectangle. With 16-pixel cells, the top wall of cell 0,0 is x = 1, y = 0, 14 wide, 1
   * high; the bottom wall lies on the next row's top line.
   */
  public void breakWall(int row, int col, int dir) {
    int x = col * pixPerCell, y = row * pixPerCell;
    int w = pixPerCell - 2, h = pixPerCell - 2;
    switch (dir) {
    case Maze12.N: // top wall
      x++;
      h = 1;
      break;
    case Maze12.S: // bottom wall
      x++;
      y += pixPerCell;
      h = 1;
      break;
    case Maze12.W: // left wall
      y++;
      w = 1;
      break;
    case Maze12.E: // right wall
      y++;
      x += pixPerCell;
      w = 1;
      break;
    }
    // For E the hole sits on the next column's left line and for S on the next row's top line, so
    // a shared wall maps to one rectangle whichever side breaks it.
    Rectangle rect = new Rectangle(x, y, w, h);
    synchronized (holes) {
      holes.add(rect);
    }
    // The repaint area is one pixel larger each way because drawRect in displayHoles covers that
    // extra pixel.
    Rectangle drawRect = new Rectangle(rect);
    drawRect.height++;
    drawRect.width++;
    mazePanel.paintImmediately(drawRect);
    // Runs on the caller's thread, so the sleep paces maze building and the window keeps the
    // intermediate picture.
    if (delay > 0) {
      try {
        Thread.sleep(delay);
      } catch (InterruptedException ie) {
      }
    }
  }

  private static void usage() {
    System.err.println("usage:  java -jar MazeMaker12.jar rows columns");
    System.exit(-1);
  }

  /**
   * Optional arguments in order are rows, columns, delay and edge percentage; any parse failure
   * prints usage and exits.
   */
  public static void main(String args[]) {
    int rows = 40, cols = 60, pixcel = 16, delay = 1, pctageEdges = 100;

    try {
      if (args.length > 0) rows = Integer.parseInt(args[0]);
      if (args.length > 1) cols = Integer.parseInt(args[1]);
      if (args.length > 2) delay = Integer.parseInt(args[2]);
      if (args.length > 3) pctageEdges = Integer.parseInt(args[3]);
    } catch (Exception e) {
      usage();
    }

    // Picks the largest cell size that fits 960 by 640 pixels. For 40 rows and 60 columns,
    // min(960/60, 640/40) = 16.
    pixcel = Math.min(maxWidthInPixels / cols, maxHeightInPixels / rows);
    (new MazeMaker12(rows, cols, pixcel, delay, pctageEdges)).setVisible(true);
  }
}
