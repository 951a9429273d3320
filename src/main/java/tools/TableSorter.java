package tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Tabellenmodell, das die Zeilen eines GameTableModel nach einer
 * Spalte sortiert anzeigt. Ein Klick auf den Spaltenkopf sortiert
 * nach dieser Spalte (TableListItem.compareTableItems).
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
    private GameTableModel tableModel;
    /** Zeilennummern des Modells in der angezeigten Reihenfolge*/
    private Integer[] rowIndex = new Integer[0];
    /** Spalte nach der sortiert wird (-1: unsortiert)*/
    private int sortColumn = -1;

    public TableSorter(GameTableModel p_tableModel) {
        tableModel = p_tableModel;
        tableModel.addTableModelListener(this);
        sortRows();
    }

    /**
     * Ein Klick auf den Spaltenkopf sortiert nach dieser Spalte.
     */
    public void setTableHeader(final JTableHeader tableHeader) {
        tableHeader.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int viewColumn = tableHeader.columnAtPoint(e.getPoint());
                if (viewColumn != -1) {
                    sortColumn = tableHeader.getColumnModel().getColumn(viewColumn).getModelIndex();
                    sortRows();
                    fireTableDataChanged();
                }
            }
        });
    }

    private void sortRows() {
        rowIndex = new Integer[tableModel.getRowCount()];
        for (int n = 0; n < rowIndex.length; n++) {
            rowIndex[n] = n;
        }
        if (sortColumn != -1) {
            Arrays.sort(rowIndex, new Comparator() {
                public int compare(Object row1, Object row2) {
                    return TableListItem.compareTableItems(
                            (TableListItem) tableModel.getValueAt((Integer) row1, sortColumn),
                            (TableListItem) tableModel.getValueAt((Integer) row2, sortColumn));
                }
            });
        }
    }

    /**
     * Liefert den Spielheader der an dieser Stelle angezeigten Zeile.
     *
     * @param p_Row angezeigte Zeile
     */
    public String getRowAt(int p_Row) {
        return tableModel.getRowAt(rowIndex[p_Row]);
    }

    public void tableChanged(TableModelEvent e) {
        sortRows();
        fireTableDataChanged();
    }

    public int getRowCount() {
        return rowIndex.length;
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(rowIndex[row], column);
    }
}
