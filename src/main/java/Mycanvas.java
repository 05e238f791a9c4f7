/*
 * Draws a wave travelling right along a rope into a shared off-screen image, then copies that
 * image to the screen in one drawImage. At offset x the displacement is
 * amplitude·sin(2π(x/wavelength − frequency·tt/4)) only while that phase is negative. The front
 * therefore sits at x = wavelength·frequency·tt/4, and the rope ahead of it stays flat. paint
 * draws the baseline, calls drawrope and then word, all reading fields that other classes set
 * before each repaint.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

class Mycanvas extends Canvas{
     double amplitude,wavelength,frequency;
     double tt=0.0;
     double accumulate=0.0;
     private double twopi=6.28318531;
     private double yo,xR; //yo is the baseline y. xR is the x max over which the rope is drawn
     private double delx=(xR-50)/100; //increment of x

     boolean decolor=false,later=false,showV=false,words=false;
     /**
      * A value of −300 marks an empty slot; its line and dot fall off the canvas.
      */
     int SelectX[]=new int[15];//selected points on the string to analyze motion
     /**
      * Holds one displacement per rope point. It is recorded while later is false and drawn as
      * small dots while it is true, so a timed move shows the shape it started from.
      */
     int StoreY[]=new int[101];
     int quarter=0;
     Image offimg;
     Graphics offg;

     Mycanvas(Image offimg,Graphics offg){
          setBounds(0,0,600,300);

          for (int i=0;i<15;i++) SelectX[i]=-300;
          this.offimg=offimg;
          this.offg=offg;
          yo=((double)getBounds().height)/2;
          xR=((double)getBounds().width)-50;
     }

     public void drawrope(Graphics g){
          int y1=(int)yo;
          int x1;
          double y;
          // For a 600-pixel width, xR is 550 and delx is 5, so the 101 points span x from 0 to
          // 500, drawn 50 pixels to the right.
          delx=(xR-50)/100;

          if (decolor==false) g.setColor(Color.green.darker());
          else g.setColor(new Color(200,255,200));
          for (int n=0;n<101;n++){
               double x=n*delx;
               x1=(int)x;
               if (x/wavelength-frequency*tt/4<0) y=amplitude*Math.sin(twopi*( x/wavelength-frequency*tt/4) );
               else y=0;
               int px=x1, py=(int) y;
               if (!later) StoreY[n]=(int) y;
               if (later) g.fillOval( px+50-2,StoreY[n]+y1-2,4,4);
               g.fillOval(px+50-4,py+y1-4,8,8);
          }

          double y0;
          int J;
          g.setColor(Color.red);
          for (int m=0;m<15;m++){
               y0=0;
               J=0;
               if ((SelectX[m]-50.0)/wavelength-frequency*tt/4<0){
                    y0=amplitude*Math.sin(twopi*( (SelectX[m]-50.0)/wavelength-frequency*tt/4) );
                    // J is proportional to the point's vertical velocity, frequency·amplitude·cos
                    // of the same phase, divided by 3. The arrow tip sits J pixels above the dot:
                    // amplitude 50, frequency 3 and cos 1 give 50.
                    J=(int)((frequency*amplitude*Math.cos(twopi*( (SelectX[m]-50.0)/wavelength-frequency*tt/4) ) )/3.0);
               }
               else y0=0;
               y0=(int)y0;
               g.setColor(new Color(200,200,255));
               g.drawLine(SelectX[m],0,SelectX[m],getSize().height);
               g.setColor(Color.red);
               g.fillOval(SelectX[m]-6,(int)y0+y1-6,12,12);
               //drawarrow
               if (showV) arrow(g,Color.blue,SelectX[m],(int)y0+y1-J,(int)y0+y1) ;

               g.setColor(Color.lightGray);
               g.drawString("Applet by J.R.Doe",5,20);
          }
     }

     public void word(Graphics g){
          if (words && (accumulate<1000)){
               g.setColor(Color.black);
               g.setFont(new Font("Arial",Font.PLAIN,14));
               g.drawString("Distance moved = "+String.valueOf(accumulate/4)+" wavelength", 200,30);
          }
     }

     public void paint(Graphics g){

          offg.clearRect(0,0, getSize().width,getSize().height);
          offg.setColor(new Color(200,200,255));
          //draw the baseline
          offg.drawLine(0,(int)yo, getSize().width, (int)yo);

          //draw the rope
          drawrope(offg);

          word(offg);

          g.drawImage(offimg,0,0,this);
     }
     /**
      * Painting without AWT's default background clear is enough here, because paint redraws the
      * whole buffer.
      */
     public void update(Graphics g){
          paint(g);
     }

    //vertical arrow at x=center, tip at a1, tail at a2
    public void arrow(Graphics g,Color c,int center, int a1, int a2){
        g.setColor(c);
        // The head is a fifth of the arrow's length and takes its sign, so it flips with the
        // arrow; arrows shorter than 5 pixels get no head.
        int head=(int)((a2-a1)/5.0);
        g.drawLine(center,a1+head,center,a2);
        g.drawLine(center-1,a1+head,center-1,a2);
        g.drawLine(center+1,a1+head,center+1,a2);
        g.drawLine(center,a1, center-head,a1+head);
        g.drawLine(center,a1, center+head,a1+head);
        g.drawLine(center-head,a1+head, center+head,a1+head);
    }
}
