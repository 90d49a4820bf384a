package com.taldevex.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A scrolling strip chart that keeps the last MAX_SAMPLES values, each between 0 and 1, and draws
 * them double-buffered into an offscreen image.
 */
class toolsGraph extends JPanel implements ComponentListener
{
    // Constants

    private static final int VERTICAL_DIVISIONS = 10;
    private static final int GRID_SPACING_DIVISOR = 30;

    private static final int MAX_SAMPLES = 50; // Maximum samples in one window
    /**
     * There are 49 gaps between 50 points, so the trace spans the whole plot width.
     */
    private static final int SAMPLE_WINDOW_LIMIT = (MAX_SAMPLES - 1);

    private static final int SCROLL_STEP = 5;
    /**
     * The left margin of 35 leaves room for the grid labels (LABEL_OFFSET) and for the rotated
     * axis title.
     */
    private static final Insets MARGINS = new Insets(10, 35, 5, 5);

    // The gap between the left edge of the graph and MARGINS.left,
    // for placing the grid labels.
    private static final int LABEL_OFFSET = 20;

    private static final Color TRACE_COLOR = Color.GREEN;
    private static final Color GRID_COLOR = new Color(40,70,40);
    private static final Color TEXT_COLOR = Color.BLACK;

    private static final Font TITLE_FONT = new Font("Courier new",Font.PLAIN,12);
    private static final Font LABEL_FONT = new Font("Courier new",Font.PLAIN,12);

    // LABEL_SIZE_FACTOR is the multiplier for font size when font height is
    // computed to fit the vertical grid divisions.
    private static final float LABEL_SIZE_FACTOR = 0.90f;

    // Smallest practical grid label size; below it no labels are drawn.
    private static final float MIN_LABEL_SIZE = 6;


    // Instance fields
    private int width; // current width of this component
    private int height; // current height of this component

    // References for double-buffered rendering
    private BufferedImage offscreenImage;
    private Graphics2D offscreenGraphics;

    // The data samples
    private Vector samples;

    // Reusablle graphic primitives, to prevent excessive garbage collection
    private Rectangle frameRect = new Rectangle();
    private Line2D gridLine = new Line2D.Float();
    private Line2D traceSegment = new Line2D.Float();

    // Dimensions of the plotting area
    private int plotX, plotY, plotWidth, plotHeight;

    // Axis title
    private String axisTitle = null;

    // Scroll offset (pixels)
    private int scrollOffset = 0;

    // Constructor
    toolsGraph()
    {
        // Be notified if the size changes
        addComponentListener(this);

        // Initialize data dependent on size
        plotX = MARGINS.left;
        plotY = MARGINS.top;
        // width and height are still 0 at this point, so these values are provisional; renderAll
        // recomputes them on every paint.
        plotWidth = width - plotX - MARGINS.right;
        plotHeight = height - plotY - MARGINS.bottom;
    }

    void resizeBuffers()
    {
        Dimension size = getSize();
        // A component that has not been laid out reports a zero size, and createImage would fail
        // for such an image.
        if (size.width <= 0 || size.height <= 0) {
            return; //not ready yet
        }

        // The buffer is only reallocated when the size actually changes.
        if (size.width != width || size.height != height)
        {
            width = size.width;
            height = size.height;
            offscreenImage = (BufferedImage)createImage(width, height);
            offscreenGraphics = offscreenImage.createGraphics();
        }

        // Repaint
        repaint();
    }

    // Add a new sample at the right end of the time line
    void addSample(float sample, boolean refresh)
    {
        // Negative values are rejected. drawTrace treats a value of 1 as the top of the plot.
        if (sample < 0) {
            throw new IllegalArgumentException();
        }
        if (samples == null) {
            samples = new Vector(MAX_SAMPLES);
        }
        int count = samples.size();
        // This keeps a sliding window of MAX_SAMPLES; the new sample is always appended after the
        // oldest one is dropped.
        if (count == MAX_SAMPLES) {
            // The vector is full, discard the oldest element.
            samples.removeElementAt(0);
        }
        else if (count > MAX_SAMPLES) {
            // This should not normally happen.
            samples.setSize(MAX_SAMPLES - 1);
        }

        samples.addElement(new toolsGraphSample(sample));
        if (refresh)
            repaint();
    }

