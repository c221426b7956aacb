/*
 * Serves watch-face complications that show a breastfeeding label and icon and launch MainActivity
 * on tap. The system calls onComplicationRequest for live slots and getPreviewData when it shows
 * the data source in a picker. Both switch on the complication type and build identical content
 * for short text, long text, monochromatic image and small image, and return null for any other
 * type. Live data attaches the PendingIntent from openScreen as its tap action, while preview data
 * leaves it null. updateComplication asks the system to request fresh data for a single
 * complication instance.
 */
package com.evtevex.mymedela.live.complication

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon

import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.data.LongTextComplicationData
import androidx.wear.watchface.complications.data.MonochromaticImage
import androidx.wear.watchface.complications.data.MonochromaticImageComplicationData
import androidx.wear.watchface.complications.data.PlainComplicationText
import androidx.wear.watchface.complications.data.ShortTextComplicationData
import androidx.wear.watchface.complications.data.SmallImage
import androidx.wear.watchface.complications.data.SmallImageComplicationData
import androidx.wear.watchface.complications.data.SmallImageType
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceService
import androidx.wear.watchface.complications.datasource.ComplicationDataSourceUpdateRequester
import androidx.wear.watchface.complications.datasource.ComplicationRequest
import androidx.wear.watchface.complications.datasource.SuspendingComplicationDataSourceService

import com.evtevex.mymedela.live.R
import com.evtevex.mymedela.live.ui.main.MainActivity

class BreastfeedingDataSourceService : SuspendingComplicationDataSourceService() {

    /**
     * The text and the content description both come from R.string.breastfeeding, so spoken and
     * displayed wording match in every branch.
     */
    override suspend fun onComplicationRequest(request: ComplicationRequest): ComplicationData? {
        return when (request.complicationType) {
            // Unlike the long text branch, short text adds a monochromatic icon beside its label.
            ComplicationType.SHORT_TEXT -> ShortTextComplicationData.Builder(
                text = PlainComplicationText.Builder(getString(R.string.breastfeeding)).build(),
                contentDescription = PlainComplicationText.Builder(getString(R.string.breastfeeding))
                    .build()
            ).setMonochromaticImage(
                MonochromaticImage.Builder(
                    image = Icon.createWithResource(
                        this,
                        R.drawable.ic_compli_breastfeeding1
                    )
                ).build()
            ).setTapAction(openScreen()).build()
            // Only text is given here, so this type shows no icon.
            ComplicationType.LONG_TEXT -> LongTextComplicationData.Builder(
                text = PlainComplicationText.Builder(getString(R.string.breastfeeding)).build(),
                contentDescription = PlainComplicationText.Builder(getString(R.string.breastfeeding))
                    .build()
            ).setTapAction(openScreen()).build()
            // The ambient image reuses ic_compli_breastfeeding1, so the complication looks the
            // same in interactive and ambient modes.
            ComplicationType.MONOCHROMATIC_IMAGE -> MonochromaticImageComplicationData.Builder(
                monochromaticImage = MonochromaticImage.Builder(
                    image = Icon.createWithResource(this, R.drawable.ic_compli_breastfeeding1),
                )
                    .setAmbientImage(
                        Icon.createWithResource(
                            this,
                            R.drawable.ic_compli_breastfeeding1
                        )
                    )
                    .build(),
                contentDescription = PlainComplicationText.Builder(getString(R.string.breastfeeding))
                    .build()
            ).setTapAction(openScreen()).build()
            // Declaring the type as ICON lets the watch face tint the image to match its own
            // colours.
            ComplicationType.SMALL_IMAGE -> SmallImageComplicationData.Builder(
                smallImage = SmallImage.Builder(
                    image = Icon.createWithResource(this, R.drawable.ic_compli_breastfeeding1),
                    type = SmallImageType.ICON,
                ).build(),
                contentDescription = PlainComplicationText.Builder(getString(R.string.breastfeeding))
                    .build()
            ).setTapAction(openScreen()).build()
            else -> null
        }
    }

    /**
     * Builds the same data as onComplicationRequest for each type. Passing null to setTapAction
     * means tapping a preview opens nothing. Any change made in one of the two methods must be
     * repeated in the other to keep the preview faithful.
     */
    override fun getPreviewData(type: ComplicationType): ComplicationData? {
        return when (type) {
            ComplicationType.SHORT_TEXT -> ShortTextComplicationData.Builder(
                text = PlainComplicationText.Builder(getString(R.string.breastfeeding)).build(),
                contentDescription = PlainComplicationText.Builder(getString(R.string.breastfeeding))
                    .build()
            ).setMonochromaticImage(
                MonochromaticImage.Builder(
                    image = Icon.createWithResource(
                        this,
                        R.drawable.ic_compli_breastfeeding1
                    )
                ).build()
            ).setTapAction(null).build()
            ComplicationType.LONG_TEXT -> LongTextComplicationData.Builder(
                text = PlainComplicationText.Builder(getString(R.string.breastfeeding)).build(),
                contentDescription = PlainComplicationText.Builder(getString(R.string.breastfeeding))
                    .build()
            ).setTapAction(null).build()
            ComplicationType.MONOCHROMATIC_IMAGE -> MonochromaticImageComplicationData.Builder(
                monochromaticImage = MonochromaticImage.Builder(
                    image = Icon.createWithResource(this, R.drawable.ic_compli_breastfeeding1),
                )
                    .setAmbientImage(
                        Icon.createWithResource(
                            this,
                            R.drawable.ic_compli_breastfeeding1
                        )
                    )
                    .build(),
                contentDescription = PlainComplicationText.Builder(getString(R.string.breastfeeding))
                    .build()
            ).setTapAction(null).build()
            ComplicationType.SMALL_IMAGE -> SmallImageComplicationData.Builder(
                smallImage = SmallImage.Builder(
                    image = Icon.createWithResource(this, R.drawable.ic_compli_breastfeeding1),
                    type = SmallImageType.ICON,
                ).build(),
                contentDescription = PlainComplicationText.Builder(getString(R.string.breastfeeding))
                    .build()
            ).setTapAction(null).build()
            else -> null
        }
    }

    /**
     * Resolves a ComponentName for clasz and requests an update only for
     * request.complicationInstanceId. Other slots fed by this service are not refreshed by this
     * call.
     */
    private fun updateComplication(
        context: Context,
        clasz: Class<out ComplicationDataSourceService>,
        request: ComplicationRequest
    ) {
        val componentName = ComponentName(context, clasz)
        val dataSourceUpdateRequester = ComplicationDataSourceUpdateRequester.Companion.create(
            context = context,
            complicationDataSourceComponent = componentName
        )
        dataSourceUpdateRequester.requestUpdate(request.complicationInstanceId)
    }

    /**
     * The activity is started on a new task with any previous task cleared. The extra
     * "ComplicationData" = "breastfeeding" identifies this complication to MainActivity.
     */
    private fun openScreen(): PendingIntent {
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("ComplicationData", "breastfeeding")
        }
        // Request code 0 differs from the bottle service's 1. Because extras are ignored when
        // PendingIntents are matched, the two services would otherwise share one PendingIntent,
        // and FLAG_UPDATE_CURRENT would replace the extra of whichever was created first.
        return PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
