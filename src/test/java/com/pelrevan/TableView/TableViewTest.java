/*
 * Checks the TableView component through its public blocks on a real Robolectric screen, then
 * inspects the views it leaves in a VerticalArrangement. startScreen gives every test a fresh
 * screen, one arrangement and a two-row table with a header. The helpers walk the view tree in
 * either shape: a ScrollView around the TableLayout, or, with ShrinkToFit off, a
 * HorizontalScrollView in between. Taps go through performClick, so events reach Screen.clicks by
 * way of the screen's dispatchEvent.
 */
package com.pelrevan.TableView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.VerticalArrangement;

import gnu.math.IntNum;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each job of the component, run as App Inventor runs it: a screen, an arrangement, TableView. */
@RunWith(RobolectricTestRunner.class)
public class TableViewTest {
    /**
     * Data rows alternate WHITE for the first data row and GRAY for the second; YELLOW marks the
     * highlighted row, as the assertions below expect.
     */
    private static final int WHITE = Component.COLOR_WHITE;
    private static final int GRAY = Component.COLOR_LTGRAY;
    private static final int YELLOW = Component.COLOR_YELLOW;

    /** A screen whose Click handler keeps what it receives. */
    public static class Screen extends Form {
        /**
         * Holds the argument array of every event dispatched, whatever its name, in arrival order;
         * tests index into it by tap count.
         */
        final List<Object[]> clicks = new ArrayList<>();

        @Override
        public boolean dispatchEvent(Component component, String eventName, Object... args) {
            clicks.add(args);
            // Returning true only for Click tells the caller that an event was handled.
            return eventName.equals("Click");
        }
    }

    private Screen screen;
    private VerticalArrangement arrangement;
    private TableView tableView;

    @Before
    public void startScreen() {
        // setup runs onCreate, so Form's layout exists before the arrangement below adds itself to
        // it.
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        arrangement = new VerticalArrangement(screen);
        tableView = new TableView(screen);
        // Header Name,Age plus two data rows: table row indexes 0 to 2.
        tableView.DataString("Name,Age\nAnn,30\nBob,41");
    }

    @Test
    public void textAlignmentBecomesGravity() {
        tableView.TextAlignment(Component.ALIGNMENT_NORMAL);
        // The getter returns an android Gravity constant, not the alignment code that was set.
        assertEquals(Gravity.LEFT, tableView.TextAlignment());
        tableView.TextAlignment(Component.ALIGNMENT_OPPOSITE);
        assertEquals(Gravity.RIGHT, tableView.TextAlignment());
        tableView.TextAlignment(Component.ALIGNMENT_CENTER);
        assertEquals(Gravity.CENTER, tableView.TextAlignment());
        // 3 lies outside the three alignment codes 0, 1 and 2, so it is rejected.
        assertThrows(IllegalArgumentException.class, () -> tableView.TextAlignment(3));
    }

    @Test
    public void buildTableDrawsHeaderAndStripedRows() {
        tableView.BuildTable(arrangement);

        // With ShrinkToFit untouched, the TableLayout sits directly inside the ScrollView.
        ScrollView scroll = (ScrollView) root(arrangement).getChildAt(0);
        assertTrue(scroll.getChildAt(0) instanceof TableLayout);
        TableLayout table = table(arrangement);
        assertEquals(3, table.getChildCount());
        assertArrayEquals(new String[] {"Name", "Age", "Ann", "30", "Bob", "41"}, texts(table));
        TextView header = cell(arrangement, 0, 0);
        assertEquals(Component.COLOR_RED, background(arrangement, 0));
        assertEquals(Component.COLOR_WHITE, header.getCurrentTextColor());
        // sp converts with the screen's display metrics; the delta allows for float rounding.
        assertEquals(sp(18), header.getTextSize(), 0.01);
        assertEquals(Gravity.CENTER, header.getGravity());
        assertEquals(Component.COLOR_BLACK, cell(arrangement, 1, 0).getCurrentTextColor());
        assertEquals(sp(16), cell(arrangement, 1, 0).getTextSize(), 0.01);
        // Stripes start at the first data row: index 1 is WHITE and index 2 is GRAY.
        assertEquals(WHITE, background(arrangement, 1));
        assertEquals(GRAY, background(arrangement, 2));
    }

    @Test
    public void buildTableSplitsOnDelimitersAndReplacesTheTable() {
        // Turning ShrinkToFit off adds a HorizontalScrollView between the ScrollView and the
        // table.
        tableView.ShrinkToFit(false);
        // The escaped pipe splits x|y into x and y, as the texts assertion shows.
        tableView.CellDelimiter("\\|");
        tableView.RowDelimiter(";");
        tableView.DataString("a|b;c|d");
        tableView.BuildTable(arrangement);
        tableView.DataString("x|y;z|w;u|v");
        tableView.BuildTable(arrangement);

        // Building a second time leaves a single child, so BuildTable replaces the earlier table
        // rather than stacking another.
        assertEquals(1, root(arrangement).getChildCount());
        ScrollView scroll = (ScrollView) root(arrangement).getChildAt(0);
        HorizontalScrollView across = (HorizontalScrollView) scroll.getChildAt(0);
        assertTrue(across.getChildAt(0) instanceof TableLayout);
        assertArrayEquals(new String[] {"x", "y", "z", "w", "u", "v"}, texts(table(arrangement)));

        // Null data still builds an empty TableLayout instead of failing.
        tableView.DataString(null);
        tableView.BuildTable(arrangement);
        assertEquals(0, table(arrangement).getChildCount());
    }

