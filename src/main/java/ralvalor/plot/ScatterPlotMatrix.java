package ralvalor.plot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;

import ralvalor.application.FloatForm;
import ralvalor.application.RalvalorView;
import ralvalor.data.ModelSetDiagrams;
import ralvalor.data.diagram.Diagram;
import ralvalor.data.dimension.DataSetInfo;
import ralvalor.data.dimension.DepDimension;
import ralvalor.util.Computations;
import ralvalor.util.Constants;
import ralvalor.util.Util;

/**
 *
 * A matrix of all scatter plots between the current dependent metric dimensions.
 * Each scatter plot cell is shaded by the correlation value of its two dimensions
 * and labelled with that value, unless it has been clicked to show the plain plot.
 *
 */
public class ScatterPlotMatrix extends Diagram
{
    // each element of the array is a boolean status of the corresponding cells;
    // whether they've been clicked to show the plain scatter plot
    private boolean[][] clickedCells;



    public ScatterPlotMatrix()
    {
        super();

        setType(Constants.SPLOM);

        // register the popup menu for showing or hiding the scatter plots
        popup = new JPopupMenu();
        ActionListener menuListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // One listener serves both menu items. Any command other than showing all plots
                // hides all of them.
                if ( event.getActionCommand().equals("Show all scatter plots"))
                    showAllSPs();
                else
                    hideAllSPs();
                // Only the flags change here, so the repaint is what makes the change visible.
                RalvalorView.getInstance().getPlotPane().repaint();
            }
        };

        // manually construct the popup menu that shows or hides all scatter plots
        JMenuItem item;
        popup.add(item = new JMenuItem("Show all scatter plots"));
        item.setHorizontalTextPosition(JMenuItem.RIGHT);
        item.addActionListener(menuListener);
        //
        popup.add(item = new JMenuItem("Hide all scatter plots"));
        item.setHorizontalTextPosition(JMenuItem.RIGHT);
        item.addActionListener(menuListener);
        //
        popup.setLabel("Justification");
        popup.setBorder(new BevelBorder(BevelBorder.RAISED));
    }



    public void createClickedArray()
    {
        int varNum = variables.size();

        // Sized from the current variables. It must be rebuilt whenever the variable count
        // changes, because draw and the click handlers index it by variable position.
        clickedCells = new boolean[varNum][varNum];
    }



    @Override
    public void draw(Graphics2D g, Color bgColor, boolean drawBorders, int x, int y, int w, int h)
    {
        super.draw(g, bgColor, drawBorders, x, y, w, h);

        g.setFont(Constants.FONT_PLAIN);


        int dsNum = variables.size();

        // Dividing by dsNum+1 reserves one spare column on the left and one spare row at the
        // bottom, leaving the other cells for the matrix. For example, with 3 dimensions in a
        // 400x400 area, each cell is 100 pixels.
        int htemp = Util.toInt(1.0*h/(dsNum+1));
        int wtemp = Util.toInt(1.0*w/(dsNum+1));

        // make sure that the scatter plots are square
        int hling, wling;
        // Using the smaller of the two sizes for both keeps every cell square. The cell-to-pixel
        // mapping is repeated in clickingAction and doubleClickingAction and must stay identical
        // to this one.
        if (htemp <= wtemp) {
            hling = htemp;
            wling = htemp;
        } else {
            hling = wtemp;
            wling = wtemp;
        }



        // go through the columns and rows of the dependent dimensions
        for (int i = 0; i < dsNum; i++)
        {
            for (int j = 0; j < dsNum; j++)
            {
                DepDimension di =  (DepDimension)variables.get(i);
                DepDimension dj =  (DepDimension)variables.get(j);
                double r = Computations.getCorrelationValue(di, dj);

                Color rColor = Color.WHITE;
                
                // Only cells with i < j are shaded by correlation. The diagonal and the other
                // triangle stay white.
                if (i >= j) {

                    rColor = Color.WHITE;

                } else if (r == -2) {

                    rColor = Constants.getSPloMColor(0);

                } else if (r == 2) {

                    rColor = Constants.getSPloMColor(1);
                    
                } else {

                    // The 8 shading colours split the range [-1, 1] into steps of 2/7, so a
                    // threshold falls on each of 1, 5/7, 3/7, ... -1. For example, r = 0.5 fails
                    // the thresholds 1 and 0.714 and first passes 0.429, so it gets colour index
                    // 2.
                    double rGap = 2.0/7.0;

                    // If both dimensions shade the same way, the highest correlation gets index 0.
                    // If one of them is reversed, the scan starts from -1 instead, so the lowest
                    // correlation gets index 0.
                    if (di.getDShader().isReverseShading() == dj.getDShader().isReverseShading())
                    {
                        for (int m=0; m<Constants.CP_STEP_NUM; m++)
                        {
                            if ( r >= 1.0 - m*rGap )
                            {
                                rColor = Constants.getCPShadingColor(ContourPlot.shadingIndex, m);
                                break;
                            }
                        }
                    } else {
                        for (int m=0; m<Constants.CP_STEP_NUM; m++)
                        {
                            if ( r <= -1.0 + m*rGap )
                            {
                                rColor = Constants.getCPShadingColor(ContourPlot.shadingIndex, m);
                                break;
                            }
                        }
                    }
                }

                // cells below the diagonal - scatter plot
                if ( r != -2 && i < j )
                {
                    ScatterPlot pc = new ScatterPlot(false);
                    pc.addVariable( di );
                    pc.addVariable( dj );
                    pc.setName("SP-"+i+"-"+j);

                    // Column i starts one cell in from x. Row j is counted from the top of a grid
                    // whose bottom edge sits at y+h. For example, with dsNum=3 and a cell of 100,
                    // j=0 gives ownY = y+h-400.
                    int ownX = x + (i+1)*wling;
                    int ownY = y + h + (j-(dsNum+1))*hling;

                    // A clicked cell shows the plain bordered plot. Otherwise the plot is drawn
                    // over the correlation colour and labelled with the value.
                    if ( clickedCells[i][j] )
                    {
                        pc.draw(g, Color.WHITE, true, ownX, ownY, wling, hling);

                    } else {

                        // draw the transparent scatter plot
                        pc.draw(g, rColor, false, ownX, ownY, wling, hling);


                        // now write the correlation value
                        String rString = Util.roundToOneHundredth(r)+"";
                        // The font is chosen to fit the cell width, so the label shrinks as the
                        // matrix grows.
                        Font rFont = Util.getAppropriatePlainFont(g, rString, 0, 0, wling, 0);

                        Util.drawStringCentre(
                            g,
                            rFont,
                            rString,
                            0,
                            ownX + Util.toInt(0.5*wling),
                            ownY + Util.toInt(0.5*hling)
                            );
                    }
                        
                // remaining cells - plain background only
                } else {

                    Diagram diag = new Diagram();

                    diag.draw(
                        g,
                        rColor,
                        false,
                        x + (i+1)*wling,
                        y + h + (j-(dsNum+1))*hling,
                        wling,
                        hling
                        );



                }


            } // end for j (rows)

        } // end for i (columns)



        // blank out the bottom row and the right-hand column
        g.setColor(Color.WHITE);
        // Overpaints anything the cells drew into the reserved bottom row and into the area right
        // of the last column.
        g.fillRect( x + wling, y+h-hling, w, hling  ); // bottom row
        g.fillRect( x + variables.size()*wling, y, w, h  ); // right-hand column

        g.setColor(Color.BLACK);

        // draw grey grid lines
        g.setColor(Color.GRAY);
        // There are dsNum+1 vertical and horizontal lines, which bound dsNum cells in each
        // direction.
        for ( int i = 0; i < dsNum+1; i++ )
        {
            g.drawLine(
                x + (i+1)*wling,
                y + h + (i-(dsNum+1))*hling,
                x + (i+1)*wling, y+h-hling);
            g.drawLine(
                x + wling,
                y + h + (i-(dsNum+1))*hling,
                x + (i+1)*wling,
                y + h + (i-(dsNum+1))*hling
                );
                
        }

        // write the dimension names
        g.setColor(Color.BLACK);

        // The returned font is not kept, so this call only has an effect if it changes the state
        // of g.
        Util.getAppropriateBoldFont(
            g,
            DataSetInfo.getDepDimension( DataSetInfo.getDepDimensions().size()-1 ).getNickName(),
            0,
            0,
            wling,
            0
            );


        // write the dep dimension names along the diagonal
        for (int i = 0; i < dsNum-1; i++)
        {
            int ownX = x + (i+1)*wling;
            int ownY = y + h + (i-(dsNum+1))*hling;

            // Each name box is two cells wide, so a name can spill into the next column.
            Util.drawStringInBox(
                g,
                variables.get(i).getName(),
                Font.BOLD,
                20,
                ownX,
                ownY,
                2*wling,
                hling
                );
                
        }
        // special case for the final dimension name - box reaches the right-hand edge
        int i = dsNum-1;
        int ownX = x + (i+1)*wling;
        int ownY = y + h + (i-(dsNum+1))*hling;

        // The last name box stretches to the right edge of the area instead of two cell widths.
        Util.drawStringInBox(
            g,
            variables.get(i).getName(),
            Font.BOLD,
            20,
            ownX,
            ownY,
            w-((i+1)*wling),
            hling
            );



        // write the correlation shading scale
        if (w > 200)
        {
            int tipWidth = Util.toInt( 0.7 * wling );
            int tipHeight = Util.toInt( 0.5 * tipWidth );
            int gap = 4;
            // The swatches are laid out right to left with colour index 7 first, so index 0 (the
            // most preferred) ends up leftmost. This matches the labels below.
            for ( int j = 0; j < Constants.CP_STEP_NUM; j++)
            {
                g.setColor( Constants.getCPShadingColor(ContourPlot.shadingIndex, Constants.CP_STEP_NUM-j-1) );

                g.fillRect( x + w - (j+gap)*tipWidth, y+tipHeight, tipWidth, tipHeight );

                g.setColor(Color.BLACK);
                g.drawRect( x + w - (j+gap)*tipWidth, y+tipHeight, tipWidth, tipHeight );
            }

            g.setColor(Color.BLACK);

            Font rFont = Util.getAppropriatePlainFont(g, "Most Preferred Correlation", 0, 0, gap*tipWidth, 0);

            Util.drawStringHorCentre(
                g,
                rFont,
                "Most Preferred Correlation",
                x + w - (Constants.CP_STEP_NUM+(gap-1))*tipWidth,
                y + 3*tipHeight
                );

            Util.drawStringHorCentre(
                g,
                rFont,
                "Least Preferred Correlation",
                x + w - (gap-1)*tipWidth,
                y + 3*tipHeight
                );

        }



    }



    @Override
    public void clickingAction(int x, int y, int w, int h, int mouseX, int mouseY)
    {
        int dsNum = variables.size();

        int htemp = Util.toInt(1.0*h/(dsNum+1));
        int wtemp = Util.toInt(1.0*w/(dsNum+1));

        // make sure that the scatter plots are square
        int hling, wling;
        if (htemp <= wtemp) {
            hling = htemp;
            wling = htemp;
        } else {
            hling = wtemp;
            wling = wtemp;
        }

        // Inverts the drawing layout. Integer division truncates toward zero, so the negative
        // offset from the bottom edge maps back to the row. For example, with dsNum=3, a cell of
        // 100 and mouseY = y+h-350, the result is -3 + 3 = 0.
        int i = (mouseX-x) / wling -1;
        int j = (mouseY-(y+h)) / hling + dsNum; // the offset from the bottom edge is negative

        // make sure that the click position was on a scatter plot cell
        if ( i < 0 || j >= dsNum || i >= j ) return;

        // switch the clicked boolean for that element
        clickedCells[i][j] = !clickedCells[i][j];
    }


    @Override
    public void doubleClickingAction(int x, int y, int w, int h, int mouseX, int mouseY)
    {
        int dsNum = variables.size();

        int htemp = Util.toInt(1.0*h/(dsNum+1));
        int wtemp = Util.toInt(1.0*w/(dsNum+1));

        // make sure that the scatter plots are square
        int hling, wling;
        if (htemp <= wtemp) {
            hling = htemp;
            wling = htemp;
        } else {
            hling = wtemp;
            wling = wtemp;
        }

        int i = (mouseX-x) / wling -1;
        int j = (mouseY-(y+h)) / hling + dsNum; // the offset from the bottom edge is negative

        // make sure that the click position was on a scatter plot cell
        if ( i < 0 || j >= dsNum || i >= j ) return;

        // reset the clicked boolean for that element
        clickedCells[i][j] = false;

        // create a new scatter plot window
        Diagram floatingSP = new ScatterPlot(true);
        floatingSP.setName("");
        floatingSP.addVariable( variables.get(i) );
        floatingSP.addVariable( variables.get(j) );
        // The floating plot is registered as a diagram in the model set in addition to being shown
        // in its own window.
        ModelSetDiagrams.addDiagram( floatingSP );
        // create a pop up window to hold the diagram
        FloatForm pop = new FloatForm( floatingSP, new Dimension(300,300) );
        RalvalorView.addPoppedUpWindow(pop);
        pop.setLocation(30, 30);
        pop.setVisible(true);
        
    }



    /**
     * Also sets the diagonal and the other triangle, but draw reads the flags only for cells with
     * i < j.
     */
    private void showAllSPs()
    {
        int varNum = variables.size();

        for ( int i = 0; i < varNum; i++ )
        {
            for ( int j = 0; j < varNum; j++ )
            {
                clickedCells[i][j] = true;
            }
        }
    }


    private void hideAllSPs()
    {
        int varNum = variables.size();

        for ( int i = 0; i < varNum; i++ )
        {
            for ( int j = 0; j < varNum; j++ )
            {
                clickedCells[i][j] = false;
            }
        }
    }
    
}