    // Set title to be drawn with the Y axis (will be displayed vertically)
    void setAxisTitle(String title)
    {
        axisTitle = title;
    }

    // painting
    public void paint(Graphics g)
    {
        // paint is skipped until the first resize has created the offscreen buffer.
        if (offscreenGraphics == null)
            return; // not ready yet

        // Render everything on the offscreen image
        renderAll();

        // Draw offscreen image to screen
        g.drawImage(offscreenImage, 0, 0, this);
    }

    //---------------------------------------------
    private void renderAll()
    {
        // The plot size is recalculated on every paint, so it follows the latest width and height.
        plotWidth = width - plotX - MARGINS.right;
        plotHeight = height - plotY - MARGINS.bottom;

        drawFrame();
        drawAxes();
        drawVerticalGrid();
        drawTrace();
    }

    // Draw the horizontal grid lines, their labels and the axis title.
    private void drawAxes()
    {
        // The horizontal lines in the grid:
        float vertGridSpacing = (float) plotHeight / (float) VERTICAL_DIVISIONS;
        float y, xa = plotX, xb = plotX + plotWidth;

        offscreenGraphics.setColor(GRID_COLOR);
        for (int i=0; i<=VERTICAL_DIVISIONS; i++)
        {
            y = plotY + i*vertGridSpacing;
            gridLine.setLine(xa, y, xb, y);
            offscreenGraphics.draw(gridLine);
        }

        // Select the font size based on the grid spacing.
        // LABEL_SIZE_FACTOR is the ratio between the font size
        // to the height of the grid space.
        //
        Font defaultFont = LABEL_FONT;
        float labelFontSize = LABEL_SIZE_FACTOR *
                                  (height / VERTICAL_DIVISIONS);
        if (labelFontSize > MIN_LABEL_SIZE)
        {
            if (labelFontSize < defaultFont.getSize2D()) {
                defaultFont = defaultFont.deriveFont(labelFontSize);
            }
            Font savedFont = offscreenGraphics.getFont();
            offscreenGraphics.setFont(defaultFont);
            offscreenGraphics.setColor(Color.BLACK);

            String labelText;

            for (int i = 0; i <= VERTICAL_DIVISIONS; i++)
            {
		// Labels count down from 100 at the top to 0 at the bottom, in steps of 10.
		labelText = String.valueOf((VERTICAL_DIVISIONS - i) * 10 );

                offscreenGraphics.drawString(labelText,
                                      plotX - LABEL_OFFSET,
                                      plotY + i*vertGridSpacing + 2.0f);
            }

            offscreenGraphics.setFont(savedFont);
        }

        // Title (in left margin, with vertical orientation)
        if (axisTitle != null)
        {
            // The text is rotated -90 degrees, so that it reads
            // from the bottom to the top in the left margin.
            //
            Font savedFont = offscreenGraphics.getFont();
            offscreenGraphics.setFont( TITLE_FONT);

            // Compute the text dimensions via the font metrics
            FontMetrics fontMetrics = offscreenGraphics.getFontMetrics();
            int titleWidth = fontMetrics.stringWidth(axisTitle);

            float textX = 10.0f;
            // The text is centred vertically: the baseline start is placed half the spare height
            // below the top, plus the title width, because the text runs upward after rotation.
            float textY = (float) titleWidth + (float) ((height - titleWidth) / 2.0);

            // Apply a -90 degree rotation on the graphics state
            AffineTransform savedTransform = offscreenGraphics.getTransform();
            AffineTransform rotatedTransform = AffineTransform.getRotateInstance(
                                 Math.toRadians(-90.0), textX, textY);
            offscreenGraphics.setTransform(rotatedTransform);

            // Draw the vertical-orientation text
            Color savedColor = offscreenGraphics.getColor();
            offscreenGraphics.setColor(TEXT_COLOR);
            offscreenGraphics.drawString(axisTitle, textX, textY);

            // Restore state
            offscreenGraphics.setFont( savedFont);
            offscreenGraphics.setTransform(savedTransform);
            offscreenGraphics.setColor(savedColor);
        }
    }
    //---------------------------------------------
    private void drawVerticalGrid()
    {
        float horzGridSpacing = (float) plotWidth / GRID_SPACING_DIVISOR;
        // scrollOffset cycles from one grid spacing down to at most 0 and then resets. Each paint
        // shifts the grid left by SCROLL_STEP pixels, which gives the scrolling effect.
        if( scrollOffset <= 0)
          scrollOffset = (int) horzGridSpacing;

        // The vertical lines in the grid:
        float x, ya = plotY, yb = plotY+plotHeight;

        offscreenGraphics.setColor( GRID_COLOR);

        // Horizontal scrolling is achieved by drawing successive
        // vertical grid lines starting at plotX + scrollOffset,
        // one horzGridSpacing apart. scrollOffset is decreased by
        // SCROLL_STEP pixels on each call and reset to one grid
        // spacing once it is no longer positive.
        //

        float xa = plotX + scrollOffset;
        float xb = plotWidth+plotX;

        // xa is reused as the bottom x of each line. It starts equal to x and advances in step
        // with it, so every line is vertical.
        for (x = xa; x < xb; x += horzGridSpacing, xa += horzGridSpacing)
        {
            gridLine.setLine(x, ya, xa, yb);
            offscreenGraphics.draw(gridLine);
        }

        scrollOffset -= SCROLL_STEP;
    }

