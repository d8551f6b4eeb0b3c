/*
 * Draws a striped, tappable table of text cells inside an App Inventor arrangement and keeps track
 * of one highlighted row. BuildTable splits DataString into rows and cells. It wraps each cell's
 * TextView in a vertical LinearLayout inside a TableRow whose id is 1000 plus the row index, and
 * row 0 is styled as the header. The table sits in a ScrollView, with a HorizontalScrollView
 * between the two when ShrinkToFit is off. ChangeRowColor, ScrollToRow and MatchColumnWidths walk
 * back down that exact tree, so they need a table built by BuildTable first. Taps and ScrollToRow
 * share the highlight state in oldRow and oldTable, and most property setters only store values
 * that take effect at the next BuildTable.
 */
package com.pelrevan.TableView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.common.PropertyTypeConstants;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.util.TextViewUtil;

import gnu.math.IntNum;

/**
 * Declared nonvisible, so the component owns no view of its own. BuildTable, ChangeRowColor,
 * ScrollToRow and MatchColumnWidths each take arrangement components and rebuild or walk those
 * arrangements' children.
 */
@DesignerComponent(version = TableView.VERSION,
        description = "TableView Extension developed by Sam Rivera <br><br>Check Out my favorite<br>App Inventor distribution<br>AppyBuilder <a href='http://AppyBuilder.com' target='_blank'>http://AppyBuilder.com</a>",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "aiwebres/icon.png")

@SimpleObject(external = true)
public class TableView extends AndroidNonvisibleComponent implements Component {
    private static final String LOG_TAG = "TableView";
    /**
     * Reported as the component version through the DesignerComponent annotation above.
     */
    public static final int VERSION = 4;
    private boolean bold;
    private int borderColor;
    /**
     * Used in two ways: as a regular expression for String.split in BuildTable, and as literal
     * text joining cells into the rowValue passed to Click.
     */
    private String cellDelimiter;
    private boolean italic;
    private boolean headerFontBold;
    private boolean headerFontItalic;
    private boolean showHeaderColorSelected;
    private boolean stretchToFit;
    private boolean shrinkToFit;
    private boolean showRowColorSelected;
    private int borderWidth;
    private int cellPadding;
    /**
     * Stays null until set; BuildTable then produces a table with no rows.
     */
    private String dataString;
    private int fontSize;
    private int fontTypeface;
    private int headerFontSize;
    private int headerRowColor;
    /**
     * Recomputed on every tap: 0 when the header may be highlighted, 1 when highlighting starts at
     * the first data row.
     */
    private int firstSelectableRow;
    private int headerTextColor;
    private boolean showCellBorder;
    private boolean showRowBorder;
    private int rowColorEven;
    private int rowColorOdd;
    private int rowColorSelected;
    /**
     * A regular expression for String.split, so metacharacters such as "|" or "." must be escaped
     * to be matched literally.
     */
    private String rowDelimiter;
    /**
     * Holds an android Gravity value converted by TextAlignment, not the App Inventor alignment
     * code.
     */
    private int textAlignment;
    private int textColor;
    private View view;
    private Activity activity;
    /**
     * Holds the 0-based index of the highlighted row, or -1 when none is highlighted. Taps and
     * ScrollToRow share it, and BuildTable resets it. oldTable is the table that row is in.
     */
    private int oldRow=-1;
    /**
     * Identity of the TableLayout holding the highlighted row, compared by reference so that
     * several tables built by one component don't mix up their highlights.
     */
    private ViewGroup oldTable;
    private ComponentContainer container;
    /**
     * Used to create every view and to convert dip sizes to pixels.
     */
    private Context context;

    /**
     * Keeps the container and its context, then applies starting values through the setters before
     * any designer property arrives.
     */
    public TableView(ComponentContainer container) {
        super(container.$form());
        this.container = container;
        context=container.$context();
        this.activity= (Activity)this.context;

        // Goes through the setters so TextAlignment gets its conversion. dataString stays null,
        // showHeaderColorSelected false and fontTypeface 0, since none of them is set here.
        BorderColor(Component.COLOR_BLACK);
        HeaderRowColor(Component.COLOR_RED);
        HeaderTextColor(Component.COLOR_WHITE);
        RowColorOdd(Component.COLOR_WHITE);
        RowColorEven(Component.COLOR_LTGRAY);
        TextColor(Component.COLOR_BLACK);
        RowColorSelected(Component.COLOR_YELLOW);
        ShowRowBorder(true);
        ShowCellBorder(true);
        ShowRowColorSelected(true);
        HeaderFontBold(true);
        HeaderFontItalic(false);
        FontBold(false);
        FontItalic(false);
        StretchToFit(true);
        ShrinkToFit(true);
        HeaderFontSize(18);
        BorderWidth(1);
        CellPadding(5);
        FontSize(16);
        CellDelimiter(",");
        // The Java literal is a backslash followed by n; as a split regex that matches a real
        // newline character.
        RowDelimiter("\\n");
        // Passes the App Inventor code, which the switch in TextAlignment turns into
        // Gravity.CENTER.
        TextAlignment(Component.ALIGNMENT_CENTER);
    }

