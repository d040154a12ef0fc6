package shared.common.app.ui.model.section.people

/** The card that leads to a team of [count] people. */
data class CardItem(val count: Int)