    //---------------------------------------------
    private void drawTrace()
    {
        if( samples == null)
          return;

        int count = samples.size();
        if( count == 0)
           return;

        offscreenGraphics.setColor( TRACE_COLOR);

        // The horizontal distance between two successive points
        //
        float xSpacing = (plotWidth / (float) SAMPLE_WINDOW_LIMIT);

        // Two successive points in the time series to be connected by a line
        Point2D curPoint = new Point2D.Float();
        Point2D lastPoint = new Point2D.Float();

	toolsGraphSample sample;
	float x, y;

        int idx;

        for (idx=0; idx < count; idx ++)
        {
           sample = (toolsGraphSample) samples.elementAt( idx);

	   float v = sample.getValue();

           // The newest sample is at the right end of the graph
           //
           x = plotX + (SAMPLE_WINDOW_LIMIT - (count - 1 - idx)) * xSpacing;
           // A value of 0 maps to the bottom of the plot and 1 to the top. Values above 1 are
           // drawn above the plot.
           y = plotY + plotHeight * (1.0f - v);

           if ( idx > SAMPLE_WINDOW_LIMIT) // not crossing the right frame.
             break;

           // not crossing the left frame.
           if (x < plotX) 
             break;

           curPoint.setLocation( x, y);

           // The first point has no predecessor, so a segment is only drawn from the second point
           // onward.
           if( idx != 0)
             {
                traceSegment.setLine( lastPoint, curPoint);
                offscreenGraphics.draw( traceSegment);
             }

           lastPoint.setLocation( curPoint.getX(), curPoint.getY());
        }
    }

    //---------------------------------------------
    // draw and fill the frame
    private void drawFrame()
    {
        offscreenGraphics.setColor(Color.BLACK);
        offscreenGraphics.fillRect(plotX, plotY, plotWidth, plotHeight);

        offscreenGraphics.setColor(GRID_COLOR);
        frameRect.setRect(plotX, plotY, plotWidth, plotHeight);
        offscreenGraphics.draw(frameRect);
    }

    /**
     * ComponentListener interface
     */
    public void componentHidden(ComponentEvent e)
    {
    }

    public void componentMoved(ComponentEvent e)
    {
    }

    public void componentResized(ComponentEvent e)
    {
        resizeBuffers();
    }

    public void componentShown(ComponentEvent e)
    {
    }
}