    /**
     * Copies the measured width of each header cell of the first table onto the same-position
     * header cell of the second, keeping each second cell's own measured height. Both arrangements
     * must hold tables built by BuildTable under the current ShrinkToFit value and already laid
     * out, since measured sizes are 0 before layout. The first header must have at least as many
     * cells as the second.
     */
    @SimpleFunction( description = "Match Column Widths")
    public void MatchColumnWidths(AndroidViewComponent firstView, AndroidViewComponent secondView)
    {
        ViewGroup firstArrangement =(ViewGroup)firstView.getView();
        ViewGroup secondArrangement =(ViewGroup)secondView.getView();

        // Without shrink the tree is arrangement → ScrollView → HorizontalScrollView →
        // TableLayout. The cast chain is picked from the current flag, not from the tree, so it
        // must match the flag used when building.
        if(!shrinkToFit)
        {
            ViewGroup vScroll1=(ScrollView)(firstArrangement.getChildAt(0));
            ViewGroup vScroll2=(ScrollView)(secondArrangement.getChildAt(0));

            ViewGroup hScroll1=(HorizontalScrollView)(vScroll1.getChildAt(0));
            ViewGroup hScroll2=(HorizontalScrollView)(vScroll2.getChildAt(0));
            ViewGroup rootTable1 =(TableLayout)(hScroll1.getChildAt(0));
            ViewGroup rootTable2 =(TableLayout)(hScroll2.getChildAt(0));
            ViewGroup headerRow1=(TableRow)(rootTable1.getChildAt(0));
            ViewGroup headerRow2=(TableRow)(rootTable2.getChildAt(0));

            for(int x=0;x<headerRow2.getChildCount();x++)
            {
                // Replacing the layout params drops the margins BuildTable gave the cell, so they
                // are re-added below when cell borders are on.
                TableRow.LayoutParams lp = new TableRow.LayoutParams(headerRow1.getChildAt(x).getMeasuredWidth(), headerRow2.getChildAt(x).getMeasuredHeight());
                if(showCellBorder)
                {
                    // Left and right margins of borderWidth dip let the row's border-colored
                    // background show between cells. For example, 1 dip at density 2 gives 2 px
                    // per side.
                    lp.setMargins(Math.round(dipToPixels(context,borderWidth)),0,Math.round(dipToPixels(context,borderWidth)),0);
                }
                headerRow2.getChildAt(x).setLayoutParams(lp);
            }
            // Applies the same top and bottom row padding BuildTable uses, so the border lines
            // keep their height.
            if(showRowBorder)
            {
                headerRow2.setPadding(0,Math.round(dipToPixels(context,borderWidth)),0,Math.round(dipToPixels(context,borderWidth)));
            }
        }
        else
        {

            // With shrink the ScrollView holds the TableLayout directly, one level less than the
            // branch above.
            ViewGroup vScroll1=(ScrollView)(firstArrangement.getChildAt(0));
            ViewGroup vScroll2=(ScrollView)(secondArrangement.getChildAt(0));


            ViewGroup rootTable1 =(TableLayout)(vScroll1.getChildAt(0));
            ViewGroup rootTable2 =(TableLayout)(vScroll2.getChildAt(0));
            ViewGroup headerRow1=(TableRow)(rootTable1.getChildAt(0));
            ViewGroup headerRow2=(TableRow)(rootTable2.getChildAt(0));

            // Same width copy as above; only the path to the header rows differs.
            for(int x=0;x<headerRow2.getChildCount();x++)
            {
                TableRow.LayoutParams lp = new TableRow.LayoutParams(headerRow1.getChildAt(x).getMeasuredWidth(), headerRow2.getChildAt(x).getMeasuredHeight());
                if(showCellBorder)
                {
                    lp.setMargins(Math.round(dipToPixels(context,borderWidth)),0,Math.round(dipToPixels(context,borderWidth)),0);
                }
                headerRow2.getChildAt(x).setLayoutParams(lp);
            }
            if(showRowBorder)
            {
                headerRow2.setPadding(0,Math.round(dipToPixels(context,borderWidth)),0,Math.round(dipToPixels(context,borderWidth)));
            }

        }

    }
    /**
     * Paints every cell of a 1-based row, where row 1 is the header, with a color given as a color
     * string or as a blocks integer. The cell holders are painted, not the TableRow, because the
     * row background is the border color. The highlight state is not touched, so a later restore
     * of a previously highlighted row repaints its stripe color over this one.
     */
    @SimpleFunction( description = "ChangeRowColor")
    public void ChangeRowColor(AndroidViewComponent view, int row,Object colorObject)
    {

        ViewGroup mainLayout =(ViewGroup)view.getView();
        ViewGroup vScroll=(ViewGroup)(mainLayout.getChildAt(0));

        ViewGroup scrollChild=(ViewGroup)(vScroll.getChildAt(0));
        // scrollChild is the TableLayout when the tree was built with shrink, otherwise the
        // HorizontalScrollView. A TableRow as its first child tells the two trees apart, whatever
        // ShrinkToFit is now.
        if(scrollChild.getChildAt(0) instanceof TableRow)
        {
            // row-1 turns the 1-based row into a child index, so row must lie between 1 and the
            // number of rows.
            ViewGroup tableRow=(ViewGroup)(scrollChild.getChildAt(row-1));
            for(int x=0;x<tableRow.getChildCount();x++)
            {
                // getColorInt runs once per cell; a bad color string throws before any cell
                // changes.
                tableRow.getChildAt(x).setBackgroundColor(getColorInt(colorObject));
            }

        }
        else
        {
            // Here scrollChild is the HorizontalScrollView, whose only child is the TableLayout.
            ViewGroup rootTable=(ViewGroup)(scrollChild.getChildAt(0));
            ViewGroup tableRow=(ViewGroup)(rootTable.getChildAt(row-1));
            for(int x=0;x<tableRow.getChildCount();x++)
            {
                tableRow.getChildAt(x).setBackgroundColor(getColorInt(colorObject));
            }
        }
    }
    /**
     * Scrolls the 1-based row into view and, when selectRow is true, highlights it as a tap would,
     * moving the shared highlight off the previous row. It does not check ShowRowColorSelected or
     * ShowHeaderColorSelected, so row 1 (the header) can be highlighted this way.
     */
    @SimpleFunction( description = "ScrollToRow")
    public void ScrollToRow(AndroidViewComponent view, int rowToScrollTo, boolean immediate,boolean selectRow) {


        ViewGroup mainLayout =(ViewGroup)view.getView();
        ViewGroup vScroll=(ViewGroup)(mainLayout.getChildAt(0));

        ViewGroup scrollChild=(ViewGroup)(vScroll.getChildAt(0));
        if(scrollChild.getChildAt(0) instanceof TableRow)
        {


            ViewGroup tableRow=(ViewGroup)(scrollChild.getChildAt(rowToScrollTo-1));
            Rect rect= new Rect();
            // getDrawingRect gives the row's bounds in its own coordinates, which
            // requestRectangleOnScreen passes up to the scroll views. immediate true jumps there
            // instead of scrolling smoothly.
            tableRow.getDrawingRect(rect);
            tableRow.requestRectangleOnScreen(rect,immediate);

            if(selectRow)
            {
                for(int x=0;x<tableRow.getChildCount();x++)
                {
                    tableRow.getChildAt(x).setBackgroundColor(rowColorSelected);
                }
                // Skips restoring when nothing was highlighted, or when the previous highlight is
                // this same row of this table; otherwise the row just painted would be painted
                // back to its stripe.
                if(oldRow==rowToScrollTo-1&&oldTable==scrollChild||oldRow==-1){}
                else
                {
                    ////////////// FIND THE ONE ALREADY SELECTED //////////////////////
                    TableRow oldTableRow=oldTable.findViewById(1000+oldRow);
                    // Restores by the parity of the 0-based index, matching the stripes BuildTable
                    // painted, and the header to its own color.
                    if((oldRow)%2==0)
                    {
                        for(int y=0;y<oldTableRow.getChildCount();y++)
                        {
                            // For example, oldRow 0 is the header and gets headerRowColor, oldRow
                            // 4 gets rowColorEven, and oldRow 3 (below) gets rowColorOdd.
                            oldTableRow.getChildAt(y).setBackgroundColor(oldRow==0?headerRowColor:rowColorEven);
                        }
                    }
                    else
                    {
                        for(int y=0;y<oldTableRow.getChildCount();y++)
                        {
                            oldTableRow.getChildAt(y).setBackgroundColor(rowColorOdd);
                        }
                    }
                }
                // Stores the 0-based index. rowToScrollTo 5 becomes oldRow 4, whose TableRow id is
                // 1004.
                oldRow=rowToScrollTo-1;
                oldTable=scrollChild;
            }
        }
        else
        {
            // In the non-shrink tree the TableLayout is one level further down, under the
            // HorizontalScrollView.
            ViewGroup rootTable=(ViewGroup)(scrollChild.getChildAt(0));
            ViewGroup tableRow=(ViewGroup)(rootTable.getChildAt(rowToScrollTo-1));
            Rect rect= new Rect();
            tableRow.getDrawingRect(rect);
            tableRow.requestRectangleOnScreen(rect,immediate);
            if(selectRow)
            {
                for(int x=0;x<tableRow.getChildCount();x++)
                {
                    tableRow.getChildAt(x).setBackgroundColor(rowColorSelected);
                }
                // oldTable holds the TableLayout in this branch too, the same kind of view the tap
                // listener stores, so identity checks agree whichever path set it.
                if(oldRow==rowToScrollTo-1&&oldTable==rootTable||oldRow==-1)
                {

                }
                else
                {
                    ////////////// FIND THE ONE ALREADY SELECTED //////////////////////
                    TableRow oldTableRow=oldTable.findViewById(1000+oldRow);
                    if((oldRow)%2==0)
                    {
                        for(int y=0;y<oldTableRow.getChildCount();y++)
                        {
                            oldTableRow.getChildAt(y).setBackgroundColor(oldRow==0?headerRowColor:rowColorEven);
                        }
                    }
                    else
                    {
                        for(int y=0;y<oldTableRow.getChildCount();y++)
                        {
                            oldTableRow.getChildAt(y).setBackgroundColor(rowColorOdd);
                        }
                    }
                }

                // Same bookkeeping as the shrink branch, with the TableLayout as the table.
                oldRow=(rowToScrollTo-1);
                oldTable=rootTable;
            }

        }
    }
    /**
     * Turns a color string into an ARGB int through Color.parseColor, which accepts forms such as
     * "#RRGGBB", "#AARRGGBB" or a color name. Any other value is cast to a Kawa IntNum, as block
     * integers arrive, and anything else throws ClassCastException.
     */
    public static int getColorInt(Object colorObj)
    {
        if(colorObj instanceof String)
        {
            return Color.parseColor((String)colorObj);
        }
        else
        {
            return ((IntNum)colorObj).intValue();
        }
    }
    /**
     * Discards the arrangement's children and builds a fresh table from DataString and the current
     * styling fields. This must run after the properties are set, because cells copy colors and
     * sizes when they are created.
     */
    @SimpleFunction( description = "Build Table")
    public void BuildTable(AndroidViewComponent view) {
        // Clears the highlight so neither taps nor ScrollToRow look up a row id in a table that is
        // about to be thrown away.
        oldRow=-1;
        ViewGroup arrangement =(ViewGroup)view.getView();

        // Removes everything in the arrangement, not only a previous table.
        arrangement.removeAllViews();

        TableRow tr;
        TableLayout table=new TableLayout(context);

        // Stretch lets columns widen to fill the width; shrink lets them narrow so the table fits,
        // wrapping text.
        if(stretchToFit)
        {
            table.setStretchAllColumns(stretchToFit);
        }
        if(shrinkToFit)
        {
            table.setShrinkAllColumns(shrinkToFit);
        }
        // With no data the empty TableLayout is still wrapped in the scroll views below.
        if(dataString!=null)
        {

            // String.split drops trailing empty strings. With the defaults, "Name,Age\nAnn,30"
            // yields rows "Name,Age" and "Ann,30", then cells "Name","Age" and "Ann","30".
            String[] rows = dataString.split(rowDelimiter);
            String[] cells;

            for(int x=0;x<rows.length;x++)
            {
                String rowText=rows[x];
                if(!(rowText==null)||rowText.length()==0)
                {
                    tr=new TableRow(context);
                    // Row ids are offset by 1000 so a row can be found again from its index
                    tr.setId(1000+x);
                    // The border color shows only where the padding below and the cell margins
                    // leave gaps between the cell holders.
                    tr.setBackgroundColor(borderColor);
                    if(showRowBorder)
                    {
                        tr.setPadding(0,Math.round(dipToPixels(context,borderWidth)),0,Math.round(dipToPixels(context,borderWidth)));
                    }

                    // One params object is shared by every cell holder in this row, so each cell
                    // gets the same margins.
                    TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    if(showCellBorder)
                    {
                        lp.setMargins(Math.round(dipToPixels(context,borderWidth)),0,Math.round(dipToPixels(context,borderWidth)),0);
                    }

                    // Rows may have different cell counts; TableLayout sizes its columns from the
                    // widest row.
                    cells = rows[x].split(cellDelimiter);
                    for(int y=0;y<cells.length;y++)
                    {
                        LinearLayout holder=new LinearLayout(context);

                        holder.setOrientation(LinearLayout.VERTICAL);
                        // Stripes follow the 0-based row index: data row 1 is odd and row 2 even.
                        // Row 0 also takes the even color, but the header branch below overrides
                        // it.
                        if(x%2==0)
                        {
                            holder.setBackgroundColor(rowColorEven);
                        }
                        else
                        {
                            holder.setBackgroundColor(rowColorOdd);
                        }

                        holder.setLayoutParams(lp);

                        TextView colTextView=new TextView(context);
                        // The text fills its holder, so a tap anywhere in the cell reaches the
                        // TextView that carries the listener.
                        colTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

                        colTextView.setText(cells[y]);

                        colTextView.setPadding(Math.round(dipToPixels(context,cellPadding)),Math.round(dipToPixels(context,cellPadding)),Math.round(dipToPixels(context,cellPadding)),Math.round(dipToPixels(context,cellPadding)));

                        colTextView.setTextColor(textColor);
                        // setTextSize with a plain number uses sp units.
                        colTextView.setTextSize(fontSize );
                        colTextView.setGravity(textAlignment);
                        // Body typeface first; header rows may replace it just below.
                        TextViewUtil.setFontTypeface(colTextView, fontTypeface, bold, italic);
                        if(x==0)
                        {
                            // When headerFontBold is false the header keeps the body bold and
                            // italic flags, so HeaderFontItalic only matters together with a bold
                            // header.
                            if(headerFontBold)
                            {
                                TextViewUtil.setFontTypeface(colTextView, fontTypeface, headerFontBold, headerFontItalic);
                            }
                            colTextView.setTextSize(headerFontSize);
                            colTextView.setTextColor(headerTextColor);
                            holder.setBackgroundColor(headerRowColor);
                        }
                        // The 0-based row and column are read back from this tag when the cell is
                        // tapped.
                        colTextView.setTag(new TableData(x,y));
                        // One listener instance is shared by every cell; it finds its row and
                        // table from the tapped view's parents.
                        colTextView.setOnClickListener(onClickListener);
                        holder.addView(colTextView);
                        tr.addView(holder);
                    }
                    table.addView(tr);
                }
            }

        }
        // The same params object is used for every add below.
        LinearLayout.LayoutParams matchParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        HorizontalScrollView hScroll = new HorizontalScrollView(context);
        ScrollView vScroll = new ScrollView(context);

        // With shrink the columns narrow to fit, so only vertical scrolling is needed. The two
        // tree shapes built here are what the other table functions cast through.
        if(shrinkToFit)
        {
            vScroll.setFillViewport(true);
            vScroll.addView(table,matchParentParams);
            arrangement.addView(vScroll,matchParentParams);
        }
        else
        {
            hScroll.setFillViewport(true);
            hScroll.addView(table,matchParentParams);

            vScroll.setFillViewport(true);
            vScroll.addView(hScroll,matchParentParams);

            arrangement.addView(vScroll,matchParentParams);
        }
    }
    /**
     * Converts density-independent pixels to pixels for the current screen. For example, 5 dip at
     * density 1.5 gives 7.5, which callers round to 8.
     */
    public static float dipToPixels(Context ctx, float dipValue) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Raised from the tap listener with a 1-based row and column, the tapped cell's text, and the
     * whole row's cells joined by CellDelimiter.
     */
    @SimpleEvent(description = "User tapped and released the button.")
    public void Click(int row, int column, String value, String rowValue) {
        // Hands the arguments to the App Inventor runtime, which runs the matching Click block.
        EventDispatcher.dispatchEvent(this, "Click", row, column, value, rowValue);
    }

