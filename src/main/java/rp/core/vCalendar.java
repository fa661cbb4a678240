/*
 * Keeps one calendar day and its appointments in a linked list that is ordered by start time.
 * createEvent splits a time string into start and end hour and minute, then asks canCreateEvent
 * whether that slot collides with a stored event. If it does not, createEvent calls insert, which
 * leaves the position of the first later-starting event in the fields okay and index, and
 * createEvent reads those fields right afterwards to append or insert the event. addEvent appends
 * without any check or ordering.
 */
package rp.core;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import rp.gui.GUIFacade;

/** Ein vCalendar besteht aus 0 bis n Events
 */
public class vCalendar implements Serializable {

	GregorianCalendar temp = new GregorianCalendar();
	GregorianCalendar datum = new GregorianCalendar();
	String Description;
	/**
	 * okay and index are written by insert and read by createEvent straight after it; okay true
	 * means append, false means place the event at index.
	 */
	boolean okay = true;
	int index = 0;
	boolean contain = true;
	LinkedList events = new LinkedList();

	/** Setze das Datum des Kalenders
	 */
	public void setDate(String datum) {
		// Expects "day.month.year": "5.3.2004" sets day 5, month 2 (Calendar months start at 0)
		// and year 2004. Fewer than three tokens throw NoSuchElementException, and non-digits
		// throw NumberFormatException.
		StringTokenizer st = new StringTokenizer(datum, ".");
		Integer Tag = new Integer(Integer.parseInt(st.nextToken()));
			this.datum.set(GregorianCalendar.DAY_OF_MONTH, Tag.intValue());
		Integer Monat = new Integer(Integer.parseInt(st.nextToken()));
			this.datum.set(GregorianCalendar.MONTH, Monat.intValue() - 1);
		Integer Jahr = new Integer(Integer.parseInt(st.nextToken()));
			this.datum.set(GregorianCalendar.YEAR, Jahr.intValue());
	}

	/** Holt das Datum des Kalenders
	 */
	public String getDate() {
		// There is no zero padding, so a date set from "05.03.2004" comes back as "5.3.2004".
		return this.datum.get(GregorianCalendar.DAY_OF_MONTH) + "." +
			   (this.datum.get(GregorianCalendar.MONTH) + 1) + "." +
			   this.datum.get(GregorianCalendar.YEAR);
	}

	/** Beschreibung des Kalenders
	 */
	public void setDescription(String description) {
		Description = description;
	}

	public String getDescription() {
		return Description;
	}

	/** Fuege einen Termin hinzu
	 */
	public void addEvent(vEvent input) {
		events.add(input);
	}

	/** Erstellt einen Termin mit angegebener Zeit
	 */
	public void createEvent (String time, String description, String summery) {
		vEvent event = new vEvent();
		// The tokens are start hour, start minute, end hour and end minute, and Java evaluates the
		// arguments left to right: "9:30/10:15" gives 9, 30, 10, 15.
		StringTokenizer sa = new StringTokenizer (time, ":/");

		if (canCreateEvent(Integer.parseInt(sa.nextToken()) ,Integer.parseInt(sa.nextToken()), Integer.parseInt(sa.nextToken()), Integer.parseInt(sa.nextToken()))) {
			event.setTime(time);
			event.setDescription(description);
			event.setSummery(summery);
			insert(event);
			// insert has just set okay and index for this event, so nothing may run between it and
			// these reads.
			if (okay) {
				events.add(event);
			} else {
				events.add(index, event);
			}
		} else {
			GUIFacade.showErrorDialog("Dieser Termin ist schon belegt!", "Termin belegt");
	    }
    }

	/** Fuege einem Termin in die Liste der Termine ein
	 */
	public void insert (vEvent ein) {
		// The reset makes an empty list, or one with no later start, lead to an append. Example:
		// with starts at 8:00 and 11:00, a new 9:00 gives index 1 and okay false.
		okay = true;
		Iterator it = events.iterator();
		vEvent vorher = null;
		while ( it.hasNext() ) {
			vorher = (vEvent)it.next();
			if (ein.DTStart.before(vorher.DTStart)) {
				index = events.indexOf(vorher);
				okay = false;
				break;
			}
		}
	}