    @Test
    public void tapReportsClickAndMovesTheHighlight() {
        tableView.BuildTable(arrangement);

        cell(arrangement, 1, 1).performClick();
        // The indexes are 1-based and count the header, so table row 1, column 1 is reported as 2,
        // 2, followed by the cell text and the whole row joined with commas.
        assertArrayEquals(new Object[] {2, 2, "30", "Ann,30"}, screen.clicks.get(0));
        assertEquals(YELLOW, background(arrangement, 1));

        cell(arrangement, 2, 0).performClick();
        assertEquals(YELLOW, background(arrangement, 2));
        // Only one row is highlighted: moving to another row returns the previous one to its
        // stripe colour.
        assertEquals(WHITE, background(arrangement, 1));

        cell(arrangement, 2, 1).performClick();
        // Tapping the highlighted row again removes the highlight (GRAY again), and a further tap
        // restores it; each of the four taps raised a Click.
        assertEquals(GRAY, background(arrangement, 2));
        cell(arrangement, 2, 1).performClick();
        assertEquals(YELLOW, background(arrangement, 2));
        assertEquals(4, screen.clicks.size());

        VerticalArrangement other = new VerticalArrangement(screen);
        tableView.DataString("X\nY");
        tableView.BuildTable(other);
        // The highlight is shared across tables built by the same component: selecting in the
        // other table clears the first table's row, and a second tap there toggles it off.
        cell(arrangement, 1, 0).performClick();
        cell(other, 1, 0).performClick();
        assertEquals(YELLOW, background(other, 1));
        assertEquals(WHITE, background(arrangement, 1));
        cell(other, 1, 0).performClick();
        assertEquals(WHITE, background(other, 1));
    }

    @Test
    public void headerIsHighlightedOnlyWhenAsked() {
        tableView.BuildTable(arrangement);
        cell(arrangement, 0, 0).performClick();
        // A header tap still reports row 1 and column 1, but the header keeps its red colour.
        assertArrayEquals(new Object[] {1, 1, "Name", "Name,Age"}, screen.clicks.get(0));
        assertEquals(Component.COLOR_RED, background(arrangement, 0));

        tableView.ShowHeaderColorSelected(true);
        cell(arrangement, 0, 0).performClick();
        // Once ShowHeaderColorSelected is on, the header takes the highlight, and it returns to
        // red when a data row is chosen.
        assertEquals(YELLOW, background(arrangement, 0));
        cell(arrangement, 1, 0).performClick();
        assertEquals(Component.COLOR_RED, background(arrangement, 0));
    }

    @Test
    public void scrollToRowHighlightsOnBothShapes() {
        // The same arrangement is rebuilt on each pass, so both table shapes must behave alike.
        for (boolean shrink : new boolean[] {true, false}) {
            tableView.ShrinkToFit(shrink);
            tableView.BuildTable(arrangement);
            // Row numbers are 1-based and include the header, so row 2 is table index 1.
            tableView.ScrollToRow(arrangement, 2, true, true);
            assertEquals(YELLOW, background(arrangement, 1));
            tableView.ScrollToRow(arrangement, 3, true, true);
            assertEquals(YELLOW, background(arrangement, 2));
            assertEquals(WHITE, background(arrangement, 1));
            tableView.ScrollToRow(arrangement, 1, true, true);
            tableView.ScrollToRow(arrangement, 2, true, true);
            // After row 1, the header, is chosen and then row 2, the header is back to red.
            assertEquals(Component.COLOR_RED, background(arrangement, 0));

            VerticalArrangement other = new VerticalArrangement(screen);
            tableView.BuildTable(other);
            tableView.ScrollToRow(arrangement, 2, true, true);
            // ScrollToRow follows the single-highlight rule across tables, like a tap.
            tableView.ScrollToRow(other, 2, true, true);
            assertEquals(YELLOW, background(other, 1));
            assertEquals(WHITE, background(arrangement, 1));
        }
    }

