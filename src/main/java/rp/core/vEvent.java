/*
 * Holds one calendar entry's start and end time of day, plus a summary and a description. setTime
 * parses a text range and passes the numbers to setDTStart and setDTEnd, which change only the
 * hour and minute of their calendars. getDTStart and getDTEnd format these back as text, and
 * toString joins them with the two strings.
 */
package rp.core;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class vEvent implements Serializable {
  GregorianCalendar temp = new GregorianCalendar();

  GregorianCalendar DTStart = new GregorianCalendar();

  Calendar temp2;

  GregorianCalendar DTEnd = new GregorianCalendar();

  String Summery;

  String Description;


  String Status;


  /**
   * The text is split on ':' and '/', so "9:05/10:30" gives 9, 5, 10, 30. Each pass reads four
   * tokens, so a later group overwrites an earlier one. An incomplete group throws
   * NoSuchElementException, and a non-numeric token throws NumberFormatException.
   */
  public void setTime(String time) {
    StringTokenizer timeTokenized = new StringTokenizer(time, ":/");

    while (timeTokenized.hasMoreTokens()) {
      int startHour = Integer.parseInt(timeTokenized.nextToken());
      int startMinute = Integer.parseInt(timeTokenized.nextToken());
      setDTStart(startHour, startMinute);

      int endHour = Integer.parseInt(timeTokenized.nextToken());
      int endMinute = Integer.parseInt(timeTokenized.nextToken());
      setDTEnd(endHour, endMinute);
    }
  }

  /**
   * The date, seconds and milliseconds keep the values the calendar got when it was created.
   */
  public void setDTStart(int hour, int minute) {
    this.DTStart.set(Calendar.HOUR_OF_DAY, hour);
    this.DTStart.set(Calendar.MINUTE, minute);
  }


  /**
   * Only minutes are zero-padded: hour 9, minute 5 gives "9:05", and hour 14, minute 30 gives
   * "14:30".
   */
  public String getDTStart() {
    String out;
    if (DTStart.get(Calendar.MINUTE) < 10) {
      out = DTStart.get(Calendar.HOUR_OF_DAY) + ":" + "0" + DTStart.get(Calendar.MINUTE);
    }
    else {
      out = DTStart.get(Calendar.HOUR_OF_DAY) + ":" + DTStart.get(Calendar.MINUTE);
    }

    return out;
  }

  public void setDTEnd(int hour, int minute) {
    DTEnd.set(Calendar.HOUR_OF_DAY, hour);
    DTEnd.set(Calendar.MINUTE, minute);
  }

  public String getDTEnd() {
    String out;
    if (DTEnd.get(Calendar.MINUTE) < 10) {
      out = DTEnd.get(Calendar.HOUR_OF_DAY) + ":" + "0" + DTEnd.get(Calendar.MINUTE);
    }
    else {
      out = DTEnd.get(Calendar.HOUR_OF_DAY) + ":" + DTEnd.get(Calendar.MINUTE);
    }
    return out;
  }

  public String toString() {
    // A null description or summary prints as "null".
    return "<" + getDTStart() + "/" + getDTEnd() + "> <" + getDescription() + "> <" + getSummery() + ">";
  }

  public void setSummery(String Summ) {
    this.Summery = Summ;
  }

  public String getSummery() {
    return this.Summery;
  }

  public void setDescription(String descr) {
    this.Description = descr;
  }

  public String getDescription() {
    return this.Description;
  }
}
