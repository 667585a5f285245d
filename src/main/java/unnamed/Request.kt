/*
 * Each constructor fixes layoutId and fills the shared fields value, verificationSteps and code
 * with data for its role. Each method casts those fields back to one role's types, so a call on an
 * instance of another role fails the cast or reads unrelated data. The companion's inflate and
 * parse create the color and status-line roles. enterStep runs one step per call, with code as the
 * index, and start launches that chain in the activity's lifecycle scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.Xml
import androidx.core.R
import com.sydavex.cast.ui.home.HomeActivity
import java.io.IOException
import java.net.ProtocolException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl
import okhttp3.Protocol
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Shared holder for four uses, told apart by [layoutId]: a complex color (0), a delayed task on a
 * [Controller] (1), an HTTP status line (2) and the startup step chain of a [HomeActivity] (3).
 */
class Request {

    @JvmField
    val layoutId: Int

    /**
     * Role object: the HomeActivity, the Shader (null for a selector), the Protocol, or the
     * Controller.
     */
    @JvmField
    val value: Any?

    @JvmField
    val verificationSteps: Any?

    @JvmField
    var code: Int = 0

    /**
     * Step-chain role. code starts at -1, so the first enterStep pre-increments it to index 0 and
     * runs SuspendingHandler, then LocationPermissionStep on the next call.
     */
    constructor(activity: HomeActivity, config: FlowBufferConfig) {
        layoutId = 3
        value = activity
        verificationSteps = listOf<Step>(SuspendingHandler(), LocationPermissionStep())
        code = -1
    }

