/*
 * Pairs a feedback option's shown text with the value it stands for.
 */
package obraro.liveearthcam.livestreetview.data.model

data class FeedbackOptionsModel(
    val text:String,
    val value:String,
)