    @Test
    public void scrollToRowBringsTheRowIntoViewOnBothShapes() {
        // Header N plus rows 1 to 79 gives 80 rows, so row 80 is the last and lies below the fold.
        StringBuilder data = new StringBuilder("N");
        for (int i = 1; i < 80; i++) {
            data.append('\n').append(i);
        }
        tableView.DataString(data.toString());
        for (boolean shrink : new boolean[] {true, false}) {
            tableView.ShrinkToFit(shrink);
            tableView.BuildTable(arrangement);
            // Layout must run first; otherwise the rows have no size and there is nothing to
            // scroll by.
            layOut();

            tableView.ScrollToRow(arrangement, 80, true, false);
            ScrollView scroll = (ScrollView) root(arrangement).getChildAt(0);
            // Only checks that scrolling moved down, not the exact position.
            assertTrue(scroll.getScrollY() > 0);
        }
    }

    @Test
    public void changeRowColorTakesTextAndNumbersOnBothShapes() {
        for (boolean shrink : new boolean[] {true, false}) {
            tableView.ShrinkToFit(shrink);
            tableView.BuildTable(arrangement);
            // A #RRGGBB string becomes an opaque colour: 00FF00 gives 0xFF00FF00.
            tableView.ChangeRowColor(arrangement, 2, "#00FF00");
            assertEquals(0xFF00FF00, background(arrangement, 1));
            // Numbers arrive as gnu.math IntNum values, as blocks pass them; 0xFF0000FF is used as
            // is.
            tableView.ChangeRowColor(arrangement, 3, IntNum.make(0xFF0000FF));
            assertEquals(0xFF0000FF, background(arrangement, 2));
        }
        // Text that is not a colour is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> tableView.ChangeRowColor(arrangement, 2, "no colour"));
    }

    @Test
    public void matchColumnWidthsCopiesHeaderWidthsOnBothShapes() {
        for (boolean shrink : new boolean[] {true, false}) {
            VerticalArrangement first = new VerticalArrangement(screen);
            VerticalArrangement second = new VerticalArrangement(screen);
            tableView.ShrinkToFit(shrink);
            // StretchToFit off leaves each column at its natural width, so the two tables start
            // out different.
            tableView.StretchToFit(false);
            tableView.DataString("A long heading,Another long heading\n1,2");
            tableView.BuildTable(first);
            tableView.DataString("x,y\n3,4");
            tableView.BuildTable(second);
            layOut();
            int width = ((View) cell(first, 0, 1).getParent()).getMeasuredWidth();
            // This precondition makes sure that the widths differ, so the later equality cannot
            // pass by accident.
            assertNotEquals(width, ((View) cell(second, 0, 1).getParent()).getMeasuredWidth());

            // The second table's columns take the measured widths of the first table's header
            // cells.
            tableView.MatchColumnWidths(first, second);
            layOut();
            for (int column = 0; column < 2; column++) {
                assertEquals(((View) cell(first, 0, column).getParent()).getMeasuredWidth(),
                        ((View) cell(second, 0, column).getParent()).getWidth());
            }
        }
    }

    private static ViewGroup root(VerticalArrangement arrangement) {
        return (ViewGroup) arrangement.getView();
    }

    private static TableLayout table(VerticalArrangement arrangement) {
        // The ScrollView is the arrangement's first child; its child is either the table or a
        // HorizontalScrollView wrapping it.
        View inside = ((ViewGroup) root(arrangement).getChildAt(0)).getChildAt(0);
        if (inside instanceof HorizontalScrollView) {
            inside = ((HorizontalScrollView) inside).getChildAt(0);
        }
        return (TableLayout) inside;
    }

    private static TextView cell(VerticalArrangement arrangement, int row, int column) {
        // row and column are 0-based view indexes, with the header at row 0.
        return cell((TableRow) table(arrangement).getChildAt(row), column);
    }

    private static TextView cell(TableRow tableRow, int column) {
        return (TextView) ((ViewGroup) tableRow.getChildAt(column)).getChildAt(0);
    }

    /** The colour of a row's cells, checking that they all have it. */
    private static int background(VerticalArrangement arrangement, int row) {
        TableRow tableRow = (TableRow) table(arrangement).getChildAt(row);
        int color = ((ColorDrawable) tableRow.getChildAt(0).getBackground()).getColor();
        for (int column = 1; column < tableRow.getChildCount(); column++) {
            assertEquals(color, ((ColorDrawable) tableRow.getChildAt(column).getBackground()).getColor());
        }
        return color;
    }

    /**
     * Reads every cell's text row by row, left to right, header included.
     */
    private static String[] texts(TableLayout table) {
        List<String> texts = new ArrayList<>();
        for (int row = 0; row < table.getChildCount(); row++) {
            TableRow tableRow = (TableRow) table.getChildAt(row);
            for (int column = 0; column < tableRow.getChildCount(); column++) {
                texts.add(cell(tableRow, column).getText().toString());
            }
        }
        return texts.toArray(new String[0]);
    }

    private float sp(int size) {
        // Converts an sp size to pixels so that it can be compared with getTextSize, which reports
        // pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, screen.getResources().getDisplayMetrics());
    }

    private static void layOut() {
        // Runs pending main-thread work, which includes measuring and laying out the views.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