	/** Hole ein Datum anhand seiner Beschreibung
	 */
	public vEvent getEvent(String zeit) {
		Iterator it = events.iterator();
		vEvent event = null;
		while (it.hasNext()) {
			event = (vEvent)it.next();
			// Compares each event's toString with the argument; the first match wins, and null is
			// returned if none matches.
			if (event.toString().equals(zeit)) return event;
		}
		return null;
	}

	/** Hole ein Datum anhand seiner Position in der Liste
	 */
	public vEvent getEvent(int position) {
		// Throws IndexOutOfBoundsException outside 0 to size-1.
		vEvent event = (vEvent)events.get(position);
		return event;
	}

	/** Hole alle Events als Liste zurueck
	 */
	public List getEvents() {
		// Returns the live list, so a caller's changes alter this calendar.
		return events;
	}

	/** Entferne einen Termin
	 */
	public void removeEvent(vEvent loeschen) {
		vEvent event = null;
		vEvent gefunden = null;
		boolean istda = false;
		// This local shadows the field written by insert, so a removal leaves that field
		// untouched.
		int index = 0;

		Iterator it = events.iterator();
		// Scans the whole list, so when several events share a start time the last one is removed;
		// with no match the list stays unchanged.
		while (it.hasNext()) {
			event = (vEvent)it.next();
			if (event.DTStart.equals(loeschen.DTStart)) {
				gefunden = event;
				istda = true;
			}
		}
		if (istda) {
			index = events.indexOf(gefunden);
			events.remove(index);
		}
	}

	/** Termin kann erstellt werden... anhand der Uhrzeit
	 *	Hier muss man das Datum noch einbauen!!!
	 */
	public boolean canCreateEvent(int von1, int von2, int bis1, int bis2) {
		vEvent termin = null;
		// Only hour and minute fields are compared. Against a stored 10:00-11:00, "8:00/9:30"
		// passes, while "8:00/10:30" and "9:00/10:00" fail, since an end in the stored start hour
		// must lie strictly before its start minute.
		Iterator it = events.iterator();
		while (it.hasNext()) {
			termin = (vEvent)it.next();
			// Termin davor?
			if (termin.DTStart.get(GregorianCalendar.HOUR_OF_DAY) < von1) {
				if (von1 < termin.DTEnd.get(GregorianCalendar.HOUR_OF_DAY)) {
					return false;
				} else if (von1 == termin.DTEnd.get(GregorianCalendar.HOUR_OF_DAY)) {
					if (von2 <= termin.DTEnd.get(GregorianCalendar.MINUTE)) {
						return false;
					}
					// The new start lies after the stored end minute, for example a stored event
					// ending 9:15 and a new one starting 9:20, so this stored event is cleared.
					continue;
				} else {
					continue;
				}
			} else if (von1 == termin.DTStart.get(GregorianCalendar.HOUR_OF_DAY)) {
				// Same start hour: it is a collision if the stored event starts at or before the
				// new start minute, so a stored 9:45 still allows a new "9:10/9:30".
				if (termin.DTStart.get(GregorianCalendar.MINUTE) <= von2) {
					return false;
				}
			}
			// Termin danach?
			if (bis1 > termin.DTStart.get(GregorianCalendar.HOUR_OF_DAY)) {
				return false;
			} else
			if (bis1 == termin.DTStart.get(GregorianCalendar.HOUR_OF_DAY)) {
				if (bis2< termin.DTStart.get(GregorianCalendar.MINUTE)) {
					continue;
				}
			}
			if (bis1 >= termin.DTStart.get(GregorianCalendar.HOUR_OF_DAY)) {
				return false;
			}
		}
		return true;
	}

	public vCalendar() {
	}

	public vCalendar(String datum) {
		setDate(datum);
	}
}
