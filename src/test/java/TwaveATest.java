/*
 * Drives a TwaveA applet through its controls the way an AWT host would, then checks the results
 * by reading painted pixels and public fields. Setup makes a displayable Frame, installs a proxy
 * stub that also serves as its own applet context and records status text, and calls init();
 * teardown runs stop() and destroy() only while a.tra is still set, then disposes the frame.
 * Helpers build ActionEvent, ItemEvent, AdjustmentEvent and MouseEvent objects and pass them
 * straight to the applet's listener methods, so no real input is needed. Animations run on the
 * thread held in a.tra.anime, so tests wait on it with bounded joins or by polling a.c.tt.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import static org.junit.Assert.*;

/** Runs TwaveA as its host does: in a displayable Frame, with a stub and context, then init(). */
public class TwaveATest {
     /**
      * Colours are 24-bit RGB with alpha masked off, to match pixel(): GREEN for the rope, RED for
      * markers, BLUE for velocity arrows, GUIDE for pale guide lines, BLACK for detecting the
      * distance text.
      */
     static final int GREEN=0x00b200, RED=0xff0000, BLUE=0x0000ff, GUIDE=0xc8c8ff, BLACK=0;
     TwaveA a;
     Frame f;
     /**
      * Holds the last text passed to showStatus through the proxy, and stays null until the first
      * call.
      */
     String status;

     @Before
     public void open(){
          a=new TwaveA();
          f=new Frame();
          f.add(a);
          // Makes the frame and applet displayable without showing a window, as a host does before
          // init().
          f.addNotify();
          // One proxy implements both interfaces: getAppletContext answers with the proxy itself,
          // showStatus stores its argument in status, and the other methods answer null.
          a.setStub((AppletStub)Proxy.newProxyInstance(getClass().getClassLoader(),
               new Class<?>[]{AppletStub.class,AppletContext.class},(p,m,args)->{
                    if (m.getName().equals("showStatus")) status=(String)args[0];
                    return m.getName().equals("getAppletContext")? p : null;
               }));
          a.init();
          // Lays out the components, so a.c has a real size before tests click relative to its
          // width.
          a.validate();
     }

     /** Closes the applet as the host does when its window closes: stop() and destroy() on the event thread. */
     void shut() throws Exception { EventQueue.invokeAndWait(()->{ a.stop(); a.destroy(); }); }

     @After
     public void close() throws Exception {
          // A null a.tra means the test already shut the applet down, so a second stop() and
          // destroy() is skipped.
          if (a.tra!=null) shut();
          f.dispose();
     }

     /**
      * Only the event source identifies the control; the command string is left empty.
      */
     void press(Object button){ a.actionPerformed(new ActionEvent(button,ActionEvent.ACTION_PERFORMED,"")); }

     /**
      * The one-argument form targets a.later, the choice that starts timed moves such as "1/4
      * wavelength".
      */
     void choose(String item){ choose(a.later,item); }

     void choose(Choice ch,String item){
          // The selection is made first, so the choice's state matches the event the listener
          // receives.
          ch.select(item);
          a.itemStateChanged(new ItemEvent(ch,ItemEvent.ITEM_STATE_CHANGED,item,ItemEvent.SELECTED));
     }

     void tick(Checkbox box){
          // The box is only ever turned on; no helper turns it off.
          box.setState(true);
          a.itemStateChanged(new ItemEvent(box,ItemEvent.ITEM_STATE_CHANGED,box,ItemEvent.SELECTED));
     }

     void slide(Scrollbar s,int value){
          // The scrollbar value is set before the event, so the listener sees the same number
          // whether it reads the bar or the event.
          s.setValue(value);
          a.adjustmentValueChanged(new AdjustmentEvent(s,AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,AdjustmentEvent.TRACK,value));
     }

     void click(int x,int y){
          // The event source is the canvas, so coordinates are in canvas space; one click, and not
          // a popup trigger.
          a.mousePressed(new MouseEvent(a.c,MouseEvent.MOUSE_PRESSED,0,0,x,y,1,false));
     }

     /** Waits, within a bound, until the given animation thread has ended. */
     void end(Thread t) throws InterruptedException {
          assertNotNull(t);
          // Waits at most 20 s; the next assert then fails the test instead of letting it hang.
          t.join(20000);
          assertFalse(t.isAlive());
     }

