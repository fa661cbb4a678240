/*
 * Window with one labelled progress bar per mail account check, polled every 50 ms by a Swing
 * timer. checkMail builds the window, starts the timer and shows it. Each tick copies every task's
 * maximum and current value into its bar. Once all tasks report done, the timer stops, the default
 * folder's messages go to the main window's list and the window disposes itself.
 */
package rp.gui;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.Timer;

import rp.mail.Folder;
import rp.mail.GUIToMailFacade;

public class ProgressBar extends JFrame {
  
  public final static int POLL_INTERVAL = 50;
  private Timer timer;
  private JProgressBar[] progressBar;
  private JTextArea taskOutput;
  private String newline = "\n";
  
  public static void checkMail( final GUIToMailFacade.checkAccount[] task) {
    final ProgressBar pb = new ProgressBar(task);
    pb.timer.start();
    pb.addWindowListener (new ProgressBarWindowAdapter(pb));
    pb.pack();
    pb.setVisible(true);
  }
  
  public ProgressBar(final GUIToMailFacade.checkAccount[] task) {
    super("Rohrpost holt Mails");
    progressBar= new JProgressBar[task.length];
    taskOutput = new JTextArea(5, 20);
    taskOutput.setMargin(new Insets(5,5,5,5));
    taskOutput.setEditable(false);
    
    JPanel panel = new JPanel();
    // One grid row per task, holding the account name field and its bar.
    panel.setLayout(new GridLayout(task.length,2));
    for(int i=0;i< task.length;i++){
	  System.out.println(task.length+"");
      progressBar[i]= new JProgressBar(0, task[i].getMax());
      progressBar[i].setValue(0);
      progressBar[i].setStringPainted(true);
      TextField l=new TextField(task[i].getAccName());
      panel.add(l);
      panel.add(progressBar[i]);
    }
    
    //Add the panel to the window.
    MainStatics.center(this);
    this.setContentPane(panel);
    
    // polls the accounts' progress; once all are done, shows the fetched mails and closes
    this.timer = new javax.swing.Timer(POLL_INTERVAL, new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        int time=task.length;
        for(int i=0;i< task.length;i++){
          // The maximum is re-read every tick, so later changes to a task's total reach its bar.
          progressBar[i].setMaximum(task[i].getMax());
          progressBar[i].setValue(task[i].getCurrent());
          if(task[i].done()){
            time--;
	    }
	  // time counts unfinished tasks; three tasks with two done leave 1, so polling continues.
	  if(time==0){
	    timer.stop();
	    Main.mm.setMsg(((Folder)(Main.testuser.store.getDefaultFolder())).getsMessages());
	    Main.mm.updateList(((Folder)(Main.testuser.store.getDefaultFolder())).getsMessages());
	    ProgressBar.this.dispose();
	  }
	}
      }
    });
    
  }
}
