/*
 * Reads the window's private fields by reflection and works its controls directly: doClick on
 * buttons, setText on fields, and synthetic clicks sent to the maze panel. Create runs on a maker
 * thread, so each creation waits for the label's done message before checking. Passages are
 * counted by the holes set and connectivity by the maze's disjoint sets.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Drives the window's own buttons, fields and mouse listener on a 10x10 maze of 16-pixel cells.
class MazeMaker12Test {
  static final int CELLS = 100;
  MazeMaker12 gui = new MazeMaker12(10, 10, 16, 0, 100);

  @AfterEach
  void close() {
    gui.dispose();
  }

  /**
   * Looks only at fields declared on the object's own class; any reflective failure is rethrown as
   * an AssertionError, so the test fails.
   */
  static Object field(Object o, String name) {
    try {
      Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  Maze12 maze() {
    return (Maze12) field(gui, "theMaze");
  }

  void press(String button) {
    ((JButton) field(gui, button)).doClick();
  }

  void type(String textField, String text) {
    ((JTextField) field(gui, textField)).setText(text);
  }

  String label() {
    return ((JLabel) field(gui, "theLabel")).getText();
  }

  // waits for the maker thread that Create started to end
  void awaitCreate() throws InterruptedException {
    // Polls every 10 ms up to 2000 times, about 20 seconds, then asserts the label, so a stuck
    // maker fails the test.
    for (int i = 0; i < 2000 && !label().equals(" Breaking walls...done.      "); i++)
      Thread.sleep(10);
    assertEquals(" Breaking walls...done.      ", label());
  }

  void create(String pctage) throws InterruptedException {
    type("thePctageEdges", pctage);
    press("theCreate");
    awaitCreate();
  }

  void click(int row, int col) {
    JPanel panel = (JPanel) field(gui, "mazePanel");
    // Aims at a cell's centre: row 2, column 3 gives x 56, y 40.
    panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, col * 16 + 8, row * 16 + 8, 1, false));
  }

  int holes() {
    return ((Set<?>) field(gui, "holes")).size();
  }

  List<Integer> pathLengths() {
    List<Integer> lengths = new ArrayList<Integer>();
    for (int r = 0; r < 10; r++)
      for (int c = 0; c < 10; c++)
        lengths.add(maze().getPath(r, c).size());
    return lengths;
  }

  @Test
  void createAtHundredJoinsEveryCell() throws Exception {
    create("100");
    assertEquals(1, maze().ds.nSets());
    // A spanning tree over 100 cells has exactly 99 broken walls.
    assertEquals(CELLS - 1, holes());
    // a repaint whose clip starts inside a broken top wall keeps that wall open
    for (Object o : (Set<?>) field(gui, "holes")) {
      Rectangle hole = (Rectangle) o;
      if (hole.height != 1) continue;
      BufferedImage image = new BufferedImage(160, 161, BufferedImage.TYPE_INT_RGB);
      Graphics g = image.getGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, 160, 161);
      // The one-pixel clip starts one pixel inside the hole, so a white pixel afterwards shows no
      // wall line was drawn there.
      g.setClip(hole.x + 1, hole.y, 1, 1);
      gui.displayMaze(g);
      assertEquals(Color.white.getRGB(), image.getRGB(hole.x + 1, hole.y));
    }
  }

  @Test
  void createReadsThePercentageField() throws Exception {
    create("50");
    // At 50% the maker breaks 49 walls, half of 99 rounded down, leaving 100 - 49 = 51 sets.
    assertEquals(CELLS - 49, maze().ds.nSets());
    assertEquals(49, holes());
    create("150");
    assertEquals(1, maze().ds.nSets());
    // Above 100% the tree is complete and further walls are broken, so holes exceed 99.
    assertTrue(holes() > CELLS - 1);
  }

  @Test
  void otherMakerJoinsEveryCellAndStopsWhenNoWallIsLeft() {
    maze().makeMaze2(100);
    assertEquals(1, maze().ds.nSets());
    // 199% of 99 passages is more than the 180 inner walls of a 10x10 grid
    assertTimeoutPreemptively(Duration.ofSeconds(20), () -> maze().makeMaze2(199));
    assertEquals(180, holes());
  }

  @Test
  void breadthFirstPathRunsFromStartToTargetThroughNeighbours() throws Exception {
    create("100");
    press("theBFS");
    click(0, 0);
    press("thePath");
    click(9, 9);
    List<?> path = new ArrayList<Object>((Collection<?>) field(gui, "path"));
    assertEquals(gui.makeCellRect(0, 0), path.get(0));
    assertEquals(gui.makeCellRect(9, 9), path.get(path.size() - 1));
    for (int i = 1; i < path.size(); i++) {
      Rectangle a = (Rectangle) path.get(i - 1), b = (Rectangle) path.get(i);
      // A Manhattan distance of exactly 16 means each step moves one cell across or down, never
      // diagonally or by jumping.
      assertEquals(16, Math.abs(a.x - b.x) + Math.abs(a.y - b.y));
    }
  }

  @Test
  void depthFirstFindsPathsAsShortAsBreadthFirst() throws Exception {
    // Well beyond a tree, many cells have several routes, so equal lengths for all 100 cells show
    // DFS still finding shortest ones.
    create("199");
    press("theBFS");
    click(4, 5);
    List<Integer> bfs = pathLengths();
    press("theDFS");
    click(4, 5);
    assertEquals(bfs, pathLengths());
  }

  @Test
  void noPathBeforeSearchAndNoneAfterReset() throws Exception {
    assertNull(maze().getPath(0, 0));
    create("100");
    press("theReset");
    // With no holes no cell reaches another, so each cell's path holds a single entry.
    assertEquals(0, holes());
    press("theBFS");
    click(0, 0);
    for (int length : pathLengths())
      assertEquals(1, length);
  }

  @Test
  void interruptLeavesPartialMazeAndNextCreateFinishes() throws Exception {
    type("theDelay", "50");
    type("thePctageEdges", "100");
    press("theCreate");
    // The 50 ms delay keeps the maker mid-way when interrupted, yet the label still reaches its
    // done message.
    press("theInterrupt");
    awaitCreate();
    assertTrue(maze().ds.nSets() > 1);
    type("theDelay", "0");
    create("100");
    assertEquals(1, maze().ds.nSets());
  }

  @Test
  void invalidEntriesAreReportedAndFallBack() throws Exception {
    type("theDelay", "abc");
    ((JTextField) field(gui, "theDelay")).postActionEvent();
    assertEquals("abc is an invalid delay!", label());
    type("thePctageEdges", "250");
    ((JTextField) field(gui, "thePctageEdges")).postActionEvent();
    assertEquals("250 is an invalid edge percentage!", label());
    gui.dispose();
    // a percentage the constructor rejects gives a spanning tree, with no extra passages
    gui = new MazeMaker12(10, 10, 16, 0, 250);
    press("theCreate");
    awaitCreate();
    assertEquals(1, maze().ds.nSets());
    assertEquals(CELLS - 1, holes());
  }
}