    /**
     * Immutable 0-based position of a cell, kept as its TextView's tag.
     */
    public static class TableData
    {
        public final int RowIndex;
        public final int ColumnIndex;

        public TableData(int rowIndex,int colIndex)
        {
            this.RowIndex=rowIndex;
            this.ColumnIndex=colIndex;
        }
    }
    /**
     * Handles a tap on a cell: climbs TextView → holder LinearLayout → TableRow → TableLayout,
     * raises Click, then moves the highlight when ShowRowColorSelected is on.
     */
    View.OnClickListener onClickListener=new View.OnClickListener()
    {
        @Override
        public void onClick(View view) {
            TextView tv=(TextView)view;
            String rowValue="";
            // The fixed parent chain only holds for views built by BuildTable.
            TableRow tr=(TableRow)((LinearLayout)(tv.getParent())).getParent();
            TableLayout table=(TableLayout)(tr.getParent());

            TableData td=(TableData)(view.getTag());

            if(td!=null)
            {
                String value = tv.getText().toString();

                // Rebuilds the row text from the cell TextViews in column order. With the default
                // delimiter, cells "Ann" and "30" give "Ann,30". The delimiter is inserted
                // literally here, not as a regex.
                for(int x=0;x<tr.getChildCount();x++)
                {
                    TextView cellTextView=(TextView)(((LinearLayout)(tr.getChildAt(x))).getChildAt(0));

                    if(rowValue=="")
                    {
                        rowValue=rowValue+cellTextView.getText();
                    }
                    else
                    {
                        rowValue=rowValue+cellDelimiter+cellTextView.getText();
                    }
                }
                // Adds 1 so the event reports 1-based positions that match ChangeRowColor and
                // ScrollToRow.
                Click(td.RowIndex+1,td.ColumnIndex+1,value,rowValue);
            }
            if(showRowColorSelected)
            {
                // Read on every tap, so changing ShowHeaderColorSelected applies without a
                // rebuild.
                if(showHeaderColorSelected){firstSelectableRow=0;}else{firstSelectableRow=1;}

                // Taps on rows above firstSelectableRow, the header when it is not selectable,
                // change no highlight.
                if(td.RowIndex>=firstSelectableRow)
                {
                    // Reached when no row is highlighted (oldRow -1), or when the header is
                    // highlighted but not currently selectable. Only the first case paints the
                    // tapped row.
                    if(oldRow<firstSelectableRow)
                    {
                        if(oldRow==-1)
                        {
                            if(td.RowIndex>=firstSelectableRow)
                            {
                                for(int x=0;x<tr.getChildCount();x++)
                                {
                                    tr.getChildAt(x).setBackgroundColor(rowColorSelected);
                                }
                            }
                        }
                    }
                    else
                    {
                        // Paints the tapped row unless it is the one already highlighted. The old
                        // row is then restored in both cases, so a second tap on the same row
                        // returns it to its stripe color.
                        if(td.RowIndex!=oldRow||table!=oldTable)
                        {
                            for(int x=0;x<tr.getChildCount();x++)
                            {
                                tr.getChildAt(x).setBackgroundColor(rowColorSelected);
                            }
                        }
                        ////////////// FIND THE ONE ALREADY SELECTED //////////////////////
                        TableRow oldTableRow=oldTable.findViewById(1000+oldRow);
                        // Same parity restore as in ScrollToRow: index 0 is the header, other even
                        // indexes get rowColorEven, and odd ones get rowColorOdd.
                        if((oldRow)%2==0)
                        {
                            for(int y=0;y<oldTableRow.getChildCount();y++)
                            {
                                oldTableRow.getChildAt(y).setBackgroundColor(oldRow==0?headerRowColor:rowColorEven);
                            }
                        }
                        else
                        {
                            for(int y=0;y<oldTableRow.getChildCount();y++)
                            {
                                oldTableRow.getChildAt(y).setBackgroundColor(rowColorOdd);
                            }
                        }
                    }

                    // Toggles the highlight. For example, tapping index 2 sets oldRow 2, and
                    // tapping it again restores its color and sets oldRow back to -1.
                    if(oldRow==td.RowIndex&&table==oldTable)
                    {
                        oldRow=-1;
                    }
                    else
                    {
                        oldRow=td.RowIndex;
                        oldTable=table;
                    }
                }
            }
        }
    };