     /** Presses Start and waits, within a bound, until the animation has moved tt past the given value. */
     Thread runTo(double tt) throws InterruptedException {
          press(a.Start);
          // Polls every 5 ms for up to 10 s; the assert after the loop catches a timeout, and the
          // running thread is returned so callers can join it later.
          long deadline=System.currentTimeMillis()+10000;
          while (a.c.tt<tt && System.currentTimeMillis()<deadline) Thread.sleep(5);
          assertTrue(a.c.tt>=tt);
          return a.tra.anime;
     }

     /** Ends the running animation with the given button, and checks the controls of a frozen one. */
     void freezeWith(Object button,Thread t) throws InterruptedException {
          press(button);
          end(t);
          // A frozen animation leaves Start and the later choice usable and Stop disabled.
          assertTrue(a.Start.isEnabled() && a.later.isEnabled());
          assertFalse(a.Stop.isEnabled());
     }

     /** Paints the canvas on the event thread, as the host does, and returns what it shows. */
     BufferedImage shot() throws Exception {
          // Only the 600x350 area painted here is ever examined.
          BufferedImage b=new BufferedImage(600,350,BufferedImage.TYPE_INT_RGB);
          EventQueue.invokeAndWait(()->a.c.paint(b.getGraphics()));
          return b;
     }

     int pixel(int x,int y) throws Exception { return shot().getRGB(x,y)&0xffffff; }

     /** Whether the area from (x0,y0) to (x1,y1) has a pixel of the given colour. */
     boolean shows(int rgb,int x0,int y0,int x1,int y1) throws Exception {
          BufferedImage b=shot();
          // x1 and y1 are exclusive, and each call paints a fresh image through shot().
          for (int x=x0;x<x1;x++) for (int y=y0;y<y1;y++) if ((b.getRGB(x,y)&0xffffff)==rgb) return true;
          return false;
     }

     /**
      * Any black pixel in this strip along the top of the canvas counts as the distance text being
      * shown.
      */
     boolean distanceShown() throws Exception { return shows(BLACK,200,15,460,32); }

     /** The displacement of the rope at x (from its left end) in pixels, downward as y grows, with the start wavelength and frequency. */
     static int displacement(double amplitude,double x,double tt){
          // Pixel column p lies at x=p-50 on the rope, and the rope sits at y=150+displacement.
          // For amplitude 50, x=10 and tt=0.2: sin(2π(0.025-0.15)) = sin(-π/4) ≈ -0.707, and the
          // cast truncates -35.4 to -35. A full wavelength passes when 3·tt/4 reaches 1, at
          // tt=4/3.
          return (int)(amplitude*Math.sin(2*Math.PI*(x/400-3.0*tt/4)));
     }

     /**
      * Each press advances tt by 0.02, so steps(10) brings a fresh applet to tt=0.2.
      */
     void steps(int n){ for (int i=0;i<n;i++) press(a.Step); }

     @Test
     public void opensFlatWithControls() throws Exception {
          // At rest the rope lies flat along y=150.
          assertEquals(GREEN,pixel(300,150));
          assertNotEquals(GREEN,pixel(300,140));
          assertTrue(shows(0xc0c0c0,5,8,110,22));
          assertTrue(a.Start.isEnabled() && a.addpoint.isEnabled() && a.Step.isEnabled());
          // With no motion and no markers yet, Stop, Reset, Replay, showV and later are all off.
          assertFalse(a.Stop.isEnabled() || a.Reset.isEnabled() || a.Replay.isEnabled() || a.showV.isEnabled() || a.later.isEnabled());
     }

     @Test
     public void startRunsTheWave() throws Exception {
          Thread t=runTo(0.1);
          assertEquals("Continue",a.Start.getLabel());
          assertFalse(a.Start.isEnabled());
          assertTrue(a.Stop.isEnabled());
          // Stop followed by Continue must end the first thread t; the animation thread it starts
          // is then frozen.
          press(a.Stop);
          press(a.Start);
          end(t);
          freezeWith(a.Stop,a.tra.anime);
          double tt=a.c.tt;
          // The frozen tt must be a whole multiple of 0.005.
          assertEquals(0,Math.IEEEremainder(tt,0.005),1e-9);
          int y=displacement(50,0,tt);
          // Pixel 50 is the rope's left end, which has moved off 150, while the right end at pixel
          // 548 is still at rest.
          assertEquals(GREEN,pixel(50,150+y));
          assertNotEquals(GREEN,pixel(50,150));
          assertEquals(GREEN,pixel(548,150));
     }

