/*
 * Draws a clock face on a Canvas each frame from the current time: 60 tick marks, three hands and
 * a center dot, then asks for another draw one second later, so the view keeps redrawing while it
 * is shown. Size state is shared through fields. onSizeChanged and onDraw set width, height and
 * radius, initTickPaints and computeTickRadii turn radius into tick radii and paints, and
 * drawTicks and drawHand read them, so those setters must run first in each frame. In portrait the
 * dial is centered; in landscape the tick ring and hand pivot move to width/3.5. The constructor
 * reads sizes from styled attributes and, in landscape only, sets up date and day text paints,
 * while each drawing step catches and drops its own exceptions.
 */
package obraro.liveearthcam.livestreetview.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.Align
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.startup2.ResourceIdLists
import obraro.liveearthcam.livestreetview.R
import java.util.Calendar
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * An analog watch view that draws tick marks, hour, minute and second hands
 * and a center dot, and redraws itself every second.
 */
class AnalogWatchView(context: Context, val attr: AttributeSet) :

    View(context, attr, 0) {


    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var width = 0f
    private var height = 0f

    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f

    /**
     * Set in onSizeChanged to radius/7 and used there only to derive tick stroke widths; for
     * example, a radius of 350 gives 50.
     */
    var mClockStrokeWidth = 0f

    /**
     * Radii of the tick ring, measured from the dial center. All four are fractions of radius
     * written by computeTickRadii, so they hold zero until it has run.
     */
    private var majorTickOuter = 0f
    private var majorTickInner = 0f
    private var minorTickOuter = 0f
    private var minorTickInner = 0f

    /**
     * Paints for the major ticks (every fifth) and the minor ticks. initTickPaints replaces both
     * objects each frame, so settings put on them elsewhere last only until the next draw.
     */
    var mScalePaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)
    var mScalePaint2: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Landscape-only text positions and size, read in init from the styled attributes. In portrait
     * they keep these defaults.
     */
    var datetext_Left_poslandscape = 0f
    var datetext_Top_poslandscape = 0f
    var daytext_Left_pos_landscapewords = 0f
    var daytext_Top_pos_landscapewords = 0f
    var datefontsizelandscape = 13f
    /**
     * Filled from attribute index 7 in init; a missing value becomes the text "null" through
     * Kotlin's toString() on a nullable.
     */
    var applybg = "yes"

    var fontdate: Typeface? = null
    var paintday_landscapewords = Paint(Paint.ANTI_ALIAS_FLAG)
    private var datePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val centerDotColor = Color.parseColor("#00253A")
    private val hourHandColor = Color.parseColor("#0092E8")
    private val secondHandColor = Color.parseColor("#FF7979")

    private val minuteHandColor = Color.parseColor("#AECDDF")
    private val majorTickColor = Color.parseColor("#00253A")
    private val minorTickColor = Color.parseColor("#AECDDF")

    /**
     * Scratch fields for the tick being drawn. drawTicks overwrites them on every step and keeps
     * the end Y as a local instead.
     */
    private var tickStartX = 0.0
    private var tickStartY = 0.0
    private var tickEndX = 0.0

    private val twoPi = 2.0 * PI
    /**
     * One sixtieth of a turn: the angle between neighbouring ticks, and one step of the dial that
     * drawHand's loc counts in.
     */
    private val angleStep = twoPi / 60.0

    /**
     * Shared by drawCenterDot and drawHand. Each use resets or overwrites style and color first,
     * so no setting carries over from the previous user.
     */
    private val handPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var path = Path()
    var ta: TypedArray? = null

    init {
        // The same attribute set is read several times from ResourceIdLists.sizeAttrIds. The index
        // passed to each get call is a position in that array, and the second argument is the
        // pixel default used when the attribute is absent.
        ta = context.obtainStyledAttributes(
            attr, ResourceIdLists.sizeAttrIds,
            0, 0
        )

        ta?.getString(6)
        applybg = ta?.getString(7).toString()

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62f, resources.displayMetrics)
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 62f, resources.displayMetrics)

        handPaint.typeface = fontdate

        ta = context.obtainStyledAttributes(
            attr,
            ResourceIdLists.sizeAttrIds,
            0, 0
        )

        // Landscape only: indices 0 to 2 give the date text size and position, with defaults of
        // 17, 15 and 17 px. In portrait datePaint keeps its plain default settings.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            datePaint = Paint(Paint.ANTI_ALIAS_FLAG)
            datetext_Left_poslandscape = ta!!.getDimensionPixelSize(1, 15).toFloat()
            datetext_Top_poslandscape = ta!!.getDimensionPixelSize(2, 17).toFloat()
            datefontsizelandscape = ta!!.getDimensionPixelSize(0, 17).toFloat()
            datePaint.textAlign = Align.CENTER
            datePaint.color = resources.getColor(R.color.white)
            datePaint.letterSpacing = 0.06f
            datePaint.textSize = datefontsizelandscape
            datePaint.typeface = ResourcesCompat.getFont(context, R.font.nunito_bold)
        }
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ta = context.obtainStyledAttributes(
                attr,
                ResourceIdLists.sizeAttrIds, 0, 0
            )
            // Day text paint, centered on its x coordinate. Its size and position come from
            // indices 5, 3 and 4.
            paintday_landscapewords = Paint(Paint.ANTI_ALIAS_FLAG)
            paintday_landscapewords.textAlign = Align.CENTER
            paintday_landscapewords.color = resources.getColor(R.color.white)
            paintday_landscapewords.letterSpacing = 0.08f

            ta = context.obtainStyledAttributes(
                attr,
                ResourceIdLists.sizeAttrIds, 0, 0
            )
            paintday_landscapewords.textSize = ta!!.getDimensionPixelSize(5, 17).toFloat()
            daytext_Left_pos_landscapewords = ta!!.getDimensionPixelSize(3, 15).toFloat()
            daytext_Top_pos_landscapewords = ta!!.getDimensionPixelSize(4, 15).toFloat()
            paintday_landscapewords.typeface = ResourcesCompat.getFont(context, R.font.nunito_bold)
        }
    }

    // ------------------------------------------------------------
    // Tick setup
    // ------------------------------------------------------------
    private fun computeTickRadii() {
        // Major ticks run from 5/7 to 5.6/7 of radius and minor ticks from 5.2/7 to the same outer
        // edge, so every tick ends on one circle and major ones reach further in. For example, a
        // radius of 350 gives major ticks from 250 to 280 and minor ticks from 260 to 280.
        majorTickInner = 5f * radius / 7f
        majorTickOuter = radius * 5.6f / 7f

        minorTickInner = 5.2f * radius / 7f
        minorTickOuter = radius * 5.6f / 7f
    }

    private fun initTickPaints() {

        try {
            // radius is recomputed here with the min truncated to a whole pixel before halving, so
            // it can differ from the value onDraw just set by up to half a pixel; for example,
            // 701.6 becomes 701, then 350.5.
            radius = min(height, width).toInt() / 2f

            // Fixed strokes of 8 px and 4 px. Because the paints are rebuilt each frame, these
            // widths replace the radius-based ones that onSizeChanged sets.
            mScalePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                strokeWidth = 8f
                style = Paint.Style.FILL_AND_STROKE
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
                color = majorTickColor
            }

            mScalePaint2 = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                strokeWidth = 4f
                style = Paint.Style.FILL_AND_STROKE
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
                color = minorTickColor
            }

            // Must follow the radius update above, since the tick radii are derived from it.
            computeTickRadii()
        } catch (e: Exception) {
        }
    }

    private fun drawCenterDot(canvas: Canvas) {

        try {

            // The local centerX and centerY shadow the fields and come straight from the current
            // width and height.
            val orientation = context.resources.configuration.orientation
            // Compute screen center coordinates
            val centerX = (width / 2f)
            val centerY = (height / 2f)

            val centerDotColor = this.centerDotColor

            // Reuse a single Paint to avoid allocations
            val paint = handPaint

            // In landscape the dot is a fixed 10 px circle at width/4.5, height/3; in portrait it
            // sits at the view center.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                paint.apply {
                    style = Paint.Style.FILL
                    color = centerDotColor

                }
                // Draw a filled circle left of the center
                canvas.drawCircle(
                    width / 4.5f,
                    height / 3f,
                    10f,
                    paint
                )


                // After the dot is drawn the paint is reset to a stroke style. drawHand resets it
                // again before its own use, so the dot's FILL setting does not reach the hands.
                paint.reset()
                paint.apply {
                    color = centerDotColor
                    strokeWidth = 5f
                    style = Paint.Style.STROKE
                    isAntiAlias = true
                }
            } else {


                paint.apply {
                    style = Paint.Style.FILL
                    color = centerDotColor

                }
                // Draw a filled circle at the center
                canvas.drawCircle(
                    centerX,
                    centerY,
                    10f,
                    paint
                )


                paint.reset()
                paint.apply {
                    color = centerDotColor
                    strokeWidth = 5f
                    style = Paint.Style.STROKE
                    isAntiAlias = true
                }

            }
        } catch (e: Exception) {
        }

    }

    // ------------------------------------------------------------
    // Draw Tick Marks
    // ------------------------------------------------------------

    private fun drawTicks(canvas: Canvas) {

        try {

            // Writes the shared center fields. Landscape ticks still use width/3.5 for x and take
            // only centerY from here.
            centerX = (width / 2f)
            centerY = height / 2f

            val degreeWidth = 30f
            val degreeWidthV = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                degreeWidth,
                resources.displayMetrics
            )

            val orientation = context.resources.configuration.orientation
            // In landscape every tick, major or minor, spans the minor radii around (width/3.5,
            // centerY); only the paint tells them apart.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                var i = 0
                var angle = 0f
                // angle starts at 0, which cos and sin place at three o'clock, and grows clockwise
                // on screen because canvas y grows downward. Since angle is a float sum of steps,
                // rounding decides whether the last step near twoPi passes the <= test; if it
                // does, a tick is drawn again over the one at angle 0.
                while (angle <= twoPi.toFloat()) {
                    tickStartX = (minorTickInner * cos(angle.toDouble())) + (width / 3.5f)
                    tickStartY = (minorTickInner * sin(angle.toDouble())) + centerY
                    tickEndX = (minorTickOuter * cos(angle.toDouble())) + (width / 3.5f)
                    val tickEndY = (minorTickOuter * sin(angle.toDouble())) + centerY

                    // i counts steps from 0, so i = 0, 5, 10 … 55 use the major paint: twelve
                    // marks, one per hour, starting at three o'clock.
                    if (i % 5 == 0) {
                        canvas.drawLine(
                            tickStartX.toFloat(), tickStartY.toFloat(),
                            tickEndX.toFloat(), tickEndY.toFloat(),
                            mScalePaint!!
                        )
                    } else {
                        canvas.drawLine(
                            tickStartX.toFloat(), tickStartY.toFloat(),
                            tickEndX.toFloat(), tickEndY.toFloat(),
                            mScalePaint2!!
                        )
                    }
                    i++
                    angle += angleStep.toFloat()
                }

            } else {


                var i = 0
                var angle = 0f
                while (angle <= twoPi.toFloat()) {

                    // In portrait the major ticks also use the major radii, so they start further
                    // in than the minor ones.
                    if (i % 5 == 0) {
                        tickStartX = (majorTickInner * cos(angle.toDouble())) + centerX
                        tickStartY = (majorTickInner * sin(angle.toDouble())) + centerY
                        tickEndX = (majorTickOuter * cos(angle.toDouble())) + centerX
                        val tickEndY = (majorTickOuter * sin(angle.toDouble())) + centerY
                        canvas.drawLine(
                            tickStartX.toFloat(), tickStartY.toFloat(),
                            tickEndX.toFloat(), tickEndY.toFloat(),
                            mScalePaint!!
                        )
                    } else {
                        tickStartX = (minorTickInner * cos(angle.toDouble())) + centerX
                        tickStartY = (minorTickInner * sin(angle.toDouble())) + centerY
                        tickEndX = (minorTickOuter * cos(angle.toDouble())) + centerX
                        val tickEndY = (minorTickOuter * sin(angle.toDouble())) + centerY
                        canvas.drawLine(
                            tickStartX.toFloat(), tickStartY.toFloat(),
                            tickEndX.toFloat(), tickEndY.toFloat(),
                            mScalePaint2!!
                        )
                    }
                    i++
                    angle += angleStep.toFloat()
                }

            }
        } catch (e: Exception) {
        }
    }

    // loc is a position on the 60-step dial
    private fun drawHand(canvas: Canvas, loc: Double, isHour: Boolean, isMin: Boolean) {

        val handPaint = handPaint

        try {
            // The flags pick the paint. isHour gives the hour color at 6.5 px, isMin gives
            // minuteHandColor at 4 px, and neither flag gives secondHandColor at 5 px. onDraw
            // passes neither flag for the minute hand and isMin for the second hand, so the minute
            // hand is drawn with secondHandColor and the second hand with minuteHandColor.
            if (isHour) {
                handPaint.reset()
                handPaint.color = hourHandColor
                handPaint.strokeWidth = 6.5f
                handPaint.style = Paint.Style.STROKE
                handPaint.strokeCap = Paint.Cap.ROUND
                handPaint.strokeJoin = Paint.Join.ROUND
                handPaint.isAntiAlias = true

            } else if (isMin) {
                handPaint.reset()
                handPaint.color = minuteHandColor
                handPaint.strokeWidth = 4f
                handPaint.style = Paint.Style.STROKE
                handPaint.strokeCap = Paint.Cap.ROUND
                handPaint.strokeJoin = Paint.Join.ROUND
                handPaint.isAntiAlias = true

            } else {
                handPaint.reset()
                handPaint.color = secondHandColor
                handPaint.strokeWidth = 5f
                handPaint.style = Paint.Style.STROKE
                handPaint.strokeCap = Paint.Cap.ROUND
                handPaint.strokeJoin = Paint.Join.ROUND
                handPaint.isAntiAlias = true
            }

            // loc 0 points up: PI*loc/30 maps the 60-step dial to radians, and adding PI/2, with
            // the subtraction in drawLine, moves 0 to twelve. Example: loc 15 gives PI, pointing right.
            var handAngle = PI * loc / 30 + PI / 2.0

            val orientation = context.resources.configuration.orientation

            // Lengths in dp subtracted from radius. toInt() drops the fraction, so at density 3
            // these are 291, 330 and 345 px. With a radius of 500, the hour hand is 155 px long,
            // the minute hand 170 and the second hand 209.
            val minTextLength =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 97f, resources.displayMetrics)
                    .toInt()

            val hourTextLength =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110f, resources.displayMetrics)
                    .toInt()

            val secondTextLength =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    115f,
                    resources.displayMetrics
                )
                    .toInt()

            // onDraw draws the minutes with the last branch and the seconds with isMin, so the
            // hour hand subtracts the 115dp value, the minute hand 110dp and the second hand 97dp:
            // hour < minute < second. If radius is smaller than the subtracted length, fullLength
            // is kept at zero so the hand is not drawn through the pivot to the opposite side.
            val fullLength =
                (if (isHour) (radius - secondTextLength.toFloat()) else if (isMin) (radius - minTextLength.toFloat()) else (radius - hourTextLength.toFloat())).coerceAtLeast(0f)

            // Both orientations use the same end point, x − L·cos and y − L·sin; only the pivot
            // differs. It is (width/3.5, height/2) in landscape and the view center in portrait,
            // matching where drawTicks placed the ring.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                val x: Float
                val y: Float
                if (isHour) {
                    x = width / 3.5f
                    y = height / 2f
                    canvas.drawLine(
                        x,
                        y,
                        (x - (fullLength * cos(handAngle))).toFloat(),
                        (y - fullLength * sin(handAngle)).toFloat(),
                        handPaint
                    )

                } else if (isMin) {
                    x = width / 3.5f
                    y = height / 2f
                    canvas.drawLine(
                        x,
                        y,
                        (x - (fullLength * cos(handAngle))).toFloat(),
                        (y - fullLength * sin(handAngle)).toFloat(),
                        handPaint
                    )

                } else {
                    x = width / 3.5f
                    y = height / 2f
                    canvas.drawLine(
                        x,
                        y,
                        (x - (fullLength * cos(handAngle))).toFloat(),
                        (y - fullLength * sin(handAngle)).toFloat(),
                        handPaint
                    )

                }


            } else {
                // Example: a 400 × 400 portrait view with fullLength 100 and loc 45 gives
                // handAngle 1.5π + 0.5π = 2π. The end is then (200 − 100, 200) = (100, 200),
                // pointing to nine o'clock.
                val x: Float
                val y: Float

                if (isHour) {
                    x = width / 2f
                    y = height / 2f
                    canvas.drawLine(
                        x,
                        y,
                        (x - (fullLength * cos(handAngle))).toFloat(),
                        (y - fullLength * sin(handAngle)).toFloat(),
                        handPaint
                    )

                } else if (isMin) {
                    x = width / 2f
                    y = height / 2f
                    canvas.drawLine(
                        x,
                        y,
                        (x - (fullLength * cos(handAngle))).toFloat(),
                        (y - fullLength * sin(handAngle)).toFloat(),
                        handPaint
                    )
                } else {
                    x = width / 2f
                    y = height / 2f
                    canvas.drawLine(
                        x,
                        y,
                        (x - (fullLength * cos(handAngle))).toFloat(),
                        (y - fullLength * sin(handAngle)).toFloat(),
                        handPaint
                    )

                }

            }

        } catch (e: Exception) {
        }
    }

    override fun onDraw(canvas: Canvas) {

        try {

            // Size is taken from the canvas each frame, not only from onSizeChanged. The center
            // and radius are derived from it before any drawing helper reads them.
            width = canvas.width.toFloat()
            height = canvas.height.toFloat()
            centerX = width / 2f
            centerY = height / 2f
            radius = min(width, height) / 2f
            // Order matters: the tick paints and radii must exist before drawTicks and drawHand
            // read radius and the tick fields.
            initTickPaints()
            drawTicks(canvas)


            try {
                val now = Calendar.getInstance()
                var hour = now[Calendar.HOUR_OF_DAY].toFloat()
                // Maps the 0–23 hour onto 0–12. Both 0 and 12 then point up, since 12 × 5 = 60
                // steps is one full turn.
                if (hour > 12) hour -= 12
                val minute = now[Calendar.MINUTE]
                // totalMinutes actually holds fractional hours. Minutes move the hour hand between
                // hour marks, while seconds do not.
                val totalMinutes = hour + (minute / 60f)
                // Five dial steps per hour. Example: at 15:30, hour is 3, totalMinutes is 3.5 and
                // loc is 17.5, half-way between the 3 and 4 marks.
                val hourAngleF = 5f * totalMinutes
                val hourLoc = hourAngleF.toDouble()
                drawHand(canvas, hourLoc, true, false)

                // The minute hand uses whole minutes only, so it jumps once a minute instead of
                // gliding. The second hand likewise steps once per second.
                val minLoc = now[Calendar.MINUTE].toDouble()
                drawHand(canvas, minLoc, false, false)

                val secLoc = now[Calendar.SECOND].toDouble()
                drawHand(canvas, secLoc, false, true)
            } catch (e: Exception) {
            }
            // Drawn after the hands so that in portrait the dot covers their shared pivot.
            drawCenterDot(canvas)
            canvas.save()
            // Schedules the next frame one second ahead. Each frame reads the clock anew, so timer
            // delays shift when the hands update but not what time they show. An exception thrown
            // in the outer block before this line skips the call, and no further frame is
            // scheduled from here until something else invalidates the view.
            postInvalidateDelayed(1000L)
        } catch (e: Exception) {
        }
    }

    /**
     * Called with the new size in pixels. It prepares the radius, tick stroke widths and tick
     * radii before the first draw, though onDraw recomputes all of them.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w.toFloat()
        height = h.toFloat()
        centerX = width / 2f
        centerY = height / 2f
        radius = min(w, h) / 2f
        // Example: a radius of 350 gives mClockStrokeWidth 50, and each tick paint gets about 16.7
        // px. That width lasts only until initTickPaints builds new paints on the next draw.
        mClockStrokeWidth = radius / 7f
        borderPaint.strokeWidth = 16f
        mScalePaint!!.strokeWidth = mClockStrokeWidth / 3f
        mScalePaint2!!.strokeWidth = mClockStrokeWidth / 3f
        computeTickRadii()
    }

    // Night mode does not change how this view draws.
    fun setNightMode(nightModeVal: String) {

    }
}
