/*
 * Tests the appointment window and the calendar branch of the tree. It covers saving, editing and
 * deleting an appointment, refusing empty or overlapping entries, and setting aside an appointment
 * file that cannot be read. fill waits for the appointment window and enters a day in March 2027,
 * with the start on the full hour and the end at half past the given hour.
 */
package rp.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CalendarTest extends RohrpostTestBase {

    static vCalenderFrame fill(String day, String start, String end, String summary) throws Exception {
        vCalenderFrame f = window(vCalenderFrame.class);
        onEdt(() -> {
            f.jTFday.setText(day);
            f.jTFmonth.setText("03");
            f.jTFyear.setText("2027");
            f.jTFstarth.setText(start);
            f.jTFstartm.setText("00");
            f.jTFendh.setText(end);
            f.jTFendm.setText("30");
            f.jTFsum.setText(summary);
            f.jTAreaDescription.setText("Beschreibung " + summary);
            return null;
        });
        return f;
    }

    /**
     * The tree node is named day.month.year without leading zeros, so day "05" appears under
     * "5.3.2027". The table columns are start, end and summary. In this test jButton2 stores a new
     * appointment and jButton1 stores a changed one. After the edit the day still has one row, so
     * the change replaces the appointment instead of adding another.
     */
    @Test
    public void appointmentIsSavedEditedAndDeleted() throws Exception {
        command("termin");
        vCalenderFrame f = fill("05", "18", "20", "Bescherung");
        onEdt(() -> { f.jButton2.doClick(); return null; });
        select("Kalender", "5.3.2027");
        assertEquals(1, rows());
        assertEquals("18:00", cell(0, 0));
        assertEquals("20:30", cell(0, 1));
        assertEquals("Bescherung", cell(0, 2));

        selectRow(0);
        command("betermin");
        vCalenderFrame edit = window(vCalenderFrame.class);
        assertEquals("Bescherung", onEdt(() -> edit.jTFsum.getText()));
        onEdt(() -> { edit.jTFsum.setText("Weihnachten"); edit.jButton1.doClick(); return null; });
        select("Kalender", "5.3.2027");
        assertEquals(1, rows());
        assertEquals("Weihnachten", cell(0, 2));

        selectRow(0);
        command("deltermin");
        select("Kalender", "5.3.2027");
        assertEquals(0, rows());
    }

    /**
     * Saving blank fields gives a "Leeres Feld" error. On the 31st, 10:00 to 12:30 is stored and
     * 07:00 to 07:30 does not clash with it. 11:00 to 13:30 overlaps the first one and is refused,
     * which leaves two appointments.
     */
    @Test
    public void emptyFieldsAndOverlappingAppointmentsAreRefused() throws Exception {
        command("termin");
        vCalenderFrame empty = window(vCalenderFrame.class);
        later(() -> empty.jButton2.doClick());
        assertEquals("Ueberpruefen Sie Ihre Eingabe!", closeError("Leeres Feld").trim());
        onEdt(() -> { empty.dispose(); return null; });

        command("termin");
        vCalenderFrame first = fill("31", "10", "12", "Sitzung");
        onEdt(() -> { first.jButton2.doClick(); return null; });
        command("termin");
        vCalenderFrame early = fill("31", "07", "07", "Fruehstueck");
        onEdt(() -> { early.jButton2.doClick(); return null; });
        command("termin");
        vCalenderFrame second = fill("31", "11", "13", "Kollision");
        later(() -> second.jButton2.doClick());
        assertEquals("Dieser Termin ist schon belegt!", closeError("Termin belegt").trim());
        select("Kalender", "31.3.2027");
        assertEquals(2, rows());

        // A change made in the edit window goes through the same overlap check. Here it is
        // refused, and both appointments are still listed.
        selectRow(0);
        command("betermin");
        vCalenderFrame edit = window(vCalenderFrame.class);
        later(() -> { edit.jTFendh.setText("10"); edit.jButton1.doClick(); });
        assertEquals("Dieser Termin ist schon belegt!", closeError("Termin belegt").trim());
        onEdt(() -> { edit.dispose(); return null; });
        select("Kalender", "31.3.2027");
        assertEquals(2, rows());
    }

    /**
     * A file that cannot be read as appointments is kept, byte for byte, under its name with .bak
     * appended, and the error dialog names that copy.
     */
    @Test
    public void anUnreadableAppointmentFileIsKeptAside() throws Exception {
        File file = new File(HOME, ".rohrpost/terminplaner.dat");
        Files.write(file.toPath(), "kaputt".getBytes());
        later(() -> Main.mm.tree.updateEvents());
        assertTrue(closeError("Fehler").contains("terminplaner.dat.bak"));
        assertEquals("kaputt", new String(Files.readAllBytes(new File(file.getPath() + ".bak").toPath())));
    }
}