    /** Runs the next step of the chain; once all steps are done the first boot flag is cleared. */
    fun enterStep(impl: ContinuationImpl): Any? {
        val continuation: StepContinuation
        // A StepContinuation whose label has the high bit set means this method is being resumed,
        // so the bit is cleared and the saved frame reused. Any other continuation is a new call,
        // and a fresh frame wraps it as the caller.
        if (impl is StepContinuation && impl.label and Int.MIN_VALUE != 0) {
            impl.label -= Int.MIN_VALUE
            continuation = impl
        } else {
            continuation = StepContinuation(this, impl)
        }
        when (continuation.label) {
            0 -> {
                // Example trace: code goes -1 → 0 and runs the first step, then 0 → 1 and runs the
                // second. At 1 → 2 getOrNull finds no step and returns null, so the first-boot
                // flag is written.
                val index = ++code
                val step = (verificationSteps as List<*>).getOrNull(index) as Step?
                if (step != null) {
                    continuation.label = 1
                    // If the step suspends, the frame later resumes at label 1; if it does not,
                    // control falls through to return Unit.
                    if (step.run(this, continuation) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                } else {
                    // commit writes synchronously, so the flag is stored before this call returns.
                    val editor = PreferenceStore.instance.prefs.edit()
                    editor.putBoolean("first_boot", false)
                    editor.commit()
                }
            }
            // A resume after a suspended step only ends the call; the index advances only on a new
            // call.
            1 -> {
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    fun start() {
        // value must hold a HomeActivity, so only the step-chain role can call this.
        LifecycleScopes.of(value as HomeActivity).launchWhenActive(MultiTaskSuspendLambda(this, null, 5))
    }

    fun isStateful(): Boolean {
        // Color role: a gradient (non-null shader) is never stateful; a selector is stateful only
        // when its ColorStateList reports so.
        if ((value as Shader?) == null) {
            val colors = verificationSteps as ColorStateList?
            if (colors != null && colors.isStateful) {
                return true
            }
        }
        return false
    }

    override fun toString(): String {
        return when (layoutId) {
            // Status-line role. For example, HTTP_1_1, code 200 and message OK give HTTP/1.1 200
            // OK; any protocol other than HTTP_1_0 prints as HTTP/1.1.
            2 -> {
                val message = verificationSteps as String?
                StringBuilder(if ((value as Protocol?) == Protocol.HTTP_1_0) "HTTP/1.0" else "HTTP/1.1").append(' ')
                    .append(code).append(' ').append(message).toString()
            }
            else -> super.toString()
        }
    }

    constructor(protocol: Protocol, code: Int, message: String) {
        layoutId = 2
        value = protocol
        this.code = code
        verificationSteps = message
    }

    /**
     * Color role. inflate passes either a shader with null colors and code 0, or a null shader
     * with the selector list and its default color in code.
     */
    constructor(shader: Shader?, colors: ColorStateList?, color: Int) {
        layoutId = 0
        value = shader
        verificationSteps = colors
        code = color
    }

    constructor(controller: Controller) {
        layoutId = 1
        // Controller role: verificationSteps keeps whatever Delays.schedule returns for a
        // DelayedAction that is handed this instance.
        verificationSteps = Delays.schedule(150, DelayedAction(20, this))
        value = controller
    }

    companion object {
        private const val ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android"

        /** Reads a `<gradient>` or `<selector>` color resource. */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun inflate(resources: Resources, id: Int, theme: Resources.Theme?): Request {
            // Skips prolog events up to the first start tag; a document with no element throws.
            val xml: XmlPullParser = resources.getXml(id)
            val set = Xml.asAttributeSet(xml)
            var next: Int
            do {
                next = xml.next()
            } while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT)
            if (next != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }
            val name = xml.name
            // Only <gradient> and <selector> roots are accepted; a selector becomes a
            // ColorStateList and is returned without a shader.
            if (name != "gradient") {
                if (name != "selector") {
                    throw XmlPullParserException(xml.positionDescription + ": unsupported complex color tag " + name)
                }
                val list = ColorStateListParser.inflate(resources, xml, set, theme)
                return Request(null, list, list.defaultColor)
            }
            val gradientName = xml.name
            if (gradientName != "gradient") {
                throw XmlPullParserException(xml.positionDescription + ": invalid gradient color tag " + gradientName)
            }
            val array = StyledAttributes.obtain(resources, theme, set, R.styleable.GradientColor)
            // Each attribute is read from the styled array only when the XML names it in the
            // android namespace; otherwise 0 or 0.0f stays, so a gradient without type is linear.
            val startX = if (xml.getAttributeValue(ANDROID_NAMESPACE, "startX") != null) array.getFloat(8, 0.0f) else 0.0f
            val startY = if (xml.getAttributeValue(ANDROID_NAMESPACE, "startY") != null) array.getFloat(9, 0.0f) else 0.0f
            val endX = if (xml.getAttributeValue(ANDROID_NAMESPACE, "endX") != null) array.getFloat(10, 0.0f) else 0.0f
            val endY = if (xml.getAttributeValue(ANDROID_NAMESPACE, "endY") != null) array.getFloat(11, 0.0f) else 0.0f
            val centerX = if (xml.getAttributeValue(ANDROID_NAMESPACE, "centerX") != null) array.getFloat(3, 0.0f) else 0.0f
            val centerY = if (xml.getAttributeValue(ANDROID_NAMESPACE, "centerY") != null) array.getFloat(4, 0.0f) else 0.0f
            val type = if (xml.getAttributeValue(ANDROID_NAMESPACE, "type") != null) array.getInt(2, 0) else 0
            val startColor = if (xml.getAttributeValue(ANDROID_NAMESPACE, "startColor") != null) array.getColor(0, 0) else 0
            val hasCenterColor = xml.getAttributeValue(ANDROID_NAMESPACE, "centerColor") != null
            val centerColor = if (xml.getAttributeValue(ANDROID_NAMESPACE, "centerColor") != null) array.getColor(7, 0) else 0
            val endColor = if (xml.getAttributeValue(ANDROID_NAMESPACE, "endColor") != null) array.getColor(1, 0) else 0
            val tileMode = if (xml.getAttributeValue(ANDROID_NAMESPACE, "tileMode") != null) array.getInt(6, 0) else 0
            val gradientRadius =
                if (xml.getAttributeValue(ANDROID_NAMESPACE, "gradientRadius") != null) array.getFloat(5, 0.0f) else 0.0f
            array.recycle()
            // Children sit one level below the gradient. The loop stops at the first end tag
            // shallower than that, which is the gradient's own closing tag, or at the end of the
            // document.
            val innerDepth = xml.depth + 1
            val offsets = ArrayList<Float>(20)
            val colors = ArrayList<Int>(20)
            while (true) {
                val event = xml.next()
                if (event == XmlPullParser.END_DOCUMENT) {
                    break
                }
                val depth = xml.depth
                if (depth < innerDepth && event == XmlPullParser.END_TAG) {
                    break
                }
                // Only direct <item> children count, and each must define both color and offset or
                // the whole inflate throws.
                if (event == XmlPullParser.START_TAG && depth <= innerDepth && xml.name == "item") {
                    val itemArray = StyledAttributes.obtain(resources, theme, set, R.styleable.GradientColorItem)
                    val hasColor = itemArray.hasValue(0)
                    val hasOffset = itemArray.hasValue(1)
                    if (!hasColor || !hasOffset) {
                        throw XmlPullParserException(
                            xml.positionDescription
                                + ": <item> tag requires a 'color' attribute and a 'offset' attribute!"
                        )
                    }
                    val color = itemArray.getColor(0, 0)
                    val offset = itemArray.getFloat(1, 0.0f)
                    itemArray.recycle()
                    colors.add(color)
                    offsets.add(offset)
                }
            }
            // Explicit items take priority over the attribute colors. With no items, three stops
            // are used when centerColor is present and two otherwise; for example, red startColor
            // and blue endColor give a two-stop gradient.
            var stops: GradientStops? = if (colors.size > 0) GradientStops(colors, offsets) else null
            if (stops == null) {
                stops = if (hasCenterColor) {
                    GradientStops(startColor, centerColor, endColor)
                } else {
                    GradientStops(startColor, endColor)
                }
            }
            val mode = when (tileMode) {
                1 -> Shader.TileMode.REPEAT
                2 -> Shader.TileMode.MIRROR
                else -> Shader.TileMode.CLAMP
            }
            val shader: Shader
            // type 1 builds a RadialGradient and needs a positive gradientRadius, type 2 builds a
            // SweepGradient around the center, which takes no tile mode, and any other value
            // builds a LinearGradient.
            if (type != 1) {
                shader = if (type != 2) {
                    LinearGradient(
                        startX, startY, endX, endY, stops.colors as IntArray, stops.offsets as FloatArray?, mode
                    )
                } else {
                    SweepGradient(centerX, centerY, stops.colors as IntArray, stops.offsets as FloatArray?)
                }
            } else {
                if (gradientRadius <= 0.0f) {
                    throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                }
                shader = RadialGradient(
                    centerX, centerY, gradientRadius, stops.colors as IntArray, stops.offsets as FloatArray?, mode
                )
            }
            return Request(shader, null, 0)
        }

        /** Parses an HTTP or ICY status line such as `HTTP/1.1 200 OK`. */
        @JvmStatic
        fun parse(s: String): Request {
            val start: Int
            val protocol: Protocol
            // The minor version digit is at index 7 and a space must be at index 8, so the code
            // starts at 9. For example, HTTP/1.1 200 OK gives minor 1 and HTTP_1_1; any other
            // minor digit besides 0 or 1 is rejected.
            if (s.startsWith("HTTP/1.")) {
                start = 9
                if (s.length < 9 || s[8] != ' ') {
                    throw ProtocolException("Unexpected status line: " + s)
                }
                val minor = s[7].code - 48
                protocol = when (minor) {
                    0 -> Protocol.HTTP_1_0
                    1 -> Protocol.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: " + s)
                }
            } else {
                // ICY lines count as HTTP/1.0 with the code right after the four-character prefix,
                // so ICY 200 OK prints back as HTTP/1.0 200 OK.
                if (!s.startsWith("ICY ")) {
                    throw ProtocolException("Unexpected status line: " + s)
                }
                protocol = Protocol.HTTP_1_0
                start = 4
            }
            // The code is exactly three characters; a non-numeric code such as 2x0 becomes a
            // ProtocolException.
            val end = start + 3
            if (s.length < end) {
                throw ProtocolException("Unexpected status line: " + s)
            }
            val statusCode: Int
            try {
                statusCode = Integer.parseInt(s.substring(start, end))
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: " + s)
            }
            val message: String
            // A message must follow a single space and starts one character after the code, so
            // HTTP/1.1 200 OK gives OK; a line that ends right after the code, like ICY 200, gives
            // an empty message.
            if (s.length > end) {
                if (s[end] != ' ') {
                    throw ProtocolException("Unexpected status line: " + s)
                }
                message = s.substring(start + 4)
            } else {
                message = ""
            }
            return Request(protocol, statusCode, message)
        }
    }
}
