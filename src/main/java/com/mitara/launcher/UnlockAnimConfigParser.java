/*
 * A SAX handler that reads an unlock-animation XML description into public static arrays. For each
 * cell and for the dock it stores a chain of steps with durations, start offsets, easings and
 * target scale and alpha. The duration and then maxframe elements fix the frame length that later
 * cell, dock and anim elements use to turn frame counts into time, and cellcount must precede any
 * cell. Each cell or dock element resets the step cursor that its anim children advance, and
 * endDocument applies the time scale and start delay. Results are static, so a new parse replaces
 * the previous arrays.
 */
package com.mitara.launcher;

import android.os.Environment;

import com.melterio.animation.Easing;
import com.melterio.animation.CubicInterpolator;
import com.melterio.animation.Interpolator3;
import com.melterio.animation.LinearInterpolator;
import com.melterio.animation.QuartEase;
import com.melterio.animation.QuartOutInterpolator;
import com.melterio.animation.SineEase;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UnlockAnimConfigParser extends DefaultHandler {
    /**
     * Cursor shared between startElement calls: which cell and step the next anim fills, and
     * whether it belongs to a cell or to the dock.
     */
    private int currentCell;
    private int currentAnim;
    private boolean inCell;
    /**
     * Set by the timescale and startdelay elements and used only in endDocument.
     */
    private float timeScale;
    private int startDelay;
    private int maxFrame;
    /**
     * Length of one frame, duration / maxFrame, used to convert frame counts in delay and duration
     * attributes.
     */
    private float frameDuration;
    /**
     * Multiplier applied to (target_scale / 100 - 1) before a scale is stored.
     */
    private int scaleBase;
    /**
     * Start time of the current cell or dock chain: its delay attribute in frames times
     * frameDuration.
     */
    private int delayOffset;

    // the byte argument selects the easing variant: 1 = out, 2 = in-out
    private static final Interpolator3 QUAD_OUT_INTERPOLATOR = new Interpolator3((byte) 1);
    private static final CubicInterpolator CUBIC_OUT_INTERPOLATOR = new CubicInterpolator((byte) 1);
    private static final CubicInterpolator CUBIC_IN_OUT_INTERPOLATOR = new CubicInterpolator((byte) 2);
    private static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    private static final SineEase SINE_OUT_INTERPOLATOR = new SineEase((byte) 1);
    private static final SineEase SINE_IN_OUT_INTERPOLATOR = new SineEase((byte) 2);
    private static final QuartOutInterpolator QUART_OUT_INTERPOLATOR = new QuartOutInterpolator((byte) 1);
    private static final QuartEase QUINT_OUT_INTERPOLATOR = new QuartEase((byte) 1);
    private static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    public static String unlockAnimFileName = "unlock_anim.xml";

    /**
     * Indexed [cell][step], with one row allocated per cell element. Scale and alpha rows hold one
     * entry more than the number of steps: slot 0 is the cell's own target and slot k+1 is the
     * target of step k.
     */
    public static int[][] cellAnimDurations = null;
    public static int[][] cellAnimOffsets = null;
    public static Easing[][] cellInterpolators = null;
    public static float[][] cellScales = null;
    public static float[][] cellAlphas = null;

    public static float shadowMaxAlpha = 0.5f;
    public static float shadowFadeOutStart = 0.85f;
    public static float globalCoverInitAlpha;
    public static long globalCoverDisappearDuration;

    /**
     * Same layout as the cell arrays, for the single dock chain.
     */
    public static int[] dockAnimDurations = null;
    public static int[] dockAnimOffsets = null;
    public static Easing[] dockInterpolators = null;
    public static float[] dockScales = null;
    public static float[] dockAlphas = null;

    /**
     * Total animation length from the duration element, later multiplied by the time scale.
     */
    public static int duration = 0;
    public static float shadowWidth;

    /**
     * Matches names against the shared easing instances, ignoring case. A null or unknown name
     * yields a new LinearInterpolator instead of the shared one.
     */
    static Easing parseInterpolator(String interpolatorName) {
        Easing interpolator;
        if ("QUAD_OUT".equalsIgnoreCase(interpolatorName))
            interpolator = QUAD_OUT_INTERPOLATOR;
        else if ("CUBIC_OUT".equalsIgnoreCase(interpolatorName))
            interpolator = CUBIC_OUT_INTERPOLATOR;
        else if ("CUBIC_IN_OUT".equalsIgnoreCase(interpolatorName))
            interpolator = CUBIC_IN_OUT_INTERPOLATOR;
        else if ("LINEAR".equalsIgnoreCase(interpolatorName))
            interpolator = LINEAR_INTERPOLATOR;
        else if ("SINE_OUT".equalsIgnoreCase(interpolatorName))
            interpolator = SINE_OUT_INTERPOLATOR;
        else if ("SINE_IN_OUT".equalsIgnoreCase(interpolatorName))
            interpolator = SINE_IN_OUT_INTERPOLATOR;
        else if ("QUART_OUT".equalsIgnoreCase(interpolatorName))
            interpolator = QUART_OUT_INTERPOLATOR;
        else if ("QUINT_OUT".equalsIgnoreCase(interpolatorName))
            interpolator = QUINT_OUT_INTERPOLATOR;
        else
            interpolator = new LinearInterpolator();
        return interpolator;
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // Scaling runs only for a positive time scale other than exactly 1. Each compound *= casts
        // back to int and truncates, so timescale 1.5 turns a 33 duration into 49. startDelay is
        // added to offsets only inside this branch, and the dock arrays are left as parsed. This
        // needs cellcount to have been seen and a row for every cell index.
        if (timeScale > 0 && (timeScale > 1 || timeScale < 1)) {
            duration *= timeScale;
            for (int i = 0; i < cellAnimDurations.length; ++i) {
                for (int j = 0; j < cellAnimDurations[i].length; ++j) {
                    cellAnimDurations[i][j] *= timeScale;
                    cellAnimOffsets[i][j] *= timeScale;
                    cellAnimOffsets[i][j] += startDelay;
                }
            }
        }
        System.gc();
    }

    /**
     * A required attribute that is missing makes parseInt or parseFloat throw, which aborts the
     * parse.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // A cell element needs cellcount to have allocated the outer arrays. It sizes its rows by
        // animcount and resets the step cursor. target_scale is a percentage, so 120 becomes 1.2
        // and is stored as 0.2 × scaleBase in slot 0.
        if (localName.equals("cell")) {
            inCell = true;
            currentCell = Integer.parseInt(attributes.getValue("index"));
            int animCount = Integer.parseInt(attributes.getValue("animcount"));
            allocateAnims(currentCell, animCount);
            currentAnim = 0;
            // Delay is given in frames: delay 2 with frameDuration 20 starts the chain at 40.
            delayOffset = (int) (Integer.parseInt(attributes.getValue("delay")) * frameDuration);

            float alpha;
            alpha = Float.parseFloat(attributes.getValue("target_alpha"));
            float scale;
            scale = Float.parseFloat(attributes.getValue("target_scale"));
            scale /= 100f;
            cellScales[currentCell][0] = (scale - 1.0f) * scaleBase;
            cellAlphas[currentCell][0] = alpha;
        } else if (localName.equals("dock")) {
            inCell = false;
            int animCount = Integer.parseInt(attributes.getValue("animcount"));
            dockAnimDurations = new int[animCount];
            dockAnimOffsets = new int[animCount];
            dockInterpolators = new Easing[animCount];
            dockScales = new float[animCount + 1];
            dockAlphas = new float[animCount + 1];
            currentAnim = 0;
            delayOffset = (int) (Integer.parseInt(attributes.getValue("delay")) * frameDuration);

            String alphaStr = attributes.getValue("target_alpha");
            float alpha;
            if (alphaStr != null) {
                alpha = Float.parseFloat(alphaStr);
                dockAlphas[0] = alpha;
            } else
                dockAlphas[0] = 0f;
            float scale;
            scale = Float.parseFloat(attributes.getValue("target_scale"));
            scale /= 100f;
            dockScales[0] = (scale - 1.0f) * scaleBase;
        } else if (localName.equals("anim")) {
            // This local shadows the static duration field and holds frames; the *= frameDuration
            // truncates to int, so 3 frames of 12.5 become 37.
            int duration = Integer.parseInt(attributes.getValue("duration"));
            duration *= frameDuration;
            float scale, alpha;
            scale = Float.parseFloat(attributes.getValue("target_scale"));
            scale /= 100f;
            String alphaStr = attributes.getValue("target_alpha");
            if (alphaStr != null)
                alpha = Float.parseFloat(alphaStr);
            else
                alpha = 0f;
            String interpolatorName = attributes.getValue("interpolator");

            // Each step starts where the earlier ones end: its offset is the chain's delayOffset
            // plus all previous durations. With delayOffset 40 and durations 30 then 50, the
            // offsets are 40 and 70. More anim elements than animcount throw
            // ArrayIndexOutOfBoundsException.
            if (inCell) {
                cellAnimDurations[currentCell][currentAnim] = duration;
                cellInterpolators[currentCell][currentAnim] = parseInterpolator(interpolatorName);
                cellScales[currentCell][currentAnim + 1] = (scale - 1.0f) * scaleBase;
                cellAlphas[currentCell][currentAnim + 1] = alpha;
                int offset = delayOffset;
                for (int i = 0; i < currentAnim; ++i)
                    offset += cellAnimDurations[currentCell][i];
                cellAnimOffsets[currentCell][currentAnim] = offset;
            } else {
                dockAnimDurations[currentAnim] = duration;
                dockInterpolators[currentAnim] = parseInterpolator(interpolatorName);
                dockScales[currentAnim + 1] = (scale - 1.0f) * scaleBase;
                dockAlphas[currentAnim + 1] = alpha;
                int offset = delayOffset;
                for (int i = 0; i < currentAnim; ++i)
                    offset += dockAnimDurations[i];
                dockAnimOffsets[currentAnim] = offset;
            }
            currentAnim++;
        } else if (localName.equals("cellcount")) {
            int cellCount = Integer.parseInt(attributes.getValue("value"));
            allocateCells(cellCount);

        } else if (localName.equals("timescale")) {
            timeScale = Float.parseFloat(attributes.getValue("value"));
        } else if (localName.equals("startdelay")) {
            startDelay = Integer.parseInt(attributes.getValue("value"));
        } else if (localName.equals("duration")) {
            duration = Integer.parseInt(attributes.getValue("value"));
        } else if (localName.equals("maxframe")) {
            // maxframe must follow duration, because frameDuration is fixed here from the duration
            // read so far; 1000 over 50 frames gives 20 per frame. A later duration element does
            // not update it.
            maxFrame = Integer.parseInt(attributes.getValue("value"));
            frameDuration = (duration * 1.0f) / maxFrame;
        } else if (localName.equals("shadowmaxalpha")) {
            shadowMaxAlpha = Float.parseFloat(attributes.getValue("value"));
        } else if (localName.equals("shadowfadeoutstart")) {
            shadowFadeOutStart = Float.parseFloat(attributes.getValue("value"));
        } else if (localName.equals("global_cover_init_alpha")) {
            globalCoverInitAlpha = Float.parseFloat(attributes.getValue("value"));
        } else if (localName.equals("global_cover_disappear_duration")) {
            globalCoverDisappearDuration = Long.parseLong(attributes.getValue("value"));
        } else if (localName.equals("shadow_width")) {
            shadowWidth = Float.parseFloat(attributes.getValue("value"));
        }
    }

    /**
     * Replaces all cell arrays; each row stays null until its cell element arrives.
     */
    void allocateCells(int cellCount) {
        cellAnimDurations = new int[cellCount][];
        cellAnimOffsets = new int[cellCount][];
        cellInterpolators = new Easing[cellCount][];
        cellScales = new float[cellCount][];
        cellAlphas = new float[cellCount][];
    }

    /**
     * Requires allocateCells first and a cellIndex below the cell count; a repeated index replaces
     * that cell's earlier rows.
     */
    void allocateAnims(int cellIndex, int animCount) {
        cellAnimDurations[cellIndex] = new int[animCount];
        cellAnimOffsets[cellIndex] = new int[animCount];
        cellInterpolators[cellIndex] = new Easing[animCount];
        cellScales[cellIndex] = new float[animCount + 1];
        cellAlphas[cellIndex] = new float[animCount + 1];
    }
}
