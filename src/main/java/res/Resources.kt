package res

import com.example.tapestri.R

/** The consent banner's resources. */
object Layouts {
    val banner = R.layout.banner
}

object Styles {
    val bannerTheme = R.style.BannerTheme
}

object Dimens {
    val bannerPaddingLandscape = R.dimen.banner_padding_landscape
    val bannerPaddingPortrait = R.dimen.banner_padding_portrait
    val bannerPaddingSide = R.dimen.banner_padding_side
}

object Drawables {
    val bannerLogoFallback = R.drawable.banner_logo_fallback
}
