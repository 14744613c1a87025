/*
 * Runs a full-screen Processing scoreboard for two competitors, with points, advantages, penalties
 * and a match clock, all driven by mouse clicks on a 16 by 12 grid of cells. setup derives the
 * cell size from the display and creates two Competitor counters. draw repaints everything each
 * frame: panels, scores, clock, faint click hints and hover highlights for the clock buttons.
 * mousePressed maps the clicked cell to a counter change or a clock action, and keyPressed sets
 * how visible the hints are. The clock fields are written by mousePressed and read and updated by
 * drawTime.
 */
import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class BJJ_Pointsystem extends PApplet {

  // VARS
  PFont font;
  PImage logo;
  PImage europelogo;

  Competitor p1, p2;  

  /**
   * Cell width and height, truncated by integer division. For example, 1920x1080 gives xinc 120
   * and yinc 90, so a 1366-wide screen (xinc 85) leaves the last 6 pixels outside column 15.
   */
  int xinc, yinc;
  int xhalf, yhalf;

  // timer
  int startTime = 0;
  int seconds, minutes, milli;
  /**
   * Elapsed milliseconds carried over from before the latest START, added back so the clock
   * resumes instead of restarting from zero.
   */
  int offset;

  boolean stopped = true;
  /**
   * Once set by START or a reset, this stays true, so drawTime always adds offset from then on.
   */
  boolean continued = false;

  /**
   * Opacity of the increment hints, kept between 0 and 255 by keyPressed. It starts at 10 so the
   * hints are barely visible.
   */
  int textalpha = 10;

  public void setup() {
    size(displayWidth, displayHeight);
    xinc = width/16;
    yinc = height/12;
    xhalf = xinc/2;
    yhalf = yinc/2;     

    font = loadFont("Arial-Black-200.vlw");
    textFont(font, 200);    

    logo = loadImage("data/bjjprocup.png");  

    p1 = new Competitor();
    p2 = new Competitor();

    // Zeroes all three counters; the reset branches call init again to clear a match.
    p1.init();
    p2.init();
  }

  public void draw() {
    background(255);
    smooth();
    rectMode(CENTER);
    stroke(220);
    strokeWeight(1);
    for (int i=1; i<12+1; i++) {
      line(0, i*yinc, width, i*yinc);
    }
    for (int i=1; i<16+1; i++) {
      line(i*xinc, 0, i*xinc, height);
    }

    // Panels are painted before the borders and numbers so those stay visible on top of the fills.
    drawBackgrounds();

    stroke(0);
    strokeWeight(10);
    line(0, 0, width, 0);
    line(0, 0, 0, height);
    line(width, height, 0, height);
    line(width, height, width, 0);

    // Thick lines separate the black clock bar (rows 0-2) from the score area and split that area
    // into competitor one (left) and competitor two (right).
    line(0, 3*yinc, width, 3*yinc);
    line(8*xinc, 3*yinc, 8*xinc, height);

    strokeWeight(2);
    line(0, 9*yinc, width, 9*yinc);
    line(4*xinc, 9*yinc, 4*xinc, height);
    line(12*xinc, 9*yinc, 12*xinc, height);

    fill(0);
    textFont(font, width/4);
    textAlign(CENTER, CENTER);
    noStroke();

    fill(0);
    // nf pads to two digits, so 7 points shows as "07".
    text(nf(p1.getPoints(), 2), 3*xinc, 5*yinc);
    text(nf(p2.getPoints(), 2), 13*xinc, 5*yinc);

    textFont(font, width/7.82f);
    text(nf(p1.getAdvantages(), 1), 2*xinc, 11*yinc-yhalf);  
    text(nf(p2.getAdvantages(), 1), 10*xinc, 11*yinc-yhalf);

    // A nonzero penalty count is shown with a leading minus, while zero stays a plain "0" rather
    // than "-0".
    if (p1.getPenalties() == 0) {
      text(nf(p1.getPenalties(), 1), 6*xinc, 11*yinc-yhalf);
    }
    else {
      text("-"+nf(p1.getPenalties(), 1), 6*xinc, 11*yinc-yhalf);
    }
    if (p2.getPenalties() == 0) {
      text(nf(p2.getPenalties(), 1), 14*xinc, 11*yinc-yhalf);
    }
    else {
      text("-"+nf(p2.getPenalties(), 1), 14*xinc, 11*yinc-yhalf);
    }
    
    // TIME
    drawTime();
    // Increments texts
    drawIncrements();    



    fill(255);
    stroke(0);
    strokeWeight(10);
    ellipse(width/2, height/2, width/3.6f, width/3.6f);
    imageMode(CENTER);
    // hover highlight for the STOP / START / RESET buttons in the top right
    if (mouseX <16*xinc && mouseX>13*xinc && mouseY > 0*yinc && mouseY < 1*yinc) {
      fill(255, 100f);
      noStroke();
      quad(13*xinc, 0, 16*xinc, 0, 16*xinc, 1*yinc, 13*xinc, 1*yinc);
      fill(0);
      textFont(font, width/22);
      text("STOP", 14*xinc + xhalf, (0)*yinc + yhalf);
    }
    else if (mouseX <16*xinc && mouseX>13*xinc && mouseY > 1*yinc && mouseY < 2*yinc) {
      fill(255, 100f);
      noStroke();
      quad(13*xinc, 1*yinc, 16*xinc, 1*yinc, 16*xinc, 2*yinc, 13*xinc, 2*yinc);
      fill(0);
      textFont(font, width/22);
      text("START", 14*xinc + xhalf, (1)*yinc + yhalf);
    }
    else if (mouseX <16*xinc && mouseX>13*xinc && mouseY > 2*yinc && mouseY < 3*yinc) {
      fill(255, 100f);
      noStroke();
      quad(13*xinc, 2*yinc, 16*xinc, 2*yinc, 16*xinc, 3*yinc, 13*xinc, 3*yinc);
      fill(0);
      textFont(font, width/22);
      text("RESET", 14*xinc + xhalf, (2)*yinc + yhalf);
    }
    
 
  }

  public void mousePressed() {

    // The first region that matches wins. Column 0, rows 3 to 8, give competitor one +2, +3, +4,
    // -2, -3, -4 in that order, and column 15 does the same for competitor two.
    if (mouseX <1*xinc && mouseX>0*xinc && mouseY > 3*yinc && mouseY < 4*yinc) {
      p1.changePoints(2);
    }
    else if (mouseX <1*xinc && mouseX>0*xinc && mouseY > 4*yinc && mouseY < 5*yinc) {
      p1.changePoints(3);
    }
    else if (mouseX <1*xinc && mouseX>0*xinc && mouseY > 5*yinc && mouseY < 6*yinc) {
      p1.changePoints(4);
    }
    else if (mouseX <1*xinc && mouseX>0*xinc && mouseY > 6*yinc && mouseY < 7*yinc) {
      p1.changePoints(-2);
    }
    else if (mouseX <1*xinc && mouseX>0*xinc && mouseY > 7*yinc && mouseY < 8*yinc) {
      p1.changePoints(-3);
    }
    else if (mouseX <1*xinc && mouseX>0*xinc && mouseY > 8*yinc && mouseY < 9*yinc) {
      p1.changePoints(-4);
    }
    else if (mouseX <16*xinc && mouseX>15*xinc && mouseY > 3*yinc && mouseY < 4*yinc) {
      p2.changePoints(2);
    }
    else if (mouseX <16*xinc && mouseX>15*xinc && mouseY > 4*yinc && mouseY < 5*yinc) {
      p2.changePoints(3);
    }
    else if (mouseX <16*xinc && mouseX>15*xinc && mouseY > 5*yinc && mouseY < 6*yinc) {
      p2.changePoints(4);
    }
    else if (mouseX <16*xinc && mouseX>15*xinc && mouseY > 6*yinc && mouseY < 7*yinc) {
      p2.changePoints(-2);
    }
    else if (mouseX <16*xinc && mouseX>15*xinc && mouseY > 7*yinc && mouseY < 8*yinc) {
      p2.changePoints(-3);
    }
    else if (mouseX <16*xinc && mouseX>15*xinc && mouseY > 8*yinc && mouseY < 9*yinc) {
      p2.changePoints(-4);
    }
    else if (mouseX <4*xinc && mouseX>3*xinc && mouseY > 9*yinc && mouseY < 10*yinc) {
      p1.changeAdvantages(1);
    }
    else if (mouseX <4*xinc && mouseX>3*xinc && mouseY > 11*yinc && mouseY < 12*yinc) {
      p1.changeAdvantages(-1);
    }
    else if (mouseX <8*xinc && mouseX>7*xinc && mouseY > 9*yinc && mouseY < 10*yinc) {
      p1.changePenalties(1);
    }
    else if (mouseX <8*xinc && mouseX>7*xinc && mouseY > 11*yinc && mouseY < 12*yinc) {
      p1.changePenalties(-1);
    }
    else if (mouseX <12*xinc && mouseX>11*xinc && mouseY > 9*yinc && mouseY < 10*yinc) {
      p2.changeAdvantages(1);
    }
    else if (mouseX <12*xinc && mouseX>11*xinc && mouseY > 11*yinc && mouseY < 12*yinc) {
      p2.changeAdvantages(-1);
    }
    else if (mouseX <16*xinc && mouseX>15*xinc && mouseY > 9*yinc && mouseY < 10*yinc) {
      p2.changePenalties(1);
    }
    else if (mouseX <16*xinc && mouseX>15*xinc && mouseY > 11*yinc && mouseY < 12*yinc) {
      p2.changePenalties(-1);
    }
    else if (mouseX <16*xinc && mouseX>13*xinc && mouseY > 0*yinc && mouseY < 1*yinc) {
      // Only halts recomputation in drawTime, so milli, minutes and seconds freeze at the last
      // drawn values.
      stopped = true;
    }
    else if (mouseX <16*xinc && mouseX>13*xinc && mouseY > 1*yinc && mouseY < 2*yinc) {
      stopped = false;
      continued = true;
      startTime = millis();
      offset = milli;
    }
    else if (mouseX <16*xinc && mouseX>13*xinc && mouseY > 2*yinc && mouseY < 3*yinc) {
      p1.init();
      p2.init();
      stopped = true;
      continued = true;
      startTime = millis();
      offset = 0;
      minutes = 0;
      seconds = 0;
      milli = 0;
    }
    else if (mouseX <1*xinc && mouseX>0*xinc && mouseY < 12*yinc & mouseY>11*yinc) {
      p1.init();
      p2.init();
      stopped = true;
      continued = true;
      startTime = millis();
      offset = 0;
      minutes = 0;
      seconds = 0;
      milli = 0;
    }
  }


  public void keyPressed() {

    // Arrow keys have no character value, so they arrive as CODED with the key in keyCode. Each
    // press moves opacity by 5, clamped to 0 to 255.
    if (key==CODED) {
      if (keyCode == UP) {
        textalpha+=5;
        if (textalpha >= 255) {
          textalpha = 255;
        }
      }
      else if (keyCode == DOWN) {
        textalpha-=5;
        if (textalpha <= 0) {
          textalpha = 0;
        }
      }
    }
  }

  public boolean sketchFullScreen() {
    return true;
  }

    /**
     * Later quads paint over earlier ones, so the black bar drawn last covers the top of the two
     * white quads that start at row 2.
     */
    public void drawBackgrounds() {
      rectMode(CORNER);
      fill(255);
      quad(8*xinc, 2*yinc, 8*xinc, 9*yinc, 15*xinc, 9*yinc, 15*xinc, 2*yinc);
      fill(255);
      quad(0*xinc, 2*yinc, 0*xinc, 9*yinc, 8*xinc, 9*yinc, 8*xinc, 2*yinc);
  
      
      // Advantage cells (columns 0-3 and 8-11) are yellow and penalty cells (4-7 and 12-15) are
      // red. The right score half gets a translucent green.
      fill(0xFFFFFF00, 255);
      quad(0, 9*yinc, 0, 12*yinc, 4*xinc, 12*yinc, 4*xinc, 9*yinc);
      quad(8*xinc, 9*yinc, 8*xinc, 12*yinc, 12*xinc, 12*yinc, 12*xinc, 9*yinc);
      fill(0xFFFF0000, 255);
      quad(4*xinc, 9*yinc, 4*xinc, 12*yinc, 8*xinc, 12*yinc, 8*xinc, 9*yinc);
      quad(12*xinc, 9*yinc, 12*xinc, 12*yinc, 16*xinc, 12*yinc, 16*xinc, 9*yinc);
      fill(0xFF00FF00, 200);
      quad(8*xinc, 3*yinc, 8*xinc, 9*yinc, 16*xinc, 9*yinc, 16*xinc, 3*yinc);
      
      fill(0);
      quad(0, 0, width, 0, width, 3*yinc, 0, 3*yinc);
    }



  /**
   * Holds one competitor's three counters. Every change clamps the result at zero but has no upper
   * limit, so with 2 points changePoints(-4) leaves 0.
   */
  class Competitor {
    int points, advantages, penalties;

    public void init() {
      points = 0;
      advantages = 0;
      penalties = 0;
    }

    public void changePoints(int amount) {
      points += amount;
      if (points < 0) {
        points = 0;
      }
    }

    public void changeAdvantages(int amount) {
      advantages += amount;
      if (advantages < 0) {
        advantages = 0;
      }
    }

    public void changePenalties(int amount) {
      penalties += amount;
      if (penalties < 0) {
        penalties = 0;
      }
    }

    public int getPoints() {
      return points;
    }

    public int getAdvantages() {
      return advantages;
    }

    public int getPenalties() {
      return penalties;
    }
  }

  // INCREMENT TEXTS
  public void drawIncrements() {
    // incrementtext
    textFont(font, width/50);
    // The hint alpha comes from textalpha, so the arrow keys can fade these labels in or out.
    fill(0f, 0f, 0f, textalpha);
    // Each hint is centred in the cell it labels. 1*xinc-xhalf is the middle of column 0 and
    // 4*yinc-yhalf the middle of row 3, which is exactly the +2 click region.
    text("+2", 1*xinc-xhalf, 4*yinc-yhalf);
    text("+3", 1*xinc-xhalf, 5*yinc-yhalf);
    text("+4", 1*xinc-xhalf, 6*yinc-yhalf);
    text("-2", 1*xinc-xhalf, 7*yinc-yhalf);
    text("-3", 1*xinc-xhalf, 8*yinc-yhalf);
    text("-4", 1*xinc-xhalf, 9*yinc-yhalf);

    text("+2", 16*xinc-xhalf, 4*yinc-yhalf);
    text("+3", 16*xinc-xhalf, 5*yinc-yhalf);
    text("+4", 16*xinc-xhalf, 6*yinc-yhalf);
    text("-2", 16*xinc-xhalf, 7*yinc-yhalf);
    text("-3", 16*xinc-xhalf, 8*yinc-yhalf);
    text("-4", 16*xinc-xhalf, 9*yinc-yhalf);

    text("+1", 4*xinc-xhalf, 10*yinc-yhalf);
    text("-1", 4*xinc-xhalf, 12*yinc-yhalf);

    text("+1", 8*xinc-xhalf, 10*yinc-yhalf);
    text("-1", 8*xinc-xhalf, 12*yinc-yhalf);

    text("+1", 12*xinc-xhalf, 10*yinc-yhalf);
    text("-1", 12*xinc-xhalf, 12*yinc-yhalf);

    text("+1", 16*xinc-xhalf, 10*yinc-yhalf);
    text("-1", 16*xinc-xhalf, 12*yinc-yhalf);

    text("R", 0*xinc+xhalf, 12*yinc-yhalf);

    fill(0);
    // Headings sit a quarter cell below the top of row 9, above the advantage and penalty numbers.
    text("ADVANTAGES", 2*xinc, 9*yinc+yhalf/2);
    text("ADVANTAGES", 10*xinc, 9*yinc+yhalf/2);
    text("PENALTIES", 6*xinc, 9*yinc+yhalf/2);
    text("PENALTIES", 14*xinc, 9*yinc+yhalf/2);
  }

  public void drawTime() {
    fill(255);
    textFont(font, width/7.24f);    
    String[] parts = new String[2];

    // Time is recomputed only while running; otherwise the last minutes and seconds are redrawn.
    if (!stopped) {
      milli = millis() - startTime;
      if (continued) {
        milli += offset;
      }


      // Calculate how many seconds
      seconds = (milli / 1000);
      // For 125,300 ms, seconds is first 125, then minutes 2 and seconds 5, which shows as
      // "02:05". Minutes are not wrapped, so they keep growing past 59.
      minutes = seconds / 60;
      seconds = seconds % 60;
    }    

    parts[0] = nf(minutes, 2);
    parts[1] = nf(seconds, 2);    
    
    // White text centred in column 8 of row 1, inside the black top bar.
    text(join(parts, ":"), 8*xinc, 1*yinc);
  }  
  
  

  /**
   * Launches the sketch by class name, appending any command-line arguments after it.
   */
  public static void main(String _args[]) {
    String[] appletArgs = new String[] {
      "BJJ_Pointsystem"
    };
    if (_args != null) {
      PApplet.main(concat(appletArgs, _args));
    }
    else {
      PApplet.main(appletArgs);
    }
  }
}
