/*
 * Keeps appointments as a list of vCalendar objects, one per date string, ordered by their datum
 * field. The whole list is stored by Java serialization in a file under
 * GUIToCoreFacade.CONFIG_PATH. The constructor loads that file, the adding methods save after
 * changing the list, and the lookups walk the list comparing dates or event start times. insert
 * and addTermin share the okay and index fields, so insert must run right before they are read.
 */
package rp.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import rp.gui.GUIFacade;




public class Terminplaner implements Serializable
{
	LinkedList termine = new LinkedList();
	
	/**
	 * Set by insert: true means no later-dated calendar exists and the new one goes at the end;
	 * false means index holds the insertion position.
	 */
	boolean okay=true;
	int index=0;
	
	public static final boolean isDOS()
	{
		return File.separatorChar == '\\';
	}

	/**
	 * Initialized before the constructor body runs, which reads this file.
	 */
	File file=new File(getTerminplanerName());
	
	private static final String getTerminplanerName()
	{
		StringBuffer stb=new StringBuffer();
		stb.append(GUIToCoreFacade.CONFIG_PATH);
		stb.append(File.separatorChar);
		stb.append(isDOS()?"TERMIN.DAT":"terminplaner.dat");
		return stb.toString();
	}

	/**
	 * Writes the entire list each time. An I/O error is only printed, so callers can't tell that a
	 * save failed.
	 */
	public void saveTerminplaner()	
	{
		try (FileOutputStream fileOut = new FileOutputStream(file))
		{
			ObjectOutputStream out = new ObjectOutputStream(fileOut);
			out.writeObject(termine);
			out.flush();
			out.close();
			fileOut.close();
			System.out.println("Terminplaner saved!");
		}
		catch(IOException e)
		{
			System.err.println(e.toString());
		}
	}
	
	public void createCalendar(String datum)
	{
		vCalendar calendar = new vCalendar();
		calendar.setDate(datum);
		if(canCreateCalendar(calendar))
		{
		  addTermin(calendar);
		  saveTerminplaner();	
		}
	}

	public vCalendar getvCalendar(String datum)
	{
		vCalendar calendar = null;
		Iterator it = termine.iterator();

			while(it.hasNext())
			{
				calendar = (vCalendar)it.next();
				if(calendar.getDate().equals(datum))
				{
					return calendar;
				}			 
			}
			
		return null;
	}	

	public List getAllvCalendar()
	{
		return termine;
	}

	/**
	 * Dates are compared as strings, so two spellings of the same day count as different
	 * calendars.
	 */
	public boolean canCreateCalendar(vCalendar calendar)
    {
		 Iterator it = termine.iterator();
    while(it.hasNext()) {
      if(((vCalendar) it.next()).getDate().equals(calendar.getDate()))
        return false;
    }
		
		return true;
	}
	
	
public void addTermin (vCalendar calendar,vEvent event)
    {
    	if(canCreateCalendar(calendar))
    	{
    	  this.addTermin(calendar);	
    	}
    	try
    	{
    	
       // The event time is passed as start and end joined by "/". Any exception raised by the
       // event data shows the input-error dialog instead of propagating.
       calendar.createEvent((event.getDTStart()+"/"+event.getDTEnd()),
                             event.getDescription(),event.getSummery());
       saveTerminplaner();
    	}
    	catch(Exception exc)
		{
			GUIFacade.showErrorDialog("Ueberpruefen Sie Ihre Eingabe!", "Leeres Feld");
		}
    	
    }
	
	public void addTermin (vCalendar calendar,String event)
	{
		if(canCreateCalendar(calendar))
    	{
    	  this.addTermin(calendar);	
    	}
	  try
	  {
		// Each run of characters other than '<' and '>' is a token. So "<12:30/15:15><Lunch><Room
		// 2>" yields the time "12:30/15:15", the summary "Lunch" and the description "Room 2".
		// With fewer than three tokens, nextToken throws and the dialog is shown.
		StringTokenizer tokenizer = new StringTokenizer(event,"<>");
		String dt =tokenizer.nextToken();
		String summary = tokenizer.nextToken();
		String description = tokenizer.nextToken();
		calendar.createEvent(dt,description,summary);
		saveTerminplaner();
	  }	
	  catch(Exception exc)
	  {
	  	GUIFacade.showErrorDialog("Ueberpruefen Sie Ihre Eingabe!", "Leeres Feld");
	  }
	}
  
