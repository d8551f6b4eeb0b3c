/*
 * Runs a one-screen app under Robolectric the way the App Inventor runtime would. Screen1 builds a
 * four-row table into an arrangement during onCreate. The test then walks the view tree the
 * component produced, prints each row as a pipe-separated line, and taps one cell so that the
 * screen's dispatchEvent prints the Click arguments.
 */
package com.pelrevan.TableView;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.VerticalArrangement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: starts a small app's screen as App Inventor would, prints the table it shows and
 * taps a cell. Run it with: mvn -B test -Dtest=ExampleScreen
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleScreen {

    /** The screen: an arrangement and a TableView, a table built on start and a Click handler. */
    public static class Screen1 extends Form {
        VerticalArrangement VerticalArrangement1;
        TableView TableView1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // super.onCreate must come first, because Form creates its vertical layout there and
            // the arrangement adds its view to that layout when it is constructed.
            super.onCreate(savedInstanceState);
            VerticalArrangement1 = new VerticalArrangement(this);
            TableView1 = new TableView(this);
            // The data uses comma between cells and newline between rows, which are the separators
            // in effect unless CellDelimiter or RowDelimiter change them; the first row becomes
            // the header.
            TableView1.DataString("City,Country,Population\nLisbon,Portugal,545000\n"
                    + "Oslo,Norway,709000\nQuito,Ecuador,2800000");
            TableView1.BuildTable(VerticalArrangement1);
        }

        @Override
        public boolean dispatchEvent(Component component, String eventName, Object... args) {
            // Only a Click from TableView1 is handled; every other event returns false, which
            // tells the dispatcher that no handler took it.
            if (component == TableView1 && eventName.equals("Click")) {
                System.out.println("Click: row " + args[0] + ", column " + args[1]
                        + ", value " + args[2] + ", rowValue " + args[3]);
                return true;
            }
            return false;
        }
    }

    @Test
    public void run() {
        Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
        // The arrangement's first child is the ScrollView that BuildTable added, and the table is
        // read as its direct child; that is the shape built when ShrinkToFit is left unchanged.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.VerticalArrangement1.getView()).getChildAt(0);
        TableLayout table = (TableLayout) scroll.getChildAt(0);
        for (int row = 0; row < table.getChildCount(); row++) {
            TableRow tableRow = (TableRow) table.getChildAt(row);
            StringBuilder line = new StringBuilder();
            for (int column = 0; column < tableRow.getChildCount(); column++) {
                line.append(column == 0 ? "| " : " | ").append(cell(tableRow, column).getText());
            }
            System.out.println(line.append(" |"));
        }
        // Taps the second cell of the Oslo row. Going by TableViewTest's expectations, the handler
        // prints row 3, column 2, value Norway and rowValue Oslo,Norway,709000.
        cell((TableRow) table.getChildAt(2), 1).performClick();
    }

    private static TextView cell(TableRow tableRow, int column) {
        // Each cell is a container holding one TextView, so the text is read from its first child.
        return (TextView) ((ViewGroup) tableRow.getChildAt(column)).getChildAt(0);
    }
}
