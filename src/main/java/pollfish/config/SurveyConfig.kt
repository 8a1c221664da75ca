/*
 * Holds an immutable survey configuration that can only be assembled through the nested Builder,
 * because the constructor is private. The Builder starts from defaults: position from
 * PositionDefaults, padding 8, surveyFormat -1, both modes false, and everything else null. Each
 * setter changes one field and returns the builder for chaining. build checks the API key and
 * copies every field, in constructor order, into a new SurveyConfig. Several string setters
 * silently ignore blank input, so the field keeps its earlier value.
 */
package pollfish.config

import android.view.ViewGroup
import com.pollfish.builder.Platform
import com.pollfish.builder.Position
import com.pollfish.builder.UserProperties
import app.survey.OnClosedListener
import app.survey.SurveyCancelListener
import app.survey.SurveyClosedListener
import app.survey.SurveyDismissListener
import app.survey.SurveyErrorListener
import app.survey.SurveyInfoListener
import app.survey.SurveyLoadListener
import ok.PositionDefaults

/**
 * A null value in any nullable property means the builder never set it.
 */
class SurveyConfig private constructor(
    val apiKey: String,
    val indicatorPosition: Position,
    val indicatorPadding: Int,
    val requestUuid: String?,
    val clickId: String?,
    val userId: String?,
    val userLayout: ViewGroup?,
    val releaseMode: Boolean?,
    val userProperties: UserProperties?,
    val surveyFormat: Int,
    val rewardMode: Boolean,
    val offerwallMode: Boolean,
    val rewardInfo: RewardInfo?,
    val signature: String?,
    val platform: Platform?,
    val placementId: String?,
    val surveyNotAvailableListener: SurveyDismissListener?,
    val userNotEligibleListener: SurveyErrorListener?,
    val openedListener: SurveyClosedListener?,
    val closedListener: OnClosedListener?,
    val surveyReceivedListener: SurveyLoadListener?,
    val surveyCompletedListener: SurveyInfoListener?,
    val userRejectedSurveyListener: SurveyCancelListener?
) {

    class Builder(private val apiKey: String) {
        /**
         * The default position is taken once, when the builder is created.
         */
        private var indicatorPosition: Position = PositionDefaults.defaultPosition()
        private var indicatorPadding = 8
        private var requestUuid: String? = null
        private var clickId: String? = null
        private var userId: String? = null
        private var userLayout: ViewGroup? = null
        /**
         * This is nullable so that "not set" differs from an explicit false. Once set, it cannot
         * be reset to null through the builder.
         */
        private var releaseMode: Boolean? = null
        private var userProperties: UserProperties? = null
        /**
         * No setter in this builder changes this value, so every built config carries -1.
         */
        private var surveyFormat: Int = -1
        private var rewardMode = false
        private var offerwallMode = false
        private var rewardInfo: RewardInfo? = null
        private var signature: String? = null
        private var platform: Platform? = null
        private var placementId: String? = null
        private var surveyNotAvailableListener: SurveyDismissListener? = null
        private var userNotEligibleListener: SurveyErrorListener? = null
        private var openedListener: SurveyClosedListener? = null
        private var closedListener: OnClosedListener? = null
        private var surveyReceivedListener: SurveyLoadListener? = null
        private var surveyCompletedListener: SurveyInfoListener? = null
        private var userRejectedSurveyListener: SurveyCancelListener? = null

        fun build(): SurveyConfig {
            // isEmpty lets a key of only spaces through, whereas RewardInfo rejects blank names
            // with isBlank.
            if (apiKey.isEmpty()) throw IllegalArgumentException("`API KEY should not be empty`")
            // Arguments are positional, and several neighbours share a type (requestUuid, clickId
            // and userId are all String?). A swapped pair would still compile, so the order must
            // track the constructor exactly.
            return SurveyConfig(
                apiKey,
                indicatorPosition,
                indicatorPadding,
                requestUuid,
                clickId,
                userId,
                userLayout,
                releaseMode,
                userProperties,
                surveyFormat,
                rewardMode,
                offerwallMode,
                rewardInfo,
                signature,
                platform,
                placementId,
                surveyNotAvailableListener,
                userNotEligibleListener,
                openedListener,
                closedListener,
                surveyReceivedListener,
                surveyCompletedListener,
                userRejectedSurveyListener
            )
        }

        /**
         * Blank input is ignored. For example, setClickId("a") followed by setClickId(" ") leaves
         * "a". setRequestUuid, setSignature and setUserId behave the same way.
         */
        fun setClickId(clickId: String) = apply {
            if (clickId.isNotBlank()) this.clickId = clickId
        }

        /**
         * Any Int is accepted, including negative values.
         */
        fun setIndicatorPadding(indicatorPadding: Int) = apply {
            this.indicatorPadding = indicatorPadding
        }

        fun setIndicatorPosition(indicatorPosition: Position) = apply {
            this.indicatorPosition = indicatorPosition
        }

        /**
         * Offerwall and reward modes are independent flags. Nothing here checks their combination
         * or requires rewardInfo when rewardMode is true.
         */
        fun setOfferwallMode(isOfferWall: Boolean) = apply {
            this.offerwallMode = isOfferWall
        }

        /**
         * Unlike setClickId, a blank placement id is stored as given.
         */
        fun setPlacementId(placementId: String) = apply {
            this.placementId = placementId
        }

        fun setPlatform(platform: Platform) = apply {
            this.platform = platform
        }

        /**
         * Each listener setter replaces any earlier listener for that slot, and there is no way to
         * clear one back to null.
         */
        fun setClosedListener(pollfishClosedListener: OnClosedListener) = apply {
            this.closedListener = pollfishClosedListener
        }

        fun setOpenedListener(pollfishOpenedListener: SurveyClosedListener) = apply {
            this.openedListener = pollfishOpenedListener
        }

        fun setSurveyCompletedListener(pollfishSurveyCompletedListener: SurveyInfoListener) =
            apply {
                this.surveyCompletedListener = pollfishSurveyCompletedListener
            }

        fun setSurveyNotAvailableListener(surveyNotAvailableListener: SurveyDismissListener) =
            apply {
                this.surveyNotAvailableListener = surveyNotAvailableListener
            }

        fun setSurveyReceivedListener(pollfishSurveyReceivedListener: SurveyLoadListener) = apply {
            this.surveyReceivedListener = pollfishSurveyReceivedListener
        }

        fun setUserNotEligibleListener(pollfishUserNotEligibleListener: SurveyErrorListener) =
            apply {
                this.userNotEligibleListener = pollfishUserNotEligibleListener
            }

        fun setUserRejectedSurveyListener(pollfishUserRejectedSurveyListener: SurveyCancelListener) =
            apply {
                this.userRejectedSurveyListener = pollfishUserRejectedSurveyListener
            }

        fun setReleaseMode(releaseMode: Boolean) = apply {
            this.releaseMode = releaseMode
        }

        fun setRequestUuid(requestUUID: String) = apply {
            if (requestUUID.isNotBlank()) this.requestUuid = requestUUID
        }

        /**
         * RewardInfo has already rejected a blank name in its own init, so it is stored without
         * further checks.
         */
        fun setRewardInfo(info: RewardInfo) = apply {
            this.rewardInfo = info
        }

        fun setRewardMode(rewardMode: Boolean) = apply {
            this.rewardMode = rewardMode
        }

        fun setSignature(signature: String) = apply {
            if (signature.isNotBlank()) this.signature = signature
        }

        fun setUserId(userId: String) = apply {
            if (userId.isNotBlank()) this.userId = userId
        }

        fun setUserProperties(userProperties: UserProperties) = apply {
            this.userProperties = userProperties
        }
    }
}
