/*
 * Checks that TableSorter shows the rows of a GameTableModel sorted by the clicked column header,
 * keeps sorting rows that are added or removed later, and keeps each row's cells together.
 */
package tools;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

import org.junit.Test;

/** Die Sortierung der Datenbank Tabelle per Klick auf den Spaltenkopf. */
public class TableSorterTest {

    private static String header(String date, String time, String white, String black) {
        // Rows are plain strings: 10 characters of date, 8 of time, then both names padded to 20;
        // the test appends the result character.
        return date + time + String.format("%-20s%-20s", white, black);
    }

    private static void clickHeader(JTable table, int column) {
        // Assumes equal column widths, so the click lands 5 pixels into the given column.
        int x = table.getColumnModel().getColumn(0).getWidth() * column + 5;
        table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
    }

    @Test
    public void headerClickSortsByDateAndNameAndRowsFollow() {
        GameTableModel model = new GameTableModel(new String[] {"Datum", "Zeit", "Spieler Weiss", "Spieler Schwarz", "Erg."});
        String a = header("31.01.2002", "12:00:00", "Berta", "Anton");
        String b = header("01.02.2003", "09:00:00", "Carl", "Berta");
        String c = header("15.01.2002", "18:00:00", "anton", "Carl");
        model.addRow(a + "1");
        model.addRow(b + "0");
        TableSorter sorter = new TableSorter(model);
        JTable table = new JTable(sorter);
        sorter.setTableHeader(table.getTableHeader());
        model.addRow(c + "=");
        assertEquals(3, table.getRowCount());
        assertEquals(b, sorter.getRowAt(1));

        clickHeader(table, 0);
        // Dates sort by year, month and day, not as text: 15.01.2002, 31.01.2002, then 01.02.2003.
        assertEquals(c, sorter.getRowAt(0));
        assertEquals(a, sorter.getRowAt(1));
        assertEquals(b, sorter.getRowAt(2));
        assertEquals("0", table.getValueAt(2, 4).toString());

        clickHeader(table, 2);
        // Names sort without regard to case, so "anton" comes before "Berta".
        assertEquals(c, sorter.getRowAt(0));
        assertEquals(a, sorter.getRowAt(1));
        model.addRow(header("01.01.2001", "10:00:00", "Aaron", "Carl") + "*");
        // A row added while the table is sorted goes straight to its sorted place.
        assertEquals("Aaron", table.getValueAt(0, 2).toString().trim());
        model.removeRow(c + "=");
        assertEquals(a, sorter.getRowAt(1));
        assertEquals(3, table.getRowCount());
    }
}
