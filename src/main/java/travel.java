class travel implements Runnable{
     Thread anime;
     Mycanvas c;
     double quarterPeriod,moveTime;
     boolean done=false;

     travel(Mycanvas c){
          this.c=c;
     }
     /**
      * At most one thread runs at a time; a start while it is running is ignored. quarterPeriod is
      * the moveTime a quarter-wavelength move takes, because frequency*moveTime/4 = 1/4 gives
      * moveTime = 1/frequency.
      */
     public void start(){
          if(anime==null){
               anime= new Thread(this);
               done=false;
               if (c.later){
                 quarterPeriod=1/c.frequency;
                    moveTime=0;
               }
               c.words=false;
               anime.start();
          }
     }

     /**
      * The thread is not interrupted. It leaves its loop after the current frame, once it sees
      * done, or that anime no longer names it because a start has reset done meanwhile.
      */
     public void stop(){
          if(anime!=null){
               done=true;
               anime=null;
          }
     }
     public void run(){
          long t;
          while (!done && anime==Thread.currentThread()){
            t=System.currentTimeMillis();
            if (!c.later) c.tt=c.tt+0.005;
              else {c.tt=c.tt+0.001;moveTime=moveTime+0.001;}
              // quarter 0 meets this at once, so "Move forward" runs a single frame.
              if ((c.later)&&(moveTime>=c.quarter*quarterPeriod)) {
              c.words=true;
              stop();
            }
            c.repaint();
            try{
                 // The sleep subtracts the frame's own work time to aim for a fixed period: 10 ms
                 // while running continuously, 5 ms during a timed move.
                 if (!c.later) Thread.sleep(Math.max(0,10-(System.currentTimeMillis()-t)));
             else Thread.sleep(Math.max(0,5-(System.currentTimeMillis()-t)));
            }
            catch(InterruptedException e){ }
          }
     }
}