     @Test
     public void freezeStopsAndResetsTheDistance() throws Exception {
          choose("1/4 wavelength");
          // A timed move runs on its own thread, so it has to end before Start is pressed.
          end(a.tra.anime);
          freezeWith(a.Stop,runTo(a.c.tt+0.02));
          // Freezing clears accumulate, and the next quarter-wavelength move sets it to 1.
          assertEquals(0.0,a.c.accumulate,0);
          choose("1/4 wavelength");
          end(a.tra.anime);
          assertEquals(1.0,a.c.accumulate,0);
     }

     @Test
     public void stepFreezesThenAdvances() throws Exception {
          freezeWith(a.Step,runTo(0.02));
          double tt=a.c.tt;
          press(a.Step);
          // After a freeze, each Step adds exactly 0.02 to tt.
          assertEquals(tt+0.02,a.c.tt,1e-12);
          choose("1/4 wavelength");
          end(a.tra.anime);
          // The distance text appears after a timed move and is gone after the next Step.
          assertTrue(distanceShown());
          press(a.Step);
          assertFalse(distanceShown());
     }

     @Test
     public void timedMovesSumTheirDistance() throws Exception {
          steps(10);
          int oldY=displacement(50,0,0.2);
          assertEquals(GREEN,pixel(50,150+oldY));
          choose("1/4 wavelength");
          assertEquals("Move forward",a.later.getSelectedItem());
          // During a timed move the sliders and the dependence choice are locked, and Replay
          // becomes available.
          assertFalse(a.ScrAmp.isEnabled() || a.ScrWav.isEnabled() || a.ScrFre.isEnabled() || a.dependent.isEnabled());
          assertTrue(a.Replay.isEnabled());
          end(a.tra.anime);
          // A quarter wavelength is a quarter of tt=4/3, so the move adds 1/3; the half move below
          // adds 2/3.
          assertEquals(0.2+1/3.0,a.c.tt,0.0011);
          assertTrue(distanceShown());
          int newY=displacement(50,0,a.c.tt);
          // The old rope position stays drawn next to the new one.
          assertEquals(GREEN,pixel(50,150+oldY));
          assertEquals(GREEN,pixel(50,150+newY));
          double tt=a.c.tt;
          choose("1/2 wavelength");
          end(a.tra.anime);
          assertEquals(tt+2/3.0,a.c.tt,0.0011);
          // accumulate counts quarter wavelengths: 1 from the first move plus 2 from the second
          // makes 3, and 3/4 = 0.75.
          assertEquals(0.75,a.c.accumulate/4,0);
     }

     @Test
     public void replayEndsWhereTheMoveEnded() throws Exception {
          press(a.Replay);
          // Before any move has been made, Replay starts no thread.
          assertNull(a.tra.anime);
          choose("1/2 wavelength");
          end(a.tra.anime);
          double tt=a.c.tt;
          press(a.Replay);
          end(a.tra.anime);
          assertEquals(tt,a.c.tt,1e-9);
          assertTrue(distanceShown());
     }

     @Test
     public void selectThenClickMarksTheRope() throws Exception {
          steps(10);
          press(a.addpoint);
          // Add-point mode shows a prompt, sets a crosshair cursor and disables the button until a
          // valid click.
          assertEquals("Move the cross-hair to a point on the string and click",status);
          assertEquals(Cursor.CROSSHAIR_CURSOR,a.getCursor().getType());
          assertFalse(a.addpoint.isEnabled());
          // Both clicks lie outside the accepted range, so slot 0 keeps -300, the value of an
          // empty slot.
          click(30,150);
          click(a.c.getSize().width-45,150);
          assertEquals(-300,a.c.SelectX[0]);
          click(60,150);
          assertEquals(60,a.c.SelectX[0]);
          // A valid click ends the mode: the status is cleared, the cursor goes back to default,
          // and addpoint and Reset are enabled.
          assertEquals("",status);
          assertEquals(Cursor.DEFAULT_CURSOR,a.getCursor().getType());
          assertTrue(a.addpoint.isEnabled() && a.Reset.isEnabled());
          // The marker sits on the rope at pixel 60 (x=10, y=-35), with its guide line drawn near
          // the top.
          int y=displacement(50,10,0.2);
          assertEquals(RED,pixel(60,150+y));
          assertEquals(GUIDE,pixel(60,20));
          // Fourteen more markers make fifteen; the last lands at 60+20·14 = 340, after which
          // addpoint stays disabled.
          for (int i=1;i<15;i++){
               press(a.addpoint);
               click(60+20*i,150);
          }
          assertEquals(340,a.c.SelectX[14]);
          assertFalse(a.addpoint.isEnabled());
     }

