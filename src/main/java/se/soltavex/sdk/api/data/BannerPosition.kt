package se.soltavex.sdk.api.data

/**
 * Not serializable and has no serial names, so each constant's code name is its only string form;
 * renaming one changes what name and valueOf use.
 */
enum class BannerPosition {

    /** Position after the byline*/
    afterByline,

    /** Position after the body*/
    afterArticle,

    /** Position on top of screen*/
    stickyTop,

    /** Position in the list*/
    list,

    /** Takeover position for mobile devices*/
    takeoverMobile,

    /** Position before article tags*/
    beforeNewsArticleTags,

    /** Dynamic position for mobile devices*/
    dynamicMobile,

    /** Position before carousel*/
    beforeCarousel,

    /** Unknown position*/
    unKnown
}
