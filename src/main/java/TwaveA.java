/*
 * Builds the control panel for the rope canvas and routes every button, slider, choice and click
 * into the canvas's public fields, followed by a repaint. A travel thread advances the canvas time
 * tt in one of two modes. In continuous mode, Start and Freeze run and halt it. In timed mode, a
 * choice of quarter wavelengths runs it until that distance is covered, and Replay rewinds and
 * repeats the move. Select and a following click on the canvas add a tracked point, for up to 15
 * points.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class TwaveA extends Applet
          implements AdjustmentListener,ActionListener,ItemListener,MouseListener{
     Label Caption1,Caption2,Caption3;
     Button addpoint,Reset,Start,Stop,Step,Replay;
     Choice dependent,later;
     Scrollbar ScrAmp,ScrWav,ScrFre;
     Checkbox Cb,showV;
     GridBagLayout GB;
     GridBagConstraints GBC;
     double amplitude,wavelength,frequency;
     /**
      * While true, moving either the wavelength or the frequency slider recomputes the other so
      * that wavelength times frequency stays 1200.
      */
     boolean constantV=true;
     Mycanvas c;
     travel tra;
     /**
      * armed is 1 only while Select has armed the next click on the canvas, and -1 otherwise. slot
      * is the SelectX slot that the click will fill.
      */
     int armed=-1,slot=-1; //distinguishing consecutive clicks

     Graphics offg;
     Image offimg;

     public void init(){
          setBackground(new Color(220,240,210));
          setBounds(0,0,600,350);
          setFont(new Font("Serif",Font.PLAIN,12));
          Caption1 = new Label("Amplitude",Label.CENTER);
          Caption2 = new Label("Wavelength",Label.CENTER);
          Caption3 = new Label("Frequency",Label.CENTER);
          Start=new Button("Start");
          Stop= new Button("Freeze");
          Replay= new Button("Replay");
          Cb= new Checkbox("Deco",false);
        showV= new Checkbox("Vel",false);
          Step=new Button("Step");
          addpoint=new Button("Select");
          Reset=new Button("Remove");Reset.setEnabled(false);
          // The frequency slider is in hundredths, so its 300 becomes 3.0 on the canvas. With
          // wavelength 400, the product already starts at 1200.
          ScrAmp=new  Scrollbar(Scrollbar.HORIZONTAL,50 ,0,0,80);
          ScrWav=new  Scrollbar(Scrollbar.HORIZONTAL,400,0,200,601);
          ScrFre=new  Scrollbar(Scrollbar.HORIZONTAL,300,0,200,601);
          dependent=new Choice();
          dependent.add("Freq x Wavelength = constant");
          dependent.add("Freq and Wavelength independent");
          later=new Choice();
          later.add("Move forward");
          later.add("1/4 wavelength");
          later.add("1/2 wavelength");
          later.add("3/4 wavelength");
          later.add("1 wavelength");
          //Panel
      setLayout(new BorderLayout() );
          Panel P= new Panel();
          add(P,BorderLayout.SOUTH);

          // The canvas paints into this buffer, so it must exist before Mycanvas is built.
          offimg=createImage(getSize().width,getSize().height);
          offg=offimg.getGraphics();

          c=new Mycanvas(offimg,offg);
          c.amplitude=ScrAmp.getValue();
          c.wavelength=ScrWav.getValue();
          c.frequency=ScrFre.getValue()/100.0;
          add(c,BorderLayout.CENTER);
          // The thread and the event handlers both write c.tt on the same canvas object.
          tra= new travel(c);

          //layout
          GBC = new GridBagConstraints();
          GB=new GridBagLayout();
          P.setLayout(GB);
          GBC.fill=GridBagConstraints.HORIZONTAL ;
          GBC.insets= new Insets(2,10,2,2);
          GBC.gridy=0; GBC.ipadx=5;
          GBC.gridx=0; GBC.ipadx=5;  GB.setConstraints(Start,GBC);P.add(Start);
          GBC.gridx=1; GB.setConstraints(addpoint,GBC);P.add(addpoint);
          GBC.gridx=3;   GBC.ipadx=30; GB.setConstraints(Caption1,GBC);P.add(Caption1);
          GBC.gridx=4;   GBC.ipadx=30; GB.setConstraints(Caption2,GBC);P.add(Caption2);
          GBC.gridx=5;   GBC.ipadx=30; GB.setConstraints(Caption3,GBC);P.add(Caption3);
          GBC.gridy=1;
          GBC.gridx=0; GBC.ipadx=5; GB.setConstraints(Stop,GBC);P.add(Stop);
          GBC.gridx=1; GBC.ipadx=5; GB.setConstraints(Reset,GBC);P.add(Reset);
          GBC.gridx=2; GBC.ipadx=5; GB.setConstraints(Replay,GBC);P.add(Replay);
          GBC.gridx=3;   GBC.ipadx=30; GB.setConstraints(ScrAmp,GBC);P.add(ScrAmp);
          GBC.gridx=4;   GBC.ipadx=30; GB.setConstraints(ScrWav,GBC);P.add(ScrWav);
          GBC.gridx=5;   GBC.ipadx=30; GB.setConstraints(ScrFre,GBC);P.add(ScrFre);
          GBC.gridy=2;
          GBC.gridx=0; GBC.ipadx=5; GB.setConstraints(Step,GBC);P.add(Step);
          GBC.gridx=1; GBC.ipadx=5; GB.setConstraints(Cb,GBC);P.add(Cb);
          GBC.gridx=2; GBC.ipadx=5; GB.setConstraints(showV,GBC);P.add(showV);
          GBC.gridx=3;   GBC.ipadx=30; GB.setConstraints(later,GBC);P.add(later);
          // A gridwidth of 2 lets the dependent choice span columns 4 and 5.
          GBC.gridx=4;   GBC.ipadx=30; GBC.gridwidth=2; GB.setConstraints(dependent,GBC);P.add(dependent);

          //register
          ScrAmp.addAdjustmentListener(this);
          ScrWav.addAdjustmentListener(this);
          ScrFre.addAdjustmentListener(this);
          dependent.addItemListener(this);
          later.addItemListener(this);
          Cb.addItemListener(this);
        showV.addItemListener(this);
          c.addMouseListener(this);
          Start.addActionListener(this);
          Stop.addActionListener(this);
          Replay.addActionListener(this);
          addpoint.addActionListener(this);
          Reset.addActionListener(this);
          Step.addActionListener(this);

          //default
          Stop.setEnabled(false);
          later.setEnabled(false);
          Replay.setEnabled(false);
        showV.setEnabled(false);
     }

     public void actionPerformed(ActionEvent e){
          if (e.getSource()==Start){
               Start.setLabel("Continue");Start.setEnabled(false);
               Stop.setEnabled(true);later.setEnabled(false);
               ScrAmp.setEnabled(true);ScrWav.setEnabled(true);ScrFre.setEnabled(true);
               dependent.setEnabled(true);Replay.setEnabled(false);
               // With later false, the thread advances tt by 0.005 per frame and keeps refreshing
               // StoreY.
               c.later=false;
               tra.start();
          }
          if (e.getSource()==Stop){
               // Resetting accumulate makes the distance count of timed moves start again from
               // zero after each Freeze. The move choice is usable only while frozen.
               tra.stop();c.accumulate=0.0;
               Start.setEnabled(true);Stop.setEnabled(false);later.setEnabled(true);
          }
          if (e.getSource()==addpoint){
               // Each press moves to the next slot and flips armed from -1 to 1, arming
               // mousePressed for one click.
               ++slot; armed=-1*armed;
               // Select and Remove stay disabled until the click lands, so slot cannot advance
               // twice for one point.
               addpoint.setEnabled(false); Reset.setEnabled(false);
               showV.setEnabled(true);
               showStatus("Move the cross-hair to a point on the string and click");
               setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
          }

          if (e.getSource()==Reset){
               armed=-1;slot=-1;
               addpoint.setEnabled(true); Reset.setEnabled(false);
               showV.setEnabled(false);
               // All 15 slots return to −300, and slot −1 makes the next Select fill slot 0.
               for (int i=0; i<15 ;i++)  c.SelectX[i]=-300;
          }
          if (e.getSource()==Step){
               // A disabled Start means the thread is running, so Step freezes it first.
               if (!Start.isEnabled()) {
                    tra.stop();
                    Start.setEnabled(true);Stop.setEnabled(false);later.setEnabled(true);
               }
               c.words=false;
               // Adding 1000 pushes accumulate past the 1000 limit in word. The distance text then
               // stays hidden for later timed moves until Freeze resets it. One Step adds 0.02 to
               // tt, as much as four continuous frames.
               if (c.accumulate!=0) c.accumulate=c.accumulate+1000;
               c.tt=c.tt+0.02;

          }
          if (e.getSource()==Replay){
               // This rewinds tt by the moveTime the last timed move added, then plays the same
               // move again. travel.start resets moveTime to 0 because later is true.
               if (c.later && tra.done && !(c.quarter==0)){ //only a finished timed move can be replayed
                    c.later=true;
                    c.tt=c.tt-tra.moveTime;
                       tra.start();
               }
          }
          c.repaint();
     }

     public void itemStateChanged(ItemEvent e){
          if (e.getSource()==Cb){
               if (Cb.getState()) c.decolor=true;
               else c.decolor=false;
          }
          else if (e.getSource()==showV){
               if (showV.getState()) c.showV=true;
               else c.showV=false;
          }

          else if (e.getSource()==dependent){
               // Switching back to the constant product derives the wavelength from the current
               // frequency: 1200/3.0 gives 400.
               if (dependent.getSelectedItem()=="Freq x Wavelength = constant") {
                    constantV=true;
                    ScrWav.setValue((int)(1200/c.frequency));
                    c.wavelength=ScrWav.getValue();

               }
               else constantV=false;
          }
          else if (e.getSource()==later){
               if (later.getSelectedItem()=="Move forward"){
                    // Choosing this item sets quarter to 0. The thread still starts and stops
                    // after its first frame, because moveTime is already at least 0.
                    c.quarter=0;
               }
               else if (later.getSelectedItem()=="1/4 wavelength"){
                    // The choice is put back on Move forward after each pick, so it shows that
                    // item again once a move is chosen.
                    later.select("Move forward");
                    // quarter counts quarter wavelengths. travel stops once moveTime reaches
                    // quarter/frequency; at frequency 3.0, quarter 2 takes about 667 frames of
                    // 0.001. That moves the front by wavelength·frequency·(2/3.0)/4, which is half
                    // a wavelength.
                    c.quarter=1;
                    // The sliders and the dependent choice stay disabled until Start enables them
                    // again.
                    ScrAmp.setEnabled(false);
                    ScrWav.setEnabled(false);
                    ScrFre.setEnabled(false);
                    dependent.setEnabled(false);
                    Replay.setEnabled(true);
               }
               else if (later.getSelectedItem()=="1/2 wavelength"){
                    later.select("Move forward");
                    c.quarter=2;
                    ScrAmp.setEnabled(false);
                    ScrWav.setEnabled(false);
                    ScrFre.setEnabled(false);
                    dependent.setEnabled(false);
                    Replay.setEnabled(true);
               }
               else if (later.getSelectedItem()=="3/4 wavelength"){
                    later.select("Move forward");
                    c.quarter=3;
                    ScrAmp.setEnabled(false);
                    ScrWav.setEnabled(false);
                    ScrFre.setEnabled(false);
                    dependent.setEnabled(false);
                    Replay.setEnabled(true);

               }
               else if (later.getSelectedItem()=="1 wavelength"){
                    later.select("Move forward");
                    c.quarter=4;
                    ScrAmp.setEnabled(false);
                    ScrWav.setEnabled(false);
                    ScrFre.setEnabled(false);
                    dependent.setEnabled(false);
                    Replay.setEnabled(true);
               }
               // accumulate counts quarters moved since the last Freeze, and word divides it by 4:
               // a 1/4 move then a 1/2 move give 3, shown as 0.75 wavelength.
               c.accumulate += c.quarter;
               // later makes drawrope stop recording StoreY and draw it as dots. It also makes
               // travel step by 0.001 and count moveTime.
               c.later=true;
               tra.start(); //start the thread
          }

          c.repaint();
     }
     public void adjustmentValueChanged(AdjustmentEvent e){
          if (e.getSource()==ScrAmp) c.amplitude=ScrAmp.getValue();
          if (e.getSource()==ScrWav){
               c.wavelength=ScrWav.getValue() ;
               if (constantV) {
                    ScrFre.setValue((int)( 120000/c.wavelength)); //keeps frequency x wavelength = 1200
                    // tt is rescaled by old over new frequency before frequency is overwritten, so
                    // frequency·tt, the time part of the phase, is unchanged. With tt 2.0 at 3.0
                    // and the slider at 400, tt becomes 1.5, and 4.0·1.5 equals 3.0·2.0.
                    c.tt=100.0*c.tt*c.frequency/ScrFre.getValue();
                    c.frequency=ScrFre.getValue()/100.0;
               }
          }
          if (e.getSource()==ScrFre){
               c.tt=100.0*c.tt*c.frequency/ScrFre.getValue();
               c.frequency=ScrFre.getValue()/100.0;
               if (constantV) {
                    // With the constant product, a frequency of 3.0 sets the wavelength slider to
                    // 400.
                    ScrWav.setValue((int)( 1200/c.frequency));
                    c.wavelength=ScrWav.getValue() ;
               }

          }
          c.repaint();
     }
     public void mouseEntered(MouseEvent e){}
     public void mouseExited(MouseEvent e){}
     public void mouseClicked(MouseEvent e){}
     public void mousePressed(MouseEvent e){
          // Only clicks between x 51 and the width minus 46 count, roughly the span where the rope
          // is drawn; any other click is ignored and keeps the arming.
          if ((e.getX()>50)&&( e.getX()<c.getSize().width-45)) {
               if (armed==1){
                    showStatus("");
                    c.SelectX[slot]= e.getX();
                    c.repaint();
                    armed=-1;
                    // Select is not re-enabled after slot 14 is filled, so slot never passes the
                    // last index of SelectX until Remove resets it.
                    if (slot<14) addpoint.setEnabled(true) ;
                    Reset.setEnabled(true);
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
               }
          }
     }
     public void mouseReleased(MouseEvent e){}

     /**
      * The animation thread is stopped here, but the graphics it repaints through are released only
      * in destroy, so that a host may call start again.
      */
     public void stop(){
          tra.stop();
     }
     public void destroy(){
          // The off-screen context disposed here is the one the canvas paints every frame into, so
          // it is released only after the animation has been halted.
          Graphics g=c.getGraphics();
          if (g!=null) g.dispose();
          offg.dispose();
          tra=null;c=null;
     }
}
