package ui.sport.ads

/** A month title row of the sports data record list. */
class TitleItemBean(val title: String)
