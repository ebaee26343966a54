package app.tool.handlers

import com.dalbenix.nhealthywalk.ui.tool.TurntableFragment

/** The decision wheel's rotate listener: the spin's result is written into [fragment]'s result text. */
class TurntableResultHandler(val fragment: TurntableFragment)