    @SimpleProperty(description = "Returns the table's border color",
            category = PropertyCategory.APPEARANCE)
    public int BorderColor() {
        return borderColor;
    }

    /**
     * Stored only; used as each row's background at the next BuildTable and visible through the
     * border gaps.
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_COLOR, defaultValue = Component.DEFAULT_VALUE_COLOR_GRAY)
    @SimpleProperty(description = "Specifies the table's border color. " +
            "The border color will not be visible if an Image is being " +
            "displayed.")
    public void BorderColor(int borderColor) {
        this.borderColor = borderColor;

    }

    @SimpleProperty(description = "Returns the table's headerRow color",
            category = PropertyCategory.APPEARANCE)
    public int HeaderRowColor() {
        return headerRowColor;
    }

    /**
     * Applied to header cell holders at the next BuildTable and used again when a highlighted
     * header is restored.
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_COLOR, defaultValue = "&HFFFF0000")
    @SimpleProperty(description = "Specifies the table's headerRow color. " +
            "The header color will not be visible if an Image is being " +
            "displayed.")
    public void HeaderRowColor(int headerRowColor) {
        this.headerRowColor = headerRowColor;

    }

    @SimpleProperty(description = "Returns the table's headerText color",
            category = PropertyCategory.APPEARANCE)
    public int HeaderTextColor() {
        return headerTextColor;
    }

    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_COLOR, defaultValue = "&HFFFFFFFF")
    @SimpleProperty(description = "Specifies the table's headerText color. " +
            "The headerText color will not be visible if an Image is being " +
            "displayed.")
    public void HeaderTextColor(int headerTextColor) {
        this.headerTextColor = headerTextColor;

    }
    @SimpleProperty(description = "Returns the table's oddRow color",
            category = PropertyCategory.APPEARANCE)
    public int RowColorOdd() {
        return rowColorOdd;
    }

    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_COLOR, defaultValue = "&HFFFFFFFF")
    @SimpleProperty(description = "Specifies the table's oddRow color. " +
            "The oddRow color will not be visible if an Image is being " +
            "displayed.")
    public void RowColorOdd(int rowColorOdd) {
        this.rowColorOdd = rowColorOdd;

    }
    @SimpleProperty(description = "Returns the table's evenRow color",
            category = PropertyCategory.APPEARANCE)
    public int RowColorEven() {
        return rowColorEven;
    }

    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_COLOR, defaultValue = "&HFFCCCCCC")
    @SimpleProperty(description = "Specifies the table's evenRow color. " +
            "The evenRow color will not be visible if an Image is being " +
            "displayed.")
    public void RowColorEven(int rowColorEven) {
        this.rowColorEven = rowColorEven;

    }
    @SimpleProperty(description = "Returns the table's text color",
            category = PropertyCategory.APPEARANCE)
    public int TextColor() {
        return textColor;
    }

    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_COLOR, defaultValue = "&HFF000000")
    @SimpleProperty(description = "Specifies the table's text color. " +
            "The text color will not be visible if an Image is being " +
            "displayed.")
    public void TextColor(int textColor) {
        this.textColor = textColor;

    }
    @SimpleProperty(description = "Returns the table's selectedRowColor",
            category = PropertyCategory.APPEARANCE)
    public int RowColorSelected() {
        return rowColorSelected;
    }

    /**
     * Read on each tap and by ScrollToRow, so a new value applies to the next highlight without a
     * rebuild.
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_COLOR, defaultValue = "&HFFFFFF00")
    @SimpleProperty(description = "Specifies the table's selectedRowColor. " +
            "The text color will not be visible if an Image is being " +
            "displayed.")
    public void RowColorSelected(int rowColorSelected) {
        this.rowColorSelected = rowColorSelected;

    }
    //////////////BOOLEANS/////////////////////////////
    @SimpleProperty(description = "",
            userVisible = true,
            category = PropertyCategory.APPEARANCE)
    public boolean ShowRowBorder() {
        return showRowBorder;
    }

    /**
     * Controls the top and bottom row padding that forms the horizontal border lines; also read by
     * MatchColumnWidths.
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_BOOLEAN, defaultValue = "True")
    @SimpleProperty( userVisible = true)
    public void ShowRowBorder(boolean showRowBorder) {
        this.showRowBorder = showRowBorder;
    }

    @SimpleProperty(description = "",
            userVisible = true,
            category = PropertyCategory.APPEARANCE)
    public boolean ShowCellBorder() {
        return showCellBorder;
    }

    /**
     * Controls the left and right cell margins that form the vertical border lines; also read by
     * MatchColumnWidths.
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_BOOLEAN, defaultValue = "True")
    @SimpleProperty(userVisible = true)
    public void ShowCellBorder(boolean showCellBorder) {
        this.showCellBorder = showCellBorder;
    }
    @SimpleProperty(description = "",
            userVisible = true,
            category = PropertyCategory.APPEARANCE)
    public boolean HeaderFontBold() {
        return headerFontBold;
    }

    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_BOOLEAN, defaultValue = "True")
    @SimpleProperty(userVisible = true)
    public void HeaderFontBold(boolean headerFontBold) {
        this.headerFontBold = headerFontBold;
    }

    @SimpleProperty(description = "",
            userVisible = true,
            category = PropertyCategory.APPEARANCE)
    public boolean HeaderFontItalic() {
        return headerFontItalic;
    }

    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_BOOLEAN, defaultValue = "False")
    @SimpleProperty(userVisible = true)
    public void HeaderFontItalic(boolean headerFontItalic) {
        this.headerFontItalic = headerFontItalic;
    }

    @SimpleProperty(description = "",
            userVisible = true,
            category = PropertyCategory.APPEARANCE)
    public boolean ShowHeaderColorSelected() {
        return showHeaderColorSelected;
    }

    /**
     * When true, tapping the header highlights it like any data row.
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_BOOLEAN, defaultValue = "False")
    @SimpleProperty(userVisible = true)
    public void ShowHeaderColorSelected(boolean showHeaderColorSelected) {
        this.showHeaderColorSelected = showHeaderColorSelected;
    }
    @SimpleProperty(description = "",
            userVisible = true,
            category = PropertyCategory.APPEARANCE)
    public boolean StretchToFit() {
        return stretchToFit;
    }

    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_BOOLEAN, defaultValue = "True")
    @SimpleProperty(userVisible = true)
    public void StretchToFit(boolean stretchToFit) {
        this.stretchToFit = stretchToFit;
    }
    @SimpleProperty(description = "",
            userVisible = true,
            category = PropertyCategory.APPEARANCE)
    public boolean ShrinkToFit() {
        return shrinkToFit;
    }

    /**
     * Chooses between the two scroll-view tree shapes. MatchColumnWidths reads it at call time, so
     * it should not change between building and matching.
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_BOOLEAN, defaultValue = "True")
    @SimpleProperty(userVisible = true)
    public void ShrinkToFit(boolean shrinkToFit) {
        this.shrinkToFit = shrinkToFit;
    }
    @SimpleProperty(description = "",
            userVisible = true,
            category = PropertyCategory.APPEARANCE)
    public boolean ShowRowColorSelected() { return showRowColorSelected; }

    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_BOOLEAN, defaultValue = "True")
    @SimpleProperty(userVisible = true)
    public void ShowRowColorSelected(boolean showRowColorSelected) {
        this.showRowColorSelected = showRowColorSelected;
    }

    //////////////INTEGERS/////////////////////////////
    @SimpleProperty(description = "",
            category = PropertyCategory.BEHAVIOR)
    public int BorderWidth() { return borderWidth;}

    /**
     * A width in dip used for both row padding and cell margins; 0 hides the borders even when
     * they are shown.
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_NON_NEGATIVE_INTEGER, defaultValue = "1")
    @SimpleProperty( )
    public void BorderWidth(int borderWidth) {this.borderWidth = borderWidth;}

    @SimpleProperty(description = "",
            category = PropertyCategory.BEHAVIOR)
    public int HeaderFontSize() { return headerFontSize;}

    /**
     * Given in sp and applied only to row 0.
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_NON_NEGATIVE_INTEGER, defaultValue = "18")
    @SimpleProperty( )
    public void HeaderFontSize(int headerFontSize) {
        this.headerFontSize = headerFontSize;
    }

    @SimpleProperty(description = "",
            category = PropertyCategory.BEHAVIOR)
    public int CellPadding() { return cellPadding;}

    /**
     * Applied in dip to all four sides of each cell's text.
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_NON_NEGATIVE_INTEGER, defaultValue = "5")
    @SimpleProperty( )
    public void CellPadding(int cellPadding) {
        this.cellPadding = cellPadding;
    }

    @SimpleProperty(description = "",
            category = PropertyCategory.BEHAVIOR)
    public int FontSize() { return fontSize;}

    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_NON_NEGATIVE_INTEGER, defaultValue = "16")
    @SimpleProperty( )
    public void FontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    //////////////STRINGS/////////////////////////////
    @SimpleProperty(description = "",
            category = PropertyCategory.BEHAVIOR)
    public String DataString() { return dataString;}

    /**
     * Stored only; BuildTable splits it with RowDelimiter, then each row with CellDelimiter.
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_STRING, defaultValue = "")
    @SimpleProperty
    public void DataString(String dataString) {
        this.dataString = dataString;
    }

    @SimpleProperty(description = "",
            category = PropertyCategory.BEHAVIOR)
    public String CellDelimiter() { return cellDelimiter;}

    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_STRING, defaultValue = ",")
    @SimpleProperty
    public void CellDelimiter(String cellDelimiter) {
        this.cellDelimiter = cellDelimiter;
    }
    @SimpleProperty(description = "",
            category = PropertyCategory.BEHAVIOR)
    public String RowDelimiter() { return rowDelimiter;}

    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_STRING, defaultValue = "\\n")
    @SimpleProperty
    public void RowDelimiter(String rowDelimiter) {
        this.rowDelimiter = rowDelimiter;
    }
    /**
     * Property getter for the font family.
     *
     * @return font family code
     */
    @SimpleProperty(userVisible = false, category = PropertyCategory.APPEARANCE,
            description = "Font family for cell text.")
    public int FontTypeface() {
        return fontTypeface;
    }

