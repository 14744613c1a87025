/*
 * JUnit tests for the scoring sketch that post mouse and key events, wait two frames so the
 * sketch's thread can handle them, and then read its fields and a pixel. All tests share one
 * running sketch, so a reset press and a pointer move before each test clear what the last test
 * left. The hover test adds a callback that the sketch calls after each draw.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

// Starts the real sketch once, as its main does, and drives it with mouse and key events that its
// own animation thread handles. Needs a display (xvfb-run under CI).
public class BJJ_PointsystemTest {

  /**
   * Static so the one sketch started in start() serves every test, and its state carries from one
   * test to the next.
   */
  static BJJ_Pointsystem sketch;
  /**
   * Volatile because post() writes it on the sketch thread while the test thread reads it.
   */
  volatile int sampled = -1;

  @BeforeClass
  public static void start() throws Exception {
    sketch = new BJJ_Pointsystem();
    PApplet.runSketch(new String[] { "BJJ_Pointsystem" }, sketch);
    // Waits up to 20 seconds for three frames so setup has run; on timeout it goes on and the
    // frameCount assertion fails.
    long end = System.currentTimeMillis() + 20000;
    while (sketch.frameCount < 3 && System.currentTimeMillis() < end) {
      Thread.sleep(20);
    }
  }

  @Before
  public void resetBoard() throws Exception {
    // Cell (0,11) zeroes both competitors and the clock, as the reset test checks; the move parks
    // the pointer off column 14 so no timer button starts lit.
    click(0, 11);
    move(8, 6);
  }

  static void frames(int n) throws InterruptedException {
    // The target counts from the current frame; the 5 second cap returns quietly rather than
    // hanging if drawing stalls.
    int target = sketch.frameCount + n;
    long end = System.currentTimeMillis() + 5000;
    while (sketch.frameCount < target && System.currentTimeMillis() < end) {
      Thread.sleep(5);
    }
  }

  static void mouse(int action, int x, int y) throws InterruptedException {
    sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PApplet.LEFT, 1));
    frames(2);
  }

  static void click(int col, int row) throws InterruptedException {
    // Aims at the cell centre, col * xinc + xhalf, so with xinc 50 and xhalf 25 column 3 gives x =
    // 175.
    mouse(MouseEvent.PRESS, col * sketch.xinc + sketch.xhalf, row * sketch.yinc + sketch.yhalf);
  }

  static void move(int col, int row) throws InterruptedException {
    mouse(MouseEvent.MOVE, col * sketch.xinc + sketch.xhalf, row * sketch.yinc + sketch.yhalf);
  }

  static void key(int keyCode) throws InterruptedException {
    sketch.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, (char) PApplet.CODED, keyCode));
    frames(2);
  }

  // Called by the sketch after each draw(), on its own thread.
  public void post() {
    // Reads a pixel 10 pixels into column 13, halfway down row 0.
    sampled = sketch.get(13 * sketch.xinc + 10, sketch.yhalf);
  }

  @Test
  public void startDrawsAnEmptyBoardOnTheGrid() {
    assertTrue(sketch.frameCount >= 3);
    assertNotNull(sketch.font);
    assertEquals(sketch.width / 16, sketch.xinc);
    assertEquals(sketch.height / 12, sketch.yinc);
    assertEquals(0, sketch.p1.getPoints() + sketch.p2.getPoints());
    assertEquals("00:00", PApplet.nf(sketch.minutes, 2) + ":" + PApplet.nf(sketch.seconds, 2));
  }

  @Test
  public void pointCellsChangeTheirCompetitorAndNeverGoBelowZero() throws Exception {
    int[] amounts = { 2, 3, 4, -2, -3, -4 };
    int expected = 0;
    for (int row = 3; row <= 8; row++) {
      click(0, row);
      // Running totals are 2, 5, 9, 7, 4, 0, so p1 ends at 0; clamping only matters in the p2
      // clicks below, where 2 - 4 stays 0.
      expected = Math.max(0, expected + amounts[row - 3]);
      assertEquals(expected, sketch.p1.getPoints());
    }
    click(15, 3);
    click(15, 8);
    assertEquals(0, sketch.p2.getPoints());
    click(15, 5);
    assertEquals(4, sketch.p2.getPoints());
    assertEquals(expected, sketch.p1.getPoints());
    // a press exactly on a grid line is on no cell
    mouse(MouseEvent.PRESS, sketch.xinc, 3 * sketch.yinc + sketch.yhalf);
    // y = 4 * yinc is the line between rows 3 and 4.
    mouse(MouseEvent.PRESS, sketch.xhalf, 4 * sketch.yinc);
    assertEquals(expected, sketch.p1.getPoints());
  }

  @Test
  public void advantagesChangeAndNeverGoBelowZero() throws Exception {
    // Row 9 adds and row 11 removes; p2's second removal from 0 stays 0, while p1 goes from 2 to
    // 1.
    click(3, 9);
    click(3, 9);
    click(11, 9);
    click(11, 11);
    click(11, 11);
    assertEquals(2, sketch.p1.getAdvantages());
    assertEquals(0, sketch.p2.getAdvantages());
    click(3, 11);
    assertEquals(1, sketch.p1.getAdvantages());
  }

  @Test
  public void penaltiesChangeAndNeverGoBelowZero() throws Exception {
    // p1 gets one penalty and then two removals, ending at 0, not -1.
    click(7, 9);
    click(15, 9);
    click(15, 9);
    click(7, 11);
    click(7, 11);
    assertEquals(0, sketch.p1.getPenalties());
    assertEquals(2, sketch.p2.getPenalties());
  }

  @Test
  public void clockStartsStopsAndResumesFromTheStoppedTime() throws Exception {
    click(14, 1);
    // Sleeping past one second guarantees the seconds field has ticked to 1.
    Thread.sleep(1100);
    frames(2);
    assertEquals(1, sketch.seconds);
    click(14, 0);
    // While stopped, milli must not advance.
    int frozen = sketch.milli;
    Thread.sleep(300);
    frames(2);
    assertEquals(frozen, sketch.milli);
    click(14, 1);
    // Resuming keeps the stopped time rather than restarting from zero.
    assertTrue(sketch.milli >= frozen);
    assertEquals(1, sketch.seconds);
  }

  @Test
  public void resetAndRZeroBothCompetitorsAndTheClock() throws Exception {
    for (int[] reset : new int[][] { { 14, 2 }, { 0, 11 } }) {
      click(0, 3);
      click(15, 9);
      click(14, 1);
      Thread.sleep(1100);
      click(reset[0], reset[1]);
      // The values never go below zero, so a zero sum means both are zero.
      assertEquals(0, sketch.p1.getPoints() + sketch.p2.getPenalties());
      assertTrue(sketch.stopped);
      assertEquals(0, sketch.milli + sketch.seconds + sketch.minutes);
    }
  }

  @Test
  public void hoverLightensATimerButton() throws Exception {
    sketch.registerMethod("post", this);
    try {
      frames(2);
      // Masks the blue channel of the ARGB pixel; 0 means the button is unlit.
      assertEquals(0, sampled & 0xFF);
      move(14, 0);
      frames(1);
      assertTrue((sampled & 0xFF) > 0);
    } finally {
      sketch.unregisterMethod("post", this);
    }
  }

  @Test
  public void upAndDownKeysFadeTheLabelsWithinRange() throws Exception {
    int start = sketch.textalpha;
    key(PApplet.UP);
    assertEquals(start + 5, sketch.textalpha);
    key(PApplet.DOWN);
    assertEquals(start, sketch.textalpha);
    // Sixty presses of 5 move the value by 300, more than the whole 0 to 255 range, so the value
    // ends at its limit whatever its start.
    for (int i = 0; i < 60; i++) {
      key(PApplet.UP);
    }
    assertEquals(255, sketch.textalpha);
    for (int i = 0; i < 60; i++) {
      key(PApplet.DOWN);
    }
    assertEquals(0, sketch.textalpha);
  }
}