     @Test
     public void removeClearsTheMarkers() throws Exception {
          press(a.addpoint);
          click(200,150);
          assertEquals(RED,pixel(200,150));
          press(a.Reset);
          assertNotEquals(RED,pixel(200,150));
          // Reset puts every slot back to -300.
          for (int x:a.c.SelectX) assertEquals(-300,x);
          assertTrue(a.addpoint.isEnabled());
          assertFalse(a.showV.isEnabled() || a.Reset.isEnabled());
     }

     @Test
     public void velShowsArrowsBehindTheFront() throws Exception {
          steps(10);
          press(a.addpoint);
          click(60,150);
          press(a.addpoint);
          click(300,150);
          // Before showV is ticked, only the guide line passes through (60,95).
          assertEquals(GUIDE,pixel(60,95));
          tick(a.showV);
          // At x=60: y=-35 and the arrow is 35 long, so it runs from y=80 to y=115.
          assertEquals(BLUE,pixel(60,95));
          assertEquals(GUIDE,pixel(60,75));
          // The marker at 300 gets no arrow at y=140; only its guide line is drawn there.
          assertEquals(GUIDE,pixel(300,140));
     }

     @Test
     public void decoDrawsThePaleRope() throws Exception {
          tick(a.Cb);
          // The pale green rope replaces the normal one at rest.
          assertEquals(0xc8ffc8,pixel(300,150));
     }

     @Test
     public void amplitudeSliderScalesTheWave() throws Exception {
          steps(10);
          slide(a.ScrAmp,20);
          // With amplitude 20 the left end sits at 20·-0.809, truncated to -16, instead of -40.
          int y=displacement(20,0,0.2);
          assertEquals(GREEN,pixel(50,150+y));
          assertNotEquals(GREEN,pixel(50,150+displacement(50,0,0.2)));
     }

     @Test
     public void slidersKeepTheProductUnderConstant() throws Exception {
          assertEquals(1200,a.c.frequency*a.c.wavelength,1e-9);
          steps(10);
          // In the tied mode, wavelength 401 gives frequency slider 299, that is 2.99, so the
          // product is 1198.99, within 2 of 1200; frequency·tt is kept at 0.6 so the phase does
          // not jump.
          slide(a.ScrWav,401);
          assertEquals(299,a.ScrFre.getValue());
          assertEquals(2.99,a.c.frequency,1e-12);
          assertEquals(1200,a.c.frequency*a.c.wavelength,2);
          assertEquals(0.6,a.c.frequency*a.c.tt,1e-9);
          // Frequency 4.00 gives wavelength 1200/4 = 300 exactly.
          slide(a.ScrFre,400);
          assertEquals(300,a.ScrWav.getValue());
          assertEquals(300,a.c.wavelength,0);
          assertEquals(0.6,a.c.frequency*a.c.tt,1e-9);
     }

     @Test
     public void dependenceChoiceFreesOrTiesTheSliders() throws Exception {
          steps(10);
          choose(a.dependent,"Freq and Wavelength independent");
          slide(a.ScrFre,400);
          // In independent mode the wavelength stays at 400, and frequency·tt stays 0.6, so
          // 400·0.6/4 = 60 on both sides.
          assertEquals(400,a.ScrWav.getValue());
          assertEquals(400*3*0.2/4,a.c.wavelength*a.c.frequency*a.c.tt/4,1e-9);
          choose(a.dependent,"Freq x Wavelength = constant");
          // Tying the sliders again recomputes the wavelength from the current frequency 4, which
          // gives 300.
          assertEquals(300,a.ScrWav.getValue());
          assertEquals(300,a.c.wavelength,0);
     }

     @Test
     public void closingEndsTheThreadAndReleasesTheGraphics() throws Exception {
          Thread t=runTo(0.01);
          // stop(), called from the test thread, must end the running animation.
          a.stop();
          end(t);
          // A host may call start() again after stop(); the controls must still work.
          a.start();
          press(a.Stop);
          t=runTo(a.c.tt+0.01);
          shut();
          end(t);
          // After destroy(), a.tra is null.
          assertNull(a.tra);
          // A red fill through a.offg that does not reach offimg is taken to show that destroy()
          // released that graphics context.
          a.offg.setColor(Color.red);
          a.offg.fillRect(0,0,10,10);
          assertNotEquals(RED,((BufferedImage)a.offimg).getRGB(5,5)&0xffffff);
     }
}