    /**
     * Property setter for the font family.
     *
     * @param typefaceCode font family code
     */
    @SimpleProperty(userVisible = false)
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_TYPEFACE,
            defaultValue = Component.TYPEFACE_DEFAULT + "")
    public void FontTypeface(int typefaceCode) {
        // Passed to TextViewUtil.setFontTypeface for every cell at the next BuildTable.
        fontTypeface = typefaceCode;
    }
    /**
     * Property getter for the bold state of the text.
     *
     * @return true if the text is bold, false otherwise.
     */
    @SimpleProperty(category = PropertyCategory.APPEARANCE, description = "If set, text is displayed in bold.")
    public boolean FontBold() {
        return bold;
    }

    /**
     * Property setter for bold state of the text.
     *
     * @param bold true if the text is to be bold, false otherwise.
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_BOOLEAN, defaultValue = "False")
    @SimpleProperty(category = PropertyCategory.APPEARANCE)
    public void FontBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Property getter for the italic state of the text.
     *
     * @return true if the text is italic, false otherwise.
     */
    @SimpleProperty(category = PropertyCategory.APPEARANCE, description = "If set, text is displayed in italics.")
    public boolean FontItalic() {
        return italic;
    }

    /**
     * Property setter for italic state of the text.
     *
     * @param italic true if the text is to be italic, false otherwise.
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_BOOLEAN,
            defaultValue = "False")
    @SimpleProperty(category = PropertyCategory.APPEARANCE)
    public void FontItalic(boolean italic) {
        this.italic = italic;
    }

    /**
     * Property getter for text alignment.
     *
     * @return the gravity value applied to the cell text
     */
    @SimpleProperty(category = PropertyCategory.APPEARANCE, userVisible = false)
    public int TextAlignment() {
        return textAlignment;
    }

    /**
     * Property setter for text alignment.
     *
     * @param alignment one of {@link Component#ALIGNMENT_NORMAL},
     *                  {@link Component#ALIGNMENT_CENTER},
     *                  {@link Component#ALIGNMENT_OPPOSITE}
     */
    @DesignerProperty(editorType = PropertyTypeConstants.PROPERTY_TYPE_TEXTALIGNMENT,
            defaultValue = Component.ALIGNMENT_CENTER + "")
    @SimpleProperty(userVisible = false)
    public void TextAlignment(int alignment) {
        // Maps App Inventor codes onto Gravity: NORMAL to LEFT, CENTER to CENTER, OPPOSITE to
        // RIGHT.
        switch (alignment) {
            case Component.ALIGNMENT_NORMAL:
                textAlignment = Gravity.LEFT;
                break;
            case Component.ALIGNMENT_CENTER:
                textAlignment = Gravity.CENTER;
                break;
            case Component.ALIGNMENT_OPPOSITE:
                textAlignment = Gravity.RIGHT;
                break;
            default:
                // Any other code throws before the field is written, so the previous alignment
                // stays.
                throw new IllegalArgumentException();
        }
    }
}
