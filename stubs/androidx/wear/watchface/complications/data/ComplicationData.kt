// Stand-in for androidx.wear.watchface:watchface-complications-data (not served on Maven Central):
// the complication types, texts, images and data builders that the watch app's data sources call.
package androidx.wear.watchface.complications.data

import android.app.PendingIntent
import android.content.res.Resources
import android.graphics.drawable.Icon
import java.time.Instant

/** The kinds of data a watch face may ask a data source for. */
enum class ComplicationType { SHORT_TEXT, LONG_TEXT, MONOCHROMATIC_IMAGE, SMALL_IMAGE }

/** Text shown in a complication. */
interface ComplicationText {
    /**
     * Only this member is declared, while the library's ComplicationText also has others, such as
     * getNextChangeTime.
     */
    fun getTextAt(resources: Resources, instant: Instant): CharSequence
}

/** Text that does not change over time. */
class PlainComplicationText private constructor(private val text: CharSequence) : ComplicationText {
    override fun getTextAt(resources: Resources, instant: Instant): CharSequence = text

    override fun toString() = text.toString()

    class Builder(private val text: CharSequence) {
        fun build() = PlainComplicationText(text)
    }
}

/** A single-colour icon the watch face may tint; [ambientImage] is shown in always-on mode. */
class MonochromaticImage private constructor(val image: Icon, val ambientImage: Icon?) {
    class Builder(private val image: Icon) {
        private var ambientImage: Icon? = null
        fun setAmbientImage(ambientImage: Icon?) = apply { this.ambientImage = ambientImage }
        fun build() = MonochromaticImage(image, ambientImage)
    }
}

enum class SmallImageType { ICON, PHOTO }

/** A small full-colour image. */
class SmallImage private constructor(val image: Icon, val type: SmallImageType) {
    class Builder(private val image: Icon, private val type: SmallImageType) {
        fun build() = SmallImage(image, type)
    }
}

/** What a data source answers: its [type] and the action run when the complication is tapped. */
sealed class ComplicationData(
    val type: ComplicationType,
    val tapAction: PendingIntent?,
    val contentDescription: ComplicationText?
)

class ShortTextComplicationData private constructor(
    val text: ComplicationText,
    val monochromaticImage: MonochromaticImage?,
    tapAction: PendingIntent?,
    contentDescription: ComplicationText?
) : ComplicationData(ComplicationType.SHORT_TEXT, tapAction, contentDescription) {
    /**
     * All four data builders here accept a null content description, while the library's builders
     * require a non-null one.
     */
    class Builder(private val text: ComplicationText, private val contentDescription: ComplicationText?) {
        private var monochromaticImage: MonochromaticImage? = null
        private var tapAction: PendingIntent? = null
        fun setMonochromaticImage(monochromaticImage: MonochromaticImage?) =
            apply { this.monochromaticImage = monochromaticImage }
        fun setTapAction(tapAction: PendingIntent?) = apply { this.tapAction = tapAction }
        fun build() = ShortTextComplicationData(text, monochromaticImage, tapAction, contentDescription)
    }
}

class LongTextComplicationData private constructor(
    val text: ComplicationText,
    tapAction: PendingIntent?,
    contentDescription: ComplicationText?
) : ComplicationData(ComplicationType.LONG_TEXT, tapAction, contentDescription) {
    class Builder(private val text: ComplicationText, private val contentDescription: ComplicationText?) {
        private var tapAction: PendingIntent? = null
        fun setTapAction(tapAction: PendingIntent?) = apply { this.tapAction = tapAction }
        fun build() = LongTextComplicationData(text, tapAction, contentDescription)
    }
}

class MonochromaticImageComplicationData private constructor(
    val monochromaticImage: MonochromaticImage,
    tapAction: PendingIntent?,
    contentDescription: ComplicationText?
) : ComplicationData(ComplicationType.MONOCHROMATIC_IMAGE, tapAction, contentDescription) {
    class Builder(
        private val monochromaticImage: MonochromaticImage,
        private val contentDescription: ComplicationText?
    ) {
        private var tapAction: PendingIntent? = null
        fun setTapAction(tapAction: PendingIntent?) = apply { this.tapAction = tapAction }
        fun build() = MonochromaticImageComplicationData(monochromaticImage, tapAction, contentDescription)
    }
}

class SmallImageComplicationData private constructor(
    val smallImage: SmallImage,
    tapAction: PendingIntent?,
    contentDescription: ComplicationText?
) : ComplicationData(ComplicationType.SMALL_IMAGE, tapAction, contentDescription) {
    class Builder(private val smallImage: SmallImage, private val contentDescription: ComplicationText?) {
        private var tapAction: PendingIntent? = null
        fun setTapAction(tapAction: PendingIntent?) = apply { this.tapAction = tapAction }
        fun build() = SmallImageComplicationData(smallImage, tapAction, contentDescription)
    }
}
