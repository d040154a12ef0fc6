package shared.common.app.ui.model.section.product

/** The head of a section of products: their category [id] and its name, [header]. */
data class ProductSection(val id: String, val header: String)
