package listitem

/**
 * An exercise article row (detail.DetailItem) built under the parameter names the article screen
 * uses: type, height, background, text, textSize, textColor, marginStart, marginEnd,
 * showIndicator, indicatorColor and showLine.
 */
fun DetailItem(
    type: Int = 0,
    height: Int = 0,
    background: Int = 0,
    text: String = "",
    textSize: Float = 0f,
    textColor: Int = 0,
    marginStart: Int = 0,
    marginEnd: Int = 0,
    showIndicator: Boolean = false,
    indicatorColor: Int = 0,
    showLine: Boolean = false,
): detail.DetailItem = detail.DetailItem(
    id = type,
    gapHeight = height,
    gapBackgroundColor = background,
    title = text,
    titleSize = textSize,
    titleColor = textColor,
    titleStartMargin = marginStart,
    titleEndMargin = marginEnd,
    titleLineVisibility = showIndicator,
    gradientLabelBackgroundColor = indicatorColor,
    labelVisible = showLine,
)