  public void addTermin(vCalendar calendar)
  {
  	if(canCreateCalendar(calendar))
  	{
  	  // With calendars dated the 1st and the 10th, adding the 5th makes insert stop at the 10th,
  	  // so the new calendar goes in at index 1.
  	  insert(calendar);
  	  if(okay)
	  {
	    termine.add(calendar);
	  }
	  else
	  {
	  	termine.add(index,calendar);
	  }	
  		saveTerminplaner();
  	}
  	else
  	{
  	  System.out.println("Kalender von addTermin existiert schon!!!");	
  	} 	
  }
  
  // Finds the position of the first calendar dated after the given one
  public void insert(vCalendar calendar)
  {
  	okay = true;
  	Iterator it = termine.iterator();
  	vCalendar test;
  	while(it.hasNext())
  	{
  	  test = (vCalendar)it.next();
  	  if(calendar.datum.before(test.datum))
  	  {
  	  	index = termine.indexOf(test);
  	  	okay = false;
  	  	break;
  	  }	
  	}
  }	

	public void removeEvent(vEvent event)
  	{
    
  	}	
    
    public vCalendar getTermin(int kalenderereigniss)
    {
      return (vCalendar)termine.get(kalenderereigniss);  
    }
    
    /**
     * A calendar is added once per matching event, so it can appear more than once in the result.
     */
    public List searchEvent(String begin)
    {
      	LinkedList ergebniss = new LinkedList();
      	vCalendar kalender = null;
    	
		Iterator it = termine.iterator();
		
		while(it.hasNext())
		{
			kalender = (vCalendar)it.next();
			Iterator it2 = kalender.events.iterator(); 
			while(it2.hasNext())
			{
				vEvent ereigniss = (vEvent)it2.next();
				if(ereigniss.getDTStart().equals(begin))
				{
					ergebniss.add(kalender);
				}
			}	
		}	
		
		return ergebniss;
    }
    
    public void waslos()
    {
      int i=0;
      vCalendar termin = new vCalendar();
      // Walks the indices until getTermin throws IndexOutOfBoundsException from the list, printing
      // each calendar's date.
      while(true)
      {
      	try
      	{
          termin = getTermin(i); 
      	}
      	catch(IndexOutOfBoundsException exc)
      	{
      	  return; 	
      	}
		System.out.println(termin.getDate());	
		i++;
      }	
    }	
     public void setzeTer(String ter)
     {
     	  
     }  
      public static void main (String[] args)
      throws IOException, ClassNotFoundException
      {
      vCalendar calendar;
      	Terminplaner test = new Terminplaner();
      	calendar = test.getvCalendar("25.7.2001");
      	test.addTermin(calendar,"<12:30/15:15> <Test123> <test2>");
      	System.out.println(calendar.getDate());
	    System.out.println(calendar.getEvent(3).getDescription());
      }

	public Terminplaner ()
	{
		// A missing file is answered by saving the empty list, which creates the file. The
		// FileNotFoundException handler must stay before the IOException one, because it is a
		// subclass. Other read failures keep the empty list and call sichern.
		try (FileInputStream fileIn = new FileInputStream(file))
		{
			System.out.println(getTerminplanerName());
			ObjectInputStream in = new ObjectInputStream(fileIn);
			termine = (LinkedList)in.readObject();
			in.close();
			fileIn.close();
		}	
		catch(ClassNotFoundException classNotFoundException)
		{
			System.out.println("Class not found");
			sichern();
		}
		catch(FileNotFoundException fileNotFoundException)
		{
			System.out.println("No Terminplaner found");
			saveTerminplaner();
		}
		catch(IOException ex)
		{
			System.out.println("IOException");
			sichern();
		}
	}  

	// A file that can't be read is kept aside, so that the next save doesn't overwrite the stored appointments
	private void sichern()
	{
		File bak = new File(file.getPath() + ".bak");
		file.renameTo(bak);
		GUIFacade.showErrorDialog("Die Termine konnten nicht gelesen werden! Die Datei wurde als " + bak + " gesichert.", "Fehler");
	}
}
